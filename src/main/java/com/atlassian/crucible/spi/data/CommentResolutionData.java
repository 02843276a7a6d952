/*
 * Holds a comment's resolution as a mutable bean: a status, the user who set it and a date. Each
 * of the three can be read and written on its own, and nothing links or checks them.
 */
package com.atlassian.crucible.spi.data;

/**
 * Whether a comment is resolved, who set it and when.
 */
public class CommentResolutionData {

    private CommentResolutionStatus status;
    private UserData user;
    private java.util.Date createDate;

    /**
     * Leaves status, user and date null until the setters fill them in.
     */
    public CommentResolutionData() {
    }

    public CommentResolutionData(CommentResolutionStatus status, UserData user, java.util.Date createDate) {
        this.status = status;
        this.user = user;
        this.createDate = createDate;
    }

    public CommentResolutionStatus getStatus() {
        return status;
    }

    public void setStatus(CommentResolutionStatus status) {
        this.status = status;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }
}
