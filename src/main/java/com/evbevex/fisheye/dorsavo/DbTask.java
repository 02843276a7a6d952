package com.evbevex.fisheye.dorsavo;

import com.dorsavo.ItemSpace;

/**
 * A task run against a database.
 */
public interface DbTask<T> {
    /**
     * Returns the task's result, computed against the given item space.
     */
    T perform(ItemSpace db);
}
