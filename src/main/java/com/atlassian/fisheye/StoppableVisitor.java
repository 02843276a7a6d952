package com.atlassian.fisheye;

/**
 * Visits items one by one; returning false stops the visit.
 */
public interface StoppableVisitor<T> {

    /**
     * @return true to go on to the next item, false to stop
     */
    boolean visit(T item);
}
