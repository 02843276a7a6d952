/*
 * Builds a review file with three uploaded revisions, inline and general comments and a read mark,
 * then checks the view the content manager makes of it for a reviewer. A minimal app config is
 * loaded once per class so the default linker is active. The review database and a thread Disposer
 * are opened around each test. The test stores data across three transactions: first the review,
 * two uploads, comments and the read mark; then a third upload after a short pause; then it
 * reloads the file by perma-id and builds the view. The assertions cover read status, the from and
 * to revisions, revision flags, draft visibility and which diff line each inline comment lands on.
 */
package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.FRXManager;
import com.evbevex.crucible.model.managers.FRXRevisionManager;
import com.evbevex.crucible.model.managers.UnreadFileManager;
import com.evbevex.crucible.model.managers.impl.DefaultPatchManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.managers.DefaultContentManager;
import com.evbevex.crucible.revision.managers.DefaultEncodedContentProvider;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.crucible.upload.UploadManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.diff.view.LinePair;
import com.evbevex.fisheye.util.Disposer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FRXDOTest {
    /**
     * Grants both comment and modify rights on every review.
     */
    private static final CurrentUserPermissions MAY_ALL = new CurrentUserPermissions() {
        public boolean canCommentReview(Review review) {
            return true;
        }

        public boolean canModifyReview(Review review) {
            return true;
        }
    };
    /**
     * Every user, named or not, gets DEFAULT_PROFILE.
     */
    private static final UserProfileManager PROFILES = new UserProfileManager() {
        public UserProfile getProfile(String username) {
            return DEFAULT_PROFILE;
        }

        public void setProfile(String username, UserProfile profile) {
        }

        public UserProfile getDefaultProfile() {
            return DEFAULT_PROFILE;
        }
    };

    private DefaultContentManager contentManager;

    @BeforeClass
    public static void instance() throws Exception {
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("frxdo").toString());
        }
        // the default linker marks up the diff's lines
        File configXml = File.createTempFile("config", ".xml");
        configXml.deleteOnExit();
        Files.write(configXml.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\" control-bind=\"127.0.0.1:0\">"
                + "<web-server><http bind=\":0\"/></web-server><security allow-anon=\"false\"/>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\" maxFileCount=\"0\"/></repository-defaults>"
                + "</config>").getBytes(StandardCharsets.UTF_8));
        // Loaded through AppConfig.getsConfig() once per class, before any test builds a view.
        AppConfig.getsConfig().load(configXml);
    }

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
        // The Disposer pushed here is popped in tearDown, before the database shuts down.
        Disposer.pushThreadInstance();
        contentManager = new DefaultContentManager(PROFILES);
        contentManager.setSourceFactory(new SourceFactory(contentManager, null, null,
                new DefaultEncodedContentProvider(), null, new DefaultPatchManager(), null));
    }

    @After
    public void tearDown() {
        Disposer.popThreadInstance();
        HibernateUtil.shutdown();
    }

    /**
     * Makes a revision in the review's upload space from a new a.txt upload item. diffRevision is
     * the revision it follows, or null for the first. The item is set on the revision after the
     * revision is made.
     */
    private CrucibleRevision upload(Review review, FecruUser user, String content, CrucibleRevision diffRevision) throws Exception {
        UploadItem item = UploadManager.createUploadItem(user, "a.txt", content, "text/plain", null);
        CrucibleRevision revision = contentManager.makeCrucibleRevision(Source.UPLOAD_SPACE + review.getId(),
                UploadManager.getToFRI(item, diffRevision, user.getUsername(), "a.txt", null, "text/plain", null));
        revision.setUploadItem(item);
        return revision;
    }

    @Test
    public void theViewOfAStoredReviewFileShowsTheNewChangesWithTheirComments() throws Exception {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        FecruUser alice = new FecruUser("alice");
        FecruUser bob = new FecruUser("bob");
        s.save(alice);
        s.save(bob);
        Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Uploads", alice);
        review.addReviewer(bob);
        CrucibleRevision r1 = upload(review, alice, "a\nb\nc\n", null);
        CrucibleRevision r2 = upload(review, alice, "a\nB\nc\nd\n", r1);
        // The file starts from r1; r2 is added as its revision number 1, and later r3 as number 2.
        FileRevisionExtraInfo frx = review.addRevision(r1);
        FRXRevision frxR1 = frx.getFRXRevision(r1);
        FRXRevision frxR2 = new FRXRevisionManager().createFRXRevisionAndUnread(frx, 1, r2);
        // Flushed so the file and its revisions are written before comments refer to them.
        s.flush();
        // alice remarks on line 3 of the first upload, bob on line 4 of the second
        comment(s, frx, frxR1, new Comment(review, alice, "why c?", false), "3");
        comment(s, frx, frxR2, new Comment(review, bob, "d is new", false), "4");
        // A draft by the author and a non-draft remark by the reviewer are attached to the file as
        // a whole, with no line.
        FRXComment draft = new FRXComment(frx, new Comment(review, alice, "not yet", true));
        frx.getFrxComments().add(draft);
        FRXComment general = new FRXComment(frx, new Comment(review, bob, "looks fine", false));
        frx.getFrxComments().add(general);
        // The reviewer marks the file read while it holds two revisions.
        new UnreadFileManager().markRead(review.getParticipant(bob), frx);
        HibernateUtil.commitTransaction();

        // A few milliseconds' pause, so the third upload is stored later than the read mark.
        Thread.sleep(5);
        HibernateUtil.beginTransaction();
        // Each new transaction reloads the file by perma-id instead of reusing the object from the
        // committed one.
        frx = FRXManager.getByPermaId(frx.getPermaId());
        // r3 adds e after r2's text and follows the file's current revision.
        CrucibleRevision r3 = upload(frx.getReview(), alice, "a\nB\nc\nd\ne\n", frx.getFileRevision());
        new FRXRevisionManager().createFRXRevisionAndUnread(frx, 2, r3);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        frx = FRXManager.getByPermaId(frx.getPermaId());
        // Built for the reviewer, with every permission granted.
        FRXDO view = contentManager.makeFRXDO(frx, bob, null, MAY_ALL, null, false, false, true);

        // bob read the file before the third upload: he is shown what changed since
        assertEquals("unread", view.getReadStatusText());
        assertTrue(view.getHasEverCompleted());
        assertTrue(view.isNewSinceComplete());
        // The diff runs from r2, the revision the reviewer had read, to the latest, r3.
        assertEquals(r2.getId(), view.getFromRevision().getId());
        assertEquals(r3.getId(), view.getToRevision().getId());
        assertTrue(view.isAttachment());
        // One entry per upload; the second is not new since the read mark, the third is.
        assertEquals(3, view.getFrxRevisionDOs().size());
        assertFalse(view.getFrxRevisionDOs().get(1).isNewSinceComplete());
        assertTrue(view.getFrxRevisionDOs().get(2).isNewSinceComplete());
        // alice's draft is hers alone
        assertEquals(1, view.getFrxComments().size());
        assertEquals("looks fine", view.getFrxComments().get(0).getMessage());

        // One detail for each of the two inline comments.
        assertEquals(2, view.getInlineCommentDetails().size());
        LineDO added = null;
        LineDO lineC = null;
        LineDO lineD = null;
        // Picks out the added line, the line whose to side reads c, and the line whose from side
        // reads d; a line matching more than one test is taken by the first.
        for (LineDO line : view.getLines()) {
            LinePair pair = line.getLinePair();
            if (pair.getType() == LinePair.Type.ADDED) {
                added = line;
            } else if (pair.getTo() != null && "c".equals(pair.getTo().getText().trim())) {
                lineC = line;
            } else if (pair.getFrom() != null && "d".equals(pair.getFrom().getText().trim())) {
                lineD = line;
            }
        }
        assertNotNull(added);
        assertEquals("e", added.getLinePair().getTo().getText().trim());
        // alice's comment on the first upload's line 3 is carried to the same line of the third
        assertEquals("why c?", lineC.getToComments().get(0).getCommentDO().getMessage());
        // bob's comment sits on the "from" side, on line 4 of the second upload
        assertEquals("d is new", lineD.getFromComments().get(0).getCommentDO().getMessage());
        HibernateUtil.commitTransaction();
    }

    /**
     * Adds the comment to the review and saves an inline comment with one revision detail, for the
     * given revision and line text such as "3". The detail is added both to the inline comment and
     * to the revision.
     */
    private static void comment(Session s, FileRevisionExtraInfo frx, FRXRevision on, Comment comment, String lines) {
        frx.getReview().addComment(comment);
        InlineComment inline = new InlineComment(frx, comment);
        s.save(inline);
        frx.getInlineComments().add(inline);
        InlineCommentRevisionDetail detail = new InlineCommentRevisionDetail(inline, on, lines);
        s.save(detail);
        inline.getDetails().add(detail);
        on.getInlineCommentRevisionDetails().add(detail);
    }
}
