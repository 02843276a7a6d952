/*
 * Tests blame and line-count calculation over a stored history of one file, plus two upgrade tasks
 * run on a store in an older form. open() creates a new DorsaVo store in the temp folder and wires
 * up, in order, the DAOs, a TestCache that returns them, and a TestEngine built over that cache.
 * commit() stores one revision of src/a.txt and its trunk change set; callers then commit the
 * handle themselves. After that, tests run the calculator or an upgrade task through the engine.
 * Finally they read back blame spans, bucket graph values, index entries or branch records.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.blame.BaseBlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.upgrade.HeadFlagsUpgradeTask;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Blame and line counts worked out over a stored history, and the repository upgrade tasks run on
 * a store in the older form. The committer limit is that of a server without a licence, so the
 * commits carry no author.
 */
public class RepositoryBlameAndUpgradeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The store handle, DAOs, cache and engine are all replaced by each call to open(), and
     * close() releases the handle.
     */
    private DorsaVoHandle dbh;
    private RepositoryHistoryTest.RevDAO revDAO;
    private RepositoryHistoryTest.CsDAO csDAO;
    private TestCache cache;
    private TestEngine engine;
    /**
     * Shared by the cache, the engine and the change-set DAO, so all of them report against the
     * same repository status.
     */
    private final RepositoryStatus status = new RepositoryStatus("repo");

    /** A repository's cache as a scm's cache builds on the common one; diffs are stored unless a test says not. */
    class TestCache extends BaseRevisionCache<CommonFileRevision, ChangeSetImpl<CommonFileRevision>, CommonStringTables> {
        private final ScmType type;
        /**
         * Tests clear these two flags before committing to run the calculator without per-author
         * counts or stored diffs.
         */
        boolean authorLoc = true;
        boolean storeDiffs = true;

        TestCache(CommonStringTables tables, int version, ScmType type) {
            // The version given here is the one open() receives; the head-flags upgrade test opens
            // at 10, and the other tests open at 20.
            super(status, 1L, version, dbh, null, tables, new DefaultLicenseEnforcer(0), null, true);
            this.type = type;
        }

        /**
         * Returns the DAO built in open(), so the cache must be created after both DAOs exist.
         */
        public ChangeSetDAO<CommonFileRevision, ChangeSetImpl<CommonFileRevision>> getChangeSetDAO() {
            return csDAO;
        }

        public FileRevisionDAO<CommonFileRevision> getFileRevisionDAO() {
            return revDAO;
        }

        /**
         * Lookups the calculator and the upgrades are not expected to need throw, so any call to
         * them fails the test.
         */
        public FileHistory getFileHistory(Path path, boolean physicalOnly) {
            throw new UnsupportedOperationException();
        }

        public String getRepositoryName() {
            return "repo";
        }

        public ScmType getRepositoryType() {
            return type;
        }

        public String getDefaultBranch() {
            return "trunk";
        }

        public boolean isAuthorLocEnabled() {
            return authorLoc;
        }

        public boolean isStoreDiffs() {
            return storeDiffs;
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

        /**
         * Throwing here means blame has to come from the stored revisions; no scm can be asked for
         * it.
         */
        public Blame getBlameFallback(RevInfoKey key) {
            throw new UnsupportedOperationException("no scm here");
        }

        public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) {
            throw new UnsupportedOperationException();
        }
    }

    /** The running repository the calculator and the upgrade tasks are handed. */
    class TestEngine implements RepositoryEngine {
        final BucketGraph bucketGraph;

        TestEngine() {
            // The graph is built once from the store and the cache's string tables, so the engine
            // must be created after the cache.
            bucketGraph = new BucketGraph(dbh, "repo", true, cache.getStringTables(), cache);
        }

        public String getName() {
            return "repo";
        }

        public RepositoryStatus getStatus() {
            return status;
        }

        public RepositoryConfig getCfg() {
            return null;
        }

        public RevisionCache<? extends ChangeSet> getRevisionCache() {
            return cache;
        }

        public InternalRevisionCache<? extends ChangeSet> getInternalRevisionCache() {
            return cache;
        }

        public DorsaVoHandle getDatabaseHandle() {
            return dbh;
        }

        public BucketGraph getBucketGraph() {
            return bucketGraph;
        }

        /**
         * A new calculator is returned on each call, so anything it works out has to survive in
         * the store between calls.
         */
        public BlameAndLinecountCalculator getLinecountCalculator() {
            return new BaseBlameAndLinecountCalculator(this);
        }

        /**
         * A matcher that matches no path.
         */
        public PathMatcher getPathMatcher() {
            return path -> false;
        }

        public LuceneConnection<LuceneIndexes> getIndexConnection() {
            return null;
        }

        public LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection() {
            return null;
        }
    }

    /**
     * The store file lives in the per-test temp folder, so each test starts from an empty store.
     */
    private void open(ScmType type, int version) throws Exception {
        File file = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(file);
        dbh = new DorsaVoHandle(file);
        CommonStringTables tables = new CommonStringTables(dbh);
        // One licence enforcer instance is shared by both DAOs.
        DefaultLicenseEnforcer noLicence = new DefaultLicenseEnforcer(0);
        revDAO = new RepositoryHistoryTest.RevDAO(dbh, tables, noLicence);
        csDAO = new RepositoryHistoryTest.CsDAO(status, dbh, tables, revDAO, noLicence);
        cache = new TestCache(tables, version, type);
        engine = new TestEngine();
    }

    @After
    public void close() throws Exception {
        // The handle is still null when open() was never reached, for example if it threw early.
        if (dbh != null) {
            dbh.close();
        }
    }

    /**
     * Every commit writes src/a.txt, using the change-set id as the revision key. A null link
     * marks the revision as added; otherwise it is a modify. The hunks are copied into a mutable
     * list. The returned revision id is what later commits link to as ancestor and what blame
     * chunks name as owner. The handle is not committed here; callers do that.
     */
    private int commit(String csid, long date, AncestorLink link, int lines, int added, int removed, Hunk... hunks) throws Exception {
        CommonFileRevision rev = new CommonFileRevision(new Path("src/a.txt"), csid);
        rev.setChangeSetId(csid);
        rev.addBranch("trunk");
        rev.setDate(date);
        rev.setAdded(link == null);
        rev.setModify(link != null);
        rev.setLineCount(lines);
        rev.setLinesAdded(added);
        rev.setLinesRemoved(removed);
        rev.setHunks(new ArrayList<Hunk>(Arrays.asList(hunks)));
        int revid = revDAO.getCommonRevInfoDAO().insertNew(rev, link, true, true);
        ChangeSetImpl<CommonFileRevision> cs = csDAO.createChangeSet(csid);
        cs.setDate(date);
        cs.setBranch("trunk");
        csDAO.store(cs);
        return revid;
    }

    @Test
    public void blameAndLineCountsAreWorkedOutForAFileWithSeveralRevisions() throws Exception {
        open(ScmType.GIT, 20);
        // three lines, then one added after the third, then the first removed
        int r1 = commit("c1", 1000L, null, 3, 3, 0, new Hunk(0, 1, 0, 3));
        int r2 = commit("c2", 2000L, new AncestorLink(AncestorLink.Type.DIRECT, new int[]{r1}), 4, 1, 0, new Hunk(3, 4, 0, 1));
        int r3 = commit("c3", 3000L, new AncestorLink(AncestorLink.Type.DIRECT, new int[]{r2}), 3, 0, 1, new Hunk(1, 0, 1, 0));
        dbh.commit();

        engine.getLinecountCalculator().calcBlame(false);

        // c1 is a single chunk of three lines owned by r1.
        assertEquals(Arrays.asList(new BlameChunk(0, 0, 3, r1)), cache.getBlameSpans(new RevInfoKey(new Path("src/a.txt"), "c1")));
        // c2 keeps c1's three lines and adds one line owned by r2 after them.
        assertEquals(Arrays.asList(new BlameChunk(0, 0, 3, r1), new BlameChunk(3, 3, 1, r2)),
                cache.getBlameSpans(new RevInfoKey(new Path("src/a.txt"), "c2")));
        // In c3, the two surviving lines from r1 come first, followed by the line r2 added.
        assertEquals(Arrays.asList(new BlameChunk(0, 1, 2, r1), new BlameChunk(2, 3, 1, r2)),
                cache.getBlameSpans(new RevInfoKey(new Path("src/a.txt"), "c3")));
        // After calcBlame, the graph records the last revision it indexed, here r3.
        assertEquals(r3, engine.getBucketGraph().getLastRevIdIndexed());
        // The total is c3's three lines: two from r1 and one from r2.
        assertEquals(3, engine.getLinecountCalculator().getHistory(new RevInfoKey(new Path("src/a.txt"), "c3"))
                .getAuthorLinecount().getTotal());
    }

    @Test
    public void withoutDiffsOrPerAuthorCountsTheLineCountIsKeptForAllAuthors() throws Exception {
        open(ScmType.GIT, 20);
        cache.storeDiffs = false;
        cache.authorLoc = false;
        int r1 = commit("c1", 1000L, null, 3, 3, 0);
        commit("c2", 2000L, new AncestorLink(AncestorLink.Type.DIRECT, new int[]{r1}), 4, 1, 0);
        dbh.commit();

        engine.getLinecountCalculator().calcBlame(false);

        // the line count chart asks for the aggregate author when per-author counts are off
        BucketGraph graph = engine.getBucketGraph();
        // "__ALL_AUTHORS__" is the aggregate author the query asks for, because per-author counts
        // are off.
        ParameterSetQuery allAuthors = new ParameterSetQuery(Path.ROOT, "trunk", null, "__ALL_AUTHORS__");
        // The expected 4 is the line count stored for c2, the latest revision.
        assertEquals(4, graph.getBuckets(allAuthors).getPieValues(new Date(), graph.getTimeZone()).getInt(""));
    }

    @Test
    public void theHeadFlagsUpgradeMovesBranchHeadsToTheNewIndexOnce() throws Exception {
        // Opens the store at version 10, which is below the version the head-flags task moves it
        // to.
        open(ScmType.GIT, 10);
        int r1 = commit("c1", 1000L, null, 1, 1, 0);
        ItemSpace db = dbh.get();
        // Writes a head entry in the older form, keyed by the branch name followed by the revision
        // id.
        Cu cu = Cu.alloc().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append("trunk").append((long) r1);
        db.insert(cu);
        Cu.dispose(cu);
        RevisionCacheProperties props = new RevisionCacheProperties(new File(tmp.getRoot(), "cache.properties"));

        HeadFlagsUpgradeTask task = new HeadFlagsUpgradeTask();
        // The task returns true when it did the work.
        assertTrue(task.upgrade(engine, props));

        long trunkId = cache.getStringTables().branchDB.find("trunk");
        // The new index is keyed by revision id first, then by the branch's id from the string
        // table rather than by its name.
        Cu head = Cu.alloc().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append((long) r1).append(trunkId);
        assertTrue(dbh.get().exists(head));
        Cu.dispose(head);
        // Reading the properties file again shows the version it persisted, 12.
        assertEquals(12, new RevisionCacheProperties(new File(tmp.getRoot(), "cache.properties")).getVersion());
        // The stored version is now past the task's target, so a second run does nothing and
        // returns false.
        assertFalse("the upgrade ran a second time", task.upgrade(engine, props));
    }

    @Test
    public void theBranchListUpgradeRunsOnceAndRecordsThatItRan() throws Exception {
        open(ScmType.SVN, 20);
        int r1 = commit("c1", 1000L, null, 1, 1, 0);
        Cu cu = Cu.alloc().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append("trunk").append((long) r1);
        dbh.get().insert(cu);
        Cu.dispose(cu);

        // The upgrade builds the trunk branch record from the head entry, giving c1 as its latest
        // change set.
        new UpgradeBranchList().upgrade(engine, status);
        assertEquals("c1", cache.getBranchDAO().load("trunk").getLatestChangeSetId());

        // After the branch record is deleted, rerunning the upgrade must not recreate it. That
        // shows the first run recorded itself as done.
        cache.getBranchDAO().delete("trunk");
        new UpgradeBranchList().upgrade(engine, status);
        assertFalse("the upgrade ran a second time", cache.getBranchDAO().exists("trunk"));
        assertEquals(Collections.emptyList(), new ArrayList<Object>(cache.getBranches()));
    }
}
