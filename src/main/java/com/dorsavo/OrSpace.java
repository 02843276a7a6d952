/*
 * Merges its inputs by moving a copy of the caller's Cu in each input and keeping the nearest hit:
 * the smallest for a forward move, the largest for a backward one. move() calls normalize() first,
 * which rejects any negated input. The diff estimates combine the inputs' own estimates.
 */
package com.dorsavo;

import java.io.IOException;

/**
 * The items that are in any input. Negated inputs are not allowed: their items are unbounded.
 */
public class OrSpace extends AndOrSpace {

    public OrSpace() {
    }

    void normalize() {
        if (nPositiveInputs() != size())
            throw new IllegalArgumentException("An OrSpace cannot take a negated input");
    }

    public int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward, boolean comprehensive)
            throws IOException {
        normalize();
        Cu best = null;
        Cu probe = Cu.alloc();
        try {
            for (int i = 0; i < size(); i++) {
                probe.copyFrom(cu);
                if (spaceAt(i).move(probe, minLength, moveToFirstInstance, forward, comprehensive) == FINAL_ITEM)
                    continue;
                if (best == null) {
                    best = Cu.alloc(probe);
                } else {
                    int d = probe.compare(best);
                    // Only a strictly nearer probe replaces best, so on a tie the earlier input's
                    // copy is kept.
                    if (forward ? d < 0 : d > 0)
                        best.copyFrom(probe);
                }
            }
            if (best == null)
                return FINAL_ITEM;
            // The common prefix is measured against the Cu as passed in, before copyFrom
            // overwrites it.
            int common = Cu.commonPrefixLength(best.data, cu.data);
            cu.copyFrom(best);
            return common;
        } finally {
            probe.dispose();
            Cu.dispose(best);
        }
    }

    /** At most all the inputs hold together. */
    public long getMaxDiff(Cu from, Cu to) throws IOException {
        long sum = 0;
        for (int i = 0; i < size(); i++) {
            long d = spaceAt(i).getMaxDiff(from, to);
            // Saturates at Long.MAX_VALUE instead of overflowing. With sum 10 and d near
            // MAX_VALUE, the test d > MAX_VALUE - 10 holds and the sum stays at MAX_VALUE.
            sum = d > Long.MAX_VALUE - sum ? Long.MAX_VALUE : sum + d;
        }
        return sum;
    }

    /** At least what the largest input holds. */
    public long getMinDiff(Cu from, Cu to) throws IOException {
        long max = 0;
        for (int i = 0; i < size(); i++)
            max = Math.max(max, spaceAt(i).getMinDiff(from, to));
        return max;
    }
}
