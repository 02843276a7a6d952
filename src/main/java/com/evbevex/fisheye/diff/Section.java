package com.evbevex.fisheye.diff;

/**
 * One section of a diff as a unified diff writes it: fromLength old lines from fromStart, and
 * toLength new lines from toStart, the unchanged context lines included. Lines count from 1; a
 * side with no lines has start 0 when the text is empty.
 */
public class Section {
    private final int fromStart;
    private final int fromLength;
    private final int toStart;
    private final int toLength;

    public Section(int fromStart, int fromLength, int toStart, int toLength) {
        this.fromStart = fromStart;
        this.fromLength = fromLength;
        this.toStart = toStart;
        this.toLength = toLength;
    }

    public int getFromStart() {
        return fromStart;
    }

    public int getFromLength() {
        return fromLength;
    }

    public int getToStart() {
        return toStart;
    }

    public int getToLength() {
        return toLength;
    }

    @Override
    public String toString() {
        // Unified-diff header form. fromStart 5, fromLength 3, toStart 5, toLength 4 gives "@@
        // -5,3 +5,4 @@". The values are shown as given, and nothing checks them.
        return "@@ -" + fromStart + "," + fromLength + " +" + toStart + "," + toLength + " @@";
    }
}
