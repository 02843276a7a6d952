/*
 * Checks ReviewInfoDAO, which links reviews to the revids of one repository in its item space. A
 * TestCache over a fresh database supplies the DAOs from RepositoryHistoryTest and throws
 * UnsupportedOperationException from lookups the test never reaches. The review database is opened
 * by ReviewDbTestSupport and shut down after each test. A review holding revision 1 of this
 * repository and revision 2 of another must, after one full slurp, be linked only to the first. A
 * queued reindex message for revision 2 of this repository must then be applied by the next slurp
 * and used up, and slurp must report false when nothing is left.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.crucible.fisheye.CrucibleReindexMessage;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.managers.CrucibleRevisionCreator;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.dorsavo.Cu;

import java.io.File;
import java.util.Date;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The repository's index of which reviews hold which of its revisions, built in full from the
 * review database and then kept up by the reindex messages reviews leave.
 */
public class ReviewIndexTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by the cache and by ReviewInfoDAO, which both use the name "repo".
     */
    private final RepositoryStatus status = new RepositoryStatus("repo");
    private DorsaVoHandle dbh;
    private TestCache cache;

    /**
     * An inner class, so it reads status and dbh from the test. It must therefore be built after
     * open() has opened dbh.
     */
    class TestCache extends BaseRevisionCache<CommonFileRevision, ChangeSetImpl<CommonFileRevision>, CommonStringTables> {
        private final RepositoryHistoryTest.RevDAO revDAO;
        private final RepositoryHistoryTest.CsDAO csDAO;

        TestCache(CommonStringTables tables) {
            // The base class gets its own 0-committer enforcer, and the two DAOs below share a
            // second one.
            super(status, 1L, 12, dbh, null, tables, new DefaultLicenseEnforcer(0), null, true);
            DefaultLicenseEnforcer noLicence = new DefaultLicenseEnforcer(0);
            revDAO = new RepositoryHistoryTest.RevDAO(dbh, tables, noLicence);
            csDAO = new RepositoryHistoryTest.CsDAO(status, dbh, tables, revDAO, noLicence);
        }

        /**
         * Returns the DAOs built in the constructor, so the cache and this test read the same
         * database through them.
         */
        public ChangeSetDAO<CommonFileRevision, ChangeSetImpl<CommonFileRevision>> getChangeSetDAO() {
            return csDAO;
        }

        public FileRevisionDAO<CommonFileRevision> getFileRevisionDAO() {
            return revDAO;
        }

        public FileHistory getFileHistory(Path path, boolean physicalOnly) {
            throw new UnsupportedOperationException();
        }

        public String getRepositoryName() {
            return "repo";
        }

        public ScmType getRepositoryType() {
            return ScmType.SVN;
        }

        public String getDefaultBranch() {
            return "trunk";
        }

        public boolean isAuthorLocEnabled() {
            return true;
        }

        public boolean isStoreDiffs() {
            return false;
        }

        public String getImpliedBranch(Path path) {
            return null;
        }

        public FileRevision getLatestFileRevision(Path path) {
            throw new UnsupportedOperationException();
        }

        public boolean isFile(Path path) {
            throw new UnsupportedOperationException();
        }

        public boolean isDir(Path path) {
            throw new UnsupportedOperationException();
        }

        public Blame getBlameFallback(RevInfoKey key) {
            throw new UnsupportedOperationException();
        }

        public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void open() throws Exception {
        File file = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(file);
        dbh = new DorsaVoHandle(file);
        cache = new TestCache(new CommonStringTables(dbh));
        ReviewDbTestSupport.open();
    }

    @After
    public void close() throws Exception {
        HibernateUtil.shutdown();
        dbh.close();
    }

    /**
     * Uses the revision string as both revision and changeset id, with no author, so the
     * 0-committer limit accepts it. It is committed at once, before any review refers to it.
     */
    private int storeRevision(String revision) throws Exception {
        CommonFileRevision rev = new CommonFileRevision(new Path("src/a.txt"), revision);
        rev.setChangeSetId(revision);
        rev.addBranch("trunk");
        rev.setDate(System.currentTimeMillis());
        rev.setAdded(true);
        int revid = cache.getCommonRevInfoDAO().insertNew(rev, null, true, true);
        dbh.commit();
        return revid;
    }

    /**
     * True when the item space holds an entry keyed by E_REVIEW_TO_REVID, the review id and the
     * revid. The key is disposed in finally, even when exists throws.
     */
    private boolean linked(int reviewId, int revid) throws Exception {
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.E_REVIEW_TO_REVID).append(reviewId).append(revid);
            return dbh.get().exists(cu);
        } finally {
            Cu.dispose(cu);
        }
    }

    @Test
    public void reviewDataIsIndexedInFullThenFromReindexMessages() throws Exception {
        int revid1 = storeRevision("1");
        int revid2 = storeRevision("2");

        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        FecruUser alice = new FecruUser("alice");
        s.save(alice);
        Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Look at a.txt", alice);
        CrucibleRevision r1 = CrucibleRevisionCreator.createRevision(s, "repo", null, "src/a.txt", "1", "1", new Date(), false, null);
        // Same path and revision number but repository "elsewhere", so the first pass must leave
        // revid2 unlinked.
        CrucibleRevision other = CrucibleRevisionCreator.createRevision(s, "elsewhere", null, "src/a.txt", "2", "2", new Date(), false, null);
        FileRevisionExtraInfo frx = review.addRevision(r1);
        review.addRevision(other);
        HibernateUtil.commitTransaction();
        // Read after the commit, once the review has been saved.
        int reviewId = review.getId();

        // "repo" must match the repository name of the stored revisions for them to be linked.
        ReviewInfoDAO dao = new ReviewInfoDAO(DefaultReviewManager.get(), cache, "repo", status);
        // the first pass reads every revision of this repository that a review holds
        assertTrue(dao.slurp(false));
        assertTrue(linked(reviewId, revid1));
        assertFalse(linked(reviewId, revid2));
        // nothing queued: nothing done
        assertFalse(dao.slurp(false));

        HibernateUtil.beginTransaction();
        s = HibernateUtil.currentSession();
        review = (Review) s.get(Review.class, reviewId);
        CrucibleRevision r2 = CrucibleRevisionCreator.createRevision(s, "repo", null, "src/a.txt", "2", "2", new Date(), false, null);
        ((FileRevisionExtraInfo) s.get(FileRevisionExtraInfo.class, frx.getId())).addRevision(r2);
        // A message naming the review and revision queues the update that the next slurp applies.
        s.save(new CrucibleReindexMessage(reviewId, r2));
        HibernateUtil.commitTransaction();

        assertTrue(dao.slurp(false));
        assertTrue(linked(reviewId, revid2));
        // the message was used up
        assertFalse(dao.slurp(false));
        // The messages are counted in a transaction of their own. A count of 0 shows that slurp
        // deleted the one it read.
        HibernateUtil.beginTransaction();
        assertEquals(0L, ((Number) HibernateUtil.currentSession()
                .createQuery("select count(*) from CrucibleReindexMessage").uniqueResult()).longValue());
        HibernateUtil.commitTransaction();
    }
}
