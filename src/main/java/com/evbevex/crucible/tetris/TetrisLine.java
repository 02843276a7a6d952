package com.evbevex.crucible.tetris;

/**
 * Where one line of a revision lies in the revision it is compared with: the same line unchanged,
 * or inside a changed region (lines 0-based; an empty region ends before it starts).
 */
public class TetrisLine {
    private final boolean equal;
    private final int startLine;
    private final int endLine;

    /**
     * No order is checked. An empty region has endLine equal to startLine - 1.
     */
    public TetrisLine(boolean equal, int startLine, int endLine) {
        this.equal = equal;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    /**
     * @return whether the line is unchanged in the other revision
     */
    public boolean isEqual() {
        return equal;
    }

    /**
     * @return the line in the other revision, or the first line of the region it changed into
     */
    public int getStartLine() {
        return startLine;
    }

    /**
     * @return the line in the other revision, or the last line of the region it changed into
     */
    public int getEndLine() {
        return endLine;
    }

    @Override
    public String toString() {
        // For example, "=4" is unchanged, "~4-6" is a changed region, "~4-3" is an empty one, and
        // "~4" is a single changed line.
        return (equal ? "=" : "~") + startLine + (startLine != endLine ? "-" + endLine : "");
    }
}
