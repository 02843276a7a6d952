/*
 * Answers every move with FINAL_ITEM, so nothing is ever found. insert throws
 * FileNotWriteableException and both diff estimates are zero.
 */
package com.dorsavo;

import java.io.IOException;

/**
 * A space with no items, which takes none.
 */
public class EmptyItemSpace extends ItemSpace {

    public EmptyItemSpace() {
    }

    public int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward, boolean comprehensive) {
        return FINAL_ITEM;
    }

    public void insert(Cu cu) throws IOException {
        throw new FileNotWriteableException("an EmptyItemSpace takes no items");
    }

    /**
     * With no items there is nothing to remove, so delete returns quietly instead of throwing as
     * insert does.
     */
    public void delete(Cu cu) {
    }

    public boolean isWriteable() {
        return false;
    }

    public long getMaxDiff(Cu from, Cu to) {
        return 0;
    }

    public long getMinDiff(Cu from, Cu to) {
        return 0;
    }

    public int getMaxItemLength() {
        return Cu.MAX_ITEM_LENGTH;
    }
}
