package com.evbevex.fisheye;

/**
 * Indexing went beyond what the licence allows, for example more committers than licensed.
 */
public class LicensePolicyException extends Exception {
    /**
     * This is a checked exception, so every step that may pass the limit must declare or handle
     * it.
     */
    public LicensePolicyException(String message) {
        super(message);
    }
}
