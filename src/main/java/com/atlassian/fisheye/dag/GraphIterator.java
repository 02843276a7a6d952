package com.atlassian.fisheye.dag;

import java.util.Iterator;

/**
 * Walks a graph node by node.
 */
public interface GraphIterator<T> extends Iterator<T> {

    /**
     * Leaves out what lies beyond the node last returned by {@link #next()}.
     */
    void prune();
}
