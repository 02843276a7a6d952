package com.dorsavo;

/**
 * A cell and the offset of an Item in it (or its end).
 */
class CellPosition {
    Cell cell;
    int index;

    CellPosition() {
    }

    CellPosition(Cell cell, int index) {
        set(cell, index);
    }

    void set(Cell cell, int index) {
        this.cell = cell;
        this.index = index;
    }

    /** The cell number stored with the Item here, or -1 for none. */
    int cellNum() {
        // index must be at an Item, not at the cell end.
        return cell.readInt(index);
    }

    /** The full key of the Item here. */
    void getItem(Cu cu) {
        cell.expandItem(cu, index);
    }

    void next() {
        // From the last Item this moves index to the cell end.
        index = cell.nextOff(index);
    }

    void previous() {
        index = cell.prevItemOff(index);
    }

    public String toString() {
        return "CellPosition[" + cell + " index=" + index + "]";
    }
}
