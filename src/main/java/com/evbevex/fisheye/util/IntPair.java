/*
 * Holds two ints as an immutable value whose equality depends on both in order, so (1, 2) and (2,
 * 1) are different pairs.
 */
package com.evbevex.fisheye.util;

/**
 * Two ints held together.
 */
public final class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntPair && ((IntPair) o).first == first && ((IntPair) o).second == second;
    }

    @Override
    public int hashCode() {
        // For (1, 2) this is 31 + 2 = 33; (0, 33) hashes the same, and equals tells them apart.
        return 31 * first + second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
