package com.atlassian.crucible.spi.data;

/**
 * A reviewer of a review, and whether they have completed it.
 */
public class ReviewerData extends UserData {

    /**
     * False unless set; the user fields come from UserData.
     */
    private boolean completed;

    public ReviewerData() {
    }

    public ReviewerData(String userName, String displayName, boolean completed) {
        super(userName, displayName);
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
