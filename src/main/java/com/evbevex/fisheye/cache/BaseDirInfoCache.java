package com.evbevex.fisheye.cache;

import com.atlassian.fecru.util.EggTimer;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.rep.impl.CommonQuery3Helper;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.rep.impl.SuffixSearchUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * A repository cache that also keeps the directory tree: which files and directories each
 * directory holds, as the scans stored them. It answers the browsing questions (list a
 * directory, find a path's revision at a changeset, a tag or the head of a branch) from the
 * tree and the revisions stored under each path.
 *
 * @param <F> the repository's file revision type
 * @param <C> the repository's changeset type
 * @param <T> the repository's string tables
 */
public abstract class BaseDirInfoCache<F extends FileRevision, C extends ChangeSetImpl<F>, T extends CommonStringTables>
        extends BaseRevisionCache<F, C, T> {

    private final CommonDirInfoDAO dirInfoDAO;
    /**
     * Written by setConfig and read by other threads, so volatile makes a new config visible
     * without a lock. It is null until setConfig runs, and then both flags below read as false.
     */
    private volatile RepositoryConfig config;

    protected BaseDirInfoCache(com.evbevex.fisheye.rep.RepositoryStatus status, long cacheSerial, int version, DorsaVoHandle dbh,
                               LuceneConnection<LuceneIndexes> luceneConnection, T stringTables, LicenseEnforcer licenseEnforcer,
                               IndexingContext indexingContext, boolean caseSensitive) {
        super(status, cacheSerial, version, dbh, luceneConnection, stringTables, licenseEnforcer, indexingContext, caseSensitive);
        this.dirInfoDAO = new CommonDirInfoDAO(dbh, stringTables, caseSensitive);
    }

    /**
     * Sets the repository's configuration, which tells the cache whether diffs and per-author
     * line counts are kept. The engine sets it when it opens the cache.
     */
    public void setConfig(RepositoryConfig config) {
        this.config = config;
    }

    public boolean isStoreDiffs() {
        return config != null && config.isStoreDiffs();
    }

    public boolean isAuthorLocEnabled() {
        return config != null && config.isAuthorLocEnabled();
    }

    /**
     * @return the revision of the path at the given revision, or null if there is none
     */
    public FileRevision findFileRevision(Path path, String revision) throws DbException {
        // -1 means the path has no stored revision at that revision.
        int revid = getCommonRevInfoDAO().getRevId(path, revision);
        return revid == -1 ? null : getFileRevision(revid);
    }

    /**
     * @return the newest revision of the path that carries the tag, or null
     */
    public FileRevision getFileRevisionAtTag(Path path, String tag) throws DbException {
        FileRevision tagged = null;
        // Reads every revision of the path, so the cost grows with its history. Tags match
        // exactly. The date test is strict, so on equal dates the first revision seen wins, and
        // the set gives no fixed order.
        for (int revid : getRevisionIds(path, false)) {
            FileRevision revision = getFileRevision(revid);
            if (revision instanceof CommonFileRevision && ((CommonFileRevision) revision).getTags() != null
                    && ((CommonFileRevision) revision).getTags().contains(tag)
                    && (tagged == null || revision.getDate() > tagged.getDate())) {
                tagged = revision;
            }
        }
        return tagged;
    }

    public Path[] listFiles(Path dir) throws DbException {
        Collection<Path> files = dirInfoDAO.listFiles(dir);
        // An empty collection gives an empty array, never null.
        return files.toArray(new Path[0]);
    }

    public Path[] listDirs(Path dir) throws DbException {
        Collection<Path> dirs = dirInfoDAO.listDirs(dir);
        return dirs.toArray(new Path[0]);
    }

    /**
     * @return the directory's stored information, or null if the path is no directory stored
     */
    public DirInfo findDirInfo(Path path) throws DbException {
        return dirInfoDAO.load(path);
    }

    public boolean hasBranch(String branch) throws DbException {
        return getBranchDAO().exists(branch);
    }

    /**
     * @param findLogical whether to match the logical path, where the scm keeps one
     * @return the query for the revisions under the directory
     */
    public AndQuery3 findRevisionsUnderDirQuery3(Path dir, boolean findLogical) {
        return CommonQuery3Helper.findRevisionsUnderDirAndQuery3(dir, isCaseSensitive());
    }

    public AndQuery3 findRevisionsUnderDirAndBranchQuery3(Path dir, String branch, boolean findLogical) {
        return CommonQuery3Helper.findRevisionsUnderDirAndBranchAndQuery3(dir, branch, isCaseSensitive());
    }

    /**
     * @return true if the repository keeps logical paths (trunk, branches and tags mapped onto one
     * tree) beside the physical ones
     */
    protected boolean isLogicalPathsSupported() {
        return false;
    }

    /**
     * @return the revids of the revisions stored under the path
     */
    protected Set<Integer> getRevisionIds(Path path, boolean isLogicalPath) throws DbException {
        // Copying the map's values into a set drops repeated revids and loses any order, so
        // callers that need history order use orderRevisions.
        return new HashSet<Integer>(getCommonRevInfoDAO().getPathRevisions(path).values());
    }

    /**
     * @return the revids in history order, oldest first
     */
    protected List<Integer> orderRevisions(Iterable<Integer> revids) throws DbException {
        return getCommonRevInfoDAO().orderRevisions(revids, true);
    }

    /**
     * @return the newest revision of the path on the branch, or null
     */
    public FileRevision getHeadRevisionOnBranchAtPath(String branchName, Path path) throws DbException {
        List<Integer> onBranch = new ArrayList<Integer>();
        for (int revid : getRevisionIds(path, false)) {
            String branch = getCommonRevInfoDAO().getBranchOf(revid);
            // A null branchName keeps every revision, whatever its branch.
            if (branchName == null || branchName.equals(branch)) {
                onBranch.add(revid);
            }
        }
        if (onBranch.isEmpty()) {
            return null;
        }
        // orderRevisions returns oldest first, so the last element is the head.
        List<Integer> ordered = orderRevisions(onBranch);
        return getFileRevision(ordered.get(ordered.size() - 1));
    }

    /**
     * @return the stored paths that end with the suffix, cut back to where the suffix begins
     */
    protected List<Path> findPathRoots(Path suffix, EggTimer timer) throws DbException {
        return SuffixSearchUtil.findPathRoots(getInfDb(), getCommonRevInfoDAO(), suffix, isCaseSensitive(), timer);
    }

    /**
     * The blame the scm computes, which is then stored so the next call reads it from the
     * database.
     */
    public Optional<Blame> getBlameFallbackWithCache(RevInfoKey key) throws DbException, IOException {
        Blame blame = getBlameFallback(key);
        // Stored only when the revision has a revid, because setBlameSpans throws for an unstored
        // key.
        if (blame != null && getRevId(key) != -1) {
            try {
                setBlameSpans(key, blame.getChunks());
                commit();
            } catch (DbException e) {
                Logs.APP_LOG.debug("Unable to store the blame of " + key, e);
            }
        }
        return Optional.ofNullable(blame);
    }

    /**
     * Marks the repository's initial index as complete.
     *
     * @param crucibleIndexingComplete whether the review data of the repository is indexed too
     */
    public void setInitialIndexingComplete(boolean crucibleIndexingComplete) {
        // The repository is always marked complete here, whatever crucibleIndexingComplete says.
        getStatus().setInitialIndexingComplete(true);
        getStatus().setInitialCrucibleIndexingComplete(crucibleIndexingComplete);
    }

    public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) throws DbException {
        // visit starts at the id after afterId: afterId 41 starts at 42. The table's ids are ints,
        // so afterId + 1 must fit in one.
        getStringTables().changeSetIdDB.visit(visitor, (int) (afterId + 1));
    }
}
