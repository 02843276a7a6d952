package com.evbevex.fisheye.rep;

/**
 * The state of a branch as the scm reports it. The value is what the database stores.
 */
public enum BranchState {
    /**
     * These strings are what the database stores. Changing one leaves rows already stored with it
     * mapping to null in of.
     */
    ACTIVE("active"),
    CLOSED("closed"),
    REMOVED("removed");

    private final String value;

    BranchState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value a stored value
     * @return its state, or null for a value no state has
     */
    public static BranchState of(String value) {
        // The match is exact and case-sensitive; a null value finds no state.
        for (BranchState state : values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        return null;
    }
}
