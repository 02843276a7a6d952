package com.atlassian.fisheye.spi.admin.data;

/**
 * Whether a repository indexed from a start revision first imports the files as they stand at
 * that revision, or leaves them out.
 */
public enum ImportMode {
    IMPORT, NO_IMPORT;

    /**
     * Reads the initial-import setting: "false", "no" or "no_import" (any case) mean NO_IMPORT;
     * any other value, or none, means IMPORT.
     */
    public static ImportMode fromString(String value) {
        if (value == null) {
            return IMPORT;
        }
        String v = value.trim().toLowerCase();
        // "no-import" with a hyphen is accepted too. Spaces and case are ignored, so " No " gives
        // NO_IMPORT.
        return v.equals("false") || v.equals("no") || v.equals("no_import") || v.equals("no-import") ? NO_IMPORT : IMPORT;
    }
}
