package com.evbevex.crucible.model;

import com.atlassian.fecru.user.FecruUser;

/**
 * Whether a user has read a comment.
 */
public class CommentReadStatus {

    /**
     * The stored read state of one user for one comment.
     */
    public enum Status {
        READ, UNREAD,
        /** marked by the user to stay unread, even when the rest is marked read */
        LEAVE_UNREAD
    }

    private Integer id;
    private Comment comment;
    private FecruUser user;
    private Status status;

    /**
     * Leaves comment, user and status unset until they are filled in.
     */
    protected CommentReadStatus() {
    }

    /**
     * Comment.setReadStatus keeps one entry per user; this constructor does not check for
     * duplicates.
     */
    public CommentReadStatus(Comment comment, FecruUser user, Status status) {
        this.comment = comment;
        this.user = user;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public Comment getComment() {
        return comment;
    }

    public FecruUser getUser() {
        return user;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
