package com.evbevex.fisheye.rep.impl;

/**
 * The line counts stored for a file revision: its length, and the lines its diff added and
 * removed.
 */
public class LineData {

    private final int lineCount;
    private final int linesAdded;
    private final int linesRemoved;

    /**
     * A plain holder. The counts are kept as given, with no range check, and never change
     * afterwards.
     */
    public LineData(int lineCount, int linesAdded, int linesRemoved) {
        this.lineCount = lineCount;
        this.linesAdded = linesAdded;
        this.linesRemoved = linesRemoved;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getLinesAdded() {
        return linesAdded;
    }

    public int getLinesRemoved() {
        return linesRemoved;
    }
}
