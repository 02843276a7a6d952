/*
 * Collects, during a visit of a string table, the id of each string the predicate accepts into one
 * sorted int set that results() hands back.
 */
package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Predicate;

/**
 * A visitor that collects the ids of the strings a predicate accepts.
 */
public class IdCollector implements UniqueStringTable.Visitor {
    private final Predicate<CharSequence> predicate;
    private final SortedIntSet results = new SegmentedIntSet();

    public IdCollector(Predicate<CharSequence> predicate) {
        this.predicate = predicate;
    }

    public boolean visit(long id, CharSequence value) {
        if (predicate.apply(value))
            results.set((int) id);
        // Returning true lets the table go on to every later entry, so no match is missed.
        return true;
    }

    /**
     * Returns the live set itself, so a later visit with this collector adds to it.
     */
    public SortedIntSet results() {
        return results;
    }
}
