package com.evbevex.crucible.model;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.managers.LogAction;

import java.util.Date;

/**
 * An entry of a review's history: who did what, when, and to which files or revisions.
 */
public class LogItem {
    private Integer id;
    private Review review;
    private FecruUser user;
    private String actionKey;
    private Long createDateTime;
    private String details;

    protected LogItem() {
    }

    public LogItem(Review review, FecruUser user, LogAction action, String details) {
        this.review = review;
        this.user = user;
        // Stores the action's key rather than the action, and getAction maps it back. A key that
        // matches no current LogAction still loads, as UNKNOWN.
        this.actionKey = action.getKey();
        this.createDateTime = System.currentTimeMillis();
        this.details = details;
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

    /**
     * @return the action; one no longer known reads as {@link LogAction#UNKNOWN}
     */
    public LogAction getAction() {
        // Searches LogAction's values in turn. A stored key that matches none, null included,
        // gives UNKNOWN.
        for (LogAction action : LogAction.values()) {
            if (action.getKey().equals(actionKey)) {
                return action;
            }
        }
        return LogAction.UNKNOWN;
    }

    public Date getCreateDate() {
        return new Date(createDateTime);
    }

    /**
     * @return what was acted on, e.g. the paths and revisions, or null
     */
    public String getDetails() {
        return details;
    }

    public String toString() {
        // Prints the resolved action's key, so an unmatched stored key prints as UNKNOWN's key.
        return user + " " + getAction().getKey() + (details == null ? "" : " " + details);
    }
}
