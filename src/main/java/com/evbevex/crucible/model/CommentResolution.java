package com.evbevex.crucible.model;

import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.fecru.user.FecruUser;

import java.util.Date;

/**
 * One change of whether a comment awaits resolution or is resolved: by whom and when. The newest
 * is the comment's resolution.
 */
public class CommentResolution {
    private Integer id;
    private Comment comment;
    private CommentResolutionStatus status;
    private FecruUser fecruUser;
    private long createDateTime;

    protected CommentResolution() {
    }

    public CommentResolution(Comment comment, CommentResolutionStatus status, FecruUser fecruUser) {
        this.comment = comment;
        this.status = status;
        this.fecruUser = fecruUser;
        this.createDateTime = System.currentTimeMillis();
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
     * @return who set the status, or null when not known
     */
    public FecruUser getFecruUser() {
        return fecruUser;
    }

    public Date getCreatedDate() {
        return new Date(createDateTime);
    }
}
