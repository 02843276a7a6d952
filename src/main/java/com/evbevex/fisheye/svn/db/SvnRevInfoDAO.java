/*
 * Stores and queries Subversion file revisions in a DorsaVo item space, adding SVN-specific
 * indexes on top of the shared revision store reached through the inherited commonDAO. insertNew
 * writes the common record first and then, keyed by the new revid, the changeset, path,
 * copy-source, property and logical-path entries. Every query builds a Cu key from a schema prefix
 * plus ids taken from the string tables, then scans entries that share that prefix with db.next.
 * Tags are resolved by combining pathMatcher, which maps physical paths to tags, tag roots and
 * logical paths, with the tag-path, tagged-path and tag-op entries, so tagged trees and revisions
 * can be answered as of a changeset limit. Lookups report a miss as -1, null or an empty
 * collection, and store IOExceptions are rethrown as DbException.
 */
package com.evbevex.fisheye.svn.db;

import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexableFileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.rep.impl.NumberBasedRevisionUtil;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.collect.TreeMultimap;
import com.dorsavo.AndSpace;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SvnRevInfoDAO extends BaseFileRevisionDAO<SvnRevInfo, SvnStringTables> {
    /**
     * Source of all tag detection, tag names, tag roots and physical-to-logical path mapping used
     * by the read and visit methods.
     */
    private final SvnLogicalPathMatcher pathMatcher;

    public SvnRevInfoDAO(DorsaVoHandle dbh, SvnStringTables stringTables, SvnLogicalPathMatcher pathMatcher, String repositoryName, LicenseEnforcer licenseEnforcer) {
        // The base DAO receives the handle, string tables and license enforcer; dbh, stringTables
        // and commonDAO used throughout this class are inherited from it.
        super(repositoryName, dbh, stringTables, true, true, licenseEnforcer);
        this.pathMatcher = pathMatcher;
    }

    /**
     * @return the revision id.
     */
    @Override
    public int insertNew(final SvnRevInfo rev, AncestorLink ancestorLink, boolean storeDiffs) throws DbException, LicensePolicyException {
        // The revid allocated here keys every entry written below, so this call must come first.
        final int revid = commonDAO.insertNew(rev, ancestorLink, storeDiffs, isStoreSuffixPaths());
        // storeSvnProperties clears any existing properties for this revid before writing the new
        // ones.
        storeSvnProperties(revid, rev.getProperties());
        // Changeset-to-revid index; getRevidsInChangeSetRange and getChangeSets read ranges of it.
        commonDAO.addRevidLongIndex(SvnSchema.I_CHANGESETID_REVID, rev.getSvnRevision(), revid);
        // Path-to-changeset index; getLatestPathUpTo and visitRevisionTree use it to find a
        // physical path's latest change.
        commonDAO.addPathLongProperty(SvnSchema.I_PATHID_CHANGESETID, rev.getPath(), rev.getSvnRevision());
        long pathId = commonDAO.getPathId(rev.getPath());
        // Reverse mapping from revid to path id, read back by getPhysicalPaths.
        commonDAO.addRevIdLongProperty(SvnSchema.I_REVID_TO_PATHID, revid, pathId);
        if (rev.getCopySourcePath() != null) {
            // The copy source is stored as a path id plus a revision number; load treats a missing
            // A_COPY_SRC_PATH (default -1) as having no copy source.
            long srcPathId = commonDAO.addPathId(rev.getCopySourcePath());
            commonDAO.setLongAttribute(revid, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_PATH, srcPathId);
            commonDAO.setLongAttribute(revid, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_REV, rev.getCopySourceRevision());
        }
        // Logical-path indexes are written only for revisions that carry a logical path.
        if (rev.getLogicalPath() != null) {
            updateLogicalPathInfo(rev, revid);
        }
        return revid;
    }

    /**
     * Replaces the whole property set of a revision. Entries have the layout (E_PROPERTIES, revid,
     * keyId, valueId). A null map only clears the old entries.
     */
    public void storeSvnProperties(int revid, Map<String, String> properties) throws DbException {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
            cu.append(SvnSchema.E_PROPERTIES).append(revid);
            // pl marks the end of the (E_PROPERTIES, revid) prefix, so db.next visits only this
            // revision's entries.
            int pl = cu.length();
            while (db.next(cu, pl)) {
                // After next, cu holds the full entry that was found, so delete removes exactly
                // that entry before the scan continues.
                db.delete(cu);
            }
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    // Keys and values are stored as ids from their own string tables, not as text.
                    long keyId = stringTables.propertyKeyDB.add(key);
                    long valueId = stringTables.propertyValueDB.add(value);

                    cu.clear().append(SvnSchema.E_PROPERTIES);
                    cu.append(revid).append(keyId);
                    pl = cu.length();
                    cu.append(valueId);
                    // The prefix passed to update ends after keyId; loadSvnProperties and
                    // getSvnProperty read valueId from just past that point.
                    db.update(cu, pl);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            // Releases the cursor from the top of the method, including when an IOException is
            // thrown.
            Cu.dispose(cu);
        }
    }

    /**
     * Records the names of properties removed in this revision as (E_REMOVED_PROPERTIES, revid,
     * keyId) entries with nothing after the key. Unlike storeSvnProperties, existing entries are
     * not cleared first.
     */
    public void storeRemovedSvnProperties(int revid, Set<String> removedProperties) {
        try {
            ItemSpace db = dbh.get();
            for (String property : removedProperties) {
                long keyId = stringTables.propertyKeyDB.add(property);
                Cu cu = Cu.alloc().append(SvnSchema.E_REMOVED_PROPERTIES);
                cu.append(revid).append(keyId);
                int pl = cu.length();
                db.update(cu, pl);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the removed property names recorded for the revision, or an empty set if there are
     * none.
     */
    public Set<String> loadRemovedSvnProperties(int revId) throws DbException {
        try {
            ItemSpace db = dbh.get();
            {
                Set<String> result = new HashSet<String>();
                Cu cu = Cu.alloc().append(SvnSchema.E_REMOVED_PROPERTIES).append(revId);
                int keyLength = cu.length();
                while (db.next(cu, keyLength)) {
                    // The key id sits immediately after the (E_REMOVED_PROPERTIES, revId) prefix.
                    long keyId = cu.longAt(keyLength);

                    String key = stringTables.propertyKeyDB.get(keyId);
                    result.add(key);
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes two entries. The first maps the tag path id to the tagging revision, which
     * getLatestPathChangeUpto consults when includeTags is set. The second, (taggedPathId, tagId,
     * taggedRev, taggingRev), lets getTaggingChangeSet find the tagging revision from the tagged
     * one.
     */
    public void storeTagRevision(String tag, Path tagPath, long taggingRevNumber, Path taggedPath, long taggedRevNumber) throws DbException {
        try {
            ItemSpace db = dbh.get();
            // The tag path is registered with add, while the tagged path and the tag are only
            // looked up with find.
            long tagPathId = stringTables.tagPathDB.add(tagPath.getPath());
            Cu cu = Cu.alloc().append(SvnSchema.I_TAGPATHID_CHANGESETID);
            cu.append(tagPathId).append(taggingRevNumber);
            db.insert(cu);

            cu.clear();
            cu.append(SvnSchema.I_TAGGEDPATHID_TAGGEDCHANGESET_TAGGINGCHANGESET);
            long taggedPathId = stringTables.pathDB.find(taggedPath.getPath());
            long tagId = stringTables.tagDB.find(tag);
            cu.append(taggedPathId).append(tagId).append(taggedRevNumber).append(taggingRevNumber);
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the tagging changeset stored by storeTagRevision for this tagged path, tag and
     * tagged changeset, or -1 if there is none. Only the first matching entry is read.
     */
    private long getTaggingChangeSet(String tag, Path path, long taggedChangeset) throws DbException {
        try {
            ItemSpace db = dbh.get();
            {
                long result = -1;
                long taggedPathId = stringTables.pathDB.find(path.getPath());
                long tagId = stringTables.tagDB.find(tag);
                Cu cu = Cu.alloc().append(SvnSchema.I_TAGGEDPATHID_TAGGEDCHANGESET_TAGGINGCHANGESET);
                cu.append(taggedPathId).append(tagId).append(taggedChangeset);
                int keyLength = cu.length();
                if (db.next(cu, keyLength)) {
                    result = cu.longAt(keyLength);
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    /**
     * Writes the logical-path indexes for one revision. For example, for logical path a/b/c.txt at
     * svn revision 42 with revid 7, it writes (id(a/b/c.txt), 42, 7), (id(a/b/c.txt), 7) and the
     * parent-directory entry (id(a/b), 7). It also adds a parent-paths entry for the path itself
     * and for each ancestor up to the root, plus (id(a/b), fileType, 7).
     */
    private void updateLogicalPathInfo(SvnRevInfo revision, int revid) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Path logicalPath = revision.getLogicalPath();
            long logicalPathId = stringTables.logicalPathDB.add(logicalPath.getPath());
            Cu cu = Cu.alloc().append(SvnSchema.I_LOGICALPATHID_CSID_REVID);
            // Puts the changeset before the revid so getLogicalPathRevisions and
            // getLogicalPathRevid can read or match by changeset.
            cu.append(logicalPathId).append(revision.getSvnRevision()).append(revid);
            db.insert(cu);

            cu.clear().append(SvnSchema.I_LOGICALPATHID_REVID);
            cu.append(logicalPathId).append(revid);
            db.insert(cu);

            long parentDirId = stringTables.logicalPathDB.add(logicalPath.getParent().getPath());
            cu.clear().append(SvnSchema.I_LOGICALDIRID_REVID);
            cu.append(parentDirId).append(revid);
            db.insert(cu);

            // The path is listed among its own parent paths, so a subtree query on a path, as in
            // visitTaggedTree, also matches that path's own revisions.
            db.insert(cu.clear().append(SvnSchema.I_LOGICALPARENTPATHS_TO_REVID).append(logicalPathId).append(revid));

            // The root gets no directory/file-type entry and no ancestor entries.
            if (!logicalPath.isRoot()) {
                Path parent = logicalPath.getParent();
                long parentPathId = stringTables.logicalPathDB.add(parent.getPath());
                cu.clear().append(SvnSchema.I_LOGICALDIR_FILETYPE_REVID);
                // The directory/file-type index lets getTaggedDirEntries list the entries of one
                // type under one logical directory.
                cu.append(parentPathId).append(revision.getFileType()).append(revid);
                db.insert(cu);
                // The walk restarts from the path itself, and each step moves one level up before
                // inserting.
                parent = logicalPath;
                do {
                    parent = parent.getParent();
                    long parentid = stringTables.logicalPathDB.add(parent.getPath());
                    cu.clear().append(SvnSchema.I_LOGICALPARENTPATHS_TO_REVID);
                    cu.append(parentid).append(revid);
                    db.insert(cu);
                } while (!parent.isRoot());
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns every (svn revision, revid) pair recorded for the logical path, sorted by revision
     * and then revid. The multimap keeps several revids under one changeset. The result is empty
     * when the path was never registered.
     */
    public TreeMultimap<Long, Integer> getLogicalPathRevisions(Path logicalPath) throws DbException {
        TreeMultimap<Long, Integer> result = TreeMultimap.create();
        try {
            ItemSpace db = dbh.get();
            {
                long logicalPathId = stringTables.logicalPathDB.find(logicalPath.getPath());
                if (logicalPathId != -1) {
                    Cu cu = Cu.alloc();
                    cu.append(SvnSchema.I_LOGICALPATHID_CSID_REVID);
                    cu.append(logicalPathId);
                    int pl = cu.length();
                    while (db.next(cu, pl)) {
                        long csid = cu.longAt(pl);
                        // skipLong(pl) gives the offset just past the csid, where the revid is
                        // stored.
                        int revid = (int) cu.longAt(cu.skipLong(pl));
                        result.put(csid, revid);
                    }
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Because the prefix includes rev, this matches only that exact changeset, not the latest one
     * up to it. It returns the revid of the first entry found, or -1.
     */
    public int getLogicalPathRevid(Path logicalPath, long rev) {
        int result = -1;
        try {
            ItemSpace db = dbh.get();
            {
                long logicalPathId = stringTables.logicalPathDB.find(logicalPath.getPath());
                if (logicalPathId != -1) {
                    Cu cu = Cu.alloc();
                    cu.append(SvnSchema.I_LOGICALPATHID_CSID_REVID);
                    cu.append(logicalPathId).append(rev);
                    int pl = cu.length();
                    if (db.next(cu, pl)) {
                        result = (int) cu.longAt(pl);
                    }
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns every revid indexed under the logical path, or an empty set if the path is unknown.
     */
    public Set<Integer> getRevidsForLogicalPath(Path logicalPath) throws DbException {
        Set<Integer> set = new IntArraySet();
        try {
            ItemSpace db = dbh.get();
            {
                long logicalPathId = stringTables.logicalPathDB.find(logicalPath.getPath());
                if (logicalPathId != -1) {
                    Cu cu = Cu.alloc();
                    cu.append(SvnSchema.I_LOGICALPATHID_REVID);
                    cu.append(logicalPathId);
                    int pl = cu.length();
                    while (db.next(cu, pl)) {
                        int revid = (int) cu.longAt(pl);
                        set.add(revid);
                    }
                }
                return set;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Lists revids that both lie under the logical directory with the given file type and carry
     * the tag, using an AndSpace to intersect the two subspaces. Position 0 of the result cursor
     * holds the revid common to both. A changesetLimit of -1 means no limit; otherwise the limit
     * is exclusive.
     */
    public IntList getTaggedDirEntries(Path logicalDir, int filetype, String tag, long changesetLimit) throws DbException {
        IntList revids = new IntArrayList();
        try {
            ItemSpace db = dbh.get();
            {
                long logicalDirId = stringTables.logicalPathDB.find(logicalDir.getPath());
                long tagId = stringTables.tagDB.find(tag);
                if (logicalDirId != -1 && tagId != -1) {
                    Cu cu1 = Cu.alloc().append(SvnSchema.I_LOGICALDIR_FILETYPE_REVID).append(logicalDirId).append(filetype);
                    ItemSubspace logicalRevids = new ItemSubspace(db, cu1);
                    Cu cu2 = Cu.alloc().append(CommonSchema.E_TAG_TO_REVID).append(tagId);
                    ItemSubspace taggedRevids = new ItemSubspace(db, cu2);
                    ItemSpace andSpace = new AndSpace().add(logicalRevids).add(taggedRevids);

                    Cu cu = Cu.alloc();
                    while (andSpace.next(cu)) {
                        int revid = (int) cu.longAt(0);
                        RevInfoKey key = commonDAO.getKey(revid);
                        // Revision strings in RevInfoKey are parsed as numbers here; a non-numeric
                        // string would throw NumberFormatException.
                        long changeset = Long.parseLong(key.getRev());
                        if (changesetLimit == -1 || changeset < changesetLimit) {
                            revids.add(revid);
                        } else {
                            // stop at the first revision at or beyond the limit
                            break;
                        }
                    }
                }
                return revids;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    // tag version of CommonDAO.visitRevisionTree(..)
    private void visitTaggedTree(Path physicalPath, long changesetLimit, CommonRevInfoDAO.DirectoryTreeVisitor visitor) throws DbException {
        // Visits the tagged tree at physicalPath. It resolves the tag and tag root, intersects the
        // logical subtree index with the tag's revids, and reports each hit at its path rebased
        // under the tag root. For example, a tagged revision whose real path has logical tail T is
        // reported as tagRoot/T, and each rebased path is reported at most once.
        String tag = pathMatcher.getTag(physicalPath);
        Path logicalPath = getLogicalPath(physicalPath);
        Path tagRoot = pathMatcher.getTagRoot(physicalPath);
        // includeTags is true, so a later tagging operation on the root counts as its latest
        // change. getRevId may then fall back to a tag lookup.
        long tagCSID = getLatestPathChangeUpto(tagRoot, changesetLimit, true);
        int tagRootRevid = getRevId(tagRoot, tagCSID);
        // no revision for the tag root: nothing to visit
        if (tagRootRevid == -1) {
            return;
        }
        RevInfoKey tagRootKey = commonDAO.getKey(tagRootRevid);
        // This changeset is reported for rebased paths that have no physical history of their own.
        long tagRootCSID = Long.parseLong(tagRootKey.getRev());

        try {
            ItemSpace db = dbh.get();
            {
                long logicalPathId = stringTables.logicalPathDB.find(logicalPath.getPath());
                long tagId = stringTables.tagDB.find(tag);
                if (logicalPathId != -1 && tagId != -1) {
                    Cu cu1 = Cu.alloc().append(SvnSchema.I_LOGICALPARENTPATHS_TO_REVID).append(logicalPathId);
                    ItemSubspace treeRevids = new ItemSubspace(db, cu1);
                    Cu cu2 = Cu.alloc().append(CommonSchema.E_TAG_TO_REVID).append(tagId);
                    ItemSubspace taggedRevids = new ItemSubspace(db, cu2);
                    ItemSpace andSpace = new AndSpace().add(treeRevids).add(taggedRevids);

                    Cu cu = Cu.alloc();
                    // Holds the rebased path ids already visited; the first accepted hit for a
                    // path wins and later hits are skipped.
                    LongOpenHashSet set = new LongOpenHashSet();
                    while (andSpace.next(cu)) {
                        int revid = (int) cu.longAt(0);
                        RevInfoKey key = commonDAO.getKey(revid);
                        long changeset = Long.parseLong(key.getRev());
                        // Unlike getTaggedDirEntries, the limit here is inclusive.
                        if (changesetLimit == -1 || changeset <= changesetLimit) {
                            Path realPath = key.getPath();
                            Path realLogicalPath = pathMatcher.getLogicalTail(realPath);
                            Path rebased = new Path(tagRoot, realLogicalPath);
                            // add registers the rebased path, which may exist only through the
                            // tag, so the visitor always receives a valid path id.
                            long rebasedPathId = stringTables.pathDB.add(rebased.getPath());
                            // Finds the latest physical change of the rebased path up to the
                            // limit; -1 means the path has no physical history, as checked by
                            // isVirtualPath.
                            long latest = getLatestPathUpTo(stringTables.pathDB, SvnSchema.I_PATHID_CHANGESETID, rebased, changesetLimit);
                            if (!set.contains(rebasedPathId)) {
                                // If the rebased path has real history, it is visited only when
                                // that history's latest change equals this tagged changeset.
                                // Otherwise it is not marked in set, so a later hit can still
                                // match.
                                if (latest != -1) {
                                    // if the latest path was exactly the revision we found we should visit it
                                    // (the latest path could be a delete)
                                    if (latest == changeset) {
                                        set.add(rebasedPathId);
                                        visitor.visit(rebasedPathId, changeset);
                                    }
                                } else {
                                    // A path with no physical history is visited at the tag root's
                                    // changeset.
                                    set.add(rebasedPathId);
                                    visitor.visit(rebasedPathId, tagRootCSID);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns true when no physical change of p is recorded up to changeset, as with paths that
     * appear only through tag rebasing in visitTaggedTree.
     */
    public boolean isVirtualPath(Path p, long changeset) throws DbException {
        try {
            long latest = getLatestPathUpTo(stringTables.pathDB, SvnSchema.I_PATHID_CHANGESETID, p, changeset);
            return latest == -1;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Finds the revid at the logical path that carries the tag and whose tagging changeset is
     * within the limit (-1 means no limit; otherwise inclusive). When several match, the last one
     * in AndSpace order is kept and a debug message is logged.
     */
    public int getTaggedPathRevid(Path logicalPath, String tag, long changesetLimit) throws DbException {
        int result = -1;
        try {
            ItemSpace db = dbh.get();
            {
                long logicalPathId = stringTables.logicalPathDB.find(logicalPath.getPath());
                long tagId = stringTables.tagDB.find(tag);
                if (logicalPathId != -1 && tagId != -1) {
                    Cu cu1 = Cu.alloc().append(SvnSchema.I_LOGICALPATHID_REVID).append(logicalPathId);
                    ItemSubspace logicalRevids = new ItemSubspace(db, cu1);
                    Cu cu2 = Cu.alloc().append(CommonSchema.E_TAG_TO_REVID).append(tagId);
                    ItemSubspace taggedRevids = new ItemSubspace(db, cu2);
                    ItemSpace andSpace = new AndSpace().add(logicalRevids).add(taggedRevids);

                    Cu cu = Cu.alloc();
                    while (andSpace.next(cu)) {
                        int revid = (int) cu.longAt(0);
                        RevInfoKey key = commonDAO.getKey(revid);
                        long taggedChangeset = Long.parseLong(key.getRev());
                        long taggingChangeset = getTaggingChangeSet(tag, key.getPath(), taggedChangeset);
                        if (taggingChangeset == -1) {
                            // If no tagging changeset was recorded, the tagged changeset itself is
                            // used as the tagging changeset.
                            taggingChangeset = taggedChangeset;
                        }
                        if (changesetLimit == -1 || taggingChangeset <= changesetLimit) {
                            if (result != -1) {
                                Logs.APP_LOG.debug("Multiple revisions found at '" + logicalPath + "' for tag '" + tag + "'. This may indicate that the symbolic settings are wrong.");
                            }
                            result = revid;
                        }
                    }
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Returns the latest changeset on the physical path up to the limit, or -1 if there is none.
     * For tag paths with includeTags set, the tag-path index is also checked and the larger value
     * wins. For example, a path last changed at 10 and tagged at 15 gives 15.
     */
    public long getLatestPathChangeUpto(Path physicalPath, long limitRevision, boolean includeTags) throws DbException {
        try {
            long csid;
            csid = getLatestPathUpTo(stringTables.pathDB,
                    SvnSchema.I_PATHID_CHANGESETID, physicalPath, limitRevision);
            if (includeTags && pathMatcher.isTag(physicalPath)) {
                long tagcsid = getLatestPathUpTo(stringTables.tagPathDB,
                        SvnSchema.I_TAGPATHID_CHANGESETID, physicalPath, limitRevision);
                if (tagcsid > csid) {
                    csid = tagcsid;
                }
            }
            return csid;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public long getLatestLogicalPathChangeUpto(Path logicalPath, long limitRevision) throws DbException {
        try {
            return getLatestPathUpTo(stringTables.logicalPathDB,
                    SvnSchema.I_LOGICALPATHID_CSID_REVID, logicalPath, limitRevision);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * One helper serves physical, tag and logical paths; the string table and index passed in
     * decide which kind is searched.
     */
    private long getLatestPathUpTo(UniqueStringTable pathTable, EntityClass pathIndexTable, Path path,
                                   long limitRevision) throws IOException, DbException {
		// Fetches the item space on each call and delegates the search to NumberBasedRevisionUtil.
		return NumberBasedRevisionUtil.getLatestCsIdOnPathUpTo(dbh.get(), pathTable, pathIndexTable,
				path, limitRevision);
	}


    public long getLatestPathChange(Path physicalPath) throws DbException {
        // Passes -1 as the limit, the same value other methods here treat as "no limit".
        return getLatestPathChangeUpto(physicalPath, -1, true);
    }

    public long getLatestLogicalPathChange(Path logicalPath) throws DbException {
        return getLatestLogicalPathChangeUpto(logicalPath, -1);
    }

    /**
     * Looks for an exact match of path and changeset first. On a miss for a tag path, it falls
     * back to getTaggedPathRevid, where changesetId bounds the tagging changeset instead of
     * matching it exactly.
     */
    public int getRevId(Path path, long changesetId) throws DbException {
        //check for regular (non tag) usage
        int revid = getPureRevId(path, changesetId);
        if (revid == -1 && pathMatcher.isTag(path)) {
            // might be a tag, find tag revid
            String tag = pathMatcher.getTag(path);
            Path logicalPath = getLogicalPath(path);
            revid = getTaggedPathRevid(logicalPath, tag, changesetId);
        }
        return revid;
    }

    /**
     * Returns -1 for an unknown path. The changeset is converted to a string because the common
     * store keys revisions by string.
     */
    public int getPureRevId(Path path, long changesetId) throws DbException {
        int revid = -1;
        long pathId = commonDAO.getPathId(path);
        if (pathId != -1) {
            revid = commonDAO.getRevId(pathId, Long.toString(changesetId));
        }
        return revid;
    }

    /**
     * Turns the string revision keys into Long so the TreeMap orders them numerically. For
     * example, "9" sorts before "10", which string order would reverse.
     */
    public SortedMap<Long, Integer> getPathRevisions(Path physicalPath) throws DbException {
        Map<String, Integer> revMap = commonDAO.getPathRevisions(physicalPath);
        SortedMap<Long, Integer> result = new TreeMap<Long, Integer>();
        for (Map.Entry<String, Integer> entry : revMap.entrySet()) {
            result.put(Long.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * Walks the tree below physicalPath as of changesetId and hands each non-deleted entry to
     * visitor. Outside tag traversal, any tag path met is expanded through visitTaggedTree instead
     * of being reported itself.
     */
    public void visitDirectoryTree(final Path physicalPath, final long changesetId, final CommonRevInfoDAO.DirectoryTreeVisitor visitor) throws DbException {
        // A stack of flags whose top says whether the current callback comes from a tag traversal;
        // every traversal pushes before it starts and pops after it ends, so peek is never called
        // on an empty stack.
        final LinkedList<Boolean> visitingTags = new LinkedList<Boolean>();
        final CommonRevInfoDAO.DirectoryTreeVisitor deletedFilter = new CommonRevInfoDAO.DirectoryTreeVisitor() {
            @Override
            public void visit(long pathId, long csid) throws DbException {
                // Inside a tag traversal, tag paths are not expanded again, so rebased paths are
                // reported directly.
                if (!visitingTags.peek()) {
                    Path path = getPath(pathId);
                    if (pathMatcher.isTag(path)) {
                        visitingTags.push(true);
                        // The filter passes itself, so entries from the tagged tree get the same
                        // deleted check.
                        visitTaggedTree(path, changesetId, this);
                        visitingTags.pop();
                        // skip this path
                        return;
                    }
                }
                // For virtual paths visited at the tag root's changeset, no revid may exist; -1
                // lets the entry through.
                int revid = commonDAO.getRevId(pathId, Long.toString(csid));
                if (revid != -1 && isDeleted(revid)) {
                    // skip this deleted path
                } else {
                    visitor.visit(pathId, csid);
                }
            }
        };

        // A starting path that is itself a tag is expanded directly.
        if (pathMatcher.isTag(physicalPath)) {
            visitingTags.push(true);
            visitTaggedTree(physicalPath, changesetId, deletedFilter);
            visitingTags.pop();
        } else {
            visitingTags.push(false);
            commonDAO.visitRevisionTree(physicalPath, SvnSchema.I_PATHID_CHANGESETID, changesetId, deletedFilter);
            visitingTags.pop();
        }
    }

    @Override
    public Path getPath(long pathId) throws DbException {
        // Returns null when pathDB has no string for the id.
        Path path = null;
        String pathStr = stringTables.pathDB.get(pathId);
        if (pathStr != null) {
            path = new Path(pathStr);
        }
        return path;
    }

    @Override
    public SvnRevInfo load(int revId) throws DbException {
        SvnRevInfo revInfo = null;
        if (commonDAO.exists(revId)) {
            try {
                revInfo = new SvnRevInfo();
                commonDAO.load(revId, revInfo);
                revInfo.setStringProperties(loadSvnProperties(revId), null);
                revInfo.setLogicalPath(getLogicalPath(revInfo.getPath()));
                // The default of -1 means no copy source; updateCopySource writes -1 to clear it.
                long copySourcePathId = commonDAO.getLongAttribute(revId, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_PATH, -1);
                if (copySourcePathId == -1) {
                    revInfo.setCopySourcePath(null);
                    revInfo.setCopySourceRevision(-1);
                } else {
                    revInfo.setCopySourcePath(commonDAO.getPath(copySourcePathId));
                    revInfo.setCopySourceRevision(commonDAO.getLongAttribute(revId, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_REV, -1));
                }
                revInfo.setDiffValid(commonDAO.getBooleanAttribute(revId, SvnSchema.SvnRevInfoAttrs.A_DIFF_VALID, false));
            } catch (DbException e) {
                Logs.APP_LOG.warn("Exception when loading revId (" + revId + "): " + e.getMessage(), e);
                revInfo = null;
            }
        }
        return revInfo;
    }

    @Override
    public Path getLogicalPath(Path path) {
        return pathMatcher.getLogicalPath(path);
    }

    /**
     * Builds a map from property name to value from the (revId, keyId, valueId) entries; the map
     * is empty if none are stored.
     */
    public Map<String, String> loadSvnProperties(int revId) throws DbException {
        try {
            ItemSpace db = dbh.get();
            {
                Map<String, String> result = new HashMap<String, String>();
                Cu cu = Cu.alloc().append(SvnSchema.E_PROPERTIES).append(revId);
                int keyLength = cu.length();
                while (db.next(cu, keyLength)) {
                    long keyId = cu.longAt(keyLength);
                    // The value id follows the key id, at the offset returned by skipLong.
                    int offset = cu.skipLong(keyLength);
                    long valueId = cu.longAt(offset);

                    String key = stringTables.propertyKeyDB.get(keyId);
                    String value = stringTables.propertyValueDB.get(valueId);
                    result.put(key, value);
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * An inner class that uses the outer DAO's commonDAO and stringTables. The constructor reads a
     * fixed set of attributes once and does not fill in the logical path or copy source that load
     * provides.
     */
    public class SvnRevisionSummary implements IndexableFileRevision {

        private int revID;

        private String revision;

        private long date;

        private boolean added;
        private boolean dead;

        private Path path;
        private Map<String, String> properties;
        private int lineCount;
        private int fileType;
        private boolean oversize;
        private boolean binary;


        public SvnRevisionSummary(int revID) {
            try {
                this.revID = revID;
                // Properties are loaded first, before the EAV attributes are read.
                properties = loadSvnProperties(revID);

                EavEntityCu eav = commonDAO.makeEav(revID);
                Cu revkey = Cu.alloc();
                // The revkey holds the path id as a long, followed by the revision string.
                if (!eav.getValue(CommonSchema.RevInfo.A_REVKEY, revkey))
                    throw new DbException("Revkey not found for revid " + revID);
                long pathid = revkey.longAt(0);
                this.revision = revkey.stringAt(revkey.skipLong(0));

                // Missing attributes fall back to the defaults given here; for example, fileType
                // becomes 1.
                this.date = eav.getLong(CommonSchema.RevInfo.A_DATE, 0);
                this.added = eav.getBoolean(CommonSchema.RevInfo.A_ISADDED, false);
                this.dead = eav.getBoolean(CommonSchema.RevInfo.A_ISDELETED, false);
                this.fileType = eav.getInt(CommonSchema.RevInfo.A_FILETYPE, 1);
                this.oversize = eav.getBoolean(CommonSchema.RevInfo.A_IS_OVERSIZE, false);
                this.binary = eav.getBoolean(CommonSchema.RevInfo.A_ISBINARY, false);

                Cu cu = Cu.alloc();
                // If there is no line data, lineCount stays at 0. Otherwise the first long of the
                // line data is the count.
                if (eav.getValue(CommonSchema.RevInfo.A_LINEDATA, cu))
                    this.lineCount = (int) cu.longAt(0);

                String pathStr = stringTables.pathDB.get(pathid);
                // A revid whose path id has no string in pathDB is treated as an error.
                if (pathStr == null) {
                    throw new DbException("Path not found for revid " + revID);
                }
                this.path = new Path(pathStr);
            } catch (IOException e) {
                throw new DbException(e);
            }
        }

        @Override
        public int getRevID() {
            return revID;
        }

        public boolean isAdded() {
            return added;
        }

        public boolean isDead() {
            return dead;
        }

        @Override
        public Path getPath() {
            return path;
        }

        @Override
        public long getDate() {
            return date;
        }

        @Override
        public String getChangeSetId() {
            // The changeset id is the revision string itself.
            return getRevision();
        }

        public Map<String, String> getProperties() {
            return properties;
        }

        public int getLineCount() {
            return lineCount;
        }

        public int getFileType() {
            return fileType;
        }

        public boolean isOversize() {
            return oversize;
        }

        public boolean isBinary() {
            return binary;
        }

        public boolean isBinaryOrOversize() {
            return isBinary() || isOversize();
        }

        @Override
        public RevInfoKey getRevInfoKey() {
            return new RevInfoKey(getPath(), getRevision());
        }

        @Override
        public String getRevision() {
            return revision;
        }

        public long getSvnRevision() {
            // Parses the revision string on each call; a non-numeric string throws
            // NumberFormatException.
            return Long.parseLong(revision);
        }
    }

    public SvnRevisionSummary loadSummary(int revID) throws DbException {
        // Any DbException raised in the summary constructor propagates to the caller.
        return new SvnRevisionSummary(revID);
    }

    /**
     * Returns the property's value, or null if it is not set. The key id comes from add, so asking
     * for an unknown key registers it. If more than one entry matches, the last one read wins.
     */
    public String getSvnProperty(int revid, String key) throws DbException {
        try {
            ItemSpace db = dbh.get();
            {
                String result = null;
                Cu cu = Cu.alloc().append(SvnSchema.E_PROPERTIES).append(revid);
                long keyId = stringTables.propertyKeyDB.add(key);
                cu.append(keyId);
                int keyLength = cu.length();
                while (db.next(cu, keyLength)) {
                    long valueId = cu.longAt(keyLength);
                    result = stringTables.propertyValueDB.get(valueId);
                }
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public boolean exists(Path path, long revisionNumber) throws DbException {
        // An unresolved path yields -1, which is passed on to commonDAO.exists.
        return commonDAO.exists(getRevId(path, revisionNumber));
    }

    public void removeTag(int taggedRevId, String tag) throws DbException {
        commonDAO.removeTagData(taggedRevId, tag);
    }

    public SortedIntSet getRevidsInChangeSetRange(long fromCSID, long toCSID) throws DbException {
        // Reads revids from the changeset index that insertNew fills with each revision's svn
        // revision number.
        return commonDAO.getRevidsInLongIndexRange(SvnSchema.I_CHANGESETID_REVID, fromCSID, toCSID);
    }

    public SortedIntSet getPhysicalPaths(SortedIntSet revids) throws DbException {
        // Maps revids to physical path ids through the I_REVID_TO_PATHID entries written by
        // insertNew.
        return commonDAO.getLongProperySet(SvnSchema.I_REVID_TO_PATHID, revids);
    }

    public Path getPhysicalPath(long physicalPathId) throws DbException {
        return new Path(stringTables.pathDB.get(physicalPathId));
    }

    public LongSet getChangeSets(long start, long end) throws DbException {
        // Returns the changeset numbers that have entries in the changeset index within the range.
        return commonDAO.getLongIndexKeyRange(SvnSchema.I_CHANGESETID_REVID, start, end);
    }

    public void updateComment(int revid, String comment) throws DbException {
        commonDAO.updateComment(revid, comment);
    }

    public void updateAuthor(int revid, String author) throws DbException {
        commonDAO.updateAuthor(revid, author);
    }

    public void updateDate(int revid, long date) throws DbException {
        commonDAO.updateDate(revid, date);
    }

    @Override
    public SvnRevInfo getDiffRevision(SvnRevInfo rev) throws DbException {
        if (rev != null && rev.getDiffRevision() != null) {
            int revid = getId(rev.getDiffRevision());
            if (revid != -1) {
                return load(revid);
            }
        }
        return null;
    }

    /**
     * E_TAGOPS keeps, for each tag path, the revision of the last tag operation applied. A removal
     * takes effect only at a newer revision. For example, with 20 stored, a removal at 18 is
     * ignored, while one at 25 stores 25 and removes the tag from the revision it finds.
     */
    public void addTagRemoval(Path tagPath, Path logicalPath, String tag, long revision) {
        ItemSpace db = dbh.get();
        long pathId = stringTables.tagPathDB.add(tagPath.getPath());
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_TAGOPS).append(pathId);
            int keyLength = cu.length();
            long currentRevision = -1;
            if (db.next(cu, keyLength))
                currentRevision = cu.longAt(keyLength);
            if (revision > currentRevision) {
                // setLength cuts the cursor back to the prefix, and the new revision is appended
                // as the stored value.
                cu.setLength(keyLength).append(revision);
                db.update(cu, keyLength);
                // The tagged revision is found as of the removal revision, because that revision
                // serves as the tagging-changeset limit.
                int taggedRevid = getTaggedPathRevid(logicalPath, tag, revision);
                if (taggedRevid != -1)
                    removeTag(taggedRevid, tag);
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     * Uses the same E_TAGOPS entry as addTagRemoval, so additions and removals at one tag path are
     * applied in revision order. An operation at or below the stored revision is skipped.
     */
    public void addTagAddition(int taggedRevid, Path tagPath, String tag, long revision) {
        ItemSpace db = dbh.get();
        long pathId = stringTables.tagPathDB.add(tagPath.getPath());
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_TAGOPS).append(pathId);
            int keyLength = cu.length();
            long currentRevision = -1;
            if (db.next(cu, keyLength))
                currentRevision = cu.longAt(keyLength);
            if (revision > currentRevision) {
                cu.setLength(keyLength).append(revision);
                db.update(cu, keyLength);
                addTag(taggedRevid, tag);
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     * A null copy source is recorded by writing -1 for the path id only; A_COPY_SRC_REV is left as
     * it is, and load ignores it whenever the path is -1.
     */
    public void updateCopySource(int revid, SvnRevInfo revision) {
        Path copySourcePath = revision.getCopySourcePath();
        if (copySourcePath == null) {
            commonDAO.setLongAttribute(revid, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_PATH, -1);
        } else {
            long pathId = commonDAO.getPathId(copySourcePath);
            commonDAO.setLongAttribute(revid, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_PATH, pathId);
            commonDAO.setLongAttribute(revid, SvnSchema.SvnRevInfoAttrs.A_COPY_SRC_REV, revision.getCopySourceRevision());
        }
    }

    public void updateLineCount(int revId, int total, int numAdded, int numRemoved, LineCountState state) {
        // Delegates to commonDAO unchanged.
        commonDAO.updateLineCount(revId, total, numAdded, numRemoved, state);
    }

    public void updateDiffValid(int revId, boolean diffValid) {
        // load reads this flag back, with false as its default.
        commonDAO.setBooleanAttribute(revId, SvnSchema.SvnRevInfoAttrs.A_DIFF_VALID, diffValid);
    }

    @Override
    public boolean isStoreSuffixPaths() {
        // Passed to commonDAO.insertNew by insertNew.
        return true;
    }
}
