package com.evbevex.fisheye.perforce.client;

/**
 * A depot file at one revision, written "//depot/path#rev". An integration source names a range
 * of revisions ("#none" or "#3" to "#5"); its revision is the end of the range.
 */
public class P4FileSpec {
    private final String path;
    private final int startRev;
    /**
     * The end of the range; for a single-revision spec it equals startRev.
     */
    private final int fileRev;

    /**
     * A single revision: the range starts and ends at fileRev.
     */
    public P4FileSpec(String path, int fileRev) {
        this(path, fileRev, fileRev);
    }

    /**
     * @throws NumberFormatException when a revision is not "#none" or "#&lt;number&gt;"
     */
    public P4FileSpec(String path, String startRev, String endRev) {
        this(path, parseRev(startRev), parseRev(endRev));
    }

    private P4FileSpec(String path, int startRev, int fileRev) {
        this.path = path;
        this.startRev = startRev;
        this.fileRev = fileRev;
    }

    /**
     * "#5" and "5" give 5, "#none" and "none" give 0; anything else makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int parseRev(String rev) {
        if (rev == null) {
            throw new NumberFormatException("no revision");
        }
        String r = rev.startsWith("#") ? rev.substring(1) : rev;
        return r.equals("none") ? 0 : Integer.parseInt(r);
    }

    public String getPath() {
        return path;
    }

    public int getFileRev() {
        return fileRev;
    }

    public int getStartRev() {
        return startRev;
    }

    /**
     * Equality and hash use path and end revision only, so "#3" to "#5" equals a plain "#5". This
     * lets a spec parsed from a print header find its entry in the sizes map.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof P4FileSpec)) {
            return false;
        }
        P4FileSpec other = (P4FileSpec) o;
        return fileRev == other.fileRev && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + fileRev;
    }

    @Override
    public String toString() {
        // Shows the end revision only, never the start of a range.
        return path + '#' + fileRev;
    }
}
