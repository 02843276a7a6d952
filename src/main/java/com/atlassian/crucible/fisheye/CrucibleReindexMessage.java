package com.atlassian.crucible.fisheye;

import com.evbevex.crucible.model.CrucibleRevision;

/**
 * A note in the review database that a review's hold on a file revision changed, so the
 * repository holding the revision updates its review information; the repository removes the
 * notes it has worked through.
 */
public class CrucibleReindexMessage {

    private Integer id;
    private Integer reviewId;
    private CrucibleRevision fileRevision;

    /**
     * Leaves every field null.
     */
    protected CrucibleReindexMessage() {
    }

    public CrucibleReindexMessage(Integer reviewId, CrucibleRevision fileRevision) {
        this.reviewId = reviewId;
        this.fileRevision = fileRevision;
    }

    /**
     * Nothing in this class sets the id; it stays null on a message made with the public
     * constructor.
     */
    public Integer getId() {
        return id;
    }

    public Integer getReviewId() {
        return reviewId;
    }

    public CrucibleRevision getFileRevision() {
        return fileRevision;
    }
}
