package com.atlassian.fisheye.util;

/**
 * Development mode (the fisheye.dev.mode system property): templates and resources are read
 * again on each use instead of once.
 */
public class DevMode {
    public static boolean isDevMode() {
        // Read on every call, so a change to the property takes effect at once. Only "true", in
        // any case, turns it on.
        return Boolean.getBoolean("fisheye.dev.mode");
    }
}
