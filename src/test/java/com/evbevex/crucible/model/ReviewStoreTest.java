/*
 * Builds reviews in a fresh in-memory review database and reads them back in later transactions.
 * It covers files and their revisions, comments with replies, inline and file comments, custom
 * fields, discussion filtering, unread tracking, patches, state changes, completion, deletion,
 * per-project perma ids and repository constraints. Each test begins and commits its own
 * transactions through HibernateUtil. Objects written in one transaction are fetched again by
 * perma id or id in the next, so the assertions check stored state rather than the objects built
 * in memory.
 */
package com.evbevex.crucible.model;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.discussion.DiscussionClauses;
import com.evbevex.crucible.model.managers.DefaultCommentManager;
import com.evbevex.crucible.model.managers.FRXManager;
import com.evbevex.crucible.model.managers.FRXRevisionManager;
import com.evbevex.crucible.model.managers.LogAction;
import com.evbevex.crucible.model.managers.LogItemManager;
import com.evbevex.crucible.model.managers.LogManager;
import com.evbevex.crucible.model.managers.UnreadManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultPatchManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.managers.CrucibleRevisionCreator;
import com.evbevex.crucible.tags.ProjectUtil;
import com.evbevex.crucible.view.reviewfilters.ReviewFilterDef;
import com.evbevex.crucible.view.reviewfilters.ReviewFilters;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ReviewStoreTest {

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
    }

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    @Test
    public void reviewIsStoredAndReadBackWithFilesCommentsAndParticipants() {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        // Created as "Alice" but read back below as "alice".
        FecruUser alice = new FecruUser("Alice");
        FecruUser bob = new FecruUser("bob");
        s.save(alice);
        s.save(bob);
        // The project key is given as "cr", while the review is later found as "CR-1".
        Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "First review", alice);

        // The first revision's "comment" property is read back later as the commit message of the
        // from-revision.
        CrucibleRevision r1 = CrucibleRevisionCreator.createRevision(s, "REP", null, "trunk/a.txt", "1", "1", new Date(), false,
                Collections.singletonMap("comment", "initial"));
        CrucibleRevision r2 = CrucibleRevisionCreator.createRevision(s, "REP", null, "trunk/a.txt", "2", "2", new Date(), false, null);
        // addRevision creates the file entry from r1; adding r2 makes r1 the from-revision and r2
        // the current file revision, as read back below.
        FileRevisionExtraInfo frx = review.addRevision(r1);
        FRXRevision frxRev2 = frx.addRevision(r2);
        review.addReviewer(bob);

        Comment general = review.addComment(alice, "Please look at the loop", false);
        // The reply is made by addReply on its parent and also added to the review; on reading
        // back, it sits under the parent's replies and is not one of the two top-level comments.
        review.addComment(general.addReply(bob, "Done", false));
        s.flush();

        Comment onLine = new Comment(review, bob, "Off by one", false);
        // Two fields share the name "rank": only one is read back, and its value is "Major".
        onLine.addField(new CustomField("rank", 1, "Minor"));
        onLine.addField(new CustomField("rank", 1, "Major"));
        review.addComment(onLine);
        InlineComment inline = new InlineComment(frx, onLine);
        s.save(inline);
        frx.getInlineComments().add(inline);
        InlineCommentRevisionDetail detail = new InlineCommentRevisionDetail(inline, frxRev2, "10-12");
        s.save(detail);
        inline.getDetails().add(detail);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        Review read = DefaultReviewManager.get().getReviewByPermaId("CR-1");
        assertEquals("First review", read.getName());
        assertEquals("alice", read.getAuthor().getUsername());
        assertEquals("Draft", read.getState().getName());

        assertEquals(1, read.getFrxs().size());
        FileRevisionExtraInfo readFrx = read.getFrxs().iterator().next();
        assertEquals("1", readFrx.getFromRevision().getRevision());
        assertEquals("2", readFrx.getFileRevision().getRevision());
        assertEquals("trunk/a.txt", readFrx.getFileRevision().getPath());
        assertEquals("initial", readFrx.getFromRevision().getCommitMessage());

        // The reviewer check matches "BOB" to the stored bob, so case does not matter.
        assertTrue(read.isReviewer(new FecruUser("BOB")));
        assertEquals(1, read.getCountActiveReviewers());

        List<Comment> comments = read.getComments();
        assertEquals(2, comments.size());
        assertEquals("Please look at the loop", comments.get(0).getMessage());
        assertEquals("Done", comments.get(0).getReplies().get(0).getMessage());
        // The reply's parent is the very same instance as the listed comment, because one session
        // yields one object per row.
        assertSame(comments.get(0), comments.get(0).getReplies().get(0).getReplyToComment());
        InlineComment readInline = comments.get(1).getInlineComment();
        assertEquals(12, readInline.getHighestLineNumber());
        assertEquals("Major", comments.get(1).getFieldByName("rank").getHrValue());
        assertEquals(1, comments.get(1).getFields().size());
        assertSame(readFrx, readInline.getFrx());

        assertSame(readFrx, FRXManager.getByPermaId(readFrx.getPermaId()));
        CrucibleRevision between = CrucibleRevisionCreator.createRevision(HibernateUtil.currentSession(), "REP", null,
                "trunk/a.txt", "1.5", "1.5", new Date(), false, null);
        // Called with 1, it returns a new entry; repeated with 0 for the same revision, it returns
        // null; the next transaction finds the revisions ordered 1, 1.5, 2.
        assertNotNull(new FRXRevisionManager().createFRXRevisionAndUnread(readFrx, 1, between));
        assertNull(new FRXRevisionManager().createFRXRevisionAndUnread(readFrx, 0, between));
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        List<CrucibleRevision> revisions = FRXManager.getByPermaId(readFrx.getPermaId()).getCrucibleRevisions();
        assertEquals("1", revisions.get(0).getRevision());
        assertEquals("1.5", revisions.get(1).getRevision());
        assertEquals("2", revisions.get(2).getRevision());
        HibernateUtil.commitTransaction();
    }

    /**
     * Joins the messages with commas in list order; an empty list gives an empty string.
     */
    private static String messages(List<Comment> comments) {
        StringBuilder sb = new StringBuilder();
        for (Comment c : comments) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getMessage());
        }
        return sb.toString();
    }

    @Test
    public void discussionsShowDraftsToTheirWritersAndPruneRepliesOfHiddenComments() {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        FecruUser alice = new FecruUser("alice");
        FecruUser bob = new FecruUser("bob");
        s.save(alice);
        s.save(bob);
        Project project = new DefaultProjectManager().createProject("CR", "p", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "r", alice);
        // Setup: a published comment with a reply, a draft by bob with a published reply, and a
        // file-level comment by alice.
        Comment first = review.addComment(alice, "one", false);
        s.flush();
        review.addComment(first.addReply(bob, "one.a", false));
        Comment draft = review.addComment(bob, "draft", true);
        s.flush();
        review.addComment(draft.addReply(bob, "draft.a", false));
        CrucibleRevision rev = CrucibleRevisionCreator.createRevision(s, "REP", null, "a.txt", "1", "1", new Date(), false, null);
        FileRevisionExtraInfo frx = review.addRevision(rev);
        s.flush();
        Comment onFile = new Comment(review, alice, "file", false);
        review.addComment(onFile);
        FRXComment frxComment = new FRXComment(frx, onFile);
        s.save(frxComment);
        frx.getFrxComments().add(frxComment);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        Review read = DefaultReviewManager.get().getReviewByPermaId("CR-1");
        DefaultCommentManager comments = DefaultCommentManager.getInstance();
        // visibleToAll drops only the draft itself and keeps its reply; prune then also drops the
        // reply of the hidden draft.
        assertEquals("one,one.a,draft.a,file", messages(comments.comments(read).where(DiscussionClauses.visibleToAll()).collect()));
        assertEquals("one,one.a,file", messages(comments.comments(read).where(DiscussionClauses.visibleToAll()).prune().collect()));
        // Bob also sees his own draft, while alice sees four comments: everything except bob's
        // draft.
        assertEquals("one,one.a,draft,draft.a,file",
                messages(comments.comments(read).where(DiscussionClauses.visibleTo(new FecruUser("bob"))).collect()));
        assertEquals(4, comments.comments(read).where(DiscussionClauses.visibleTo(new FecruUser("alice"))).count());
        // Asking for one file's comments returns only the comment attached through FRXComment.
        assertEquals("file", messages(comments.comments(read.getFrxs().iterator().next()).collect()));

        // Deletes the first comment in list order, "one".
        comments.deleteComment(comments.comments(read).collect().get(0));
        HibernateUtil.commitTransaction();
        HibernateUtil.beginTransaction();
        Review again = DefaultReviewManager.get().getReviewByPermaId("CR-1");
        // the deleted comment hides its reply only when pruned
        assertEquals("one.a,draft.a,file", messages(DefaultCommentManager.getInstance().comments(again)
                .where(DiscussionClauses.not(DiscussionClauses.deleted())).where(DiscussionClauses.visibleToAll()).collect()));
        // Without a deleted filter, prune removes both the deleted comment and the draft, each
        // with its reply, leaving only the file comment.
        assertEquals("file", messages(DefaultCommentManager.getInstance().comments(again)
                .where(DiscussionClauses.visibleToAll()).prune().collect()));
        HibernateUtil.commitTransaction();

        // read status: marking all read leaves what bob chose to leave unread
        HibernateUtil.beginTransaction();
        Review third = DefaultReviewManager.get().getReviewByPermaId("CR-1");
        FecruUser readBob = (FecruUser) HibernateUtil.currentSession().createQuery("from FecruUser u where u.username = 'bob'").uniqueResult();
        UnreadManager unread = new UnreadManager();
        // Index 1 is expected to be "one.a", the only comment later reported unread for bob after
        // all the others are marked read.
        unread.markAsLeaveUnread(readBob, DefaultCommentManager.getInstance().comments(third).collect().get(1));
        unread.markReviewCommentsAsRead(readBob, third);
        HibernateUtil.commitTransaction();
        HibernateUtil.beginTransaction();
        Review fourth = DefaultReviewManager.get().getReviewByPermaId("CR-1");
        assertEquals("one.a", messages(DefaultCommentManager.getInstance().comments(fourth)
                .where(DiscussionClauses.not(DiscussionClauses.deleted())).where(DiscussionClauses.unread(new FecruUser("bob"))).collect()));
        // alice has read only what she wrote
        assertEquals("one.a,draft.a", messages(DefaultCommentManager.getInstance().comments(fourth)
                .where(DiscussionClauses.and(DiscussionClauses.visibleToAll(), DiscussionClauses.unread(new FecruUser("alice")))).collect()));
        HibernateUtil.commitTransaction();
    }

    @Test
    public void patchIsStoredWithItsRevisionsAndFoundByThem() {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        FecruUser alice = new FecruUser("alice");
        s.save(alice);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null,
                new DefaultProjectManager().createProject("CR", "p", null), "r", alice);
        // The upload and the patch are saved first, so patch.getId has a value; the patch's
        // revisions use the source name "PATCH:" followed by that id.
        UploadItem upload = new UploadItem(alice, "fix.patch", "a fix", "UTF-8", new Date());
        s.save(upload);
        Patch patch = new Patch(review, upload);
        s.save(patch);
        CrucibleRevision from = CrucibleRevisionCreator.createRevision(s, "PATCH:" + patch.getId(), null, "src/a.c", "p1-from", "1", new Date(), false, null);
        CrucibleRevision to = CrucibleRevisionCreator.createRevision(s, "PATCH:" + patch.getId(), null, "src/a.c", "p1-to", "2", new Date(), false, null);
        patch.getFileRevisions().add(from);
        patch.getFileRevisions().add(to);
        patch.setAnchored(true);
        patch.setAnchorSource("REP");
        patch.setStripCount(1);
        Integer id = patch.getId();
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        DefaultPatchManager patches = new DefaultPatchManager();
        Patch read = patches.getPatchById(id);
        assertEquals("fix.patch", read.getUploadItem().getOriginalName());
        assertEquals("alice", read.getUploadItem().getUser().getUsername());
        assertEquals(2, read.getFileRevisions().size());
        // File revisions keep their insertion order, so index 1 is the to-revision.
        assertEquals("p1-to", read.getFileRevisions().get(1).getRevision());
        assertTrue(read.isAnchored());
        assertEquals(Integer.valueOf(1), read.getStripCount());
        // findPatch resolves a revision back to the same patch instance, and the source name built
        // from the id finds one active patch.
        assertSame(read, patches.findPatch(read.getFileRevisions().get(0)));
        assertEquals(1, patches.getActivePatchesForSource("PATCH:" + id).size());
        assertEquals(1, patches.findReviewPatches(read.getReview()).size());
        HibernateUtil.commitTransaction();
    }

    @Test
    public void reviewMovesThroughItsStatesIsCompletedAndDeletedWithItsContent() {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        FecruUser alice = new FecruUser("alice");
        FecruUser bob = new FecruUser("bob");
        s.save(alice);
        s.save(bob);
        DefaultReviewManager reviews = DefaultReviewManager.get();
        Project project = new DefaultProjectManager().createProject("CR", "p", null);
        Review review = reviews.createReviewWithDefaults(null, project, "r", alice);
        // A snippet review in the same project, so that the state and name filters below must tell
        // the two reviews apart.
        reviews.createSnippetReviewWithDefaults(null, project, "snippet", alice);
        reviews.addReviewer(review, bob);
        Comment comment = review.addComment(alice, "c", false);
        s.flush();
        review.addComment(comment.addReply(bob, "reply", false));
        new UnreadManager().markAsRead(bob, comment);
        FileRevisionExtraInfo frx = review.addRevision(CrucibleRevisionCreator.createRevision(s, "REP", null, "a.txt", "1", "1", new Date(), false, null));
        s.flush();
        Comment onLine = new Comment(review, bob, "line", false);
        review.addComment(onLine);
        InlineComment inline = new InlineComment(frx, onLine);
        s.save(inline);
        frx.getInlineComments().add(inline);

        LogManager.logReviewFrxAdded(review, alice, frx);
        // Approving moves the draft to the Review state without a permission check, and bob then
        // completes it.
        reviews.changeStateWithoutPermissionsCheck(review, UserActionManager.ACTION_APPROVE, alice);
        reviews.completeReview(review, bob, true);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        Review read = reviews.getReviewByPermaId("CR-1");
        assertEquals("Review", read.getState().getName());
        assertTrue(read.isCompletedParticipant(new FecruUser("bob")));
        ReviewFilters bobs = new ReviewFilters(new FecruUser("bob"));
        // After bob completes, the review leaves his to-review filter and enters his completed
        // one; for alice, its author, it counts as out for review.
        assertEquals(0, reviews.getMatchingReviewCount(bobs.getFilterDefByKey(ReviewFilters.FilterKey.TO_REVIEW)));
        assertEquals(1, reviews.getMatchingReviewCount(bobs.getFilterDefByKey(ReviewFilters.FilterKey.MY_COMPLETED)));
        ReviewFilters alices = new ReviewFilters(new FecruUser("alice"));
        assertEquals(1, reviews.getMatchingReviewCount(alices.getFilterDefByKey(ReviewFilters.FilterKey.OUT_FOR_REVIEW)));
        ReviewFilterDef custom = alices.getCustomFilterDef();
        custom.reviewer = new FecruUser("bob");
        // With bob as reviewer, the custom filter finds the review for the term "R" and nothing
        // for "snippet".
        assertEquals(1, reviews.getMatchingReviews(custom, "R").size());
        assertEquals(0, reviews.getMatchingReviews(custom, "snippet").size());
        List<LogItem> history = new LogItemManager().getLogItems(read);
        assertEquals(LogAction.REVIEW_FRX_ADDED, history.get(0).getAction());
        // The first log entry is the file added above, with the path and the revision joined by
        // "#".
        assertEquals("a.txt#1", history.get(0).getDetails());
        // a file with comments stays in the review
        assertFalse(read.removeFRX(read.getFrxs().iterator().next()));
        // States are matched by name; the snippet review is found in OpenSnippet or Closed.
        assertEquals(1, reviews.getReviewsInStates(new String[]{"Review"}).size());
        assertEquals("snippet", reviews.getReviewsInStates(new String[]{"OpenSnippet", "Closed"}).iterator().next().getName());
        try {
            reviews.changeStateWithoutPermissionsCheck(read, UserActionManager.ACTION_SUBMIT, null);
            fail("a review under review cannot be submitted");
        } catch (IllegalStateException expected) {
            // stays in its state
        }
        try {
            reviews.completeReview(read, new FecruUser("alice"), true);
            fail("only reviewers complete");
        } catch (IllegalArgumentException expected) {
            // alice is the author
        }
        // Deleting the review also removes its comments and file entries, leaving only the snippet
        // review, as the counts in the next transaction show.
        assertTrue(reviews.deleteReview(read, null));
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        assertNull(reviews.getReviewByPermaId("CR-1"));
        assertEquals(1, reviews.getReviews().size());
        assertEquals(0L, HibernateUtil.currentSession().createQuery("select count(*) from Comment").uniqueResult());
        assertEquals(0L, HibernateUtil.currentSession().createQuery("select count(*) from FileRevisionExtraInfo").uniqueResult());
        HibernateUtil.commitTransaction();
    }

    @Test
    public void projectRepositoriesConstrainItsActivity() {
        HibernateUtil.beginTransaction();
        // The project is committed before any constraint is generated, and those calls run outside
        // a transaction; the key "WEB" is looked up as "web", and an unknown key gives an empty
        // constraint.
        new DefaultProjectManager().createProject("WEB", "Web", null).setDefaultRepositoryName("webrepo");
        HibernateUtil.commitTransaction();
        assertEquals(Collections.singletonList("webrepo"), ProjectUtil.generateRepositoryConstraint("web").getReps());
        assertTrue(ProjectUtil.generateRepositoryConstraint("web").isIncludeWholeRepository("webrepo"));
        assertTrue(ProjectUtil.generateRepositoryConstraint("NONE").isEmpty());
    }

    @Test
    public void reviewPermaIdsAreNumberedPerProject() {
        HibernateUtil.beginTransaction();
        FecruUser alice = new FecruUser("alice");
        HibernateUtil.currentSession().save(alice);
        DefaultProjectManager projects = new DefaultProjectManager();
        Project cr = projects.createProject("CR", "one", null);
        Project other = projects.createProject("OTHER", "two", null);
        DefaultReviewManager reviews = DefaultReviewManager.get();
        // Numbers count per project: the second review in CR becomes CR-2 even though OTHER got a
        // review in between.
        reviews.createReviewWithDefaults(projects, cr, "a", alice);
        reviews.createReviewWithDefaults(projects, other, "b", alice);
        Review second = reviews.createReviewWithDefaults(projects, cr, "c", alice);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        assertEquals("CR-2", second.getPermaId());
        // Lookup accepts a lower-case key, and a number not yet used returns null.
        assertEquals("c", reviews.getReviewByPermaId("cr-2").getName());
        assertEquals("b", reviews.getReviewByPermaId("OTHER-1").getName());
        assertNull(reviews.getReviewByPermaId("CR-3"));
        HibernateUtil.commitTransaction();
    }

    /**
     * A perma id without the dash is rejected with PermaIdFormatException; the finally rolls back
     * so that no transaction stays open while the exception propagates.
     */
    @Test(expected = PermaIdFormatException.class)
    public void malformedPermaIdIsRefused() {
        HibernateUtil.beginTransaction();
        try {
            DefaultReviewManager.get().getReviewByPermaId("CR12");
        } finally {
            HibernateUtil.rollbackTransactionIfNotCommitted();
        }
    }
}
