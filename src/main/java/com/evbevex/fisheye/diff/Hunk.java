package com.evbevex.fisheye.diff;

import java.util.Comparator;

/**
 * One changed region of a diff: fromCount lines at line from of the old text become toCount lines
 * at line to of the new text. Lines count from 1, as in a unified diff; a region with no lines
 * sits after the line it names.
 */
public class Hunk {

    /**
     * Orders hunks by their place in the old text, then in the new.
     */
    public static final Comparator<Hunk> comp = new Comparator<Hunk>() {
        public int compare(Hunk a, Hunk b) {
            // Compared rather than subtracted, so large values cannot overflow the result.
            if (a.from != b.from) {
                return a.from < b.from ? -1 : 1;
            }
            return a.to < b.to ? -1 : (a.to == b.to ? 0 : 1);
        }
    };

    private final int from;
    private final int to;
    private final int fromCount;
    private final int toCount;

    public Hunk(int from, int to, int fromCount, int toCount) {
        this.from = from;
        this.to = to;
        this.fromCount = fromCount;
        this.toCount = toCount;
    }

    /**
     * @param from the first old line the added lines come before, counting from 1
     * @param to the line the added lines start at, counting from 1
     * @return a hunk that adds toCount lines, as a unified diff writes it ("-0,0 +1,n" for a new
     * file)
     */
    public static Hunk createUnifiedAddHunk(int from, int to, int toCount) {
        // from - 1 because a zero-line old side names the line it comes after. For example,
        // createUnifiedAddHunk(1, 1, n) gives "-0,0 +1,n".
        return new Hunk(from - 1, to, 0, toCount);
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getFromCount() {
        return fromCount;
    }

    public int getToCount() {
        return toCount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Hunk)) {
            return false;
        }
        Hunk h = (Hunk) o;
        // Equal when all four values match, the same four that hashCode mixes.
        return from == h.from && to == h.to && fromCount == h.fromCount && toCount == h.toCount;
    }

    @Override
    public int hashCode() {
        // Overflow only wraps, which keeps the hash deterministic.
        return ((from * 31 + to) * 31 + fromCount) * 31 + toCount;
    }

    @Override
    public String toString() {
        // new Hunk(3, 4, 2, 1) prints "@@ -3,2 +4,1 @@".
        return "@@ -" + from + "," + fromCount + " +" + to + "," + toCount + " @@";
    }
}
