/*
 * Exercises review sources built from uploaded diffs: storing diff text as patches, adding their
 * file revisions to a review, reading file info and rebuilt content through PatchSource, checking
 * a change against the content it was based on, parsing git, svn and cvs headers, and merging a
 * later patch into the first patch's source as another iteration. Before each test the database is
 * opened, a thread Disposer pushed and a transaction begun, in which alice, a project and a review
 * are created; tearDown pops the Disposer and shuts Hibernate down. A stub notifier records each
 * added FRX revision in noted, so tests can compare it with what the helper returns.
 */
package com.evbevex.crucible.revision.source;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fugue.Either;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.impl.DefaultPatchManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.diff.parser.Parser;
import com.evbevex.crucible.upload.UploadManager;
import com.evbevex.crucible.util.PatchReviewCreationHelper;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.util.Disposer;

import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PatchSourceTest {
    /**
     * The five lines that ADD_ORIGINAL creates, used to check content rebuilt from that patch.
     */
    private static final String ORIGINAL = "one\ntwo\nthree\nfour\nfive\n";
    /**
     * A git diff adding src/a.txt from /dev/null, with hunk -0,0 +1,5 holding the five lines of
     * ORIGINAL.
     */
    private static final String ADD_ORIGINAL = "diff --git a/src/a.txt b/src/a.txt\n"
            + "new file mode 100644\n"
            + "index 0000000..1111111\n"
            + "--- /dev/null\n"
            + "+++ b/src/a.txt\n"
            + "@@ -0,0 +1,5 @@\n+one\n+two\n+three\n+four\n+five\n";
    private static final String CHANGE = "Index: src/a.txt\n"
            + "===================================================================\n"
            + "--- src/a.txt\t(revision 7)\n"
            + "+++ src/a.txt\t(working copy)\n"
            + "@@ -2,3 +2,3 @@\n two\n-three\n+THREE\n four\n"
            + "Index: src/b.txt\n"
            + "===================================================================\n"
            + "--- src/b.txt\t(revision 0)\n"
            + "+++ src/b.txt\t(working copy)\n"
            + "@@ -0,0 +1,2 @@\n+new\n+file\n";

    /**
     * Filled by the stub notifier, one entry per noteFRXRevisionAdded call, in call order.
     */
    private final List<FRXRevision> noted = new ArrayList<FRXRevision>();
    private final NotificationManager notes = new NotificationManager() {
        public void noteFRXRevisionAdded(Review review, FRXRevision frxRevision, FecruUser user) {
            noted.add(frxRevision);
        }

        public void noteGeneralMsg(Review review, FecruUser from, FecruUser to, String message) {
        }
    };
    private final DefaultPatchManager patchManager = new DefaultPatchManager();
    /**
     * Only the stub notifier and patchManager are passed; the factory shares patchManager with the
     * uploads the tests make.
     */
    private final SourceFactory sourceFactory = new SourceFactory(null, notes, null, null, null, patchManager, null);
    private FecruUser alice;
    private Review review;

    @BeforeClass
    public static void instance() throws Exception {
        // Sets fisheye.inst to a fresh temp directory once for the class, unless it is already
        // set.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("patches").toString());
        }
    }

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
        // Content readers are registered with Disposer.threadInstance(), so this push must pair
        // with the pop in tearDown.
        Disposer.pushThreadInstance();
        HibernateUtil.beginTransaction();
        alice = new FecruUser("alice");
        HibernateUtil.currentSession().save(alice);
        Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        // The review is created with defaults, authored by alice, in project cr.
        review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Patch review", alice);
    }

    @After
    public void tearDown() {
        Disposer.popThreadInstance();
        HibernateUtil.shutdown();
    }

    /**
     * Stores content as a text/plain upload from alice and makes a patch on the shared review.
     */
    private Patch upload(String content) throws Exception {
        return patchManager.createPatch(review, UploadManager.createUploadItem(alice, "change.diff", content, "text/plain", "a change"));
    }

    @Test
    public void reviewRevisionsAreMadeFromAPatch() throws Exception {
        Patch patch = upload(CHANGE);
        List<FRXRevision> added = PatchReviewCreationHelper.addAllPatchRevsToReview(patch, review, alice, notes);
        // Flushing sends pending changes to the database before the counts below.
        HibernateUtil.currentSession().flush();

        // the changed file has its base and patched sides, the added file only its patched side
        assertEquals(3, patch.getFileRevisions().size());
        // The helper's returned list must match what was notified, in the same order.
        assertEquals(added, noted);
        // One review file each for src/a.txt and src/b.txt.
        assertEquals(2, review.getFrxs().size());
        // A patch source is named by PATCH_SPACE followed by the patch id.
        String sourceName = Source.PATCH_SPACE + patch.getId();
        PatchSource source = (PatchSource) sourceFactory.getSource(sourceName, null);

        // The id "<patchId>-0" names the patched side of a.txt; the one-line swap of three for
        // THREE gives 1 added and 1 removed, and the from revision 7 comes from the svn header.
        FileRevisionInfo changed = source.getFileRevisionInfo("src/a.txt", patch.getId() + "-0");
        assertEquals(Integer.valueOf(1), changed.getLinesAdded());
        assertEquals(Integer.valueOf(1), changed.getLinesRemoved());
        assertEquals("7", changed.getDiffRevision().getRev());
        assertTrue(changed.isModified());
        // The F suffix names the base side of the same file, shown as revision 7.
        FileRevisionInfo base = source.getFileRevisionInfo("src/a.txt", patch.getId() + "-0F");
        assertEquals("7", base.getRevisionDisplayName());

        // File revisions run a.txt base, a.txt patched, b.txt; finding the patch through its own
        // revision and taking index 2 again gives the added b.txt.
        CrucibleRevision newFile = patchManager.findPatch(patch.getFileRevisions().get(2)).getFileRevisions().get(2);
        assertTrue(newFile.isAdded());
        FileRevisionExtraInfo newFrx = review.getFRX(newFile);
        // An added file has no base side, so it is not shown as a diff.
        assertFalse(newFrx.getShowAsDiff());
        // an unanchored added file is rebuilt from the patch alone
        IndexedLineReader content = source.getFileContents(newFile, "", Disposer.threadInstance());
        // Lines are trimmed because readline may keep the line ending.
        assertEquals("new", content.readline().trim());
        assertEquals("file", content.readline().trim());
        assertEquals(sourceName, newFile.getSourceName());
    }

    @Test
    public void aPatchIsValidatedAgainstTheContentItWasMadeFrom() throws Exception {
        // ADD_ORIGINAL yields a single revision holding the whole five-line a.txt, used as the
        // anchor; index 1 of CHANGE is the patched a.txt.
        Patch original = upload(ADD_ORIGINAL);
        Patch change = upload(CHANGE);
        PatchSource anchor = (PatchSource) sourceFactory.getSource(Source.PATCH_SPACE + original.getId(), null);
        PatchSource changeSource = (PatchSource) sourceFactory.getSource(Source.PATCH_SPACE + change.getId(), null);
        CrucibleRevision base = original.getFileRevisions().get(0);
        CrucibleRevision changed = change.getFileRevisions().get(1);

        // read trims and joins each line, so the expected text is "onetwothreefourfive".
        assertEquals(ORIGINAL.replace("\n", ""), read(anchor.getFileContents(base, "", Disposer.threadInstance())));
        assertEquals(Either.right(true), changeSource.validateAnchorContent(anchor, changed, base));

        // the same change against other content does not apply, and says where
        Patch other = upload(ADD_ORIGINAL.replace("+three", "+drei"));
        Either<String, Boolean> result = changeSource.validateAnchorContent(anchor, changed, other.getFileRevisions().get(0));
        assertTrue(result.isLeft());
        assertTrue(result.left().get(), result.left().get().contains("line 3") && result.left().get().contains("drei"));
        // With no base revision the result is Right(false) rather than an error.
        assertEquals(Either.right(false), changeSource.validateAnchorContent(anchor, changed, null));
    }

    /**
     * Reads until readline returns null, trimming each line and joining them with no separator.
     */
    private static String read(IndexedLineReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line = reader.readline(); line != null; line = reader.readline()) {
            sb.append(line.trim());
        }
        return sb.toString();
    }

    @Test
    public void theParserReadsGitAndSvnHeadersAndRejectsBrokenHunks() throws Exception {
        // The input holds five file sections: add a.txt, change a.txt, add b.txt, rename, delete.
        List<DiffRevisionInfo> files = Parser.parse(new StringReader(ADD_ORIGINAL + CHANGE
                + "diff --git a/old.txt b/new.txt\nsimilarity index 100%\nrename from old.txt\nrename to new.txt\n"
                + "diff --git a/gone.txt b/gone.txt\ndeleted file mode 100644\nindex 2222222..0000000\n--- a/gone.txt\n+++ /dev/null\n@@ -1 +0,0 @@\n-bye\n\\ No newline at end of file\n"));
        assertEquals(5, files.size());
        assertEquals(DiffRevisionInfo.OperationType.ADDITION, files.get(0).getOperationType());
        assertNull(files.get(0).getFromPath());
        // Git paths keep their b/ prefix as written in the header.
        assertEquals("b/src/a.txt", files.get(0).getPath().getPath());
        assertEquals(DiffRevisionInfo.OperationType.MODIFICATION, files.get(1).getOperationType());
        assertEquals("7", files.get(1).getFromRevisionName());
        // b.txt, given as revision 0 with an empty old range, counts as an addition.
        assertEquals(DiffRevisionInfo.OperationType.ADDITION, files.get(2).getOperationType());
        // A rename with no hunks is a MOVE from old.txt to new.txt.
        assertEquals(DiffRevisionInfo.OperationType.MOVE, files.get(3).getOperationType());
        assertEquals("old.txt", files.get(3).getFromPath().getPath());
        assertEquals("new.txt", files.get(3).getPath().getPath());
        assertEquals(DiffRevisionInfo.OperationType.DELETION, files.get(4).getOperationType());
        // A deleted file takes its path from the --- line, keeping the a/ prefix.
        assertEquals("a/gone.txt", files.get(4).getPath().getPath());
        // The "No newline at end of file" marker is not counted, leaving only the -bye line.
        assertEquals(1, files.get(4).getHunks().get(0).getLines().size());
        // For a cvs diff the from revision is expected to be 1.5, the revision its header names.
        assertEquals("1.5", Parser.parse(new StringReader("Index: c.txt\n=====\nRCS file: /cvs/c.txt,v\nretrieving revision 1.5\n"
                + "diff -u -r1.5 c.txt\n--- c.txt\t1 Jan 2020 00:00:00 -0000\t1.5\n+++ c.txt\t1 Jan 2020 00:00:01 -0000\n@@ -1 +1 @@\n-x\n+y\n"))
                .get(0).getFromRevisionName());

        try {
            // The header promises two old and two new lines, but the body has one old and two new,
            // so parse must throw PatchException.
            Parser.parse(new StringReader("--- a.txt\n+++ a.txt\n@@ -1,2 +1,2 @@\n-x\n+y\n+z\n"));
            fail("a hunk with more lines than its header counts");
        } catch (PatchException expected) {
        }
    }

    @Test
    public void aLaterPatchJoinsTheFirstAsAnIterationAndCanBeTakenOutAgain() throws Exception {
        Patch first = upload(CHANGE);
        PatchReviewCreationHelper.addAllPatchRevsToReview(first, review, alice, notes);
        // The second patch is the first with THREE replaced by 3.
        Patch second = upload(CHANGE.replace("+THREE", "+3"));
        PatchSource source = (PatchSource) sourceFactory.getSource(Source.PATCH_SPACE + first.getId(), null);
        // The second patch moves into the first patch's source before its revisions are added, and
        // the checks below expect it under that source.
        patchManager.transferPatchToExistingSource(second, source);
        PatchReviewCreationHelper.addAllPatchRevsToReview(second, review, alice, notes);
        HibernateUtil.currentSession().flush();

        // both iterations of each file are in one file of the review, under the first patch's source
        assertEquals(2, review.getFrxs().size());
        FileRevisionExtraInfo changed = review.getFRX(first.getFileRevisions().get(1));
        // a.txt holds four revisions: base and patched sides from each of the two iterations.
        assertEquals(4, changed.getFrxRevisions().size());
        assertEquals(2, patchManager.getActivePatchesForSource(source.getName()).size());
        // With two active patches the display name ends with " - 2 iterations".
        assertTrue(source.getDisplayName(), source.getDisplayName().endsWith(" - 2 iterations"));

        CrucibleRevision secondChanged = second.getFileRevisions().get(1);
        assertEquals(source.getName(), secondChanged.getSourceName());
        // Removing the second iteration's patched side leaves two revisions for a.txt.
        patchManager.removePatchRevision(source, changed, secondChanged);
        assertEquals(2, changed.getFrxRevisions().size());
        CrucibleRevision secondAdded = second.getFileRevisions().get(2);
        FileRevisionExtraInfo added = review.getFRX(secondAdded);
        // The added b.txt has one revision per patch; removing both leaves it empty.
        patchManager.removePatchRevision(source, added, first.getFileRevisions().get(2));
        patchManager.removePatchRevision(source, added, secondAdded);
        // the added file had no other revisions and no comments, so it left the review
        assertEquals(1, review.getFrxs().size());
    }
}
