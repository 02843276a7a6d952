/*
 * Builds the CVS repository cache on top of the common revision cache and routes each query to one
 * of its stores. The constructor creates the string tables, then the CVS revision store, then the
 * revision DAO that reads through that store, then the changeset DAO that reads revisions through
 * that DAO, and last the directory DAO. This order follows from the constructor arguments, since
 * each DAO takes the one built before it. File queries, such as history, head revision and whether
 * a path is a file, go to the revision store. Directory queries go to the directory DAO.
 */
package com.evbevex.fisheye.cvsrep.cache;

import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cvsrep.cache.infdb.InfDbRevisionInfoCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.cache.BaseRevisionCache;

/**
 * The cache of a CVS repository: the common changeset and revision stores, and the CVS revision
 * store ({@link InfDbRevisionInfoCache}) that keeps file histories and groups revisions into
 * changesets.
 */
public class CvsCache extends BaseRevisionCache<CvsRevInfo, ChangeSetImpl<CvsRevInfo>, CommonStringTables> {

    /** The name CVS gives the trunk. */
    public static final String MAIN_BRANCH = "MAIN";

    /** Reads CVS revisions with their RCS state and changeset. */
    public static class CvsRevInfoDAO extends BaseFileRevisionDAO<CvsRevInfo, CommonStringTables> {
        /**
         * This is the same store instance the enclosing cache holds, so revisions loaded here and
         * those read through getRevisionInfoCache() come from one place.
         */
        private final InfDbRevisionInfoCache revisionInfoCache;

        CvsRevInfoDAO(String repositoryName, DorsaVoHandle dbh, CommonStringTables stringTables, boolean caseSensitive,
                      LicenseEnforcer licenseEnforcer, InfDbRevisionInfoCache revisionInfoCache) {
            super(repositoryName, dbh, stringTables, false, caseSensitive, licenseEnforcer);
            this.revisionInfoCache = revisionInfoCache;
        }

        /**
         * Loading by revid is answered by the CVS revision store rather than by the base DAO, so a
         * revision's CVS fields come from where histories are kept.
         */
        public CvsRevInfo load(int revid) throws DbException {
            return revisionInfoCache.findRevInfo(revid);
        }
    }

    /** Stores and reads CVS changesets. */
    public static class CvsChangeSetDAO extends CommonChangeSetDAO<CvsRevInfo, ChangeSetImpl<CvsRevInfo>, CommonStringTables> {
        CvsChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, CommonStringTables stringTables, CvsRevInfoDAO revDAO,
                        LicenseEnforcer licenseEnforcer) {
            super(status, dbh, stringTables, revDAO, licenseEnforcer);
        }

        public ChangeSetImpl<CvsRevInfo> createChangeSet(String csid) {
            // fileRevDAO, inherited from the base DAO, gives the new changeset a way to load its
            // revisions.
            return new ChangeSetImpl<CvsRevInfo>(csid, this, fileRevDAO);
        }
    }

    private final String repositoryName;
    private final boolean storeDiffs;
    private final boolean authorLocEnabled;
    private final InfDbRevisionInfoCache revisionInfoCache;
    private final CvsRevInfoDAO fileRevisionDAO;
    private final CvsChangeSetDAO changeSetDAO;
    private final CommonDirInfoDAO dirInfoDAO;

    public CvsCache(String repositoryName, RepositoryStatus status, int version, DorsaVoHandle dbh,
                    LuceneConnection<LuceneIndexes> luceneConnection, LicenseEnforcer licenseEnforcer,
                    IndexingContext indexingContext, boolean storeDiffs, boolean authorLocEnabled) throws DbException {
        // A new CommonStringTables is created on the same handle; every DAO below gets it back
        // through getStringTables(), so all of them share one set of string ids.
        super(status, 0L, version, dbh, luceneConnection, new CommonStringTables(dbh), licenseEnforcer, indexingContext, true);
        this.repositoryName = repositoryName;
        this.storeDiffs = storeDiffs;
        this.authorLocEnabled = authorLocEnabled;
        // Must come before the revision DAO on the next line, which is given this store; the
        // changeset DAO in turn needs that revision DAO.
        this.revisionInfoCache = new InfDbRevisionInfoCache(repositoryName, dbh, getStringTables(), true, licenseEnforcer);
        this.fileRevisionDAO = new CvsRevInfoDAO(repositoryName, dbh, getStringTables(), true, licenseEnforcer, revisionInfoCache);
        this.changeSetDAO = new CvsChangeSetDAO(status, dbh, getStringTables(), fileRevisionDAO, licenseEnforcer);
        this.dirInfoDAO = new CommonDirInfoDAO(dbh, getStringTables(), true);
    }

    public InfDbRevisionInfoCache getRevisionInfoCache() {
        return revisionInfoCache;
    }

    public CvsChangeSetDAO getChangeSetDAO() {
        return changeSetDAO;
    }

    public CvsRevInfoDAO getFileRevisionDAO() {
        return fileRevisionDAO;
    }

    /**
     * physicalOnly does not change the result: the whole history is always loaded from the
     * revision store.
     */
    public FileHistory getFileHistory(Path path, boolean physicalOnly) throws DbException {
        return revisionInfoCache.loadFileHistory(path);
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public ScmType getRepositoryType() {
        return ScmType.CVS;
    }

    public String getDefaultBranch() {
        return MAIN_BRANCH;
    }

    public boolean isAuthorLocEnabled() {
        return authorLocEnabled;
    }

    /**
     * @return null: a CVS branch is a revision number, not a place in the tree
     */
    public String getImpliedBranch(Path path) throws DbException {
        return null;
    }

    /**
     * @return the head revision of the file's ",v", or null
     */
    public FileRevision getLatestFileRevision(Path path) throws DbException {
        // When the store knows no head for the path, this returns null without a lookup. Otherwise
        // the head number is used as the revision key, so a head of "1.3" loads that path at
        // "1.3".
        String head = revisionInfoCache.getHeadRevision(path);
        return head == null ? null : getFileRevision(new RevInfoKey(path, head));
    }

    public boolean isFile(Path path) throws DbException {
        // A path counts as a file exactly when a head revision is recorded for it, which is the
        // same test that getLatestFileRevision relies on.
        return revisionInfoCache.getHeadRevision(path) != null;
    }

    public boolean isDir(Path path) throws DbException {
        // The root is a directory without a lookup, so it exists even before any directory has
        // been stored.
        return path.isRoot() || dirInfoDAO.exists(path);
    }

    public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) throws DbException {
        // afterId is narrowed to int for the visit, so only its low 32 bits take effect.
        getStringTables().changeSetIdDB.visit(visitor, (int) afterId);
    }

    public boolean isStoreDiffs() {
        return storeDiffs;
    }

    /**
     * @return null: CVS has no blame of its own beside the one computed from stored diffs
     */
    public Blame getBlameFallback(RevInfoKey key) throws DbException {
        return null;
    }
}
