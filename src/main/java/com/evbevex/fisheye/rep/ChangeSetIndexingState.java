package com.evbevex.fisheye.rep;

/**
 * How far a changeset has come through the indexing pipeline. The value is what the database
 * stores; the states are in pipeline order.
 */
public enum ChangeSetIndexingState {
    /**
     * The numbers are what the database stores. Keep each state's number fixed when states are
     * added or moved.
     */
    UNKNOWN(0),
    INFILLED(1),
    METADATA_INDEXED(2),
    CONTENT_INDEXED(3),
    COMPLETE(4);

    private final int value;

    ChangeSetIndexingState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the state before this one in the pipeline; UNKNOWN for UNKNOWN
     */
    public ChangeSetIndexingState previous() {
        // This goes by declaration order, not by the stored number, so the constants must stay
        // listed in pipeline order.
        return ordinal() == 0 ? this : values()[ordinal() - 1];
    }

    /**
     * @param value a stored state value
     * @return its state, UNKNOWN for a value no state has
     */
    public static ChangeSetIndexingState getState(int value) {
        for (ChangeSetIndexingState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        // A stored number that no state has reads as UNKNOWN instead of failing.
        return UNKNOWN;
    }
}
