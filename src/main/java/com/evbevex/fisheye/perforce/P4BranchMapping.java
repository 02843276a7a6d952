package com.evbevex.fisheye.perforce;

/**
 * One line of a branch spec's view: a source and target depot path, or an exclusion when it
 * starts with "-".
 */
public class P4BranchMapping {
    /**
     * True for an exclusion line of the view.
     */
    private final boolean negative;
    private final String from;
    /**
     * Set together with from, in view order; the list in P4BranchSpec keeps that order.
     */
    private final String to;

    public P4BranchMapping(boolean negative, String from, String to) {
        this.negative = negative;
        this.from = from;
        this.to = to;
    }

    public boolean isNegative() {
        return negative;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
