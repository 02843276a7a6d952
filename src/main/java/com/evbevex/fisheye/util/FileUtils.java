package com.evbevex.fisheye.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * @return the path with every backslash turned into a forward slash
     */
    public static String normaliseSeparators(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    /**
     * Deletes a file, or a folder with everything in it.
     *
     * @return true if nothing is left
     */
    public static boolean deleteTree(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, which then goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child that fails to delete leaves the folder non-empty. The final delete then
                // fails and false is returned.
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
