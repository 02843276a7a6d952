package com.evbevex.fisheye.rep;

import com.dorsavo.Cu;

import java.util.Arrays;

/**
 * A changeset's place in the repository's total order. A position is a list of longs that sorts
 * element by element, a shorter list before its own extensions, the way the longs sort when
 * appended to a Cu key. A position can always be made between two others, so a changeset can be
 * placed without moving any stored one.
 */
public class Position implements Comparable<Position> {

    /**
     * The first position handed out, and the gap left after the last one.
     */
    private static final long INITIAL = 1L << 40;
    private static final long STEP = 1L << 20;

    private final long[] value;

    public Position(long[] value) {
        // Cloned here and in getValue, so no caller's array can change a position.
        this.value = value.clone();
    }

    /**
     * @param cu a key holding a position from offset to its end
     * @param offset where the position starts
     */
    public Position(Cu cu, int offset) {
        this(cu, offset, cu.length());
    }

    /**
     * @param cu a key holding a position between offset and end
     * @param offset where the position starts
     * @param end where it stops
     */
    public Position(Cu cu, int offset, int end) {
        // Starts with room for four longs and doubles whenever it is full.
        long[] longs = new long[4];
        int n = 0;
        // The key must hold whole longs from offset to end, since skipLong steps one long at a
        // time.
        for (int off = offset; off < end; off = cu.skipLong(off)) {
            if (n == longs.length) {
                longs = Arrays.copyOf(longs, n * 2);
            }
            longs[n++] = cu.longAt(off);
        }
        this.value = Arrays.copyOf(longs, n);
    }

    /**
     * Gives [2^40], leaving 2^40 values below it for createBefore.
     */
    public static Position initial() {
        return new Position(new long[]{INITIAL});
    }

    public static Position createAfter(Position lower) {
        return between(lower, null, 0);
    }

    public static Position createBefore(Position upper) {
        return between(null, upper, 0.5);
    }

    /**
     * @param fraction how far from lower towards upper the new position should lie, 0 to 1
     * @return a position after lower and before upper
     */
    public static Position createBetween(Position lower, Position upper, double fraction) {
        return between(lower, upper, fraction);
    }

    private static Position between(Position lower, Position upper, double fraction) {
        // Out-of-range fractions are clamped. With lo 0 and hi 10, fraction 0 gives 1 and fraction
        // 1 gives 9, so the result stays strictly between lo and hi.
        fraction = Math.max(0.0, Math.min(1.0, fraction));
        long[] a = lower == null ? new long[0] : lower.value;
        long[] b = upper == null ? null : upper.value;
        // Sized for the longest input plus two; ensure doubles it if more is needed.
        long[] out = new long[Math.max(a.length, b == null ? 0 : b.length) + 2];
        int n = 0;
        boolean bounded = b != null;
        for (int i = 0; ; i++) {
            boolean lowerEnded = i >= a.length;
            // once the lower list has ended, anything appended is already after it; 0 is kept free
            long lo = lowerEnded ? 0 : a[i];
            if (bounded && i >= b.length) {
                // Reached when upper is equal to, or a prefix of, what has been copied. Example:
                // lower [5] and upper [5] have nothing between them.
                throw new IllegalArgumentException("No position between " + lower + " and " + upper);
            }
            long hi = bounded ? b[i] : Long.MAX_VALUE;
            if (hi - lo >= 2) {
                long v;
                if (!bounded) {
                    // Steps 2^20 past lo to leave room for later inserts; after [2^40] comes
                    // [2^40+2^20]. Near Long.MAX_VALUE it falls back to lo+1 so the sum cannot
                    // overflow.
                    v = lo <= Long.MAX_VALUE - STEP ? lo + STEP : lo + 1;
                    // With no lower bound at all, the new long is INITIAL. between(null, null)
                    // gives [2^40], and createBefore([1]) gives [0, 2^40].
                    if (lowerEnded && lower == null) {
                        v = INITIAL;
                    }
                } else {
                    // Example: lo 0, hi 2^40 and fraction 0.5 give 1 + (2^40-2)/2 = 2^39.
                    v = lo + 1 + (long) ((hi - lo - 2) * fraction);
                }
                out = ensure(out, n);
                out[n++] = v;
                return new Position(Arrays.copyOf(out, n));
            }
            out = ensure(out, n);
            out[n++] = lo;
            // Once a copied long is below upper's, anything appended sorts below upper. Upper then
            // bounds no later long.
            if (lo < hi) {
                bounded = false;
            }
        }
    }

    private static long[] ensure(long[] out, int n) {
        return n < out.length ? out : Arrays.copyOf(out, out.length * 2);
    }

    public long[] getValue() {
        return value.clone();
    }

    /**
     * Appends this position's longs to a key.
     */
    public void appendToCu(Cu cu) {
        for (long l : value) {
            cu.append(l);
        }
    }

    public int compareTo(Position o) {
        int n = Math.min(value.length, o.value.length);
        for (int i = 0; i < n; i++) {
            if (value[i] != o.value[i]) {
                return value[i] < o.value[i] ? -1 : 1;
            }
        }
        // With an equal prefix the shorter position sorts first; a difference of array lengths
        // cannot overflow.
        return value.length - o.value.length;
    }

    @Override
    public boolean equals(Object o) {
        // Agrees with compareTo: equal arrays are exactly the positions that compare 0.
        return o instanceof Position && Arrays.equals(value, ((Position) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return Arrays.toString(value);
    }
}
