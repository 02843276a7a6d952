package com.atlassian.fisheye;

/**
 * Visits the items of a sequence until {@link #visit} returns false.
 */
public interface StoppableVisitor<T> {
    /**
     * @return true to go on with the next item, false to stop
     */
    boolean visit(T item);
}
