package com.evbevex.crucible.util;

/**
 * Turns one object into another, e.g. an entity into its view object.
 */
public interface Wrapper<F, T> {
    /**
     * WrappingIterator calls this once for each element, when iteration reaches it.
     */
    T wrap(F from);
}
