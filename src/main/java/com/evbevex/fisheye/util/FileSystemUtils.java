package com.evbevex.fisheye.util;

/**
 * File paths as they are handed to external commands.
 */
public class FileSystemUtils {
    /**
     * The path with each space escaped by a backslash, so that a command line that is split at
     * spaces keeps it whole.
     */
    public String spaceEscapeFilePath(String path) {
        // Only spaces are escaped; a null path stays null.
        return path == null ? null : path.replace(" ", "\\ ");
    }
}
