package com.evbevex.fisheye.diff;

/**
 * How a diff is made and shown: the whitespace and blank lines it ignores, side by side or
 * unified, and whether long lines wrap.
 */
public class DiffOpts {
    /** Which whitespace differences count. */
    public enum WhitespaceOpts {
        /** Every whitespace difference counts. */
        None,
        /** Only a change in the amount of whitespace is ignored, and whitespace at the line ends. */
        IgnoreSignificant,
        /** All whitespace is ignored. */
        IgnoreAll
    }

    /**
     * By default every whitespace difference counts and blank lines are compared like any other.
     */
    private WhitespaceOpts whitespaceOpts = WhitespaceOpts.None;
    private boolean ignoreBlankLines;
    private boolean sideBySide;
    private boolean softWrap;

    public WhitespaceOpts getWhitespaceOpts() {
        return whitespaceOpts;
    }

    public void setWhitespaceOpts(WhitespaceOpts whitespaceOpts) {
        this.whitespaceOpts = whitespaceOpts;
    }

    public boolean isIgnoreBlankLines() {
        return ignoreBlankLines;
    }

    public void setIgnoreBlankLines(boolean ignoreBlankLines) {
        this.ignoreBlankLines = ignoreBlankLines;
    }

    /**
     * Named without "is", unlike the other getters.
     */
    public boolean sideBySide() {
        return sideBySide;
    }

    public void setSideBySide(boolean sideBySide) {
        this.sideBySide = sideBySide;
    }

    public boolean isSoftWrap() {
        return softWrap;
    }

    public void setSoftWrap(boolean softWrap) {
        this.softWrap = softWrap;
    }

    /**
     * @return the form of the line that is compared under these options
     */
    public String comparable(String line) {
        switch (whitespaceOpts) {
            case IgnoreAll:
                // "a  b\t" becomes "ab".
                return line.replaceAll("\\s+", "");
            case IgnoreSignificant:
                // "  a \t b " becomes "a b". Only the compared form changes; the lines shown keep
                // their whitespace.
                return line.trim().replaceAll("\\s+", " ");
            default:
                return line;
        }
    }
}
