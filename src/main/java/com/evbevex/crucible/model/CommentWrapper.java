package com.evbevex.crucible.model;

/**
 * Ties a comment to what it is about, such as a file of a review or lines of it.
 */
public abstract class CommentWrapper {
    protected Integer id;
    private Comment comment;

    public Integer getId() {
        return id;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * Draft and deleted state belong to the wrapped comment. Both throw NullPointerException until
     * setComment has been called.
     */
    public boolean isDraft() {
        return comment.isDraft();
    }

    public boolean isDeleted() {
        return comment.isDeleted();
    }
}
