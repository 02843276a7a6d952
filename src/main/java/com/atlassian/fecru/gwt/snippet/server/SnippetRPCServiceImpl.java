/*
 * Serves the snippet view's first load over GWT RPC. initialLoad runs load inside one transaction.
 * load reads the review, flattens its undeleted general comments and their replies into one list
 * with parent ids, and collects the path and text of each review item's last expanded revision.
 * Paths and texts go back as two lists in the same order, so MainSnippetPane.setFiles can pair
 * them by index. Each text read opens a thread Disposer scope and closes it on success and on
 * failure.
 */
package com.atlassian.fecru.gwt.snippet.server;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.CommentData;
import com.atlassian.crucible.spi.data.GeneralCommentData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.ReviewItemRevisionData;
import com.atlassian.crucible.spi.services.ReviewService;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.gwt.snippet.client.SnippetRPCService;
import com.atlassian.fecru.gwt.snippet.shared.InitialLoadAction;
import com.atlassian.fecru.gwt.snippet.shared.ReviewGO;
import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.diff.DiffHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.Disposer;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The review snippet view: a review's name, state, author, description and general comments, and
 * the paths and texts of the files it reviews, from the review service and the files' sources.
 */
public class SnippetRPCServiceImpl extends GwtRpcServlet implements SnippetRPCService
{
    private final ReviewService reviewService;
    private final TxTemplate txTemplate;
    private final ContentManager contentManager;

    /** As the web server makes it: with the program's review service, transactions and revisions. */
    public SnippetRPCServiceImpl()
    {
        // The container builds the servlet through this no-argument constructor, so the three
        // collaborators are looked up from the Spring context.
        this(SpringContext.getComponentByClass(ReviewService.class), SpringContext.getComponentByClass(TxTemplate.class),
                SpringContext.getComponentByClass(ContentManager.class));
    }

    /**
     * Takes the collaborators directly, with no context lookup.
     */
    public SnippetRPCServiceImpl(ReviewService reviewService, TxTemplate txTemplate, ContentManager contentManager)
    {
        this.reviewService = reviewService;
        this.txTemplate = txTemplate;
        this.contentManager = contentManager;
    }

    /**
     * The review, its comments and its files, read in one transaction of the review database.
     */
    public InitialLoadAction initialLoad(final String permaId, boolean isPrint)
    {
        // execute returns whatever the callback returns, so the review, its comments and its items
        // are all read within this single transaction.
        return txTemplate.execute(new TransactionCallback<InitialLoadAction>()
        {
            public InitialLoadAction doInTransaction(TransactionStatus status)
            {
                // permaId is final so that the anonymous callback can capture it.
                return load(permaId);
            }
        });
    }

    private InitialLoadAction load(String permaId)
    {
        PermId<ReviewData> id = new PermId<ReviewData>(permaId);
        ReviewData review = reviewService.getReview(id);
        List<CommentModel> comments = new ArrayList<CommentModel>();
        // Top-level comments get a null parent; addComment then adds their replies recursively.
        for (GeneralCommentData comment : reviewService.getGeneralComments(id))
        {
            addComment(comments, comment, null);
        }
        // A missing author or state is passed on as null instead of being dereferenced.
        String author = review.getAuthor() == null ? null : review.getAuthor().getDisplayName();
        ReviewGO reviewGO = new ReviewGO(review.getPermaId().getId(), review.getName(),
                review.getState() == null ? null : review.getState().toString(), author, review.getDescription(), comments);
        // The LinkedHashMap keeps item order. If two items share a path, the path stays at its
        // first position and the later item's text replaces the earlier one.
        Map<String, String> files = new LinkedHashMap<String, String>();
        for (ReviewItemData item : reviewService.getReviewItemsForReview(id))
        {
            List<ReviewItemRevisionData> revisions = item.getExpandedRevisions();
            // Items with no expanded revisions are left out of the file list.
            if (revisions != null && !revisions.isEmpty())
            {
                // The last revision in the expanded list is the one whose text is shown.
                ReviewItemRevisionData last = revisions.get(revisions.size() - 1);
                files.put(last.getPath(), text(last));
            }
        }
        // Keys and values are copied from one map in the same iteration order, so index i of the
        // paths matches index i of the texts.
        return new InitialLoadAction(reviewGO, new ArrayList<String>(files.keySet()), new ArrayList<String>(files.values()));
    }

    /** The revision's content as its source decodes it, or null when it can't be read. */
    private String text(ReviewItemRevisionData revision)
    {
        // The push is paired with the pop in finally, so the thread scope is removed even when
        // reading throws.
        Disposer.pushThreadInstance();
        try
        {
            // The source is resolved for the effective principal of the transaction template.
            Source source = contentManager.getSource(revision.getSource(), txTemplate.getEffectivePrincipal());
            // The lines are joined with no separator added, so the text is exactly the
            // concatenation of what readLines returns.
            return String.join("", DiffHelper.readLines(source,
                    contentManager.getCrucibleRevision(source, revision.getPath(), revision.getRevision()), false));
        }
        catch (Exception e)
        {
            // Any failure is logged and turned into a null text, so one unreadable file does not
            // fail the whole load.
            Logs.APP_LOG.warn("Can't read " + revision.getPath() + " at " + revision.getRevision() + " for the snippet view", e);
            return null;
        }
        finally
        {
            Disposer.popThreadInstance();
        }
    }

    /** Adds a comment and, after it, its replies; the view only shows them. */
    private static void addComment(List<CommentModel> comments, CommentData comment, Integer parentId)
    {
        // A deleted comment's replies are skipped with it, because the recursion below is only
        // reached after this check.
        if (comment.isDeleted())
        {
            return;
        }
        // This number becomes the parent id of each reply added below.
        Integer id = commentNumber(comment.getPermId());
        comments.add(new CommentModel(id, parentId, comment.getUser() == null ? null : comment.getUser().getDisplayName(),
                comment.getMessage(), comment.getCreateDate(), false, false));
        if (comment.getReplies() != null)
        {
            for (GeneralCommentData reply : comment.getReplies())
            {
                addComment(comments, reply, id);
            }
        }
    }

    /** The number of a comment's perm id, "CMT:12" (or "CMT-12") giving 12. */
    private static Integer commentNumber(PermId<CommentData> permId)
    {
        // A comment with no perm id gets a null number, and its replies then get a null parent.
        if (permId == null || permId.getId() == null)
        {
            return null;
        }
        String id = permId.getId();
        // For "CMT:12", lastIndexOf('-') is -1 and lastIndexOf(':') is 3, so substring(4) gives
        // "12". With neither separator, the whole string is parsed. A non-numeric tail throws
        // NumberFormatException.
        return Integer.valueOf(id.substring(Math.max(id.lastIndexOf('-'), id.lastIndexOf(':')) + 1));
    }
}
