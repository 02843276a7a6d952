package com.evbevex.fisheye.svn.util;

/**
 * Compares the server paths of Subversion change paths, such as "/trunk/a/b.txt".
 */
public final class ChangePathUtil {
    private ChangePathUtil() {
    }

    /**
     * @return true when path is parent itself or lies below it
     */
    public static boolean isSubPath(String parent, String path) {
        return path.equals(parent) || isStrictSubPath(parent, path);
    }

    /**
     * @return true when path lies below parent, and is not parent itself
     */
    public static boolean isStrictSubPath(String parent, String path) {
        if (parent.endsWith("/")) {
            // A parent ending in '/', such as "/", holds every longer path that starts with it:
            // "/trunk/" holds "/trunk/a".
            return path.length() > parent.length() && path.startsWith(parent);
        }
        // The '/' right after parent keeps "/trunkX" out of "/trunk". The +1 keeps "/trunk/" out,
        // since nothing follows its slash.
        return path.length() > parent.length() + 1 && path.startsWith(parent) && path.charAt(parent.length()) == '/';
    }

    /**
     * @return the part of path below parent, with its leading '/', or "" when path is parent
     */
    public static String getRelativePath(String parent, String path) {
        if (!isSubPath(parent, path)) {
            // Paths outside parent are refused rather than cut at the wrong place.
            throw new IllegalArgumentException(path + " is not below " + parent);
        }
        String rest = path.substring(parent.length());
        // Example: parent "/trunk" with "/trunk/a" gives "/a". Parent "/" with "/a" leaves "a",
        // and the slash is put back to give "/a".
        return parent.endsWith("/") && rest.length() > 0 ? "/" + rest : rest;
    }
}
