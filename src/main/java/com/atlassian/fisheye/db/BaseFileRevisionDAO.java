/*
 * Supplies a base data-access object for the file revisions of one repository, backed by the
 * DorsaVo item space behind dbh. Nearly every query and update is forwarded to a CommonRevInfoDAO
 * built in the constructor, which shares the same handle and string tables. Revisions are handed
 * out as cglib proxies of the subclass's revision type: loadLazy checks the revid, then gives each
 * proxy its own LazyFileRevisionInterceptor bound to that revid and this DAO. Changeset searches
 * and visits turn each revid found into such a proxy before the caller's predicate or visitor sees
 * it.
 */
package com.atlassian.fisheye.db;

import com.atlassian.fecru.util.ClassUtils;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.Visitor;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.rep.impl.CommonFileRevisionInput;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.rep.impl.LazyFileRevisionInterceptor;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.rep.impl.LineData;
import com.evbevex.fisheye.util.ObjectReference;
import com.google.common.base.Predicate;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.NoOp;

/**
 * F is read back at runtime from the concrete subclass's declaration to pick the class that the
 * lazy proxies extend.
 */
public abstract class BaseFileRevisionDAO<F extends FileRevision,T extends CommonStringTables> implements FileRevisionDAO<F> {
    /**
     * Receives almost every call; it is built once in the constructor with the same handle and
     * string tables, so both objects read and write the same store.
     */
    protected CommonRevInfoDAO commonDAO;
    protected DorsaVoHandle dbh;
    protected String repositoryName;
    /**
     * Also used directly by getPathsInChangeset to turn stored path ids into path strings.
     */
    protected T stringTables;

    protected final DbUtil dbUtil;

    /**
     * Defaults to svnMode off and case-sensitive paths.
     */
    public BaseFileRevisionDAO(String repositoryName, DorsaVoHandle dbh, T stringTables, LicenseEnforcer licenseEnforcer) {
        this(repositoryName, dbh, stringTables, false, true, licenseEnforcer);
    }

    public BaseFileRevisionDAO(String repositoryName, DorsaVoHandle dbh, T stringTables, boolean svnMode, boolean caseSensitive, LicenseEnforcer licenseEnforcer) {
        this.repositoryName = repositoryName;
        this.dbh = dbh;
        this.stringTables = stringTables;
        commonDAO = new CommonRevInfoDAO(dbh, stringTables, svnMode, caseSensitive, licenseEnforcer);
        dbUtil = new DbUtil();
    }

    @Override
    public IntList getChangeSetRevids(String csid) throws DbException {
        return commonDAO.getChangeSetRevids(csid);
    }

    @Override
    public F searchChangeSetRevisions(final String csid, final Predicate<FileRevision> predicate) throws DbException {
        // Holds the revision the predicate accepted; it stays unset when no revision in the
        // changeset matches.
        final ObjectReference<F> result = new ObjectReference<F>();
        commonDAO.searchChangeSetRevids(csid, new Predicate<Integer>() {
            @Override
            public boolean apply(Integer revid) {
                // Each revid is wrapped as a lazy proxy before testing; loadLazy returns null for
                // a revid that does not exist, so the predicate can receive null.
                F revision = loadLazy(revid);
                if (predicate.apply(revision)) {
                    result.set(revision);
                    // Returning true marks the match; the reference keeps the last revision set,
                    // so if the search went on, a later match would replace this one.
                    return true;
                } else {
                    return false;
                }
            }
        });
        return result.get();
    }

    @Override
    public void visitChangeSetRevisions(String csid, final StoppableVisitor<FileRevision> visitor) throws DbException {
        // A null visitor or csid makes this a no-op rather than an error.
        if (visitor != null && csid != null) {
            commonDAO.searchChangeSetRevids(csid, new Predicate<Integer>() {
                @Override
                public boolean apply(Integer revid) {
                    boolean continueVisiting = visitor.visit(loadLazy(revid));
                    // The visitor returns true to keep going, while the search callback uses true
                    // to report a hit, as in searchChangeSetRevisions, so the flag is inverted.
                    return !continueVisiting;
                }
            });
        }
    }
    
    @Override
    public void visitChangeSetRevisions(String csid, final Visitor<FileRevision> visitor, final Predicate<Integer> breakCondition) throws DbException {
        if (visitor != null && csid != null) {
            commonDAO.searchChangeSetRevids(csid, new Predicate<Integer>() {
                @Override
                public boolean apply(Integer revid) {
                    // Every revid is visited before the break test, so the revision that meets
                    // breakCondition is still passed to the visitor; breakCondition is tested on
                    // the raw revid, not on the revision.
                    visitor.visit(loadLazy(revid));
                    return breakCondition.apply(revid);
                }
            });
        }
    }
    

    @Override
    public Iterable<F> getRevisionIterable(final String csid) throws DbException {
        // Each call to iterator() asks commonDAO for a fresh iterator, so the returned Iterable
        // can be walked more than once.
        return new Iterable<F>() {
            @Override
            public Iterator<F> iterator() {
                return commonDAO.getRevisionIterator(csid, BaseFileRevisionDAO.this);
            }
        };
    }

    @Override
    public LineData getLineData(int revid) throws DbException {
        return commonDAO.getLineData(revid);
    }

    @Override
    public String getAuthor(int revid) {
        return commonDAO.getAuthorOfRevision(revid);
    }

    /**
      * depending on the repository, the display revision can be different from the internal revision ("revision", without the
      * "display"). Here the internal revision is the same as the display revision, so that is what
      * this method returns.
      *
      * If a real display revision needs to be implemented, it can be done using another method in this DAO to obtain
      * that.
      *
      * */
    @Override
    public String getDisplayRevision(int revid) {
        return getRevision(revid);
    }


    @Override
    public String getRevision(int revid) {
        // The revision string is the changeset id held in the RevInfo entity's A_CSID attribute;
        // null comes back when the attribute is absent.
        EavEntityCu eav = commonDAO.makeEav(revid);
        try {
            return eav.getString(CommonSchema.RevInfo.A_CSID, null);
        } catch (IOException e) {
            // DbException is thrown here without a throws clause, so it is unchecked and callers
            // see storage I/O failures as runtime exceptions.
            throw new DbException(e);
        }
    }

    @Override
    public RevInfoKey getKey(int revid) throws DbException {
       return commonDAO.getKey(revid);
    }

    @Override
    public int getId(RevInfoKey revKey) throws DbException {
       return commonDAO.getRevId(revKey);
    }

    @Override
    public String getRepName() {
        return repositoryName;
    }

    @Override
    public F getDiffRevision(F rev) throws DbException {
        // Null when there is no revision or it records no diff revision; loadLazy can also give
        // null if the recorded revid does not exist.
        if (rev == null || rev.getDiffRevision() == null) {
            return null;
        } else {
            return loadLazy(rev.getDiffRevision());
        }
    }

    @Override
    public RevInfoKey searchAncestors(RevInfoKey revInfoKey, Predicate<RevInfoKey> predicate, boolean predecessorFirst) throws DbException {
        return commonDAO.searchAncestors(revInfoKey, predicate, predecessorFirst);
    }

    // Delegated to CommonRevInfoDAO

    public Path getPath(long pathId) throws DbException {
        return commonDAO.getPath(pathId);
    }

    public int getRevId(Path path, String commit) throws DbException {
        return commonDAO.getRevId(path, commit);
    }

    public int getRevId(RevInfoKey key) {
        return commonDAO.getRevId(key);
    }

    public int getFileType(int revid) throws DbException {
        return commonDAO.getFileType(revid);
    }

    public int getLatestRevid() throws DbException {
        return commonDAO.getLatestRevid();
    }

    public boolean exists(RevInfoKey revKey) throws DbException {
        return commonDAO.exists(revKey);
    }

    public int getLineCount(int revid) throws DbException {
        return commonDAO.getLineCount(revid);
    }

    @Override
    public boolean isBinary(int revid) throws DbException {
        return commonDAO.isBinary(revid);
    }

    @Override
    public boolean isOversize(int revid) throws DbException {
        return commonDAO.isOversize(revid);
    }

    public String getBranch(int revid) throws DbException {
        return commonDAO.getBranchOf(revid);
    }

    @Override
    public List<String> getBranchPoints(int revid) throws DbException {
        return commonDAO.getBranchPoints(revid);
    }

    public boolean isDeleted(int revid) throws DbException {
        return commonDAO.isDeleted(revid);
    }

    public void removeTag(String tag) throws DbException {
        commonDAO.removeTag(tag);
    }

    public void addTag(int revid, String tag) throws DbException {
        commonDAO.addTagData(revid, tag);
    }

    @Override
    public CommonRevInfoDAO getCommonRevInfoDAO() {
        return commonDAO;
    }

    /**
     * Built once on first use and reused for every proxy; the interceptor given at creation with
     * revid -1 only serves the factory, because each newInstance call supplies its own callbacks.
     */
    private Factory proxyFactory;

    @SuppressWarnings("unchecked")
    private Factory getProxyFactory() {
        if (proxyFactory == null) {
            // Resolves the class bound to the first type parameter of BaseFileRevisionDAO by the
            // concrete subclass.
            Class fileRevisionClazz = (Class) ClassUtils.getTypeArguments(BaseFileRevisionDAO.class, getClass()).get(0);
            proxyFactory = ClassUtils.createEnhancer(fileRevisionClazz, new LazyFileRevisionInterceptor(-1, this));
        }

        return proxyFactory;
    }

    @Override
    public F loadLazy(int revid) throws DbException {
        // Existence is checked up front, so an unknown revid yields null instead of a proxy.
        if (commonDAO.exists(revid)) {
            // Each proxy gets its own interceptor bound to this revid and DAO, with NoOp as the
            // second callback, replacing the callbacks the factory was created with.
            return (F) getProxyFactory().newInstance(new Callback[] { new LazyFileRevisionInterceptor<FileRevision>(revid,  this), NoOp.INSTANCE });
        } else {
            return null;
        }
    }

    // the revkey is already known here, so it is handed to the interceptor
    // instead of being looked up again later
    @Override
    public F loadLazy(RevInfoKey revkey) throws DbException {
        int revid = commonDAO.getRevId(revkey);
        // -1 is the not-found value from getRevId and maps to null, as an unknown revid does in
        // the int overload.
        if (revid != -1) {
            return (F) getProxyFactory().newInstance(new Callback[] { new LazyFileRevisionInterceptor<FileRevision>(revid,  revkey, this), NoOp.INSTANCE });
        } else {
            return null;
        }
    }

    @Override
    public Iterable<Path> getPathsInChangeset(final String csid) {
        // Cursor prefix: the changeset-to-revid entity followed by the csid; keys under it carry
        // the revids stored for this changeset.
        final Cu csCu = Cu.alloc(CommonSchema.E_CSID_TO_REVID).append(csid);
        // revCu is allocated once and cleared for each element, so the path lookup reuses one
        // buffer for the whole iteration.
        final Cu revCu = Cu.alloc();
        final ItemSpace db = dbh.get();

        // The element offset is the end of the csid prefix, where each key's revid sits.
        return new InfDbIterable<Path>(dbh, csCu, csCu.length()) {
            @Override
            public Path getElement(Cu cu, int elementOffset) throws IOException, DbException {
                long revid = cu.longAt(elementOffset);
                // Builds the prefix RevInfo entity + revid + path-id attribute; the stored key
                // under it carries the path id right after the prefix.
                revCu.clear().append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_PATHID);
                int revOffSet = revCu.length();
                // next moves revCu onto the first stored key with this prefix, so the long at
                // revOffSet is the path id; false means the revision has no path attribute.
                if (db.next(revCu, revOffSet)) {
                    long pathId = revCu.longAt(revOffSet);
                    return new Path(stringTables.pathDB.get(pathId));
                } else {
                    Logs.APP_LOG.warn("Found a file revision without a path in changeset " + csid);
                    // Such revisions yield null elements, so consumers of the iterable must allow
                    // for them.
                    return null;
                }
            }
        };
    }

    @Override
    public AncestorLink getAncestorLink(int revid) throws DbException {
        return commonDAO.getAncestorOf(revid);
    }

    @Override
    public boolean isDead(int revid) throws DbException {
        // Reads the same stored flag as isDeleted.
        return commonDAO.isDeleted(revid);
    }

    @Override
    public boolean isAdded(int revid) throws DbException {
        return commonDAO.isAdded(revid);
    }

    @Override
    public boolean isMove(int revid) throws DbException {
        return commonDAO.isMoved(revid);
    }

    @Override
    public boolean isMetadataOnly(int revid) throws DbException {
        // Never metadata-only at this level; a subclass has to override this to report otherwise.
        return false;
    }

    @Override
    public boolean isCopy(int revid) throws DbException {
        return commonDAO.isCopy(revid);
    }

    @Override
    public boolean isModify(int revid) throws DbException {
        return commonDAO.isModify(revid);
    }

    @Override
    public boolean isFile(int revid) throws DbException {
        return commonDAO.isFile(revid);
    }

    @Override
    public boolean isDir(int revid) throws DbException {
        return commonDAO.isDir(revid);    
    }

    @Override
    public long getDate (int revid) throws DbException {
        return commonDAO.getDate(revid);
    }

    @Override
    public LineCountState getLineCountState(int revid) {
        return commonDAO.getLineCountState(revid);
    }

    public void updateRevisionRelationships(int revId, CommonFileRevision revision) throws DbException {
        commonDAO.updateRevisionRelationships(revId, revision);
    }

    public void updateDead(int revid, boolean dead) {
        commonDAO.updateDead(revid, dead);
    }

    public void updateState(int revid, FileRevision revision) {
        // Copies all five change-kind flags from the revision, one write each, so the stored flags
        // mirror the revision object.
        commonDAO.updateDead(revid, revision.isDead());
        commonDAO.updateAdded(revid, revision.isAdded());
        commonDAO.updateMoved(revid, revision.isMove());
        commonDAO.updateModify(revid, revision.isModify());
        commonDAO.updateCopied(revid, revision.isCopy());
    }

    public void setHunks(int revid, List<Hunk> hunks) {
        commonDAO.setHunks(revid, hunks);
    }

    public void updateBinary(int revid, boolean isBinary) {
        commonDAO.updateBinary(revid, isBinary);
    }

    public void updateOversize(int revid, boolean oversize) {
        commonDAO.updateOversize(revid, oversize);
    }

    public void updateFileType(int revid, int filetype) {
        commonDAO.updateFileType(revid, filetype);
    }

    /**
     * Sets diff files for this file revision. Note that this method does not delete the
     * files whose content was copied to this object.
     *
     * @param revid identifies file revision (version) for which diff will be set.
     * @param tmpDiffAddedFile file with added lines
     * @param tmpDiffRemovedFile file with removed lines
     */
    public void updateDiffFiles(final int revid, final File tmpDiffAddedFile, final File tmpDiffRemovedFile) {
        commonDAO.updateDiffFiles(revid, tmpDiffAddedFile, tmpDiffRemovedFile);
    }

    /**
     * Stores a new revision with its link to the revisions it came from; the scm DAOs add their
     * own data after this.
     *
     * @return the new revision's revid
     */
    public int insertNew(F revInfo, AncestorLink ancestorLink, boolean storeDiffs) throws DbException, LicensePolicyException {
        // The cast means revInfo must also be a CommonFileRevisionInput, or a ClassCastException
        // is thrown; whether suffix paths are stored comes from isStoreSuffixPaths, which
        // subclasses can override.
        return commonDAO.insertNew((CommonFileRevisionInput) revInfo, ancestorLink, storeDiffs, isStoreSuffixPaths());
    }

    public boolean isStoreSuffixPaths() {
        // Off by default; read only by insertNew.
        return false;
    }

    @Override
    public Path getLogicalPath(Path path) {
        // Identity mapping: the logical path is the given path.
        return path;
    }
}
