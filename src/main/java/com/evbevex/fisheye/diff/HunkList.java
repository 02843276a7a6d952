package com.evbevex.fisheye.diff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The changed regions between two texts, in order; the lines outside them are the same in both.
 */
public class HunkList implements Iterable<Hunk> {
    private final List<Hunk> hunks;

    public HunkList(List<Hunk> hunks) {
        // Copied, then wrapped: later changes to the caller's list do not reach it, and it cannot
        // be changed through getHunks().
        this.hunks = Collections.unmodifiableList(new ArrayList<Hunk>(hunks));
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    public int size() {
        return hunks.size();
    }

    public Iterator<Hunk> iterator() {
        return hunks.iterator();
    }

    /** The number of lines the new text has that the old has not. */
    public int getLinesAdded() {
        int n = 0;
        for (Hunk h : hunks) {
            // A hunk that replaces lines counts on both sides. For example, "-3,2 +3,1" adds 1
            // line and removes 2.
            n += h.getToCount();
        }
        return n;
    }

    /** The number of lines the old text has that the new has not. */
    public int getLinesRemoved() {
        int n = 0;
        for (Hunk h : hunks) {
            n += h.getFromCount();
        }
        return n;
    }

    /**
     * Finds the changed regions between two lists of lines (Myers' algorithm), comparing the lines
     * as the options say. Hunks count lines from 1; an empty side names the line it comes after.
     */
    public static HunkList diff(List<String> from, List<String> to, DiffOpts opts) {
        int n = from.size();
        int m = to.size();
        String[] a = new String[n];
        String[] b = new String[m];
        for (int i = 0; i < n; i++) {
            // The compared form is used only for matching. Blank-line checks and the hunks use the
            // original lines.
            a[i] = opts.comparable(from.get(i));
        }
        for (int i = 0; i < m; i++) {
            b[i] = opts.comparable(to.get(i));
        }
        boolean[] changedA = new boolean[n];
        boolean[] changedB = new boolean[m];
        myers(a, b, changedA, changedB);

        List<Hunk> hunks = new ArrayList<Hunk>();
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            // Unchanged lines pair off one for one. This depends on myers leaving the same number
            // of unchanged lines on each side, in the same order.
            if (i < n && j < m && !changedA[i] && !changedB[j]) {
                i++;
                j++;
                continue;
            }
            int si = i;
            int sj = j;
            // A hunk takes the whole run of changed lines on each side here. Either run may be
            // empty.
            while (i < n && changedA[i]) {
                i++;
            }
            while (j < m && changedB[j]) {
                j++;
            }
            // The lines are consumed even when the hunk is dropped. allBlank is true for an empty
            // range, so inserting or removing only blank lines is dropped too.
            if (opts.isIgnoreBlankLines() && allBlank(from, si, i) && allBlank(to, sj, j)) {
                continue;
            }
            int fromCount = i - si;
            int toCount = j - sj;
            // A non-empty side starts at its 1-based line. An empty side names the line before it.
            // For example, "a,b,c" to "a,X,c" gives Hunk(2, 2, 1, 1), and inserting after "a"
            // gives from 1 with fromCount 0.
            hunks.add(new Hunk(fromCount == 0 ? si : si + 1, toCount == 0 ? sj : sj + 1, fromCount, toCount));
        }
        return new HunkList(hunks);
    }

    private static boolean allBlank(List<String> lines, int start, int end) {
        for (int k = start; k < end; k++) {
            if (lines.get(k).trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    private static void myers(String[] a, String[] b, boolean[] changedA, boolean[] changedB) {
        int n = a.length;
        int m = b.length;
        // n + m edits always suffice. Diagonal k is stored at offset + k. offset = max + 1 keeps k
        // - 1 = -max - 1 at index 0, and the size 2 * max + 3 keeps k + 1 = max + 1 in range.
        int max = n + m;
        int offset = max + 1;
        int[] v = new int[2 * max + 3];
        List<int[]> trace = new ArrayList<int[]>();
        int dFound = -1;
        for (int d = 0; d <= max && dFound < 0; d++) {
            // Snapshot taken before round d, so trace.get(d) holds the furthest x on each diagonal
            // after d - 1 edits, which the walk back reads.
            trace.add(v.clone());
            for (int k = -d; k <= d; k += 2) {
                int x;
                // Steps down (inserting b[y]) from diagonal k + 1 at the left edge or when k + 1
                // reaches further; otherwise steps right (deleting a[x]) from k - 1. Both sides
                // have the other parity, so this round has not changed them yet.
                if (k == -d || (k != d && v[offset + k - 1] < v[offset + k + 1])) {
                    x = v[offset + k + 1];
                } else {
                    x = v[offset + k - 1] + 1;
                }
                int y = x - k;
                while (x < n && y < m && a[x].equals(b[y])) {
                    x++;
                    y++;
                }
                v[offset + k] = x;
                // Both texts are used up. The inner loop breaks here and the outer one stops
                // through dFound; two empty lists stop at d = 0.
                if (x >= n && y >= m) {
                    dFound = d;
                    break;
                }
            }
        }
        // walk back through the trace, marking the lines that the edit path deletes or inserts
        int x = n;
        int y = m;
        // Round 0 needs no step: what is left of the path is matching lines only.
        for (int d = dFound; d > 0; d--) {
            int[] vd = trace.get(d);
            int k = x - y;
            int prevK;
            if (k == -d || (k != d && vd[offset + k - 1] < vd[offset + k + 1])) {
                prevK = k + 1;
            } else {
                prevK = k - 1;
            }
            int prevX = vd[offset + prevK];
            int prevY = prevX - prevK;
            // Walks back over the matching lines that followed the edit.
            while (x > prevX && y > prevY) {
                x--;
                y--;
            }
            // An unchanged x means the edit was a step down, which inserts b[prevY]. Otherwise it
            // was a step right, which deletes a[prevX].
            if (x == prevX) {
                changedB[prevY] = true;
            } else {
                changedA[prevX] = true;
            }
            x = prevX;
            y = prevY;
        }
    }
}
