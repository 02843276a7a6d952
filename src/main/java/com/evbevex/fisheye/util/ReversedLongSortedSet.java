/*
 * Copies a LongSortedSet's values into an array in reverse order when it is made and offers them
 * as a read-only collection of boxed Longs; later changes to the set are not seen.
 */
package com.evbevex.fisheye.util;

import it.unimi.dsi.fastutil.longs.LongSortedSet;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The longs of a sorted set, in reverse order: a copy taken when it is made.
 */
public class ReversedLongSortedSet extends AbstractCollection<Long> {
    private final long[] values;

    public ReversedLongSortedSet(LongSortedSet set) {
        values = new long[set.size()];
        int i = values.length;
        // Filling from the end reverses the order: {1, 5, 9} gives values 9, 5, 1.
        for (long v : set.toLongArray()) {
            values[--i] = v;
        }
    }

    @Override
    public Iterator<Long> iterator() {
        return new Iterator<Long>() {
            private int next = 0;

            public boolean hasNext() {
                return next < values.length;
            }

            public Long next() {
                if (next >= values.length) {
                    throw new NoSuchElementException();
                }
                return values[next++];
            }

            // Removal is refused, so the copy cannot change through its iterator.
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return values.length;
    }
}
