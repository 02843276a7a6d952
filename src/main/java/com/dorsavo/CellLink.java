package com.dorsavo;

/**
 * The base of every cell: what the store keeps about a cell besides its Items.
 */
abstract class CellLink {
    /** The cell has changes that are not yet in a block of their own in the file. */
    volatile boolean isNew;
    /** The cell was handed back to the store and must not be used again. */
    volatile boolean isFree;
    /** The cell this one was last linked with when a tree of cells was reshaped. */
    volatile CellLink link;

    void link(CellLink other) {
        link = other;
    }

    /** true when the cell is at most a quarter full, so a neighbour may be merged into it. */
    boolean hasOverflow() {
        // Every CellLink must be a BCell here, or the cast throws. The limit is 4997 / 4, which
        // int division makes 1249.
        return ((BCell) this).end <= 4997 / 4;
    }

    /** Hook run before a cell takes over another's content: readers see a new version. */
    void beforeCopy() {
        ((BCell) this).modCount++;
    }
}
