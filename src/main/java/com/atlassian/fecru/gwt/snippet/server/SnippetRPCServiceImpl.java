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
import com.evbevex.fisheye.config.SpringContext;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The review snippet view: a review's name, state, author, description and general comments, and
 * the paths of the files it reviews, from the review service.
 */
public class SnippetRPCServiceImpl extends GwtRpcServlet implements SnippetRPCService
{
    private final ReviewService reviewService;

    /** As the web server makes it: with the program's review service. */
    public SnippetRPCServiceImpl()
    {
        this(SpringContext.getComponentByClass(ReviewService.class));
    }

    public SnippetRPCServiceImpl(ReviewService reviewService)
    {
        this.reviewService = reviewService;
    }

    public InitialLoadAction initialLoad(String permaId, boolean isPrint)
    {
        PermId<ReviewData> id = new PermId<ReviewData>(permaId);
        ReviewData review = reviewService.getReview(id);
        List<CommentModel> comments = new ArrayList<CommentModel>();
        for (GeneralCommentData comment : reviewService.getGeneralComments(id))
        {
            addComment(comments, comment, null);
        }
        String author = review.getAuthor() == null ? null : review.getAuthor().getDisplayName();
        ReviewGO reviewGO = new ReviewGO(review.getPermaId().getId(), review.getName(),
                review.getState() == null ? null : review.getState().toString(), author, review.getDescription(), comments);
        Set<String> paths = new LinkedHashSet<String>();
        for (ReviewItemData item : reviewService.getReviewItemsForReview(id))
        {
            List<ReviewItemRevisionData> revisions = item.getExpandedRevisions();
            if (revisions != null && !revisions.isEmpty())
            {
                paths.add(revisions.get(revisions.size() - 1).getPath());
            }
        }
        return new InitialLoadAction(reviewGO, new ArrayList<String>(paths));
    }

    /** Adds a comment and, after it, its replies; the view only shows them. */
    private static void addComment(List<CommentModel> comments, CommentData comment, Integer parentId)
    {
        if (comment.isDeleted())
        {
            return;
        }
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
        if (permId == null || permId.getId() == null)
        {
            return null;
        }
        String id = permId.getId();
        return Integer.valueOf(id.substring(Math.max(id.lastIndexOf('-'), id.lastIndexOf(':')) + 1));
    }
}
