/*
 * Joins two states under an action name and a display name. State builds one on each addTransition
 * and keeps them sorted by compareTo, which is why the order value is carried here.
 */
package com.evbevex.crucible.model;

/**
 * A move of a review from one state to another, done by an action.
 */
public class StateTransition implements Comparable<StateTransition> {
    private final State from;
    private final State to;
    private final String actionName;
    private final String name;
    private final int order;

    public StateTransition(State from, State to, String actionName, String name, int order) {
        this.from = from;
        this.to = to;
        this.actionName = actionName;
        this.name = name;
        this.order = order;
    }

    public State getFrom() {
        return from;
    }

    public State getTo() {
        return to;
    }

    public String getActionName() {
        return actionName;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Higher order first, then by name.
     */
    public int compareTo(StateTransition o) {
        // Orders 5 and 2 give 2 - 5 = -3, so the order-5 transition sorts first. Equal orders fall
        // back to the names' natural String order.
        return order != o.order ? o.order - order : name.compareTo(o.name);
    }

    public String toString() {
        return from.getName() + " -> " + to.getName() + " (" + actionName + ")";
    }
}
