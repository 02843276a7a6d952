package com.evbevex.fisheye.diff.view;

/**
 * One row of a diff: the old line and the new line shown side by side. A removed line has no new
 * line, an added line no old one.
 */
public class LinePair {
    /** What happened to the line. */
    public enum Type {
        /**
         * CHANGED pairs an old and a new line inside a hunk. REMOVED has no new line, ADDED no old
         * one, and COMMON has both.
         */
        COMMON, REMOVED, ADDED, CHANGED
    }

    /** One line of one side: its index in the file (counting from 0), its text and its highlighted HTML. */
    public static class Line {
        /**
         * This is 0-based; add one to show it as a line number.
         */
        private final int lineNumber;
        private final String text;
        private final String markup;

        public Line(int lineNumber, String text, String markup) {
            this.lineNumber = lineNumber;
            this.text = text;
            this.markup = markup;
        }

        public int getLineNumber() {
            return lineNumber;
        }

        public String getText() {
            return text;
        }

        public String getMarkup() {
            return markup;
        }

        @Override
        public String toString() {
            return lineNumber + ": " + text;
        }
    }

    private final Line from;
    private final Line to;
    private final Type type;

    /**
     * Nothing checks that the null sides match the type.
     */
    public LinePair(Line from, Line to, Type type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public Line getFrom() {
        return from;
    }

    public Line getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + from + " | " + to;
    }
}
