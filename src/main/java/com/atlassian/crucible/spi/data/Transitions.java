/*
 * Wraps the list of state changes a user may make, each given as an action. The list is stored and
 * returned as given, so the caller and this object share it.
 */
package com.atlassian.crucible.spi.data;

/**
 * The state changes a user may make to a review.
 */
public class Transitions {

    private java.util.List<ActionData> transitionData;

    public Transitions() {
    }

    public Transitions(java.util.List<ActionData> transitionData) {
        this.transitionData = transitionData;
    }

    public java.util.List<ActionData> getTransitionData() {
        return transitionData;
    }

    public void setTransitionData(java.util.List<ActionData> transitionData) {
        this.transitionData = transitionData;
    }
}
