package com.atlassian.crucible.spi.data;

/**
 * An action a user may take on a review: its name (such as "action:closeReview") and its display name.
 */
public class ActionData {

    private String name;
    private String displayName;

    /**
     * Leaves name and display name null until they are set.
     */
    public ActionData() {
    }

    public ActionData(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
