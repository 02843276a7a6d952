package com.evbevex.fisheye;

/**
 * A slash separated path within a repository, without leading or trailing slashes. The root is
 * the empty path.
 */
public class Path implements Comparable<Path> {
    private final String path;

    public Path(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        this.path = p;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the last component of the path, or "" for the root
     */
    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /**
     * @return the text after the last dot of the name, or null if the name has none
     */
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    public boolean isRoot() {
        return path.isEmpty();
    }

    public int compareTo(Path o) {
        return path.compareTo(o.path);
    }

    public boolean equals(Object o) {
        return o instanceof Path && path.equals(((Path) o).path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    public String toString() {
        return path;
    }
}
