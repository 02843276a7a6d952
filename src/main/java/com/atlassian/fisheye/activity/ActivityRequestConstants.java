package com.atlassian.fisheye.activity;

/**
 * Limits of the requests that gather activity.
 */
public final class ActivityRequestConstants {
    /** The time budget, in milliseconds, of a page that shows activity beside other content. */
    public static final long DEFAULT_TIMEOUT_SHORT = 5000L;

    /**
     * Only constants live here; the private constructor keeps the class from being instantiated.
     */
    private ActivityRequestConstants() {
    }
}
