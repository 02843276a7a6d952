/*
 * Implements CommentManager over the current Hibernate session through one shared instance and one
 * shared LogItemManager. Thread roots come from the review, or from one file's whole-file and
 * inline comments, sorted oldest first and wrapped in browsers. Publishing walks the review
 * browser, so replies are reached too. Each change others should see (added, re-drafted, deleted,
 * edited, published, resolved) becomes a log item with the review, a user, the action and the
 * comment's perma id.
 */
package com.evbevex.crucible.model.managers;

import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.LogItem;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.discussion.DiscussionBrowser;
import com.evbevex.crucible.model.discussion.FRXDiscussionBrowser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments in the review database.
 */
public class DefaultCommentManager implements CommentManager {
    private static final DefaultCommentManager INSTANCE = new DefaultCommentManager();
    private static final LogItemManager LOG_ITEMS = new LogItemManager();
    /**
     * Ties on creation time break on id, so two comments made in the same millisecond still come
     * out in a fixed order.
     */
    private static final Comparator<Comment> OLDEST_FIRST =
            Comparator.comparing(Comment::getCreateDateTime).thenComparing(Comment::getId);

    public static DefaultCommentManager getInstance() {
        return INSTANCE;
    }

    public Comment getById(Integer id) {
        return (Comment) HibernateUtil.currentSession().get(Comment.class, id);
    }

    public DiscussionBrowser comments(Review review) {
        // Copies before sorting so the review's own collection keeps its order.
        List<Comment> threads = new ArrayList<Comment>(review.getComments());
        threads.sort(OLDEST_FIRST);
        return new DiscussionBrowser(threads);
    }

    public FRXDiscussionBrowser comments(FileRevisionExtraInfo frx) {
        List<Comment> threads = new ArrayList<Comment>();
        for (FRXComment frxComment : frx.getFrxComments()) {
            threads.add(frxComment.getComment());
        }
        for (InlineComment inlineComment : frx.getInlineComments()) {
            threads.add(inlineComment.getComment());
        }
        threads.sort(OLDEST_FIRST);
        return new FRXDiscussionBrowser(frx, threads);
    }

    /**
     * Only flags and stamps the comment; nothing leaves the session and no log item is written
     * here.
     */
    public void deleteComment(Comment comment) {
        comment.setDeleted(true);
        comment.setUpdatedDateTime(System.currentTimeMillis());
    }

    public Comment createComment(String message, Review review, FecruUser user) {
        Comment comment = new Comment(review, user, message, false);
        HibernateUtil.currentSession().save(comment);
        return comment;
    }

    public List<FRXComment> getFrxComments(Review review) {
        List<FRXComment> result = new ArrayList<FRXComment>();
        for (FileRevisionExtraInfo frx : review.getFrxs()) {
            result.addAll(frx.getFrxComments());
        }
        return result;
    }

    public void announceCommentCreation(Comment comment) {
        if (!comment.isDraft()) {
            log(comment, LogAction.COMMENT_ADDED);
        }
    }

    public void announceCommentUpdate(Comment comment, String oldMessage, boolean wasDraft,
                                      CommentResolutionStatus oldResolutionStatus) {
        // The cases are checked in this order, so at most one item is logged. A published comment
        // made draft again is re-drafted, and a draft now published counts as added. After that,
        // deletion wins over an edit, and a draft edited while still a draft logs nothing.
        if (comment.isDraft()) {
            if (!wasDraft) {
                log(comment, LogAction.COMMENT_REDRAFTED);
            }
        } else if (wasDraft) {
            log(comment, LogAction.COMMENT_ADDED);
        } else if (comment.isDeleted()) {
            log(comment, LogAction.COMMENT_DELETED);
        } else if (oldMessage == null ? comment.getMessage() != null : !oldMessage.equals(comment.getMessage())) {
            log(comment, LogAction.COMMENT_UPDATED);
        }
    }

    public void publishCommentAndAnnounce(Comment comment) {
        if (comment.isDraft()) {
            comment.setDraft(false);
            comment.setUpdatedDateTime(System.currentTimeMillis());
            log(comment, LogAction.COMMENT_ADDED);
        }
    }

    public void publishDraftCommentsAndAnnounce(Review review, FecruUser user) {
        // The unpruned browser visits replies too, so a user's draft replies are published along
        // with their top-level drafts.
        for (Comment comment : comments(review).collect()) {
            if (comment.isDraft() && !comment.isDeleted() && comment.getUser() != null && comment.getUser().equals(user)) {
                publishCommentAndAnnounce(comment);
            }
        }
    }

    public void resolveComment(Integer commentId, String username, CommentResolutionStatus status) {
        Comment comment = getById(commentId);
        if (comment == null) {
            throw new IllegalArgumentException("No comment with id " + commentId);
        }
        // A null or unknown username gives a null user, which is passed on to resolve and to the
        // log item.
        FecruUser user = new CrucibleUserManager().findUserByName(username);
        comment.resolve(user, status);
        // Setting NONE changes the comment but leaves no history entry. Any other status logs
        // "resolved" for RESOLVED and "unresolved" otherwise.
        if (status != CommentResolutionStatus.NONE) {
            LOG_ITEMS.addLogItem(new LogItem(comment.getReview(), user, status == CommentResolutionStatus.RESOLVED
                    ? LogAction.COMMENT_RESOLUTION_STATUS_RESOLVED : LogAction.COMMENT_RESOLUTION_STATUS_UNRESOLVED,
                    comment.getPermaId()));
        }
    }

    private static void log(Comment comment, LogAction action) {
        LOG_ITEMS.addLogItem(new LogItem(comment.getReview(), comment.getUser(), action, comment.getPermaId()));
    }
}
