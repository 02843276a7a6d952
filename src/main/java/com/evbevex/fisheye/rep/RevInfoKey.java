/*
 * Pairs a path with the scm's revision string to name one file revision, so the pair can serve as
 * a map or set key; equality and hash treat either part as possibly null.
 */
package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;

/**
 * Names one revision of one path: the path and the revision string the scm gives it.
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
        return path == null ? null : path.getPath();
    }

    public String getRev() {
        return rev;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RevInfoKey)) {
            return false;
        }
        RevInfoKey other = (RevInfoKey) o;
        // A null part matches only a null part, so two keys with no path are equal when their
        // revisions are equal.
        return (path == null ? other.path == null : path.equals(other.path))
                && (rev == null ? other.rev == null : rev.equals(other.rev));
    }

    @Override
    public int hashCode() {
        return 31 * (path == null ? 0 : path.hashCode()) + (rev == null ? 0 : rev.hashCode());
    }

    @Override
    public String toString() {
        return getPathAsString() + "#" + rev;
    }
}
