/*
 * Stores and reads per-revision file metadata in a key-ordered item store. Each revision is an
 * entity row keyed by an integer revid, plus many secondary rows built by appending values to a Cu
 * cursor and then scanning by prefix. insertNew is the write path: it reserves the next revid,
 * resolves ancestor and predecessor links, writes attribute and index rows, and updates
 * branch-head, parent-path, suffix-path and directory data. load is the read path that rebuilds a
 * CommonFileRevision from those same rows. Paths, comments, tags and branches are stored as ids in
 * the shared string tables. svnMode chooses between links taken from the input revision and links
 * derived from branch indexes.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.dag.GraphIterator;
import com.atlassian.fisheye.dag.GraphUtils;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.SimpleIndex;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.OrQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.util.NaturalComparator;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.util.RevisionDateRange;
import com.evbevex.fisheye.util.SortedList;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.EntityItemSpace;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntListIterator;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

public class CommonRevInfoDAO {
    /**
     * Each method asks this handle for the ItemSpace through get() at the moment it needs it,
     * rather than holding a store reference of its own.
     */
    private final DorsaVoHandle dbh;
    private final CommonStringTables stringTables;
    /**
     * When true, insertNew takes the ancestor link and predecessor from the input revision and
     * writes no ancestor-link or branch-point index rows. When false, it derives predecessor and
     * branch data from the branch indexes.
     */
    private final boolean svnMode;
    /**
     * When false, path ids used for lookups and index keys come from the path lowercased with
     * Locale.US. Paths that differ only in case then share one id.
     */
    private final boolean caseSensitive;
    /**
     * Checked at the very start of insertNew, before a revid is reserved. A revision rejected by
     * the committer limit therefore writes no rows.
     */
    private final LicenseEnforcer licenseEnforcer;

    public CommonRevInfoDAO(DorsaVoHandle dbh,
                             CommonStringTables stringTables,
                             boolean svnMode,
                             boolean caseSensitive, LicenseEnforcer licenseEnforcer) {
        this.dbh = dbh;
        this.stringTables = stringTables;
        this.svnMode = svnMode;
        this.caseSensitive = caseSensitive;
        this.licenseEnforcer = licenseEnforcer;
    }

    public CommonStringTables getStringTables(){
        return stringTables;
    }
    /**
     * @return true if this key is checked in to the database
     *
     */
    public boolean exists(RevInfoKey rk) throws DbException {
        // -1 is the value getRevId returns when either the path id or the revision key row is
        // missing, so both cases count as absent.
        return getRevId(rk) != -1;
    }

    /**
     *
     * @return true if given revid exists in db
     */
    public boolean exists(int revid) throws DbException {
        try {
            // Only the entity row that allocateNewRevID inserts has to be present. No attribute
            // rows are needed for the revid to count as existing.
            EavEntityCu eav = makeEav(revid);
            return eav.exists();
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    
    /**
     *
     * @return revision id of this key, or -1 if it is not checked in to the database
     *
     */
    public int getRevId(RevInfoKey key) throws DbException {
        return getRevId(key.getPath(), key.getRev());
    }

    /**
     *
     * @return revision id of this revision, or -1 if it is not checked in to the database
     *
     */
    public int getRevId(Path path, String revision) throws DbException {
        // A path with no id in the path table cannot have any revisions, so the store scan is
        // skipped entirely.
        long pathid = getPathId(path);
        if (pathid == -1) return -1;
        return getRevId(pathid, revision);
    }

    /**
     *
     * @return revision id of this revision, or -1 if it is not checked in to the database
     *
     */
    public int getRevId(long pathid, String revision) throws DbException {
        try {
            ItemSpace db = dbh.get();

            // Index row layout is E_REVKEY_TO_REVID, path id, revision string, revid. Searching
            // with the prefix up to the revision string finds the matching row, and the revid is
            // the long stored right after that prefix.
            Cu cu = Cu.alloc();
            cu.append(CommonSchema.E_REVKEY_TO_REVID);
            cu.append(pathid).append(revision);
            int pl = cu.length();
            // db.next only succeeds on a row that starts with this prefix. A failure means this
            // path has no revision with that string.
            if (!db.next(cu, pl)) return -1;

            return (int) cu.longAt(pl);
        } catch (IOException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            // The key is logged with its path string resolved through pathDB at debug level, and
            // the runtime exception then propagates unchanged.
            Logs.APP_LOG.debug("Failed to get revId: " + pathid + "(" + stringTables.pathDB.get(pathid) + ") @ " + revision);
            throw e;
        }

    }


    /**
     * Keeps the revids that have a row in E_HEAD_IN_ANY_BRANCH_REVIDS, the set that
     * updateBranchHead fills and deleteBranchHeadInfo prunes. An empty input gives an empty
     * result, and input order is not kept beyond what IntArraySet does.
     */
    public Set<Integer> filterHeadRevisions(Set<Integer> revIds) throws DbException {
        Set<Integer> result = new IntArraySet();

        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS);
            int pl = cu.length();
            for (Integer revId : revIds) {

                cu.append(revId);

                if (db.exists(cu)) {
                    result.add(revId);
                }
                // Cuts the cursor back to the entity prefix, so the next revid is appended to a
                // clean key and not after the previous one.
                cu.setLength(pl);

            }
        } catch (IOException e) {
            throw new DbException("Error while filtering " + revIds + " for head revisions", e);
        }
        return result;
    }

    /**
     * This is the main method of this class.
     * A CommonFileRevision is populated with information in the database.
     * For the given revId, the CommonFileRevision is filled with all metadata (e.g. hunks, branchpoints, etc) found in the db for that revision
     *
     * @param revid the revisionId to be loaded
     * @param ri this wrapper will be filled with data in the db
     */
    public void load(int revid, CommonFileRevision ri) throws DbException {

        try {
            // A revid with no entity row leaves ri untouched and returns without error. The revid
            // is only set on ri after this check passes.
            EavEntityCu eav = makeEav(revid);
            if (!eav.exists()) return;

            ri.setRevID(revid);

            Cu revkey = Cu.alloc();
            // The revkey attribute holds the path id followed by the revision string. The string
            // is read at the offset just past that long.
            if (!eav.getValue(CommonSchema.RevInfo.A_REVKEY, revkey))
                 throw new DbException("Unable to load key for revid " + revid);
            long pathid = revkey.longAt(0);
            String revision = revkey.stringAt(revkey.skipLong(0));

            ri.setRevision(revision);
            // A stored A_PATHID replaces the revkey path id. insertNew stores the exact-case path
            // id in A_PATHID but the possibly lowercased id in the revkey, so this keeps the
            // path's original case.
            pathid = eav.getLong(CommonSchema.RevInfo.A_PATHID, pathid);
            ri.setPath(new Path(stringTables.pathDB.get(pathid)));
            ri.setAuthor(eav.getString(CommonSchema.RevInfo.A_AUTHOR, null));
            ri.setDate(eav.getLong(CommonSchema.RevInfo.A_DATE, 0L));
            ri.setComment(getStringFromTable(eav, CommonSchema.RevInfo.A_COMMENT_ID, stringTables.commentDB));
            String branchTag = eav.getString(CommonSchema.RevInfo.A_BRANCH, null);
            ri.addBranch(branchTag);

            ri.setBinary(eav.getBoolean(CommonSchema.RevInfo.A_ISBINARY, false));
            ri.setOversize(eav.getBoolean(CommonSchema.RevInfo.A_IS_OVERSIZE, false));
            ri.setAdded(eav.getBoolean(CommonSchema.RevInfo.A_ISADDED, false));
            ri.setDead(eav.getBoolean(CommonSchema.RevInfo.A_ISDELETED, false));
            ri.setCopy(eav.getBoolean(CommonSchema.RevInfo.A_ISCOPIED, false));
            ri.setMove(eav.getBoolean(CommonSchema.RevInfo.A_ISMOVED, false));
            ri.setModify(eav.getBoolean(CommonSchema.RevInfo.A_ISMODIFY, false));
            ri.setTrunkLike(eav.getBoolean(CommonSchema.RevInfo.A_ISTRUNKLIKE, false));
            // File type defaults to 1 (file). The value 2 marks a directory, as used by insertNew,
            // updateFileType and getFileType.
            ri.setFileType(eav.getInt(CommonSchema.RevInfo.A_FILETYPE, 1));

            // fillAncestors compares ancestors with ri.getBranch() to pick the one on the same
            // branch, so it runs after the branch has been added above.
            fillAncestors(ri);
            fillPredecessor(ri);
            fillDescendents(ri);

            final Cu cu = Cu.alloc();
            try {
                LineData lineData = getLineData(eav, cu);
                // With no A_LINEDATA row, the line counts on ri keep whatever values they already
                // had.
                if (lineData != null) {
                    ri.setLineCount(lineData.getLineCount());
                    ri.setLinesAdded(lineData.getLinesAdded());
                    ri.setLinesRemoved(lineData.getLinesRemoved());
                }


                // Rows E_REVID_TO_HEAD_IN_BRANCHES, revid, branch id list each branch this
                // revision heads. Each branch id is turned back into a name through branchDB.
                cu.clear().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append(revid);

                ItemSpace db = dbh.get();
                int len = cu.length();
                while (db.next(cu, len)) {
                    ri.addHeadOnBranch(stringTables.branchDB.get(cu.longAt(len)));
                }
            } finally {
                // The cursor serves both the line-data read and the head scan, and it is released
                // even when either one throws.
                Cu.dispose(cu);
            }

            ri.setLineCountState(getLineCountState(eav));

            // Tags are stored as tagDB ids and resolved to names here. Branch points, just below,
            // are stored as plain strings.
            ri.setTags(eav.getStrings(stringTables.tagDB, CommonSchema.RevInfo.A_TAGS));

            ri.setBranchPoints(eav.getStrings(CommonSchema.RevInfo.A_BRANCH_POINTS));
            ri.setReviewIds(eav.getInts(CommonSchema.RevInfo.A_REVIEWIDS));

            // Hunks live in the separate E_DIFFHUNKS entity and are read by getHunks, not from
            // this revision's attribute rows.
            ri.setHunks(getHunks(revid));


            ri.setTmpDiffAddedFile(getFilename(eav, CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE));
            ri.setTmpDiffRemovedFile(getFilename(eav, CommonSchema.RevInfo.A_TMP_DIFF_REMOVED_FILE));
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Gives null when no file name is stored, so an absent attribute never becomes a File.
     */
    private File getFilename(EavEntityCu eav, Attribute attribute) throws IOException {
        String filename = eav.getString(attribute, null);
        return filename == null ? null : new File(filename);
    }



    /**
     * Rows are RevInfo entity, revid, A_BRANCH_POINTS, name. Each name after the prefix is
     * collected in store key order, and a revid with none gives an empty list.
     */
    public List<String> getBranchPoints(int revid) throws DbException {
        List<String> result = new ArrayList<String>();
        Cu cu = Cu.alloc(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_BRANCH_POINTS);
        int pl = cu.length();
        try {
        ItemSpace db = dbh.get();
            while (db.next(cu,pl)){
                result.add(cu.stringAt(pl));
            }
        } catch (IOException e) {
            throw new DbException(e);
        }finally{
            cu.dispose();
        }
        return result;
    }

    /**
     * Walks the change-set index for csid and returns the first revid the predicate accepts. It
     * returns -1 when none matches or when csid is null. A predicate that always answers false
     * turns this into a full scan; getChangeSetRevids and getReviewsForChangeset use it that way
     * to collect data.
     */
    public int searchChangeSetRevids(String csid, Predicate<Integer> matchPredicate) throws DbException {
        if (csid != null){
            Cu cu = Cu.alloc().append(csid);
            final Cu val = Cu.alloc();
            ItemSpace db = dbh.get();
            try {
                while (CommonSchema.RevInfoIndexes.I_CSID.nextInIndex(db, cu, val)) {
                    // The index value carries the revid as a long at offset 0 of val.
                    int revid = (int) val.longAt(0);
                    if (matchPredicate.apply(revid)){
                        return revid;
                    }
                }
            } catch (IOException e) {
                throw new DbException(e);
            }finally {
                cu.dispose();
                val.dispose();
            }
        }
        return -1;
    }

    public IntList getChangeSetRevids(String csid) throws DbException {
        final IntList result = new IntArrayList();
        // Answering false keeps the scan going, so every revid of the change set is added and the
        // -1 result is ignored.
        searchChangeSetRevids(csid, new Predicate<Integer>() {
            public boolean apply(Integer revid) {
                result.add(revid);
                return false;
            }
        });
        return result;
    }

    private void fillPredecessor(CommonFileRevision ri) throws IOException, DbException {
        // Both null (no predecessor row) and -1 mean no predecessor. Otherwise the predecessor's
        // key is resolved through getKey.
        Integer predecessor = getPredecessorOf(ri.getRevID());
        if (predecessor != null && predecessor != -1) {
            ri.setPredecessor(getKey(predecessor));
        }

    }

    /**
     *
     * @param ri fills ancestor data in this structure
     */
    private void fillAncestors(CommonFileRevision ri) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            cu.append(CommonSchema.RevInfo.ENTITY).append(ri.getRevID());
            cu.append(CommonSchema.RevInfo.A_ANCESTOR_LINK);
            int pl = cu.length();
            // A revision with no ancestor link row gets no ancestors and no copy or move source.
            if (!db.next(cu, pl)) {
                return;
            }
            AncestorLink link = AncestorLink.fromCu(db, cu, pl);
            ri.setAncestorLink(link);

            // The first link revid whose stored branch equals this revision's branch, or -1 when
            // there is no branch or no match.
            int ancestorOnBranchId = getAncestorOnBranch(link, ri.getBranch());
            RevInfoKey ancestorOnBranch = null;
            List<RevInfoKey> ancestors = new ArrayList<RevInfoKey>();

            for (Integer arevid : link.getRevids()) {
                RevInfoKey ancestorKey = getKey(arevid);

                if (ancestorKey != null) {
                    ancestors.add(ancestorKey);
                    if (ancestorOnBranchId == arevid)
                        ancestorOnBranch = ancestorKey;
                } else {
                    // Ancestors whose key can't be resolved are logged and left out, so the
                    // ancestor list can be shorter than the link's revid list.
                    Logs.APP_LOG.warn("Could not find ancestor for " + ri.getRevID() + " ancestor id = " + arevid);
                }
            }
            ri.setAncestors(ancestors);
            ri.setAncestorOnBranch(ancestorOnBranch);

            // Copy and move sources prefer the ancestor on the same branch and fall back to the
            // first resolved ancestor. Example: link revids [30, 42] with only 42 on this branch
            // gives source 42; with neither on the branch it gives 30.
            RevInfoKey srcAncestor = ancestorOnBranch;
            if (srcAncestor == null && !ancestors.isEmpty())
                srcAncestor = ancestors.get(0);

            if (link.isCopy()) {
                ri.setCopySource(srcAncestor);
            }
            if (link.isMove()) {
                ri.setMoveSource(srcAncestor);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    private void fillDescendents(CommonFileRevision ri) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            // Rows under E_ANCESTORLINK_TO_REVID and this revid list the revisions that name it as
            // an ancestor, as the link type value followed by the descendant revid.
            cu.append(CommonSchema.E_ANCESTORLINK_TO_REVID).append(ri.getRevID());
            int pl = cu.length();
            while (db.next(cu, pl)) {
                AncestorLink.Type linkType = AncestorLink.Type.fromValue((int) cu.longAt(pl));
                int descendantid = (int) cu.longAt(cu.skipLong(pl));
                if (AncestorLink.Type.COPY.equals(linkType)) {
                    // Copy destinations accumulate, while a move sets a single destination. With
                    // several move rows, the last one read in key order wins.
                    ri.addCopyDestination(getKey(descendantid));
                } else if (AncestorLink.Type.MOVE.equals(linkType)) {
                    ri.setMoveDest(getKey(descendantid));
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the RevInfoKey for a revision id.
     *
     * @param revid the revision id to load
     * @return RevInfoKey for the given revision id, or null if no valid RevInfoKey present
     * @throws DbException Wraps an IOException if one occurs
     */
    public RevInfoKey getKey(int revid) throws DbException {
        try {
            // -1 is the "not found" value of getRevId. It is logged with a stack trace, and null
            // is returned without any store read.
            if (revid == -1) {
                Logs.APP_LOG.warn("Attempt to load key for invalid revision", new Exception());
                return null;
            }
            EavEntityCu eav = makeEav(revid);

            Cu revkey = Cu.alloc();
            // No revkey attribute means no key. This method returns null here, where load would
            // throw.
            if (!eav.getValue(CommonSchema.RevInfo.A_REVKEY, revkey))
                return null;

            long pathid = revkey.longAt(0);
            String revision = revkey.stringAt(revkey.skipLong(0));
            // Same override as in load: a stored A_PATHID, the exact-case path id, takes
            // precedence over the id held in the revkey.
            pathid = eav.getLong(CommonSchema.RevInfo.A_PATHID, pathid);

            return new RevInfoKey(new Path(stringTables.pathDB.get(pathid)), revision);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Reads the stored id from the attribute and resolves it to a string in the table passed in.
     */
    private String getStringFromTable(EavEntityCu eav, Attribute atr, UniqueStringTable table) throws IOException, DbException {
        long pathid = eav.getLong(atr, 0l);
        return table.get(pathid);
    }

    /**
     * Returns the first ancestor of the link that lies on the given branch, or -1 if there is none.
     */
    public int getAncestorOnBranch(AncestorLink ancestorLink, String branch) throws DbException {
        // Checks the link's revids in order and returns the first whose stored branch equals
        // branch. A null branch returns -1 without reading anything. Example: revids [17, 23]
        // where only 23 is on the branch returns 23.
        if (branch != null) {
            for (Integer arevid : ancestorLink.getRevids()) {
                String ancestorBranch = getBranchOf(arevid);
                if (branch.equals(ancestorBranch)) {
                    return arevid;
                }
            }
        }

        return -1;
    }

    /**
     * Stored by insertAuthor and updateAuthorField in place of a null or empty author, so the
     * author attribute and author index always get a non-empty name from them.
     */
    public static final String DEFAULT_AUTHOR = "no_author";
    public static final String DEFAULT_COMMENT = "no_comment";
    public static final String IMPORT_COMMENT = "Created by Fisheye for initial repository import";

    /**
     * Inserts a new FileRevision in the database
     * This means: all relevant indexes will be filled and the relevant EavEntityCu will be created.
     *
     * @param ri contains all necessary data for this new revision
     * @param ancestorLink contains the ancestor ids of the new revision
     * @param storeHunks whether the hunks of the revision are stored
     *
     * @param storeSuffixPaths
     * @return the revision id for the newly created FileRevision
     * @throws DbException Wraps an IOException if one occurs
     * @throws LicensePolicyException if committer limit is reached
     */
    public int insertNew(CommonFileRevisionInput ri, AncestorLink ancestorLink, boolean storeHunks, boolean storeSuffixPaths) throws DbException, LicensePolicyException {
        licenseEnforcer.validateCommitterLimit(ri.getAuthor(), dbh);
        Cu cu = Cu.alloc();
        Cu cuAncestor = Cu.alloc();
        try {
            ItemSpace db = dbh.get();

            // The revid is reserved before any other write, so every following row can key on it.
            int revid = allocateNewRevID();

            final String branch = ri.getBranch();

            // In svn mode, the ancestorLink argument is replaced by the input's own link, and no
            // ancestor-link index rows are written by this method.
            if (svnMode) {
                ancestorLink = ri.getAncestorLink();
            } else {
                // get ancestor on a branch for merge.
                if (ancestorLink != null && ancestorLink.isDirect() && branch != null) {
                    // A direct link on a branch with no ancestor on that same branch is rewritten
                    // as a branch point with the same revids. It is then handled as the start of a
                    // branch rather than as a merge.
                    int ancestorOnBranch = getAncestorOnBranch(ancestorLink, branch);
                    if (ancestorOnBranch == -1) {
                        ancestorLink = new AncestorLink(AncestorLink.Type.BRANCHPOINT, ancestorLink.getRevids());
                    }
                }
                // Writes the possibly rewritten link. A null link only clears any previous index
                // rows for this revid.
                updateAncestorLink(revid, ancestorLink);
            }

            // Each ancestor of a branch point gets the new branch added as one of its branch
            // points. The ancestor's own link is passed so its head data can be updated.
            if (ancestorLink != null && ancestorLink.isBranchPoint()) {
                for (Integer aid : ancestorLink.getRevids()) {
                    addBranchpoints(aid, getAncestorOf(aid), Collections.singleton(branch));
                }
            }


            //path and id

            long pathid = stringTables.pathDB.add(ri.getPath().getPath());
            // The pathid above is the exact-case path id kept in A_PATHID. fullpathid goes through
            // addPathId and is lowercased when caseSensitive is false; the revkey and the path
            // index use fullpathid.
            long fullpathid = addPathId(ri.getPath());

            // dirid is the parent directory's id, used by E_FULLDIR_TO_REVID. lcfilenameid indexes
            // only the file name, lowercased with Locale.US in every mode.
            long dirid = addPathId(ri.getPath().getParent());
            long lcfilenameid = stringTables.lcfilenameDB.add(ri.getPath().getName().toLowerCase(Locale.US));

            long cmtid = stringTables.commentDB.add(ri.getComment());
            EavEntityCu eav = makeEav(revid);

            // The revkey value (path id, revision) is written through the index, so getRevId can
            // later find this revid from the key.
            Cu revkey = Cu.alloc().append(fullpathid).append(ri.getRevision());
            eav.updateValueIndex(CommonSchema.RevInfoIndexes.I_REVKEY, revkey);

            cu.clear();
            // Path index row: E_PATH_ID_TO_REVID, path id, revid. findBestPredecessor searches it,
            // and the new revid is already in it when that search runs.
            cu.append(CommonSchema.E_PATH_ID_TO_REVID).append(fullpathid).append(revid);
            db.insert(cu);


            cu.clear();
            cu.append(CommonSchema.E_LCFILENAMEID_TO_REVID).append(lcfilenameid).append(revid);
            db.insert(cu);


            Integer predecessor = null;
            // Outside svn mode, the predecessor for a direct link is the ancestor on the same
            // branch; otherwise findBestPredecessor picks it. In svn mode it is only looked up
            // from the input key for the line data and branch head below, and
            // updateSimpleRelationAttributes writes its links.
            if (!svnMode) {
                if (ancestorLink != null && ancestorLink.isDirect()) {
                    // merge
                    predecessor = getAncestorOnBranch(ancestorLink, branch);
                } else {
                    // directly below on tip (if any)
                    predecessor = findBestPredecessor(revid, fullpathid, branch);
                }
                if (predecessor != null) {
                    // Links both ways: this revision points back, and the predecessor's successor
                    // is overwritten to point at this revision.
                    eav.updateInt(CommonSchema.RevInfo.A_PREDECESSOR, predecessor);

                    EavEntityCu preEav = makeEav(predecessor);
                    preEav.updateInt(CommonSchema.RevInfo.A_SUCCESSOR, revid);
                }
            } else if (ri.getPredecessor() != null) {
                predecessor = getRevId(ri.getPredecessor());
            }


            // Writes the author attribute in its original case, plus an E_AUTHOR_TO_REVID row
            // keyed by the lowercased name.
            insertAuthor(revid, ri.getAuthor());


            // Date and comment id go through index updates, so revisions can be found by date
            // range or by comment id.
            eav.updateLongIndex(CommonSchema.RevInfoIndexes.I_DATE, ri.getDate());
            eav.updateLongIndex(CommonSchema.RevInfoIndexes.I_COMMENT, cmtid);
            eav.updateString(CommonSchema.RevInfo.A_BRANCH, branch);
            eav.updateLong(CommonSchema.RevInfo.A_FULLDIR, dirid);
            eav.updateLong(CommonSchema.RevInfo.A_PATHID, pathid);
            eav.updateBoolean(CommonSchema.RevInfo.A_ISBINARY, ri.isBinary());
            eav.updateBoolean(CommonSchema.RevInfo.A_IS_OVERSIZE, ri.isOversize());

            // A dead revision is never recorded as added, even when the input reports both flags.
            boolean isAdded = ri.isAdded() && !ri.isDead();
            boolean isDeleted = ri.isDead();

            eav.updateBoolean(CommonSchema.RevInfo.A_ISADDED, isAdded);
            // Index rows are written only for true values. The E_ISADDED and E_ISDELETED indexes
            // therefore hold just the flagged revids.
            updateBooleanIndex(CommonSchema.E_ISADDED_TO_REVID, isAdded, revid);

            eav.updateBoolean(CommonSchema.RevInfo.A_ISDELETED, isDeleted);
            updateBooleanIndex(CommonSchema.E_ISDELETED_TO_REVID, isDeleted, revid);

            eav.updateBoolean(CommonSchema.RevInfo.A_ISMOVED, ri.isMove());
            eav.updateBoolean(CommonSchema.RevInfo.A_ISCOPIED, ri.isCopy());
            eav.updateBoolean(CommonSchema.RevInfo.A_ISMODIFY, ri.isModify());
            eav.updateBoolean(CommonSchema.RevInfo.A_ISTRUNKLIKE, ri.isTrunkLike());
            eav.updateInt(CommonSchema.RevInfo.A_FILETYPE, ri.getFileType());

            if (ri.getTmpDiffAddedFile() != null) {
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE, ri.getTmpDiffAddedFile().toString());
            }
            if (ri.getTmpDiffRemovedFile() != null) {
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_REMOVED_FILE, ri.getTmpDiffRemovedFile().toString());
            }

            cu.clear();
            // Binary or oversize content gets zero for both line count and lines added. Lines
            // removed is the predecessor's line count when there is a predecessor, otherwise the
            // input's removed count. Example: a predecessor with 120 lines stores (0, 0, 120).
            if (ri.isBinaryOrOversize()) {
                if (predecessor != null) {
                    cu.append(0L).append(0L).append(getLineCount(predecessor));
                } else {
                    cu.append(0L).append(0L).append(ri.getLinesRemoved());
                }
            } else {
                // Text revisions store lineCount, linesAdded and linesRemoved as three longs, the
                // layout getLineData and getLineCount read back.
                cu.append(ri.getLineCount()).append(ri.getLinesAdded()).append(ri.getLinesRemoved());
            }
            eav.updateValue(CommonSchema.RevInfo.A_LINEDATA, cu);

            eav.updateInt(CommonSchema.RevInfo.A_LINECOUNT_STATE, ri.getLineCountState().getValue());

            String csid = ri.getChangeSetId();
            // A change-set id is indexed, and its revision counter rises by one for each revision
            // inserted with it.
            if (csid != null) {
                eav.updateStringIndex(CommonSchema.RevInfoIndexes.I_CSID, csid);
                incrementRevCount(db, csid);
            }


            cu.clear();
            cu.append(CommonSchema.E_FULLDIR_TO_REVID);
            cu.append(dirid).append(revid);
            // Directory index row: E_FULLDIR_TO_REVID, parent directory id, revid.
            db.insert(cu);

            // Indexes this revision under each enclosing directory and widens those directories'
            // date ranges.
            updateParentPaths(ri, revid);

            // Suffix paths are skipped for deleted revisions and whenever the system property
            // disables them.
            if (storeSuffixPaths && !FishEyeSysProps.SUFFIX_PATHS_DISABLE && !isDeleted) {
                updateSuffixPaths(ri.getPath());
            }

            CommonDirInfoDAO diDao = new CommonDirInfoDAO(dbh, stringTables, caseSensitive);
            // File type 1 registers a file with its parent directory and 2 registers a directory.
            // Any other type adds nothing.
            if (ri.getFileType() == 1) {
                diDao.addFileToParent(ri.getPath());
            } else if (ri.getFileType() == 2) {
                diDao.addDirToParent(ri.getPath());
            }
            // svn mode splices the predecessor and successor from the input. Otherwise branch
            // membership, heads and add/delete flags are derived from the branch, link and
            // predecessor worked out above.
            if (svnMode) {
                updateSimpleRelationAttributes(eav, ri, revid, branch);
            } else {
                updateRevBranchAttributes(ri, revid, branch, ancestorLink, predecessor);
            }
            // Hunks are optional. When storeHunks is false, no E_DIFFHUNKS rows exist for this
            // revid and getHunks returns an empty list.
            if (storeHunks) {
                setHunks(revid, ri.getHunks());
            }

            return revid;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
            Cu.dispose(cuAncestor);
        }
    }

    /**
     * Reads the counter row under E_CSID_TO_REV_COUNT and csid, treating a missing row as 0, and
     * writes back the count plus one. Example: no row yet stores 1, and a stored 3 becomes 4.
     */
    private void incrementRevCount(ItemSpace db, String csid) throws IOException {
        long revCount = 0;
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.E_CSID_TO_REV_COUNT).append(csid);
            final int countOffset = cu.length();
            if (db.next(cu, countOffset)) {
                revCount = cu.longAt(countOffset);
            }
            revCount++;
            cu.setLength(countOffset).append(revCount);

            db.update(cu, countOffset);
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     * Used in svn mode. The predecessor comes from the input key, and when it is on the same path
     * this revision is spliced in after it. Example: chain 10→12, inserting 11 with predecessor 10
     * gives 10→11→12, with 12's predecessor rewritten to 11.
     */
    private void updateSimpleRelationAttributes(EavEntityCu eav, CommonFileRevisionInput ri, int revid, String branch) throws IOException {
        Integer predecessorId = null;
        RevInfoKey predecessor = ri.getPredecessor();
        if (predecessor != null) {
            predecessorId = getRevId(predecessor);
            eav.updateInt(CommonSchema.RevInfo.A_PREDECESSOR, predecessorId);

            EavEntityCu preEav = makeEav(predecessorId);
            long prePathId = preEav.getLong(CommonSchema.RevInfo.A_PATHID, -1L);
            Path prePath = new Path(stringTables.pathDB.get(prePathId));
            // Successor links only chain revisions of the same path. For a predecessor on another
            // path, such as a copy source, only the back link from this revision is written.
            if (prePath.equals(ri.getPath())) {
                int oldSuccessor = preEav.getInt(CommonSchema.RevInfo.A_SUCCESSOR, -1);
                preEav.updateInt(CommonSchema.RevInfo.A_SUCCESSOR, revid);

                // link the former successor of the predecessor behind this revision
                if (oldSuccessor != -1) {
                    EavEntityCu succEav = makeEav(oldSuccessor);
                    succEav.updateInt(CommonSchema.RevInfo.A_PREDECESSOR, revid);
                    eav.updateInt(CommonSchema.RevInfo.A_SUCCESSOR, oldSuccessor);
                }
            }
        }
        AncestorLink ancestorLink = ri.getAncestorLink();
        // Makes this revision the branch head in place of its predecessor and its direct or
        // branch-point ancestors.
        updateBranchHead(revid, ancestorLink, predecessorId, branch);
    }

    private void updateRevBranchAttributes(CommonFileRevisionInput ri, int revid, String branch,
                                            AncestorLink ancestorLink, Integer predecessor) throws IOException {
        Cu cu;
        ItemSpace db = dbh.get();
        cu = Cu.alloc();
        try {
            boolean isAdded = ri.isAdded() && !ri.isDead();
            boolean isDeleted = ri.isDead();

            // Only svn mode can mark a revision as unmodified on its branch: one with a
            // branch-point link that is not itself a modification. Outside svn mode this is always
            // true.
            boolean modifiedOnBranch = !svnMode || ancestorLink == null || !ancestorLink.isBranchPoint() || ri.isModify();

            // Revisions without a branch get no branch membership rows, head updates or add/delete
            // flags.
            if (branch != null) {
                if (modifiedOnBranch) {
                    cu.clear().append(CommonSchema.E_MOD_ON_BRANCH_TO_REVID);
                    cu.append(branch).append(revid);
                    db.insert(cu);
                } else {
                    cu.clear().append(CommonSchema.E_UNMOD_ON_BRANCH_TO_REVID);
                    cu.append(branch).append(revid);
                    db.insert(cu);
                }

                updateBranchHead(revid, ancestorLink, predecessor, branch);

                // In svn mode, an add counts on the branch only when the link is direct. In every
                // other case any added revision counts.
                boolean isAddedOnBranch;
                if (ancestorLink != null) {
                    if (svnMode) {
                        isAddedOnBranch = isAdded && ancestorLink.isDirect();
                    } else {
                        isAddedOnBranch = isAdded;
                    }
                } else {
                    isAddedOnBranch = isAdded;
                }
                if (isAddedOnBranch) {
                    // Added and deleted flags are copied back along the whole predecessor chain.
                    // Then each flag the predecessor already has is carried forward to this
                    // revision.
                    copyBranchWithXBackward(CommonSchema.E_BRANCH_WITH_ADDS_TO_REVID, revid, branch);
                }
                if (isDeleted) {
                    copyBranchWithXBackward(CommonSchema.E_BRANCH_WITH_DELETES_TO_REVID, revid, branch);
                }
                if (predecessor != null) {
                    copyBranchWithXForward(CommonSchema.E_BRANCH_WITH_ADDS_TO_REVID, revid, predecessor, branch);
                    copyBranchWithXForward(CommonSchema.E_BRANCH_WITH_DELETES_TO_REVID, revid, predecessor, branch);
                }
            }
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     * Stores Blame-spans, i.e. span data per revision
     *
     *
     * @param revid the revision id of the FileRevision
     * @param spans a List of BlameChunks will be stored in the E_BLAMESPANS entity under the given revid.
     *
     * @throws IOException
     * @throws DbException Wraps an IOException if one occurs
     */
    @SuppressWarnings({"unchecked"})
    public void setBlameSpans(int revid, List<BlameChunk> spans) throws IOException, DbException {
        // Existing spans of the revid are removed first, so each call replaces the stored spans
        // instead of merging with them.
        ItemSpace db = dbh.get();

        Cu cu = Cu.alloc();
        cu.append(CommonSchema.E_BLAMESPANS).append(revid);
        int pl = cu.length();
        while (db.next(cu, pl)) {
            db.delete(cu);
        }

        // A null or empty list stores a bare row keyed by the revid alone. That row makes
        // hasBlameSpans true even though no chunks exist.
        if (spans == null || spans.isEmpty()) {
            cu.clear().append(CommonSchema.E_BLAMESPANS).append(revid);
            db.insert(cu);
            return;
        }

        for (BlameChunk span : spans) {
            // Each chunk is one row holding start, original starting line, length and source
            // revid, the order getBlameSpans reads them back.
            cu.clear().append(CommonSchema.E_BLAMESPANS).append(revid).
                              append(span.getStart()).append(span.getOriginalStartingLine()).
                              append(span.getLength()).append(span.getRevId());
            db.insert(cu);
        }
    }

    public boolean hasBlameSpans(int revid) throws DbException {
        Cu cu = Cu.alloc();
        ItemSpace db = dbh.get();
        try {
            cu.append(CommonSchema.E_BLAMESPANS).append(revid);
            // first succeeds on any row that starts with the revid prefix, including the bare
            // marker row setBlameSpans writes for an empty list.
            return db.first(cu, cu.length());
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     * @return a List of BlameChunks read from the E_BLAMESPANS in ascending order according to the start of the chunk.
     *
     * @param revid the revisionId for which you want to retrieve the BlameChunks.
     * @throws DbException wrapping an IOException if one occurs
     */
    public List<BlameChunk> getBlameSpans(int revid) throws DbException {
        // The SortedList keeps chunks in BlameChunk's natural order, whatever order the rows are
        // read in.
        List<BlameChunk> spans = new SortedList<BlameChunk>(new NaturalComparator());
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();

        try {
            cu.append(CommonSchema.E_BLAMESPANS).append(revid);

            int pk = cu.length();
            while (db.next(cu, pk)) {
                int start = (int) cu.longAt(pk);
                int offset = cu.skipLong(pk);

                int origStartingLine = (int) cu.longAt(offset);
                offset = cu.skipLong(offset);

                int spanLength = (int) cu.longAt(offset);
                offset = cu.skipLong(offset);
                int revId = (int) cu.longAt(offset);

                BlameChunk span = new BlameChunk(start, origStartingLine, spanLength, revId);
                spans.add(span);
            }
            return spans;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Number of hunks per stored row. Example: 120 hunks are written as rows of 50, 50 and 20,
     * each row led by its own count.
     */
    private static final int HUNK_BATCHSIZE = 50;

    /**
     * Stores Hunks for a FileRevision
     *
     * @param revid  the revision id of the FileRevision, to which the hunks belong
     * @param hunks  a List of Hunks will be stored in the database for the given revision id.
     * @throws DbException wrapping an IOException if one occurs
     */
    public void setHunks(int revid, List<Hunk> hunks) throws DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.E_DIFFHUNKS).append(revid);

            int pl = cu.length();
            // Old hunk rows of this revid are deleted first, so a shorter list leaves no stale
            // batches behind.
            while (db.next(cu, pl)) {
                db.delete(cu);
            }

            if (hunks != null) {                

                for (int index = 0; index < hunks.size(); index += HUNK_BATCHSIZE) {
                    int endIndex = Math.min(hunks.size(), index + HUNK_BATCHSIZE);
                    List<Hunk> subList = hunks.subList(index, endIndex);

                    // Row layout is E_DIFFHUNKS, revid, count n, then n groups of from, fromCount,
                    // to, toCount. Rows are keyed by their content, not by a batch number.
                    cu.clear().append(CommonSchema.E_DIFFHUNKS).append(revid).append(subList.size());
                    for (Hunk hunk : subList) {
                        cu.append(hunk.getFrom()).append(hunk.getFromCount()).
                                append(hunk.getTo()).append(hunk.getToCount());
                    }

                    db.insert(cu);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    /**
     *                   Get the hunks for a revisionId
     * @param revid      the revision from which the hunks are to be retrieved
     * @return          A List of the stored hunks, sorted by Hunk.comp
     * @throws DbException wrapping an IOException if one occurs
     */
    public List<Hunk> getHunks(int revid) throws DbException {
        // Reads every batch row of the revid. The leading count says how many four-long groups
        // follow. Hunks from all batches are merged into one list kept sorted by Hunk.comp, and a
        // revision with no rows gives an empty list.
        List<Hunk> hunks = new SortedList<Hunk>(Hunk.comp);
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.E_DIFFHUNKS).append(revid);

            int pk = cu.length();
            while (db.next(cu, pk)) {
                int length = (int) cu.longAt(pk);
                int offset = cu.skipLong(pk);
                for (int i = 0; i < length; i++) {
                    int from = (int) cu.longAt(offset);
                    offset = cu.skipLong(offset);
                    int fromCount = (int) cu.longAt(offset);
                    offset = cu.skipLong(offset);
                    int to = (int) cu.longAt(offset);
                    offset = cu.skipLong(offset);
                    int toCount = (int) cu.longAt(offset);
                    offset = cu.skipLong(offset);

                    // The constructor takes (from, to, fromCount, toCount), which differs from the
                    // stored order from, fromCount, to, toCount.
                    Hunk hunk = new Hunk(from, to, fromCount, toCount);
                    hunks.add(hunk);
                }

            }
        } catch (IOException e) {
            throw new DbException(e);
        }
        return hunks;
    }

    /**
     * Throws DbException instead of returning null when the key isn't stored, so the update
     * methods built on it never write to an unknown revision.
     */
    private EavEntityCu getUpdateEAV(RevInfoKey key) throws DbException {
        int revid = getRevId(key);
        if (revid == -1)
            throw new DbException("Unable to update revision " + key + " because it is not currently in the database");

        return getUpdateEAV(revid);
    }

    private EavEntityCu getUpdateEAV(int revid) throws DbException {
        try {
            EavEntityCu eav = makeEav(revid);

            // makeEav builds the accessor without checking anything, so existence is tested here
            // before an update proceeds.
            if (!eav.exists())
                throw new DbException("Unable to update revid " + revid + " because it does not exist");

            return eav;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Updates the author of a FileRevision.
     *
     * @param revid a unique revision ID
     * @param newAuthor an author string
     * @throws DbException wrapping an IOException if one occurs
     */
    public void updateAuthor(int revid, String newAuthor) throws DbException {
        try {
            // The old author is needed so its row in the lowercased author index can be removed.
            EavEntityCu eav = getUpdateEAV(revid);
            String oldAuthor = eav.getString(CommonSchema.RevInfo.A_AUTHOR, null);

            updateAuthorField(revid, oldAuthor, newAuthor);
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    /**
     * Null or empty names on either side are treated as DEFAULT_AUTHOR, and equal names end the
     * call with no writes. Otherwise the attribute takes the new name in its own case, while the
     * index row moves from the old lowercased name to the new one. Example: OldName to NEWNAME
     * deletes (oldname, revid) and inserts (newname, revid).
     */
    private void updateAuthorField(int revid, String oldAuthor, String newAuthor) throws DbException {
        if (Strings.isNullOrEmpty(oldAuthor)) {
            oldAuthor = DEFAULT_AUTHOR;
        }

        if (Strings.isNullOrEmpty(newAuthor)) {
            newAuthor = DEFAULT_AUTHOR;
        }

        if (oldAuthor.equals(newAuthor)) {
            return;
        }

        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_AUTHOR);
            int len = cu.length();

            cu.append(newAuthor);
            db.update(cu, len);

            cu.clear();
            cu.append(CommonSchema.E_AUTHOR_TO_REVID);
            cu.append(oldAuthor.toLowerCase(Locale.US));
            cu.append(revid);
            db.delete(cu);

            cu.clear();
            cu.append(CommonSchema.E_AUTHOR_TO_REVID);
            cu.append(newAuthor.toLowerCase(Locale.US));
            cu.append(revid);
            db.insert(cu);

        } catch (IOException e) {

            throw new DbException(e);
        }

    }

    /**
     *
     * updates the comment of the given FileRevision, identified by the given revision id.
     *
     * @param revid     the unique revision id of the FileRevision for which the comment is to be changed
     * @param comment  comment to update this revision with
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public void updateComment(int revid, String comment) throws DbException {
        try {
            // The comment text is interned in commentDB and only its id is stored, through the
            // I_COMMENT index.
            long cmtid = stringTables.commentDB.add(comment);
            EavEntityCu eav = getUpdateEAV(revid);
            eav.updateLongIndex(CommonSchema.RevInfoIndexes.I_COMMENT, cmtid);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     *
     * @param key        contains the data of a FileRevision for which the stats are to be updated
     * @param lineCount  lineCount >= 0
     * @param linesAdded linesAdded >= 0
     * @param linesRemoved linesRemoved >= 0
     * @param state      the state of the line count
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public void updateLineCount(RevInfoKey key, int lineCount, int linesAdded, int linesRemoved, LineCountState state) throws DbException {
        try {
            // Resolves the key first and throws when the revision isn't stored, then writes the
            // counts.
            EavEntityCu eav = getUpdateEAV(key);
            updateLineCount(eav, lineCount, linesAdded, linesRemoved, state);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Updates the linecount of a revision.
     * @param revid is the unique revision id
     * @param lineCount higher or equal to 0
     * @param linesAdded <= lineCount
     * @param linesRemoved < = linesAdded
     * @param state the line count state of the revision
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public void updateLineCount(int revid, int lineCount, int linesAdded, int linesRemoved, LineCountState state) throws DbException {
        try {
            updateLineCount(getUpdateEAV(revid), lineCount, linesAdded, linesRemoved, state);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Rewrites the same three-long A_LINEDATA layout that insertNew writes, plus the line count
     * state value.
     */
    private void updateLineCount(EavEntityCu eav,int lineCount, int linesAdded, int linesRemoved, LineCountState state) throws IOException {
        Cu cu = Cu.alloc();
        try {
            cu.append(lineCount).append(linesAdded).append(linesRemoved);
            eav.updateValue(CommonSchema.RevInfo.A_LINEDATA, cu);
            eav.updateInt(CommonSchema.RevInfo.A_LINECOUNT_STATE, state.getValue());
        } finally {
            Cu.dispose(cu);
        }
    }



    /**
     * Updates the date of an overview revision, given by it's unique revision id
     *
     * Note: Only updates the date of the revision, but not any additional information (hunks, etc.)
     *
     * @param revid         the unique revision id of a FileRevision
     * @param newDate       the updated date (milliseconds since 1970, see java.util.Date.getTime()  )
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public void updateDate(int revid, long newDate) throws DbException {
        try {
            EavEntityCu eav = getUpdateEAV(revid);
            // Only the indexed date changes. Directory date ranges kept by updateParentPaths are
            // not recalculated.
            eav.updateLongIndex(CommonSchema.RevInfoIndexes.I_DATE, newDate);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateCSID(int revid, String csid) throws DbException {
        try {
            // A null csid does nothing. Otherwise the id is indexed and the change set's revision
            // count rises by one on every call, and the entity's existence is not checked first.
            if (csid != null) {
                EavEntityCu eav = makeEav(revid);
                eav.updateStringIndex(CommonSchema.RevInfoIndexes.I_CSID, csid);
                incrementRevCount(dbh.get(), csid);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Starts at the parent for files and at the path itself for directories (type 2), then climbs
     * up to and including the root. At each level it indexes the revision and the full path id
     * under that directory's id and widens the directory's subtree date range. Example: a file
     * /a/b/c.txt touches /a/b, /a and the root.
     */
    private void updateParentPaths(CommonFileRevisionInput ri, int revid) throws IOException, DbException {

        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        Path path = ri.getPath();
        // fullpathid is only looked up here, because insertNew has already added this path through
        // addPathId.
        long fullpathid = getPathId(path);
        if (ri.getFileType() != 2) {
            path = path.getParent();
        }
        long date = ri.getDate();
        RevisionDateRange minmax = new RevisionDateRange();
        do {
            long parentid = addPathId(path);

            cu.clear();
            cu.append(CommonSchema.E_PARENTPATHS_TO_REVID);
            cu.append(parentid).append(revid);
            db.insert(cu);

            cu.clear();
            cu.append(CommonSchema.E_PARENTPATHS_TO_PATHID);
            cu.append(parentid).append(fullpathid);
            db.insert(cu);

            cu.clear();
            cu.append(CommonSchema.DirInfo.ENTITY).append(parentid);
            cu.append(CommonSchema.DirInfo.A_SUBTREE_DATERANGE);
            final int pl = cu.length();

            // A missing range row resets minmax, so the range read for the previous directory
            // isn't carried over to this one.
            if (db.next(cu, pl)) {
                minmax.readFromCursor(cu,pl);
            } else {
                minmax.reset();
            }

            // The range row is rewritten only when update reports that the new date and revid
            // changed it.
            if (minmax.update(date,revid)) {
                cu.setLength(pl);
                minmax.writeToCursor(cu);
                db.update(cu,pl);
            }

            // The root is processed once, and then the loop ends.
            if (path.isRoot()) {
                path = null;
            } else {
                path = path.getParent();
            }
        } while (path != null);
    }

    /**
     * Records the full path, then each path given by getTailPath, as suffix entries pointing to
     * the full path id. It stops before a root tail or at the first entry already present. The
     * early return relies on earlier calls having stored every later suffix too.
     */
    public void updateSuffixPaths(Path path) throws IOException, DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        UniqueStringTable table = stringTables.suffixDB;
        long fullpathid = getPathId(path);
        do {
            long suffixid = addPathId(path, table);
            cu.clear();
            cu.append(CommonSchema.E_SUFFIXPATHS_TO_PATHID);
            cu.append(suffixid).append(fullpathid);

            if (!db.exists(cu)) {
                db.insert(cu);
                path = path.getTailPath();
            } else {
                return;
            }
        } while (!path.isRoot());
    }

    private Integer findBestPredecessor(int revid, long pathid, String branch) throws DbException {
        try {
            ItemSpace db = dbh.get();

            AndQuery3 q = new AndQuery3();
            // Candidates are revisions of the same path. With a branch, they must also be on that
            // branch, either modified or unmodified.
            q.addClause(new TermQuery3(CommonSchema.E_PATH_ID_TO_REVID, pathid, null));
            if (branch != null) {
                OrQuery3 onBranch = new OrQuery3();
                onBranch.addClause(new TermQuery3(CommonSchema.E_MOD_ON_BRANCH_TO_REVID, branch, null));
                onBranch.addClause(new TermQuery3(CommonSchema.E_UNMOD_ON_BRANCH_TO_REVID, branch, null));
                q.addClause(onBranch);
            }
            ItemSpace revids = q.asItemSpace(new Query3Params(db, stringTables));

            Cu cu2 = Cu.alloc();
            // Starting from infinity and moving backwards visits the candidate revids from highest
            // to lowest.
            Cu cu = Cu.alloc().appendInfinity();
            while (revids.previous(cu)) {
                int predecessorId = (int) cu.longAt(0);
                // The new revid is already in the path index, because insertNew wrote that row
                // before calling this, so it is skipped.
                if (predecessorId == revid) {
                    continue;
                }
                cu2.clear().append(CommonSchema.RevInfo.ENTITY).append(predecessorId);
                cu2.append(CommonSchema.RevInfo.A_SUCCESSOR);
                final int pl = cu2.length();
                // if no successor, then we have found the best predecessor.
                if (!db.next(cu2, pl)) {
                    return predecessorId;
                }
            }
            // null when the path has no other revisions on the branch or every candidate already
            // has a successor.
            return null;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Replaces a null or empty author with DEFAULT_AUTHOR. It then writes the attribute in its
     * original case and an index row keyed by the name lowercased with Locale.US.
     */
    private void insertAuthor(int revid, String author) throws IOException, DbException, LicensePolicyException {
        if (Strings.isNullOrEmpty(author)) {
            author = DEFAULT_AUTHOR;
        }
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
        cu.append(CommonSchema.RevInfo.A_AUTHOR).append(author);
        db.insert(cu);

        cu.clear();
        cu.append(CommonSchema.E_AUTHOR_TO_REVID);
        cu.append(author.toLowerCase(Locale.US));
        cu.append(revid);
        db.insert(cu);
    }

    /**
     * Inserts the flag row (entity, branch, revid) for this revid and then for each predecessor in
     * turn, until a revision has no predecessor.
     */
    private void copyBranchWithXBackward(EntityClass entity, int revid, String branch) throws IOException, DbException {        
        Cu cu = Cu.alloc();
        while (revid != -1) {
            ItemSpace db = dbh.get();
            cu.clear();
            cu.append(entity).append(branch).append(revid);
            db.insert(cu);
            final Integer preid = getPredecessorOf(revid);
            if (preid == null) {
                break;
            }

            // getPredecessorOf already returns null for a self reference, so this only guards
            // against a stored predecessor equal to the current revid.
            if (revid == preid) {
                throw new IllegalStateException("getPredecessorOf() triggered circular reference for revid: " + revid);
            } else {
                revid = preid;
            }
        }
    }

    /**
     * Gets the branch of a FileRevision given by its unique revisionId.
     *
     * @param revid of the FileRevision for which the branch should be retrieved.         
     * @return  null if there is no branch, otherwise the branch that the FileRevision belongs to
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public String getBranchOf(int revid) throws DbException {
        // Gives null when no branch attribute is stored. The entity's existence is not checked.
        try {
            final EavEntityCu eav = makeEav(revid);
            return eav.getString(CommonSchema.RevInfo.A_BRANCH, null);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Retrieves the AncestorLink for the given revid
     *
     * @param revid to get the AncestorLink for
     * @return a AncestorLink containing the ancestorLink data, or null if there is no info avaialbe
     * @throws DbException Wraps an IOException if one occurs
     */
    public AncestorLink getAncestorOf(int revid) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_ANCESTOR_LINK);
            int pl = cu.length();
            // null when no ancestor link row is stored. Otherwise the link is decoded from the
            // rows after the prefix.
            if (!db.next(cu, pl)) {
                return null;
            }
            return AncestorLink.fromCu(db, cu, pl);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Reads the A_PREDECESSOR row and returns null when there is none. Treating a self reference
     * as none keeps chain walks like copyBranchWithXBackward from looping on one revision.
     */
    public Integer getPredecessorOf(int revid) throws IOException, DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
        cu.append(CommonSchema.RevInfo.A_PREDECESSOR);
        int pl = cu.length();
        if (db.next(cu, pl)) {
            int prec = (int) cu.longAt(pl);
            if (prec == revid) {

                // a revision that is its own predecessor is reported as having none, with a warning
                String message = "getPrecedessorOf returned the same value as an argument: " + revid + ". Please see issue https://jira.atlassian.com/browse/FE-5067";
                Logs.APP_LOG.warn(message);
                return null;
            }
            return prec;
        }
        return null;
    }

    /**
     * Copies a flag forward: if the predecessor aid has the row on this branch, the new revid gets
     * it too.
     */
    private void copyBranchWithXForward(EntityClass entity, int revid, int aid, String branch) throws IOException, DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        cu.append(entity).append(branch).append(aid);
        if (db.exists(cu)){
            cu.clear();
            cu.append(entity).append(branch).append(revid);
            db.insert(cu);
        }

    }

    public void addBranchpoints(int revid, AncestorLink ancestorLink, Collection<String> branchpoints) throws DbException {
        try {
            // The predecessor is read once and reused for each new branch point's head update.
            Integer predecessor = getPredecessorOf(revid);


            ItemSpace db = dbh.get();

            Cu cu = Cu.alloc();
            Cu cu2 = Cu.alloc();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_BRANCH_POINTS);
            int pl = cu.length();
            for (final String bp : branchpoints) {

                cu.setLength(pl);
                cu.append(bp);
                // Branch points already stored for this revid are skipped entirely, so repeated
                // names neither add rows nor move branch heads.
                if (!db.exists(cu)) {
                    db.insert(cu);

                    if (!svnMode) {
                        cu2.clear();
                        // Outside svn mode, the branch point is also indexed by branch name, and
                        // this revid becomes the head of that branch.
                        cu2.append(CommonSchema.E_BP_ON_BRANCH_TO_REVID).append(bp);
                        cu2.append(revid);
                        db.insert(cu2);

                        updateBranchHead(revid, ancestorLink, predecessor, bp);
                    }
                }
            }

        } catch (IOException e) {
            throw new DbException(e);
        }
    }
 
    /**
     * Collects the predecessor and, for direct or branch-point links, every ancestor revid as the
     * old heads, and removes their head rows for this branch. It then records revid as head in
     * three places: by branch, by revid with branch id, and in the any-branch set.
     */
    public void updateBranchHead(int revid, AncestorLink ancestorLink, Integer predecessor, String branch) throws IOException, DbException {
        IntSet oldHeads = new IntOpenHashSet();
        if (predecessor != null) {
            oldHeads.add(predecessor);
        }

        if (ancestorLink != null) {
            if (ancestorLink.isDirect() || ancestorLink.isBranchPoint()) {
                oldHeads.addAll(ancestorLink.getRevids());
            }
        }

        for (int oldHead : oldHeads) {
            deleteBranchHeadInfo(oldHead, branch);
        }

        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        cu.append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID);
        cu.append(branch);
        cu.append(revid);
        db.insert(cu);
   
        // The reverse row stores the branch id from branchDB.find, the id that load turns back
        // into a name.
        cu.clear().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append(revid).append(stringTables.branchDB.find(branch));
        db.insert(cu);
        cu.clear().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS).append(revid);
        db.insert(cu);
    }

    
    /**
     * Does nothing unless revid is currently head of this branch. Otherwise it removes both head
     * rows for the branch.
     */
    public void deleteBranchHeadInfo(int revid, String branch) throws IOException, DbException {
        ItemSpace db = dbh.get();

        Cu cu = Cu.alloc();
        cu.append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID);
        cu.append(branch);
        cu.append(revid);
        if (db.exists(cu)) {
            db.delete(cu);

            cu.clear().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append(revid).append(stringTables.branchDB.find(branch));
            db.delete(cu);

            // The any-branch row stays while the revision still heads its own branch or one of its
            // branch points.
            if (!isHeadInAnyBranch(revid)) {
                cu.clear().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS).append(revid);
                db.delete(cu);
            }

        }
    }
    
    /**
     * Checks only two sources: the revision's own branch attribute and its stored branch points.
     * It returns true at the first one for which a head row exists.
     */
    private boolean isHeadInAnyBranch(int revid) throws IOException, DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        Cu cu2 = Cu.alloc();
        cu.append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_BRANCH);
        int cupl = cu.length();
        if (db.next(cu, cupl)) {
            String br = cu.stringAt(cupl);
            cu2.clear().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(br).append(revid);
            if (db.exists(cu2)) {
                return true;
            }
        }
        cu.clear();
        cu.append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_BRANCH_POINTS);
        cupl = cu.length();
        while (db.next(cu, cupl)) {
            String pb = cu.stringAt(cupl);
            cu2.clear().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(pb).append(revid);
            if (db.exists(cu2)) {
                return true;
            }
        }
        return false;
    }
    

    /**
     * Inserts a row for true and writes nothing for false.
     */
    private void updateBooleanIndex(EntityClass idx, boolean val, int revid) throws IOException, DbException {
        ItemSpace db = dbh.get();
        if (val) {
            Cu cu = Cu.alloc();
            cu.append(idx).append(revid);
            db.insert(cu);
        }
    }


    public void addTagData(int revid, String tag) throws DbException {
        ItemSpace db = dbh.get();
        try {
            // The tag name is interned in tagDB. Both the attribute row on the revision and the
            // reverse E_TAG_TO_REVID row are keyed by its id.
            long tagid = stringTables.tagDB.add(tag);
            Cu cu = Cu.alloc();
            cu.clear();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_TAGS).append(tagid);
            db.insert(cu);
            cu.clear().append(CommonSchema.E_TAG_TO_REVID).append(tagid).append(revid);
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void removeTagData(int revid, String tag) throws DbException {
        ItemSpace db = dbh.get();
        try {
            long tagid = stringTables.tagDB.find(tag);
            // A tag unknown to tagDB cannot be attached to anything, so nothing is deleted.
            if(tagid != -1){
                Cu cu = Cu.alloc();
                cu.clear().append(CommonSchema.E_TAG_TO_REVID).append(tagid).append(revid);
                db.delete(cu);
                cu.clear();
                cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu.append(CommonSchema.RevInfo.A_TAGS).append(tagid);
                db.delete(cu);
            }

        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void removeTag(String tag) throws DbException {
        ItemSpace db = dbh.get();
        try {
            long tagid = stringTables.tagDB.find(tag);
            if(tagid == -1) {
                return;
            }
            Cu cu = Cu.alloc();
            // Walks every revision carrying the tag and deletes both the revision's attribute row
            // and the index row. The tagDB entry itself remains.
            cu.append(CommonSchema.E_TAG_TO_REVID).append(tagid);
            int pl = cu.length();
            Cu cu2 = Cu.alloc();
            while(db.next(cu, pl)){
                int revid = (int) cu.longAt(pl);
                cu2.clear().append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu2.append(CommonSchema.RevInfo.A_TAGS).append(tagid);
                db.delete(cu2);
                db.delete(cu);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Makes the revision's tags exactly the given collection. Missing tags are added, keeping both
     * rows in step, and stored tags whose id is not in the collection are removed. An empty
     * collection removes every tag.
     */
    public void updateTagData(int revid, Collection<String> tags) throws DbException {
        try {
            ItemSpace db = dbh.get();
            
            Cu cu = Cu.alloc();
            LongSet set = new LongOpenHashSet();
            for (String tag : tags) {
                long tagid = stringTables.tagDB.add(tag);
                set.add(tagid);

                cu.clear();
                cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu.append(CommonSchema.RevInfo.A_TAGS).append(tagid);
                if (!db.exists(cu)) {
                    db.insert(cu);
                    cu.clear().append(CommonSchema.E_TAG_TO_REVID).append(tagid).append(revid);
                    db.insert(cu);
                }
            }

            Cu cu2 = Cu.alloc();
            cu.clear();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_TAGS);
            int pl = cu.length();
            
            while (db.next(cu, pl)) {
                long tagid = cu.longAt(pl);
                if (!set.contains(tagid)) {
                    db.delete(cu);
                    cu2.clear().append(CommonSchema.E_TAG_TO_REVID).append(tagid).append(revid);
                    db.delete(cu2);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Builds an accessor for the revision's entity rows without checking they exist. exists() on
     * the result does that check.
     */
    public EavEntityCu makeEav(int revid) throws DbException {
        ItemSpace db = dbh.get();
        return new EavEntityCu(db, CommonSchema.RevInfo.ENTITY, revid);
    }


    /**
     * Takes the next id after the highest stored RevInfo entity id. Its bare entity row is
     * inserted right away, so a later allocation sees it as the highest id and moves past it.
     */
    private int allocateNewRevID() throws IOException, DbException {
        Cu cu = Cu.alloc();
        cu.append(CommonSchema.RevInfo.ENTITY);
        int id = allocateId(cu);

        // reserve the new id right away by inserting its entity row
        cu.clear().append(CommonSchema.RevInfo.ENTITY).append(id);
        ItemSpace db = dbh.get();
        db.insert(cu);

        return id;
    }



    /**
     * Returns the highest stored revid, or -1 when there are no revisions, by seeking backward
     * from infinity under the entity prefix.
     */
    public int getLatestRevid() throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            cu.append(CommonSchema.RevInfo.ENTITY);
            int pl = cu.length();
            cu.appendInfinity();
            if (!db.previous(cu, pl)) {
                return -1;
            }
            return (int) cu.longAt(pl);
        } catch (IOException e) {
            throw new DbException(e);

        }
    }


    /**
     * Seeks backward from infinity under the cursor's prefix to read the highest id, and returns
     * it plus one, or 1 when the prefix is empty. Example: highest stored 41 gives 42. The long is
     * narrowed to int.
     */
    private int allocateId(Cu cu) throws DbException, IOException {
        ItemSpace db = dbh.get();

        int p1 = cu.length();
        cu.appendInfinity();
        long id;
        if (db.previous(cu, p1)) {
            id = cu.longAt(p1) + 1;
        } else {
            id = 1;
        }

        return (int) id;
    }


    /**
     * adds an entry in the given entityClass, with the given indexValue, without a relation to the pk, but with a revid.
     *
     * @param entityClass entity to insert into
     * @param indexValue  index value
     * @param revid       revid to store
     */
    public void addRevidLongIndex(EntityClass entityClass, long indexValue, int revid) throws DbException {
        try {
            ItemSpace db = dbh.get();
            // Row layout is entity, index value, revid. It is read back by the range and
            // getIndexedRevIds methods below.
            db.insert(Cu.alloc().append(entityClass).append(indexValue).append(revid));
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * returns the set of revids between fromValue and toValue.
     *
     * @param entityClass index entity to read
     * @param fromValue   fromValue (inclusive)
     * @param toValue     toValue (inclusive)
     * @return A SortedIntSet containing the revisions in the given range
     * @throws DbException wrapping an IOException if one occurs
     */
    public SortedIntSet getRevidsInLongIndexRange(EntityClass entityClass, long fromValue, long toValue) throws DbException {
        // Scans rows entity, value, revid from fromValue upward and sets each revid in the result.
        // The scan stops at the first value above toValue. Example: range 5..7 over values 4, 5,
        // 7, 9 collects the revids stored under 5 and 7.
        try {
            ItemSpace db = dbh.get();

            SortedIntSet result = new SegmentedIntSet();

            Cu cu = Cu.alloc().append(entityClass);
            int keyLength = cu.length();
            cu.append(fromValue);
            while (db.next(cu, keyLength)) {
                long value = cu.longAt(keyLength);
                if (value > toValue) return result;
                int revid = (int) cu.longAt(cu.skipLong(keyLength));
                result.set(revid);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    /**
     * returns the set of keys between fromValue and toValue.
     *
     * @param entityClass index entity to read
     * @param fromValue   fromValue (inclusive)
     * @param toValue     toValue (inclusive)
     * @return the index keys in the given range, in index order
     * @throws DbException wrapping an IOException if one occurs
     */
    public LongLinkedOpenHashSet getLongIndexKeyRange(EntityClass entityClass, long fromValue, long toValue) throws DbException {
        // Collects the distinct index values in range, in ascending store order. Several revids
        // under one value add that value once.
        try {
            ItemSpace db = dbh.get();

            LongLinkedOpenHashSet result = new LongLinkedOpenHashSet();

            Cu cu = Cu.alloc().append(entityClass);
            int keyLength = cu.length();
            cu.append(fromValue);
            while (db.next(cu, keyLength)) {
                long value = cu.longAt(keyLength);
                if (value > toValue) return result;
                result.add(value);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    /**
     *  returns all revids for the indexValue.
     *
     *
     * @param entityClass entity to read from
     * @param indexValue  index value
     * @return IntList with revids
     */
    public IntList getIndexedRevIds(EntityClass entityClass, long indexValue) throws DbException {
        // Collects every revid stored under exactly this index value, in store key order. An
        // unknown value gives an empty list.
        try {
            ItemSpace db = dbh.get();
            IntList result = new IntArrayList();

            Cu index = Cu.alloc().append(entityClass).append(indexValue);
            int pl = index.length();

            while (db.next(index, pl)) {
                int revid = (int) index.longAt(pl);
                result.add(revid);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * adds long property values to the given path.
     *
     * @param entityClass entity to insert into
     * @param path path to store the values on
     * @param values a number of long values.
     * @throws com.evbevex.fisheye.rep.DbException
     */
    public void addPathLongProperty(EntityClass entityClass, Path path, long... values) throws DbException {
        // An unknown path throws instead of creating a path id. The values are appended after the
        // path id in the order given.
        try {
            ItemSpace db = dbh.get();
            long pathId = getPathId(path);
            if (pathId == -1 ){
                throw new DbException("Unable to find path " + path + ", not in database");
            }
            Cu cu = Cu.alloc().append(entityClass);
            cu.append(pathId);
            for (long value : values) {
                cu.append(value);
            }
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the largest stored value for the path that is at most limitValue, seeking back from
     * limitValue + 1. A limit of -1 means no limit and seeks from infinity. defaultValue comes
     * back for an unknown path or when nothing qualifies. Example: values 3, 8, 12 with limit 10
     * give 8.
     */
    public long getPathLargestProperty(EntityClass entityClass, Path path, long limitValue, long defaultValue) throws DbException{
        try {
            ItemSpace db = dbh.get();
            long value = defaultValue;
            long pathId = getPathId(path);
            if(pathId != -1){
                Cu pathIndex = Cu.alloc().append(entityClass).append(pathId);
                int pl = pathIndex.length();
                if(limitValue != -1){
                    pathIndex.append(limitValue + 1);
                } else{
                    pathIndex.appendInfinity();
                }
                if(db.previous(pathIndex, pl)){
                    value =  pathIndex.longAt(pl);
                }
            }
            return value;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    
    /**
     * stores a long property for a revid.
     *
     *
     * @param propertyClass property entity
     * @param revid         revid to store propery on
     * @param value         value  p[revid] = value
     * @throws DbException
     */
    public void addRevIdLongProperty(EntityClass propertyClass, int revid, long value) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(propertyClass);
            // Row layout is property entity, revid, value. getLongProperty reads the first value
            // under the revid.
            cu.append(revid).append(value);
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the first value stored under the revid in key order, or defaultValue when there is
     * none.
     */
    public long getLongProperty(EntityClass propertyClass, int revid, long defaultValue) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc();
            int length = cu.clear().append(propertyClass).append(revid).length();
            long value = defaultValue;
            if(db.next(cu, length)){
                value = cu.longAt(length);
            }
            return value;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
      /**
     * loads the long property of each given revid.
     *
     *
     * @param propertyClass property entity
     * @param revids         revids to load
     * @return set of the property values found
     * @throws DbException
     */
    public SortedIntSet getLongProperySet(EntityClass propertyClass, SortedIntSet revids) throws DbException {
        // Maps each set revid to its first stored value and gathers those values, narrowed to int,
        // into a set. Revids without a value are skipped, and equal values collapse.
        try {
            ItemSpace db = dbh.get();
            SortedIntSet result = new SegmentedIntSet();
            Cu cu = Cu.alloc();
            for(int revid = revids.nextSetBit(0); revid >= 0; revid = revids.nextSetBit(revid +1)){
                int length = cu.clear().append(propertyClass).append(revid).length();
                if(db.next(cu, length)){
                    long value = cu.longAt(length);
                    result.set((int) value);
                }
            }

            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Fetches the file type for the specified revision id.
     *
	 * @return int representing the file type (1 for a file, 2 for a directory), defaults to 1
     * @param revid      int revision uid to fetch
     * @throws DbException Wraps an IOException if one occurs
     */
    public int getFileType(int revid) throws DbException {
        // Unlike the plain boolean getters below, this one throws for a revid with no entity row.
        try {
            EavEntityCu eav = makeEav(revid);
            if (!eav.exists())
				throw new DbException("Attempt to load file type from non existent revid = " + revid);
            return eav.getInt(CommonSchema.RevInfo.A_FILETYPE, 1);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public boolean isDeleted(int revid) throws DbException {
        try {
            EavEntityCu eav = makeEav(revid);
            if (!eav.exists())
				throw new DbException("Attempt to load isDeleted from non existent revid = " + revid);
            // A missing flag on an existing revision reads as deleted.
            return eav.getBoolean(CommonSchema.RevInfo.A_ISDELETED, true);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     *
     * @return the number of lines in the full file (where this revision is only a diff). For instance, if this revision is a CVS revision, and only 3 lines are changed out of the 1200 lines that are in the whole file, this method returns 1200.
     *
     * @throws DbException wrapping an IOException if one occurs
     */
    public int getLineCount(int revid) throws DbException {
        // Returns the first long of A_LINEDATA, which is the full-file line count, or 0 when no
        // line data is stored. It throws for a revid with no entity row.
        try {
            int lineCount = 0;
            EavEntityCu eav = makeEav(revid);
            if (!eav.exists())
				throw new DbException("Attempt to load line count from non existent revid = " + revid);
            Cu cu = Cu.alloc();
            if (eav.getValue(CommonSchema.RevInfo.A_LINEDATA, cu)) {
                int pl = 0;
                lineCount = (int) cu.longAt(pl);
            }
            return lineCount;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    @Nullable
    public LineData getLineData(int revid) throws DbException {
        final Cu cu = Cu.alloc();
        try {
            final EavEntityCu eav = makeEav(revid);
            if (!eav.exists())
				throw new DbException("Attempt to load line data from non existent revid = " + revid);
            return getLineData(eav, cu);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    @Nullable
    private LineData getLineData(EavEntityCu eav, Cu cu) throws IOException {
        if (eav.getValue(CommonSchema.RevInfo.A_LINEDATA, cu)) {
            int pl = 0;
            final int lineCount = (int) cu.longAt(pl);
            pl = cu.skipLong(pl);
            final int linesAdded = (int) cu.longAt(pl);
            pl = cu.skipLong(pl);
            final int linesRemoved = (int) cu.longAt(pl);

            return new LineData(lineCount, linesAdded, linesRemoved);
        } else
            return null;
    }


    public boolean isBinary(int revid) throws DbException{
        // These boolean getters default to false and don't check that the revid exists.
        return getBooleanAttribute(revid, CommonSchema.RevInfo.A_ISBINARY, false);
    }

    public boolean isAdded(int revid) {
        return getBooleanAttribute(revid, CommonSchema.RevInfo.A_ISADDED, false);
    }

    public boolean isMoved(int revid){
        return getBooleanAttribute(revid, CommonSchema.RevInfo.A_ISMOVED, false);
    }

        
    public boolean isModify(int revid) {
       return getBooleanAttribute(revid, CommonSchema.RevInfo.A_ISMODIFY, false);
    }

    public boolean isCopy(int revid) {
        return getBooleanAttribute(revid, CommonSchema.RevInfo.A_ISCOPIED, false);
    }


    public boolean isFile(int revid){
        // Both go through getFileType, which treats a missing type as 1, a file.
        return getFileType(revid) == 1;
    }
    public boolean isDir(int revid){
        return getFileType(revid) == 2;
    }

    public boolean isOversize(int revid) throws DbException {
        try {
            EavEntityCu eav = makeEav(revid);
            if (!eav.exists())
				throw new DbException("Attempt to load isOversize from non existent revid = " + revid);

            Cu cu = Cu.alloc();
            // No stored oversize value reads as false. The stored value is read as a boolean at
            // offset 0.
            if (!eav.getValue(CommonSchema.RevInfo.A_IS_OVERSIZE, cu)) return false;

            return cu.booleanAt(0);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    public LineCountState getLineCountState(int revid) {
        return getLineCountState(makeEav(revid));
    }

    /**
     * A missing state reads as LineCountState.FULL.
     */
    private LineCountState getLineCountState(EavEntityCu eav) {
        try {
            int lineCountStateValue = eav.getInt(CommonSchema.RevInfo.A_LINECOUNT_STATE, LineCountState.FULL.getValue());
            return LineCountState.getState(lineCountStateValue);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateTmpDiffAddedFile(RevInfoKey key, File contentFile) throws DbException {
        // A null file does nothing. Otherwise the key must be stored, and the file's toString form
        // is written.
        if (contentFile != null) {
            try {
                EavEntityCu eav = getUpdateEAV(key);
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE, contentFile.toString());
            } catch (IOException e) {
                throw new DbException(e);
            }
        }
    }

    public void deleteTmpDiffAddedFiles(int revid) throws DbException {
        // Throws before deleting when the revid does not exist. It removes both temporary diff
        // file attributes.
        EavEntityCu eav = getUpdateEAV(revid);
        try {
            eav.deleteValues(CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE);
            eav.deleteValues(CommonSchema.RevInfo.A_TMP_DIFF_REMOVED_FILE);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * returns the Path that corresponds to the given pathId.
     */
    public Path getPath(long pathId) throws DbException {
        return new Path(stringTables.pathDB.get(pathId));
    }

    /**
     * With collapseBranches, each branch is reduced to its newest revision. Otherwise all
     * revisions are ordered newest first by date.
     */
    public List<Integer> orderRevisions(Iterable<Integer> revIds, boolean collapseBranches) throws DbException{
        if(collapseBranches ){
            return orderAndCollapseRevisions(revIds);
        } else{
            return orderRevisions(revIds);
        }
    }

    private List<Integer> orderRevisions(Iterable<Integer> revIds) throws DbException{
        TreeMap<Long,Integer> map = new TreeMap<Long, Integer>(Collections.reverseOrder());

        try {

            final ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(CommonSchema.RevInfo.ENTITY);
            int atHeads = cu.length();
            for (final Integer revId : revIds) {
                // Reads the revision's A_DATE row. Revisions without a date are left out of the
                // result.
                cu.append(revId).append(CommonSchema.RevInfo.A_DATE);
                int dateOffset = cu.length();
                if(db.next(cu, dateOffset)){
                   long date = cu.longAt(dateOffset);
                    // Revisions sharing a date share a map key, so only the last one put for that
                    // date remains.
                    map.put(date, revId);
                }
                cu.setLength(atHeads);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

        return new ArrayList(map.values());
    }

    private List<Integer> orderAndCollapseRevisions(Iterable<Integer> revIds) throws DbException {

        SortedMap<Long,Pair<String,Integer>> map = new TreeMap<Long, Pair<String, Integer>>(Collections.reverseOrder());

        try {

            final ItemSpace db = dbh.get();

            Cu cu = Cu.alloc().append(CommonSchema.RevInfo.ENTITY);
            int atHeads = cu.length();
            for (final Integer revId : revIds) {
                cu.append(revId);
                int atRevision = cu.length();

                String branch = null;
                long date = 0l;

                cu.append(CommonSchema.RevInfo.A_BRANCH);
                int branchOffset = cu.length();
                if(db.next(cu, branchOffset)){
                   branch = cu.stringAt(branchOffset);
                }

                cu.setLength(atRevision).append(CommonSchema.RevInfo.A_DATE);
                int dateOffset = cu.length();

                if(db.next(cu, dateOffset)){
                   date = cu.longAt(dateOffset);
                }

                // Revisions with neither a branch nor a positive date are dropped.
                if(branch != null || date > 0){
                    map.put(date, Pair.newInstance(branch,revId));
                }

                cu.setLength(atHeads);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

        return collapse(map);
    }

    /**
     * Entries arrive newest first, so each branch keeps its newest revision, and a null branch
     * counts as one group. The result follows the order of each branch's newest date. Example:
     * dates 30 (b1, r9), 20 (b2, r7), 10 (b1, r3) give [r9, r7].
     */
    private List<Integer> collapse(SortedMap<Long,Pair<String,Integer>> map) {
        final Map<String, Integer> topRevisions = new LinkedHashMap<String, Integer>(map.size());
        for (final Map.Entry<Long, Pair<String, Integer>> entry : map.entrySet()) {
            String branch = entry.getValue().getFirst();
            if (!topRevisions.containsKey(branch)) {
                Integer revId = entry.getValue().getSecond();
                topRevisions.put(branch, revId);
            }
        }

        return new ArrayList(topRevisions.values());
    }



    public <F extends FileRevision> Iterator<F> getRevisionIterator(String csid, final FileRevisionDAO<F> dao) {
        final ItemSpace db = dbh.get();
        final Cu cu = Cu.alloc().append(csid);
        final Cu val = Cu.alloc();
        try {
            // A one-element array lets the anonymous iterator change the lookahead flag, since it
            // can only capture effectively final locals.
            final boolean[] hasNext = new boolean[1];
            hasNext[0] = CommonSchema.RevInfoIndexes.I_CSID.nextInIndex(db, cu, val);
            return new Iterator<F>() {
                public boolean hasNext() {
                    return hasNext[0];
                }

                public F next() {
                    if (hasNext[0]) {
                        int revid = (int) val.longAt(0);
                        try {
                            // The cursor advances before the current revid is loaded, so hasNext
                            // already reflects the following entry.
                            hasNext[0] = CommonSchema.RevInfoIndexes.I_CSID.nextInIndex(db, cu, val);
                            return dao.loadLazy(revid);
                        } catch (IOException e) {
                            throw new DbException(e);
                        }
                    }
                    // Once the index is exhausted, next returns null instead of throwing.
                    hasNext[0] = false;
                    return null;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

                
    /**
     * Rewrites this revision's ancestor-link index and predecessor attribute from the given
     * revision. The predecessor's successor is set only when both are on the same path, and the
     * branch attributes are then recomputed.
     */
    public void updateRevisionRelationships(int revid, CommonFileRevision revision) throws DbException {
        try {
            AncestorLink ancestorLink = revision.getAncestorLink();


            updateAncestorLink(revid, ancestorLink);

            Integer predecessorId = null;
            if (revision.getPredecessor() != null) {
                predecessorId = getRevId(revision.getPredecessor());

                makeEav(revid).updateInt(CommonSchema.RevInfo.A_PREDECESSOR, predecessorId);
                EavEntityCu preEav = makeEav(predecessorId);
                long prePathId = preEav.getLong(CommonSchema.RevInfo.A_PATHID, -1L);
                Path prePath = new Path(stringTables.pathDB.get(prePathId));

                if (prePath.equals(revision.getPath())) {
                    preEav.updateInt(CommonSchema.RevInfo.A_SUCCESSOR, revid);
                }
            }

            updateRevBranchAttributes(revision, revision.getRevID(), revision.getBranch(), revision.getAncestorLink(), predecessorId);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Clears every ancestor-link index value for the revision before writing. A null link leaves
     * it empty.
     */
    private void updateAncestorLink(int revid, AncestorLink link) {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();

            SimpleIndex ancestorLinkIndex = CommonSchema.RevInfoIndexes.I_ANCESTORLINK;

            Cu pk = makeEav(revid).getPk();
            ancestorLinkIndex.clear(db, pk);

            if (link != null) {

                for (Integer arevid : link.getRevids()) {
                    // Each ancestor becomes one index value: ancestor revid followed by the link
                    // type value.
                    cu.clear().append(arevid).append(link.getType().getValue());
                    ancestorLinkIndex.insert(db, pk, cu);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    public void updateDead(int revid, boolean dead){
        try {
            // Sets the attribute, and for true also adds the row in the deleted-revision index.
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISDELETED, dead);
            updateBooleanIndex(CommonSchema.E_ISDELETED_TO_REVID, dead, revid);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateAdded(int revid, boolean added){
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISADDED, added);
            updateBooleanIndex(CommonSchema.E_ISADDED_TO_REVID, added, revid);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    /**
     * Moved, modify, copied, binary and oversize flags have no index rows, so their setters only
     * change the attribute.
     */
    public void updateMoved(int revid, boolean move){
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISMOVED, move);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * sets a long attribute to a particular revision.
     */
    public void setLongAttribute(int revid, Attribute attribute, long value){
        try {
            makeEav(revid).updateLong(attribute, value);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void setBooleanAttribute(int revid, Attribute attribute, boolean value){
        try {
            makeEav(revid).updateBoolean(attribute, value);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public long getLongAttribute(int revid, Attribute attribute, long defaultvalue){
        try {
            return makeEav(revid).getLong(attribute, defaultvalue);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public boolean getBooleanAttribute(int revid, Attribute attribute, boolean defaultvalue){
        try {
            return makeEav(revid).getBoolean(attribute, defaultvalue);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    public void updateModify(int revid, boolean modify){
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISMODIFY, modify);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateCopied(int revid, boolean copy){
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISCOPIED, copy);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateBinary(int revid, boolean binary) {
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_ISBINARY, binary);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateOversize(int revid, boolean oversize) {
        try {
            makeEav(revid).updateBoolean(CommonSchema.RevInfo.A_IS_OVERSIZE, oversize);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
    public void updateFileType(int revid, int filetype) {
        try {
            EavEntityCu eav = makeEav(revid);
            eav.updateInt(CommonSchema.RevInfo.A_FILETYPE, filetype);
            
            // Switching to a directory (2) also updates the directory data for the stored path.
            // This is skipped when no A_PATHID is stored.
            if (filetype == 2) {
                long pathid = eav.getLong(CommonSchema.RevInfo.A_PATHID, -1L);
                if (pathid != -1) {
                    Path path = new Path(stringTables.pathDB.get(pathid));
                    CommonDirInfoDAO diDao = new CommonDirInfoDAO(dbh, stringTables, caseSensitive);
                    diDao.updateToDir(path);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateDiffFiles(int revid, File tmpDiffAddedFile, File tmpDiffRemovedFile) {
        try {
            EavEntityCu eav = makeEav(revid);
            if (tmpDiffAddedFile != null) {
                // Stores absolute paths. A null file passes null to the attribute update.
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE, tmpDiffAddedFile.getAbsolutePath());
            } else {
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_ADDED_FILE, null);
            }
            if (tmpDiffRemovedFile != null) {
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_REMOVED_FILE, tmpDiffRemovedFile.getAbsolutePath());
            } else {
                eav.updateString(CommonSchema.RevInfo.A_TMP_DIFF_REMOVED_FILE, null);
            }

        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Visits every path under the directory through E_PARENTPATHS_TO_PATHID, then the path itself
     * when it was not among them. A file path, or a directory with no indexed children, still gets
     * one visit.
     */
    public void visitRevisionTree(Path path, EntityClass selectorClass, long selectorValue, DirectoryTreeVisitor v) throws DbException {
        try {
            ItemSpace db = dbh.get();
            ItemSubspace pathids = null;

            long dirId = getPathId(path);
            if (dirId != -1) {
                pathids = new ItemSubspace(db, Cu.alloc().append(CommonSchema.E_PARENTPATHS_TO_PATHID).append(dirId));
                visitDirectoryTree(pathids, selectorClass, selectorValue, v);
            }

            long fileId = getPathId(path);
            if (fileId != -1) {
                Cu cu = Cu.alloc().append(fileId);
                // Child path ids are stored at offset 0 of the subspace, so the path's own id is
                // checked there to avoid visiting it twice.
                boolean alreadyVisited = pathids != null && pathids.exists(cu);
                if (!alreadyVisited) {
                    visitPathInTree(cu, fileId, selectorClass, selectorValue, v);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    private void visitDirectoryTree(ItemSpace pathids, EntityClass selectorClass, long selectorValue, DirectoryTreeVisitor v) throws IOException, DbException {
        Cu cu = Cu.alloc();
        Cu cu2 = Cu.alloc();
        // Each item of the subspace holds a path id at offset 0, which is handed to
        // visitPathInTree.
        while (pathids.next(cu)) {
            long pathId = cu.longAt(0);
            visitPathInTree(cu2, pathId, selectorClass, selectorValue, v);
        }

    }

    private void visitPathInTree(Cu cu, long pathId, EntityClass selectorClass, long selectorValue, DirectoryTreeVisitor v) throws IOException, DbException {
        ItemSpace db = dbh.get();
        // Searches selector rows of the path with the selector value appended. When db.last finds
        // a row, the long after the path id is passed to the visitor.
        cu.clear().append(selectorClass).append(pathId);
        final int pl = cu.length();
        cu.append(selectorValue);
        if (db.last(cu, pl)) {
            long csid = cu.longAt(pl);
            v.visit(pathId, csid);
        }
    }

    /**
     * @param path path to check.
     * @return map of revisionstring to revision id for this path.
     * @throws DbException
     */
    public Map<String, Integer> getPathRevisions(Path path) throws DbException {
        // Maps revision string to revid for one path from the revision key index. An unknown path
        // gives an empty map.
        final ItemSpace db = dbh.get();
        Map<String, Integer> result = new HashMap<String, Integer>();
        try {
            final long pathId = getPathId(path);
            if(pathId != -1){
                Cu cu = Cu.alloc();
                cu.append(CommonSchema.E_REVKEY_TO_REVID);
                cu.append(pathId);
                final int pl = cu.length();
                while (db.next(cu, pl)) {
                    String revision = cu.stringAt(pl);
                    int revid = (int) cu.longAt(cu.skipString(pl));
                    result.put(revision,revid);
                }
            }

        } catch (IOException e) {
            throw new DbException(e);
        }
        return result;
    }

    /**
     * Gathers the review ids of every revision in the change set, in first-seen order without
     * duplicates. A null csid gives an empty set.
     */
    public Set<Integer> getReviewsForChangeset(String csid) throws DbException {
        final Set<Integer> reviews = new LinkedHashSet<Integer>();
        final Cu cu = Cu.alloc();
        final ItemSpace db = dbh.get();
        searchChangeSetRevids(csid, new Predicate<Integer>() {
            public boolean apply(@Nullable Integer revid) {

                // The predicate is run for its side effect: it reads each revision's A_REVIEWIDS
                // rows and returns false so the scan continues.
                cu.clear().append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_REVIEWIDS);
                final int pl = cu.length();

                try {
                    while (db.next(cu, pl)){
                        int reviewid = (int) cu.longAt(pl);
                        reviews.add(reviewid);
                    }
                } catch (IOException e) {
                    throw new DbException(e);
                }
                return false;
            }
        });
        return reviews;
    }

    /**
     * Walks every RevInfo entity id. For each one it deletes the subspace under that attribute and
     * the attribute row itself.
     */
    public void deleteAttribteOnAllRevisions(Attribute attr) throws DbException {
        try {
            ItemSpace db = dbh.get();

            ItemSpace revs = new EntityItemSpace(db, Cu.alloc(CommonSchema.RevInfo.ENTITY));

            Cu cu = Cu.alloc();
            Cu row = Cu.alloc();
            while (revs.next(cu)) {
                int revid = (int)cu.longAt(0);

                row.clear().append(CommonSchema.RevInfo.ENTITY).append(revid).append(attr);

                db.deleteSubspace(row);
                db.delete(row);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public long getPathId(Path path) throws DbException {
        // Returns -1 when the path has no id, the value callers in this class test for.
        UniqueStringTable table = stringTables.pathDB;
        return getPathId(path, table);
    }

    /**
     * Case-insensitive mode looks up the path lowercased with Locale.US, matching how addPathId
     * stores it.
     */
    public long getPathId(Path path, UniqueStringTable table) throws DbException {
        long pathId;
        if(caseSensitive){
            pathId = table.find(path.getPath());
        } else{
            pathId = table.find(path.getPath().toLowerCase(Locale.US));
        }
        return pathId;
    }

    public long addPathId(Path path) throws DbException{
        UniqueStringTable table = stringTables.pathDB;
        return addPathId(path, table);
    }

    /**
     * Uses the same lowercasing rule as getPathId, so a path added here is found again by
     * getPathId with the same table.
     */
    private long addPathId(Path path, UniqueStringTable table) throws DbException {
        long pathId;
        if(caseSensitive){
            pathId = table.add(path.getPath());
        } else{
            pathId = table.add(path.getPath().toLowerCase(Locale.US));
        }
        return pathId;
    }

    /**
     *
     * @param revid to get author of
     * @return author, or null if none is stored for the revid.
     * @throws DbException wrapping an IOException if one occurs
     */
    public String getAuthorOfRevision(int revid) throws DbException {
        // Reads only the author attribute. A missing author or a missing revision gives null.
        EavEntityCu eav = makeEav(revid);
        if (eav == null)
            return null;

        try {
            return eav.getString(CommonSchema.RevInfo.A_AUTHOR, null);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public long getDate(int revid) throws DbException {
        // Returns 0 when no A_DATE row exists for the revid.
        Cu cu = Cu.alloc(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_DATE);
        try {
            int valueOffset = cu.length();
            try {
                if (!dbh.get().next(cu,valueOffset)) {
                    return 0;
                }
                return cu.longAt(valueOffset);
            } catch (IOException e) {
                throw new DbException(e);
            }
        }finally {
            cu.dispose();
        }
    }

    /**
     * Callback for visitRevisionTree. It receives the path id and the long found in the selector
     * row for that path.
     */
    public interface DirectoryTreeVisitor{
        void visit(long pathId, long revid) throws DbException;
    }

    /**
     * Searche ancestors of given revision
     * Search follows next ancestor if the current revision doesn't match
     * @param key key to start from
     * @param predicate stop on first match
     * @param predecessorFirst if true, the predecessor is followed before sideways ancestors
     * @return first matching, or null
     */
    public RevInfoKey searchAncestors(RevInfoKey key, Predicate<RevInfoKey> predicate, final boolean predecessorFirst) throws DbException {

        // Searches breadth first from the ancestors of key. The starting key is not tested before
        // them, and the first key the predicate accepts is returned, or null when none is.
        Function<RevInfoKey, Collection<RevInfoKey>> ancestorProvider = new Function<RevInfoKey, Collection<RevInfoKey>>() {
            @SuppressWarnings("unchecked")
            public Collection<RevInfoKey> apply(RevInfoKey from) {
                try {
                    int revid = getRevId(from);
                    if (revid != -1){
                        Collection<RevInfoKey> ancestors = new ArrayList<RevInfoKey>();
                        // With predecessorFirst, the predecessor leads, followed by every
                        // ancestor-link revision. Otherwise the link revisions come alone, and the
                        // predecessor is used only when there is no link or it is empty.
                        if (predecessorFirst) {
                            addPredecessor(revid, ancestors);
                        }
                        AncestorLink aLink = getAncestorOf(revid);
                        if (aLink != null && !aLink.getRevids().isEmpty()) {
                            for (int i = 0; i < aLink.getRevids().size(); i++) {
                                ancestors.add(getKey(aLink.getRevids().getInt(i)));
                            }
                        } else if (!predecessorFirst){
                            addPredecessor(revid, ancestors);
                        }
                        return ancestors;
                    }
                    // A key that isn't stored has no ancestors, so the search stops along that
                    // branch.
                    return Collections.emptyList();
                } catch (IOException e) {
                    throw new DbException(e);
                }
            }
        };

        final GraphIterator<RevInfoKey> it = GraphUtils.iterateBreadthFirst(ancestorProvider.apply(key), ancestorProvider, Functions.<RevInfoKey>identity());

        while (it.hasNext()){
            RevInfoKey k = it.next();
            if (predicate.apply(k)){
                return k;
            }
        }

        return null;
    }

    /**
     * Adds the predecessor's key when one is stored and is not -1. getKey may still give null for
     * a revid whose key row is missing.
     */
    private void addPredecessor(int revid, Collection<RevInfoKey> ancestors) throws IOException {
        Integer predId= getPredecessorOf(revid);
        if (predId!=null && predId != -1){
            ancestors.add(getKey(predId));
        }
    }
}
