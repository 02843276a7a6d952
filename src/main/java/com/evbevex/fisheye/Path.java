package com.evbevex.fisheye;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A slash-separated path inside a repository, held as its components, without leading or trailing
 * slash; the root has no components. ".." components stay until {@link #normalize()}; a relative
 * path that starts with ".." lies above its base ({@link #isAbove()}).
 */
public class Path implements Comparable<Path> {
    /**
     * The root has no components, and its path string is "".
     */
    public static final Path ROOT = new Path("");

    private static final String UP = "..";
    private static final String ELLIPSIS = "...";

    /**
     * The array is never handed out: getComponents returns a copy. The joined path is built once,
     * so equality and hashing are cheap.
     */
    private final String[] components;
    private final String path;

    public Path(String path) {
        this(split(path));
    }

    /**
     * The child is split, so "b/c" adds two components, and ".." is kept as it is.
     */
    public Path(Path parent, String child) {
        this(concat(parent.components, split(child)));
    }

    public Path(String parent, Path child) {
        this(concat(split(parent), child.components));
    }

    public Path(Path parent, Path child) {
        this(concat(parent.components, child.components));
    }

    /**
     * The array is kept without a copy, so callers pass one that nothing else holds.
     */
    private Path(String[] components) {
        this.components = components;
        this.path = join(components, 0, components.length);
    }

    private static String[] split(String p) {
        if (p == null) {
            return new String[0];
        }
        final List<String> parts = new ArrayList<String>();
        // Empty parts and "." are dropped: "/a//./b/" gives "a/b". A null path gives the root.
        for (String part : p.split("/")) {
            if (part.length() > 0 && !part.equals(".")) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    private static String[] concat(String[] a, String[] b) {
        final String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * from is inclusive and to is exclusive.
     */
    private static String join(String[] parts, int from, int to) {
        final StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (i > from) {
                sb.append('/');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * The last component of a slash-separated path string.
     */
    public static String parseName(String path) {
        // Trailing slashes are stripped: "a/b/" gives "b". Unlike split, "." is not dropped.
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the path, lower-cased (as US English) for a case-insensitive repository
     */
    public String getPath(boolean caseSensitive) {
        // US English rules keep the lower-casing independent of the default locale, such as the
        // dotless i of Turkish.
        return caseSensitive ? getPath() : getPath().toLowerCase(java.util.Locale.US);
    }

    public boolean isRoot() {
        return components.length == 0;
    }

    public int numComponents() {
        return components.length;
    }

    public String getComponent(int i) {
        return components[i];
    }

    public String[] getComponents() {
        return components.clone();
    }

    /**
     * The last component; empty for the root.
     */
    public String getName() {
        return isRoot() ? "" : components[components.length - 1];
    }

    /**
     * What follows the last '.' of the name; empty when there is none.
     */
    public String getExtension() {
        final String name = getName();
        final int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    /**
     * The path without its last component; the root is its own parent.
     */
    public Path getParent() {
        // Loops that walk up through parents must stop at isRoot, or they never end.
        return trimLast();
    }

    /**
     * The path without its last component; the root stays the root.
     */
    public Path trimLast() {
        return isRoot() ? this : new Path(Arrays.copyOf(components, components.length - 1));
    }

    /**
     * The path without its first n components.
     */
    public Path trimFirst(int n) {
        // A negative n throws ArrayIndexOutOfBoundsException.
        return n >= components.length ? ROOT : new Path(Arrays.copyOfRange(components, n, components.length));
    }

    /**
     * The path without its first component: "a/b/c" gives "b/c". Repeated, it walks all the
     * suffixes of a path down to the root.
     */
    public Path getTailPath() {
        return trimFirst(1);
    }

    /**
     * When this path ends with the given suffix, the part before it; null otherwise.
     */
    public Path getStripTail(Path suffix, boolean caseSensitive) {
        // An empty suffix gives a copy of the whole path. The comparison ignores case only when
        // caseSensitive is false.
        final int n = suffix.components.length;
        final int start = components.length - n;
        if (start < 0) {
            return null;
        }
        for (int i = 0; i < n; i++) {
            final String a = components[start + i];
            final String b = suffix.components[i];
            if (caseSensitive ? !a.equals(b) : !a.equalsIgnoreCase(b)) {
                return null;
            }
        }
        return new Path(Arrays.copyOf(components, start));
    }

    /**
     * True when the other path lies strictly below this one.
     */
    public boolean isAncestor(Path other) {
        // A path is not its own ancestor. The root is an ancestor of every other path. The
        // comparison is case-sensitive.
        if (other.components.length <= components.length) {
            return false;
        }
        for (int i = 0; i < components.length; i++) {
            if (!components[i].equals(other.components[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The deepest path that holds both this path and the other.
     */
    public Path getCommonRoot(Path other) {
        int i = 0;
        // The comparison is case-sensitive, and paths with no first component in common give the
        // root.
        while (i < components.length && i < other.components.length && components[i].equals(other.components[i])) {
            i++;
        }
        return new Path(Arrays.copyOf(components, i));
    }

    /**
     * This path as seen from the base: "a/b/c" from "a" is "b/c", and from "a/x" it is "../b/c".
     */
    public Path getRelativePath(Path base) {
        final Path common = getCommonRoot(base);
        final int shared = common.components.length;
        final List<String> parts = new ArrayList<String>();
        // One ".." is added per base component below the common root: "a/b/c" seen from "a/x/y" is
        // "../../b/c".
        for (int i = shared; i < base.components.length; i++) {
            parts.add(UP);
        }
        parts.addAll(Arrays.asList(components).subList(shared, components.length));
        return new Path(parts.toArray(new String[parts.size()]));
    }

    /**
     * True when the path leads above its starting point.
     */
    public boolean isAbove() {
        // Only a leading ".." counts, so "a/../.." is not above until normalize is called.
        return components.length > 0 && components[0].equals(UP);
    }

    /**
     * The path with each ".." resolved against the component before it; ".." that lead above the
     * start stay at the front.
     */
    public Path normalize() {
        final List<String> parts = new ArrayList<String>();
        for (String c : components) {
            // A ".." at the start or after another ".." stays: "../a/../../b" gives "../../b".
            if (c.equals(UP) && !parts.isEmpty() && !parts.get(parts.size() - 1).equals(UP)) {
                parts.remove(parts.size() - 1);
            } else {
                parts.add(c);
            }
        }
        return new Path(parts.toArray(new String[parts.size()]));
    }

    /**
     * The path shortened to at most maxLength characters by replacing leading components with
     * "..."; the last component always stays.
     */
    public Path abbreviate(int maxLength) {
        // A single-component path comes back whole, even when it is longer than maxLength.
        if (path.length() <= maxLength || components.length <= 1) {
            return this;
        }
        int first = 1;
        // At least the last component is always kept, so the result can still be too long. For
        // example, "aa/bb/cc" with maxLength 7 gives ".../cc".
        while (first < components.length - 1
                && ELLIPSIS.length() + 1 + join(components, first, components.length).length() > maxLength) {
            first++;
        }
        final String[] parts = new String[components.length - first + 1];
        parts[0] = ELLIPSIS;
        System.arraycopy(components, first, parts, 1, components.length - first);
        return new Path(parts);
    }

    /**
     * Each component as a path of its own, cut to at most maxLength characters with a trailing
     * "..." where it was longer.
     */
    public Path[] abbreviatePathComponents(int maxLength) {
        final Path[] r = new Path[components.length];
        for (int i = 0; i < components.length; i++) {
            final String c = components[i];
            // "abcdefgh" with maxLength 6 gives "abc...". Below 3, the result is "..." alone,
            // which is longer than maxLength.
            r[i] = new Path(new String[]{c.length() <= maxLength ? c
                    : c.substring(0, Math.max(0, maxLength - ELLIPSIS.length())) + ELLIPSIS});
        }
        return r;
    }

    @Override
    public boolean equals(Object o) {
        // Paths are equal by their joined string, case-sensitively and with ".." unresolved, so
        // "a/../b" is not equal to "b".
        return this == o || (o instanceof Path && path.equals(((Path) o).path));
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public int compareTo(Path o) {
        // Paths are ordered by their joined string, not component by component: "a-b" sorts before
        // "a/b" because '-' is below '/'.
        return path.compareTo(o.path);
    }

    @Override
    public String toString() {
        return path;
    }
}
