/*
 * Writes changesets, file revisions, a branch and a tag into a fresh item-space database for each
 * test, through RevDAO and CsDAO, and reads them back through the same DAOs. openDatabase makes
 * the file, the string tables and both DAOs, which share the handle, the tables and a
 * DefaultLicenseEnforcer allowing 0 committers. commitFile inserts a file revision, then stores a
 * changeset with the same id, so that changeset's revision count includes it. The tests check
 * ancestry, parent and child links, order by date whatever the insertion order, and that an
 * authored commit is refused with nothing left behind.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.atlassian.fisheye.db.CommonBranchDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A repository's history written to its item-space database the way a scanner writes it, and
 * read back through the DAOs the pages use. The committer limit is that of a server without a
 * licence (0 committers, as the repository manager sets it), so the commits carry no author.
 */
public class RepositoryHistoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private CommonStringTables stringTables;
    private RevDAO revDAO;
    private CsDAO csDAO;

    /** The file revision DAO a scanner of this test's repository type would have. */
    public static class RevDAO extends BaseFileRevisionDAO<CommonFileRevision, CommonStringTables> {
        /**
         * Every instance uses "repo" as its repository name.
         */
        RevDAO(DorsaVoHandle dbh, CommonStringTables stringTables, LicenseEnforcer licenseEnforcer) {
            super("repo", dbh, stringTables, licenseEnforcer);
        }

        /**
         * Returns null for an unknown revid instead of failing. Otherwise it fills a new
         * CommonFileRevision from commonDAO and sets its changeset id from getRevision(revid).
         */
        public CommonFileRevision load(int revid) throws DbException {
            if (!commonDAO.exists(revid)) {
                return null;
            }
            CommonFileRevision revision = new CommonFileRevision();
            commonDAO.load(revid, revision);
            revision.setChangeSetId(getRevision(revid));
            return revision;
        }

        /**
         * Passes storeDiffs through and takes suffix-path storage from the base class's
         * isStoreSuffixPaths().
         */
        public int insertNew(CommonFileRevision revInfo, AncestorLink ancestorLink, boolean storeDiffs)
                throws DbException, LicensePolicyException {
            return commonDAO.insertNew(revInfo, ancestorLink, storeDiffs, isStoreSuffixPaths());
        }
    }

    /** The changeset DAO a scanner of this test's repository type would have. */
    public static class CsDAO extends CommonChangeSetDAO<CommonFileRevision, ChangeSetImpl<CommonFileRevision>, CommonStringTables> {
        CsDAO(RepositoryStatus status, DorsaVoHandle dbh, CommonStringTables stringTables, RevDAO revDAO, LicenseEnforcer licenseEnforcer) {
            super(status, dbh, stringTables, revDAO, licenseEnforcer);
        }

        /**
         * Builds a new changeset bound to this DAO and to fileRevDAO. Nothing is written until
         * store() is called.
         */
        public ChangeSetImpl<CommonFileRevision> createChangeSet(String csid) {
            return new ChangeSetImpl<CommonFileRevision>(csid, this, fileRevDAO);
        }
    }

    @Before
    public void openDatabase() throws Exception {
        // One database file per test under the temporary folder, so no history carries over
        // between tests.
        File file = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(file);
        dbh = new DorsaVoHandle(file);
        stringTables = new CommonStringTables(dbh);
        // One enforcer with a limit of 0 serves both DAOs, so an author on either a revision or a
        // changeset is refused.
        LicenseEnforcer noLicence = new DefaultLicenseEnforcer(0);
        revDAO = new RevDAO(dbh, stringTables, noLicence);
        csDAO = new CsDAO(new RepositoryStatus("repo"), dbh, stringTables, revDAO, noLicence);
    }

    @After
    public void closeDatabase() throws Exception {
        dbh.close();
    }

    /**
     * Makes a revision marked as added when link is null and as modified otherwise. lines is the
     * line count and added/removed the changed lines. The revid is returned so a later call can
     * pass it in an AncestorLink; in the first test, c2's revision links to r1 and c2 lists c1 as
     * its parent. No author is set, so the 0-committer limit lets it through.
     */
    private int commitFile(String csid, long date, String path, String branch, AncestorLink link, int lines, int added, int removed,
                           String... parents) throws Exception {
        CommonFileRevision rev = new CommonFileRevision(new Path(path), csid);
        rev.setChangeSetId(csid);
        rev.addBranch(branch);
        rev.setDate(date);
        rev.setComment("commit " + csid);
        rev.setAdded(link == null);
        rev.setModify(link != null);
        rev.setLineCount(lines);
        rev.setLinesAdded(added);
        rev.setLinesRemoved(removed);
        // The two true flags are storeDiffs and suffix-path storage, in the order RevDAO.insertNew
        // passes them.
        int revid = revDAO.getCommonRevInfoDAO().insertNew(rev, link, true, true);

        ChangeSetImpl<CommonFileRevision> cs = csDAO.createChangeSet(csid);
        cs.setDate(date);
        cs.setComment("commit " + csid);
        cs.setBranch(branch);
        cs.setParents(new ArrayList<String>(Arrays.asList(parents)));
        csDAO.store(cs);
        return revid;
    }

    @Test
    public void historyIsStoredAndReadBackThroughTheDaos() throws Exception {
        int r1 = commitFile("c1", 1000L, "src/a.txt", "trunk", null, 3, 3, 0);
        // A DIRECT link to r1 makes the c1 revision of src/a.txt the ancestor of this revision.
        commitFile("c2", 2000L, "src/a.txt", "trunk", new AncestorLink(AncestorLink.Type.DIRECT, new int[]{r1}), 4, 2, 1, "c1");
        new CommonBranchDAO(dbh, stringTables).store(new Branch("trunk", "c2", BranchState.ACTIVE), true);
        csDAO.addTag(new Tag("v1", "c1"));
        // The writes are committed before any of them is read back.
        dbh.commit();

        ChangeSet c2 = csDAO.load("c2");
        assertEquals("c2", c2.getId());
        assertEquals(Collections.singletonList("c1"), c2.getParents());
        assertEquals("commit c2", c2.getComment());
        assertEquals(Collections.singletonList("trunk"), c2.getBranches());
        assertTrue(c2.isAfter(csDAO.load("c1")));
        // No child was ever set on c1. Its child list comes back holding c2, which names c1 as
        // parent.
        assertEquals(Collections.singletonList("c2"), csDAO.load("c1").getChildren());
        // One revision, because only the src/a.txt revision was stored with changeset id c2.
        assertEquals(1, c2.getRevisionInfosCount());

        List<String> order = new ArrayList<String>();
        for (ChangeSet cs : csDAO.getChangeSets()) {
            order.add(cs.getId());
        }
        assertEquals(Arrays.asList("c1", "c2"), order);

        FileRevision rev = revDAO.loadLazy(new RevInfoKey(new Path("src/a.txt"), "c2"));
        assertEquals(4, rev.getLineCount());
        assertEquals(2, rev.getLinesAdded());
        assertEquals("trunk", rev.getBranch());
        // The ancestor key is built from the revid given in the AncestorLink, which is the c1
        // revision of the same path.
        assertEquals(Collections.singletonList(new RevInfoKey(new Path("src/a.txt"), "c1")), rev.getAncestors());
        assertTrue(rev.getAncestorLink().isDirect());

        final List<String> visited = new ArrayList<String>();
        c2.visitRevisions(r -> visited.add(r.getPath().getPath()));
        assertEquals(Collections.singletonList("src/a.txt"), visited);

        assertEquals("c1", csDAO.getTag("v1").getChangesetId());
        assertEquals("c2", new CommonBranchDAO(dbh, stringTables).load("trunk").getLatestChangeSetId());
    }

    @Test
    public void aChangesetIsPlacedByDateBetweenThoseAlreadyStored() throws Exception {
        // Inserted out of date order (1000, 3000, 2000, 500), but getChangeSets must list them by
        // date: c0, c1, c2, c3.
        commitFile("c1", 1000L, "a", "trunk", null, 1, 1, 0);
        commitFile("c3", 3000L, "b", "trunk", null, 1, 1, 0);
        commitFile("c2", 2000L, "c", "trunk", null, 1, 1, 0);
        commitFile("c0", 500L, "d", "trunk", null, 1, 1, 0);

        List<String> order = new ArrayList<String>();
        for (ChangeSet cs : csDAO.getChangeSets()) {
            order.add(cs.getId());
        }
        assertEquals(Arrays.asList("c0", "c1", "c2", "c3"), order);
        assertTrue(csDAO.load("c2").isBefore(csDAO.load("c3")));
    }

    @Test
    public void withoutALicenceAnAuthoredCommitIsRefusedAndNothingIsStored() throws Exception {
        // The author is set on the changeset alone, so the refusal comes from the changeset DAO.
        ChangeSetImpl<CommonFileRevision> cs = csDAO.createChangeSet("c1");
        cs.setAuthor("alice");
        cs.setDate(1000L);
        try {
            csDAO.store(cs);
            fail("the committer limit of an unlicensed server let a committer through");
        } catch (LicensePolicyException expected) {
            // the limit stays in force
        }
        // The refused store leaves no trace: c1 does not exist.
        assertFalse(csDAO.exists("c1"));

        // A revision with an author is refused on its own as well, through the revision DAO, and
        // nothing is found at its key.
        CommonFileRevision rev = new CommonFileRevision(new Path("a"), "c1");
        rev.setAuthor("alice");
        try {
            revDAO.getCommonRevInfoDAO().insertNew(rev, null, true, true);
            fail("the committer limit of an unlicensed server let a revision through");
        } catch (LicensePolicyException expected) {
            // the limit stays in force
        }
        assertNull(revDAO.loadLazy(new RevInfoKey(new Path("a"), "c1")));
    }
}
