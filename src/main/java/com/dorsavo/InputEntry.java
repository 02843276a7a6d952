package com.dorsavo;

/**
 * One input of an AndSpace or OrSpace: a space, and whether it is taken as it is (positive) or
 * negated.
 */
class InputEntry {
    final ItemSpace space;
    final boolean positive;

    InputEntry(ItemSpace space, boolean positive) {
        this.space = space;
        this.positive = positive;
    }

    public boolean equals(Object o) {
        // The space is compared by identity, so equal-looking spaces remain separate inputs.
        return o instanceof InputEntry && ((InputEntry) o).space == space && ((InputEntry) o).positive == positive;
    }

    public int hashCode() {
        // Uses the identity hash to match equals; the same space positive and negated hash
        // differently.
        return System.identityHashCode(space) * 2 + (positive ? 1 : 0);
    }
}
