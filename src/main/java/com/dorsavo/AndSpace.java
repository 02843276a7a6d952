package com.dorsavo;

import java.io.IOException;

/**
 * The items that are in every positive input and in no negated input.
 */
public class AndSpace extends AndOrSpace {

    public AndSpace() {
    }

    /** At least one input must be positive: the items of negated inputs alone are unbounded. */
    void normalize() {
        if (nPositiveInputs() == 0)
            throw new IllegalArgumentException("An AndSpace needs a positive input");
    }

    public int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward, boolean comprehensive)
            throws IOException {
        // Without a positive input, the search for a leading input below would run past the last
        // input.
        normalize();
        int n = size();
        int nPositive = nPositiveInputs();
        // The search moves a copy. cu changes only once an item is agreed, and is left untouched
        // when FINAL_ITEM is returned.
        Cu candidate = Cu.alloc(cu);
        try {
            int lead = 0;
            while (!isPositiveAt(lead))
                lead++;
            // the leading input makes the caller's move; then the positive inputs take turns moving
            // to the candidate or beyond it, until all of them agree on one item
            if (spaceAt(lead).move(candidate, minLength, moveToFirstInstance, forward, comprehensive) == FINAL_ITEM)
                return FINAL_ITEM;
            // The number of positive inputs, counted in turn, known to hold the current candidate.
            // It restarts at 1 whenever the candidate changes.
            int agreeing = 1;
            int i = lead;
            for (;;) {
                // Every positive input holds the candidate. It is accepted only if no negated
                // input holds it too.
                if (agreeing >= nPositive) {
                    boolean excluded = false;
                    for (int k = 0; k < n && !excluded; k++)
                        excluded = !isPositiveAt(k) && spaceAt(k).exists(candidate);
                    if (!excluded)
                        break;
                    // a negated input holds it: go on past it
                    if (spaceAt(i).move(candidate, minLength, false, forward, comprehensive) == FINAL_ITEM)
                        return FINAL_ITEM;
                    // After the move, only the input that moved is known to hold the new
                    // candidate.
                    agreeing = 1;
                    continue;
                }
                do {
                    // Takes turns over the positive inputs only, wrapping around with % n.
                    i = (i + 1) % n;
                } while (!isPositiveAt(i));
                Cu probe = Cu.alloc(candidate);
                try {
                    if (spaceAt(i).move(probe, minLength, true, forward, comprehensive) == FINAL_ITEM)
                        return FINAL_ITEM;
                    if (probe.compare(candidate) == 0) {
                        agreeing++;
                    } else {
                        // The input went past the candidate, so its item becomes the new candidate
                        // and the count restarts with it.
                        candidate.copyFrom(probe);
                        agreeing = 1;
                    }
                } finally {
                    probe.dispose();
                }
            }
            // Computed before cu is overwritten: the length of the prefix the old and new
            // positions share.
            int common = Cu.commonPrefixLength(candidate.data, cu.data);
            cu.copyFrom(candidate);
            return common;
        } finally {
            candidate.dispose();
        }
    }

    /** No more than the smallest positive input holds. */
    public long getMaxDiff(Cu from, Cu to) throws IOException {
        // Stays Long.MAX_VALUE only when no input is positive.
        long max = Long.MAX_VALUE;
        for (int i = 0; i < size(); i++)
            if (isPositiveAt(i))
                max = Math.min(max, spaceAt(i).getMaxDiff(from, to));
        return max;
    }

    public long getMinDiff(Cu from, Cu to) {
        // A positive input may share no items with the others, so no bound above 0 holds.
        return 0;
    }
}
