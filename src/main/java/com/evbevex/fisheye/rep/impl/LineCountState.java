package com.evbevex.fisheye.rep.impl;

/**
 * Which line counts of a file revision are known: none, only the diff counts (added and removed),
 * or the full count as well. The value is what the database stores.
 */
public enum LineCountState {
    /**
     * These numbers are what the database holds. Renumbering them changes the meaning of stored
     * rows.
     */
    NONE(0),
    DIFF(1),
    FULL(2);

    private final int value;

    LineCountState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param value a stored state value
     * @return its state, NONE for a value no state has
     */
    public static LineCountState getState(int value) {
        // An unknown stored value reads as NONE, so its counts are treated as not known rather
        // than failing.
        for (LineCountState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NONE;
    }
}
