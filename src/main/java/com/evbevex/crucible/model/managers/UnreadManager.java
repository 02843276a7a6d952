package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CommentReadStatus;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.discussion.DiscussionClauses;

/**
 * Marks comments read or unread for a user. Marking all of a review or file read leaves alone the
 * comments the user chose to leave unread.
 */
public class UnreadManager {

    public void markAsRead(FecruUser user, Comment comment) {
        comment.setReadStatus(user, CommentReadStatus.Status.READ);
    }

    public void markAsLeaveUnread(FecruUser user, Comment comment) {
        comment.setReadStatus(user, CommentReadStatus.Status.LEAVE_UNREAD);
    }

    public void markReviewCommentsAsRead(FecruUser user, Review review) {
        for (Comment comment : DefaultCommentManager.getInstance().comments(review).where(DiscussionClauses.visibleTo(user)).collect()) {
            markAsReadUnlessLeftUnread(user, comment);
        }
    }

    public void markFRXCommentsAsRead(FecruUser user, FileRevisionExtraInfo frx) {
        for (Comment comment : DefaultCommentManager.getInstance().comments(frx).where(DiscussionClauses.visibleTo(user)).collect()) {
            markAsReadUnlessLeftUnread(user, comment);
        }
    }

    private void markAsReadUnlessLeftUnread(FecruUser user, Comment comment) {
        if (comment.getReadStatusValue(user) != CommentReadStatus.Status.LEAVE_UNREAD) {
            markAsRead(user, comment);
        }
    }
}
