package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;

/**
 * Identifies one revision of one path.
 */
public class RevInfoKey {
    private final Path path;
    private final String rev;

    public RevInfoKey(Path path, String rev) {
        this.path = path;
        this.rev = rev;
    }

    public Path getPath() {
        return path;
    }

    public String getPathAsString() {
        return path.getPath();
    }

    public String getRev() {
        return rev;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RevInfoKey)) return false;
        RevInfoKey that = (RevInfoKey) o;
        return path.equals(that.path) && (rev == null ? that.rev == null : rev.equals(that.rev));
    }

    public int hashCode() {
        return 31 * path.hashCode() + (rev == null ? 0 : rev.hashCode());
    }

    public String toString() {
        return path + "#" + rev;
    }
}
