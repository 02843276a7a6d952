package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CommentReadStatus;
import com.evbevex.crucible.model.managers.UnreadManager;

import java.util.Date;

/**
 * A comment as the current user sees it.
 */
public class CommentDO {
    protected final UnreadManager unreadManager;
    protected final FecruUser currentUser;
    protected final CurrentUserPermissions currentUserPermissions;
    private final Comment comment;

    public CommentDO(UnreadManager unreadManager, FecruUser currentUser, CurrentUserPermissions currentUserPermissions,
                     Comment comment) {
        this.unreadManager = unreadManager;
        this.currentUser = currentUser;
        this.currentUserPermissions = currentUserPermissions;
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public Date getCreateDate() {
        return comment.getCreateDate();
    }

    public String getMessage() {
        return comment.getMessage();
    }

    public FecruUser getUser() {
        return comment.getUser();
    }

    /**
     * @return whether the current user hasn't read the comment; a user's own comments are read
     */
    public boolean isUnread() {
        // With no current user nothing is unread; any status other than READ counts as unread,
        // even when none is stored.
        return currentUser != null && !currentUser.equals(comment.getUser())
                && comment.getReadStatusValue(currentUser) != CommentReadStatus.Status.READ;
    }

    /**
     * @return whether the current user wrote the comment and may still change the review
     */
    public boolean isEditable() {
        // Needs authorship and permission to comment on the review, not permission to modify it;
        // nobody signed in never edits.
        return currentUser != null && currentUser.equals(comment.getUser())
                && currentUserPermissions.canCommentReview(comment.getReview());
    }
}
