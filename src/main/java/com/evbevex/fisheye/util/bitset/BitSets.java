package com.evbevex.fisheye.util.bitset;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helpers over SortedIntSets.
 */
public final class BitSets {

    private BitSets() {
    }

    /** A set that takes memory only as members are added. */
    public static SortedIntSet newLazyBitSet() {
        return new SegmentedIntSet();
    }

    /** Removes every member from fromIndex (inclusive) to toIndex (exclusive). */
    public static void clear(SortedIntSet set, long fromIndex, long toIndex) {
        // The start is clamped to 0 and narrowed to int. The loop ends at the first member at or
        // past toIndex, or when nextSetBit gives -1. Clearing i leaves every member above i in
        // place, so resuming at i + 1 misses none.
        for (int i = set.nextSetBit((int) Math.max(0, fromIndex)); i >= 0 && i < toIndex; i = set.nextSetBit(i + 1)) {
            set.clear(i);
        }
    }

    /** Adds each of the ids. */
    public static void set(SortedIntSet set, Iterable<Long> ids) {
        for (Long id : ids) {
            set.set(id.intValue());
        }
    }

    /** The members from the greatest down to the least. */
    public static Iterable<Integer> descendingIterable(final SortedIntSet set) {
        return new Iterable<Integer>() {
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    // Starts at the greatest member: length() - 1 is that member, and is -1 on an
                    // empty set.
                    int next = set.prevSetBit(set.length() - 1);

                    public boolean hasNext() {
                        return next >= 0;
                    }

                    public Integer next() {
                        if (next < 0) throw new NoSuchElementException();
                        int r = next;
                        // 0 is the least possible member, so the walk ends there without another
                        // lookup.
                        next = r == 0 ? -1 : set.prevSetBit(r - 1);
                        return r;
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
