package com.atlassian.fecru.activityitem;

import java.util.Date;

/**
 * One recorded event of a review's history: what happened, who did it, when, and to which review.
 */
public class ActivityItemData {
    private final String reviewPermaId;
    private final String type;
    private final String username;
    private final Date date;
    private final String description;

    /**
     * Every value is stored as given. The data service passes a null username when the log has no
     * user.
     */
    public ActivityItemData(String reviewPermaId, String type, String username, Date date, String description) {
        this.reviewPermaId = reviewPermaId;
        this.type = type;
        this.username = username;
        // The caller's Date is kept as is, so a later change to it shows through getDate.
        this.date = date;
        this.description = description;
    }

    public String getReviewPermaId() {
        return reviewPermaId;
    }

    /** The kind of event, e.g. a comment added or a state change. */
    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
