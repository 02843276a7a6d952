package com.evbevex.crucible.util;

import java.util.Iterator;

/**
 * Iterates the objects of another iterator, each wrapped as it is reached.
 */
public class WrappingIterator<F, T> implements Iterator<T> {
    private final Iterator<F> iterator;
    private final Wrapper<F, T> wrapper;

    public WrappingIterator(Iterator<F> iterator, Wrapper<F, T> wrapper) {
        this.iterator = iterator;
        this.wrapper = wrapper;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public T next() {
        // Nothing is cached; each call wraps the next element anew.
        return wrapper.wrap(iterator.next());
    }

    public void remove() {
        // Removes from the underlying iterator, whose remove rules apply.
        iterator.remove();
    }
}
