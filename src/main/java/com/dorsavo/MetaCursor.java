package com.dorsavo;

/**
 * A position of a session in a cell, kept with each Cu so that moves can restart from where the
 * last one ended.
 */
public class MetaCursor extends CellPosition {

    public MetaCursor() {
    }

    void advance() {
        next();
    }

    void retreat() {
        previous();
    }

    boolean isAtCellEnd() {
        // At or past end there is no Item, which also covers an empty cell.
        return index >= cell.end;
    }

    boolean isLastItem() {
        // Checking index < end first means nextOff is never asked about the cell end.
        return index < cell.end && cell.nextOff(index) == cell.end;
    }

    /** The prefix length stored with the Item here. */
    int prefixLength() {
        return cell.prefixLen(index);
    }

    /** The number of leading chars the Item here shares with cu. */
    int prefixMatch(Cu cu) {
        Cu item = Cu.alloc();
        try {
            cell.expandItem(item, index);
            return Cu.commonPrefixLength(item.data, cu.data);
        } finally {
            // Disposed even when expandItem throws.
            item.dispose();
        }
    }

    void readItem(Cu cu) {
        cell.expandItem(cu, index);
    }

    void readKey(Cu cu) {
        cell.expandItem(cu, index);
    }

    void setCellNum(int cellNum) {
        // Writes into the cell in place, at the Item's offset.
        cell.writeInt(index, cellNum);
    }

    /** The file offset stored with the Item here. */
    long fileOffset() {
        return cell.readFileOffset(index);
    }
}
