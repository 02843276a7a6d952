package com.atlassian.fisheye.manifest;

/**
 * A stored manifest is either the full list of a commit's paths or the change from its parent's.
 * The value is what the database stores.
 */
public enum ManifestType {
    FULL(0),
    DELTA(1);

    private final int value;

    ManifestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a stored value back to its type; a value that no constant holds throws
     * IllegalArgumentException.
     */
    public static ManifestType fromInt(int value) {
        for (ManifestType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No manifest type " + value);
    }
}
