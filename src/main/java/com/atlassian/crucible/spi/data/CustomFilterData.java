/*
 * Carries the criteria of a review filter as a mutable bean. The only constructor takes no
 * arguments, so each criterion is filled in through its own setter. Every field starts unset:
 * strings and the two Boolean flags are null, orRoles is false and both dates are 0. The class
 * only stores the criteria and applies none of them itself.
 */
package com.atlassian.crucible.spi.data;

/**
 * A review filter: who plays which role, the states (comma separated), the project and the time span (in
 * milliseconds); unset criteria match everything.
 */
public class CustomFilterData {

    private String title;
    private String author;
    private String moderator;
    private String creator;
    private String reviewer;
    /**
     * A primitive, so unlike complete and allReviewersComplete it has no unset state and starts as
     * false.
     */
    private boolean orRoles;
    /**
     * Boxed so that null can stand apart from true and false; the same holds for
     * allReviewersComplete.
     */
    private Boolean complete;
    private Boolean allReviewersComplete;
    private String project;
    /**
     * Several states share this one string, comma separated; for example two states are written as
     * "Review,Closed".
     */
    private String state;
    /**
     * Both bounds are long millisecond values, and each stays 0 when its setter is never called.
     */
    private long fromDate;
    private long toDate;

    public CustomFilterData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getModerator() {
        return moderator;
    }

    public void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public boolean isOrRoles() {
        return orRoles;
    }

    public void setOrRoles(boolean orRoles) {
        this.orRoles = orRoles;
    }

    /**
     * Named like a boolean getter but returns a Boolean, which may be null.
     */
    public Boolean isComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public Boolean isAllReviewersComplete() {
        return allReviewersComplete;
    }

    public void setAllReviewersComplete(Boolean allReviewersComplete) {
        this.allReviewersComplete = allReviewersComplete;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public long getToDate() {
        return toDate;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }
}
