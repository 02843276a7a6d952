package com.evbevex.crucible.model;

import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.fecru.user.FecruUser;

import java.util.Date;

/**
 * A change of a comment's resolution: to what, by whom and when.
 */
public class CommentResolution {
    private Integer id;
    private Comment comment;
    private CommentResolutionStatus status;
    private FecruUser fecruUser;
    private Long createDateTime;

    protected CommentResolution() {
    }

    public CommentResolution(Comment comment, CommentResolutionStatus status, FecruUser fecruUser, Date createdDate) {
        this.comment = comment;
        this.status = status;
        this.fecruUser = fecruUser;
        // Kept as epoch milliseconds, so later changes to the caller's Date don't reach this
        // record. A null date throws NullPointerException here.
        this.createDateTime = createdDate.getTime();
    }

    public Integer getId() {
        return id;
    }

    public Comment getComment() {
        return comment;
    }

    public CommentResolutionStatus getStatus() {
        return status;
    }

    /**
     * @return the user who set the resolution, or null when it was set on no one's behalf
     */
    public FecruUser getFecruUser() {
        return fecruUser;
    }

    /**
     * Returns a new Date on each call, so a caller can change it without changing the record.
     */
    public Date getCreatedDate() {
        return new Date(createDateTime);
    }
}
