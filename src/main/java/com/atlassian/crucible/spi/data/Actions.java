/*
 * A plain bean that holds the list of a review's actions; the list is stored and returned as
 * given, with no copy, and is null until set.
 */
package com.atlassian.crucible.spi.data;

/**
 * The actions a user may take on a review.
 */
public class Actions {

    private java.util.List<ActionData> actionData;

    public Actions() {
    }

    public Actions(java.util.List<ActionData> actionData) {
        this.actionData = actionData;
    }

    public java.util.List<ActionData> getActionData() {
        return actionData;
    }

    public void setActionData(java.util.List<ActionData> actionData) {
        this.actionData = actionData;
    }
}
