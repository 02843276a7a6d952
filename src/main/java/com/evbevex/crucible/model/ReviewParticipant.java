package com.evbevex.crucible.model;

import com.atlassian.fecru.user.FecruUser;

import java.util.HashSet;
import java.util.Set;

/**
 * A user taking part in a review, as reviewer or otherwise, with the time spent on it.
 */
public class ReviewParticipant {
    private Integer id;
    private Review review;
    private FecruUser user;
    private boolean reviewer;
    private boolean allComplete;
    /**
     * Null until set.
     */
    private Long timeSpent;
    private Long timeSubmitted;
    private Set<FileReadStatus> fileReadStatuses = new HashSet<FileReadStatus>();

    protected ReviewParticipant() {
    }

    public ReviewParticipant(Review review, FecruUser user, boolean reviewer) {
        this.review = review;
        this.user = user;
        this.reviewer = reviewer;
    }

    public Integer getId() {
        return id;
    }

    public Review getReview() {
        return review;
    }

    public FecruUser getUser() {
        return user;
    }

    public boolean isReviewer() {
        return reviewer;
    }

    public void setReviewer(boolean reviewer) {
        this.reviewer = reviewer;
    }

    /**
     * @return whether the reviewer has marked the review complete
     */
    public boolean isAllComplete() {
        return allComplete;
    }

    public void setAllComplete(boolean allComplete) {
        this.allComplete = allComplete;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(Long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public Long getTimeSubmitted() {
        return timeSubmitted;
    }

    public void setTimeSubmitted(Long timeSubmitted) {
        this.timeSubmitted = timeSubmitted;
    }

    public String toString() {
        return user + (reviewer ? " (reviewer)" : "");
    }

    public Set<FileReadStatus> getFileReadStatuses() {
        // This is the participant's own set, so changes to it change the participant.
        return fileReadStatuses;
    }

    /**
     * @return how far the participant has read the file, or null if the participant never did
     */
    public FileReadStatus getReadStatus(FileRevisionExtraInfo frx) {
        // The set has no fixed order, so if a file has two statuses, either may come back.
        for (FileReadStatus status : fileReadStatuses) {
            if (status.getFrx().equals(frx)) {
                return status;
            }
        }
        return null;
    }

    /**
     * @return whether the participant has read the file as it is now
     */
    public boolean isRead(FileRevisionExtraInfo frx) {
        FileReadStatus status = getReadStatus(frx);
        // Having no status and having any status other than READ both count as unread.
        return status != null && status.getStatus() == FileReadStatus.Status.READ;
    }

    /**
     * @return the files of the review the participant has read as they are now
     */
    public Set<FileRevisionExtraInfo> getCompletedFrxs() {
        // A new set on each call, so adding to it leaves the participant's statuses unchanged.
        Set<FileRevisionExtraInfo> completed = new HashSet<FileRevisionExtraInfo>();
        for (FileReadStatus status : fileReadStatuses) {
            if (status.getStatus() == FileReadStatus.Status.READ) {
                completed.add(status.getFrx());
            }
        }
        return completed;
    }
}
