package com.atlassian.fisheye;

/**
 * Visits each item of a sequence in turn.
 */
public interface Visitor<T> {
    /**
     * Called once for each item; there is no way to stop early, unlike StoppableVisitor.
     */
    void visit(T item);
}
