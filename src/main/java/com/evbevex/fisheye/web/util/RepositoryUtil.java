package com.evbevex.fisheye.web.util;

/**
 * Helpers for showing repositories.
 */
public final class RepositoryUtil {

    private RepositoryUtil() {
    }

    /** @return the repository's name for messages: "name", or "display name (name)" where they differ */
    public static String formatRepository(String name, String displayName) {
        if (displayName == null || displayName.length() == 0 || displayName.equals(name)) {
            return name;
        }
        return displayName + " (" + name + ")";
    }
}
