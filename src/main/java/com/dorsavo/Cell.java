package com.dorsavo;

/**
 * A cell of an open file: a BCell of Items kept in the store under its cell number. Cells of
 * the file's levels are BCells proper (bCell set); the nodes of the in-memory meta trees that
 * map keys to those cells are not.
 */
class Cell extends BCell {
    /** Set when the cell's content must be read again before use. */
    volatile boolean stale;
    /** Set when the store has dropped the cell. */
    volatile boolean discarded;

    Cell(int dataLen, int level, int cellNum) {
        super(dataLen, level, cellNum);
    }

    boolean isLeaf() {
        return level == 0;
    }

    /** A cell read or made for a level, holding Items, that may start a MetaTree. */
    boolean isValidInitialBCell() {
        // Only cells of a level count; meta tree nodes never have bCell set.
        return bCell && !isFree && !isEmpty();
    }

    /** Clears the marks that make a cell look unusable. */
    void reset() {
        stale = false;
        discarded = false;
    }

    /** Keeps the cell in memory: it is never preempted. */
    void reserve() {
        pinCount++;
    }

    /** Notes a change of a meta tree node. */
    void markModified() {
        dirty = true;
    }

    /** Removes every Item. */
    void clear() {
        modCount++;
        end = 0;
    }

    /** A branch with only one child. */
    boolean hasSingleChild() {
        // The first Item ending exactly at end means it is the only Item.
        return end > 0 && nextOff(0) == end;
    }

    /** Too few children left to keep as a branch: one or none. */
    boolean isUnderflow() {
        // Unlike hasSingleChild, this is also true for an empty cell, where end is 0.
        return end == 0 || nextOff(0) == end;
    }
}
