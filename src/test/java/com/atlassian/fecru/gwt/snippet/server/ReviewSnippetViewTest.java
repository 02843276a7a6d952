/*
 * Checks the snippet view's first load against a stubbed review service. A proxy answers
 * getReview, getGeneralComments and getReviewItemsForReview, fails on any other method, and
 * asserts every call is for CR-7. The TxTemplate runs the work inline with no real transaction,
 * and the ContentManager proxy throws on any use, so the load must succeed without reading file
 * texts. The assertions show how the view's review, comments and file paths are derived from these
 * answers.
 */
package com.atlassian.fecru.gwt.snippet.server;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.GeneralCommentData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.ReviewItemRevisionData;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.services.ReviewService;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.snippet.shared.InitialLoadAction;
import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.managers.ContentManager;
import org.junit.Test;
import org.springframework.transaction.support.TransactionCallback;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 8: the review snippet view's first load, from what the review service answers for the review.
 */
public class ReviewSnippetViewTest
{
    @Test
    public void snippetViewLoadsTheReviewItsCommentsAndReplyThreadAndFilePaths()
    {
        final UserData ann = new UserData("ann", "Ann Author");
        final ReviewData review = new ReviewData.Builder().setPermaId(new PermId<ReviewData>("CR-7")).setName("Fix parser")
                .setState(ReviewData.State.OpenSnippet).setAuthor(ann).setDescription("see line 3").build();
        // The reply is linked to its parent only through the parent perm id CMT-11; it also
        // appears in the parent's reply list.
        GeneralCommentData reply = GeneralCommentData.builder().setPermaId("CMT-12").setParentCommentPermId("CMT-11")
                .setMessage("agreed").setUser(ann).setCreateDate(new Date(2000)).build();
        // A deleted comment with no user. The size check below expects it to be left out of the
        // loaded comments.
        GeneralCommentData gone = GeneralCommentData.builder().setPermaId("CMT-13").setMessage("x").setDeleted(true).build();
        final List<GeneralCommentData> comments = Arrays.asList(GeneralCommentData.builder().setPermaId("CMT-11")
                .setMessage("why?").setUser(ann).setCreateDate(new Date(1000)).setReplies(Collections.singletonList(reply)).build(), gone);
        // One item with two revisions: old/Parser.java as Modified, then src/Parser.java as Moved.
        final List<ReviewItemData> items = Collections.singletonList(new ReviewItemData("CFR-1", "rep", null, "ann", new Date(), true,
                null, Arrays.asList(new ReviewItemRevisionData("rep", "old/Parser.java", "1", ReviewItemData.CommitType.Modified, false),
                new ReviewItemRevisionData("rep", "src/Parser.java", "2", ReviewItemData.CommitType.Moved, false))));
        ReviewService reviews = (ReviewService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ReviewService.class},
                (proxy, method, args) -> {
                    // Any call for a different review fails the test from inside the proxy.
                    assertEquals("CR-7", ((PermId<?>) args[0]).getId());
                    switch (method.getName())
                    {
                        case "getReview": return review;
                        case "getGeneralComments": return comments;
                        case "getReviewItemsForReview": return items;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });

        TxTemplate tx = new TxTemplate()
        {
            public <T> T execute(TransactionCallback<T> work)
            {
                // Runs the callback straight away with a null status, so the work sees no real
                // transaction.
                return work.doInTransaction(null);
            }

            public Principal getEffectivePrincipal()
            {
                return null;
            }
        };
        // the files' texts are read from their sources, which this test has none of
        ContentManager contents = (ContentManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ContentManager.class},
                (proxy, method, args) -> {
                    throw new UnsupportedOperationException(method.getName());
                });
        InitialLoadAction load = new SnippetRPCServiceImpl(reviews, tx, contents).initialLoad("CR-7", false);

        assertEquals("CR-7", load.getReviewGO().getPermaId());
        assertEquals("Fix parser", load.getReviewGO().getName());
        assertEquals("OpenSnippet", load.getReviewGO().getState());
        // The author is shown by display name, not by the user name "ann".
        assertEquals("Ann Author", load.getReviewGO().getAuthor());
        // Only the Moved revision's path is expected; the Modified revision's path does not
        // appear.
        assertEquals(Collections.singletonList("src/Parser.java"), load.getFilePaths());
        List<CommentModel> models = load.getReviewGO().getGeneralComments();
        assertEquals(2, models.size());
        // The numeric ids come from the perm ids, so CMT-11 becomes 11, and the reply, CMT-12,
        // follows its parent in the flat list with parent id 11.
        assertEquals(Integer.valueOf(11), models.get(0).getId());
        assertNull(models.get(0).getParentId());
        assertEquals("why?", models.get(0).getMessage());
        assertEquals(Integer.valueOf(12), models.get(1).getId());
        assertEquals(Integer.valueOf(11), models.get(1).getParentId());
    }
}
