/*
 * Records which lines an inline comment covers in one revision of its file, keeping the range as
 * text such as "10-12,15". getIndividualLines expands that text into the single line numbers, in
 * ascending order. The comment, revision and range are set in the public constructor, and only the
 * range can be changed afterwards.
 */
package com.evbevex.crucible.model;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The lines an inline comment is on in one revision of its file, e.g. "10-25".
 */
public class InlineCommentRevisionDetail {
    private Integer id;
    private InlineComment inlineComment;
    private FRXRevision frxRevision;
    private String lineRange;

    /**
     * Leaves every field null, so getIndividualLines returns an empty set until a range is set.
     */
    protected InlineCommentRevisionDetail() {
    }

    public InlineCommentRevisionDetail(InlineComment inlineComment, FRXRevision frxRevision, String lineRange) {
        this.inlineComment = inlineComment;
        this.frxRevision = frxRevision;
        this.lineRange = lineRange;
    }

    public Integer getId() {
        return id;
    }

    public InlineComment getInlineComment() {
        return inlineComment;
    }

    public FRXRevision getFrxRevision() {
        return frxRevision;
    }

    public String getLineRange() {
        return lineRange;
    }

    public void setLineRange(String lineRange) {
        this.lineRange = lineRange;
    }

    /**
     * @return each line of the range, e.g. 10, 11, 12 and 15 for "10-12,15"; none for no range
     */
    public SortedSet<Integer> getIndividualLines() {
        SortedSet<Integer> lines = new TreeSet<Integer>();
        if (lineRange == null) {
            return lines;
        }
        // Parts are split on commas and trimmed, and blank parts (from "10,,12" or a trailing
        // comma) are skipped.
        for (String part : lineRange.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int dash = part.indexOf('-');
            // A part with no dash is one line, so "15" gives first = last = 15. Otherwise the text
            // on either side of the dash gives the first and last line, trimmed, so "10 - 12"
            // gives 10 to 12. Text that is not a number throws NumberFormatException.
            int first = Integer.parseInt((dash < 0 ? part : part.substring(0, dash)).trim());
            int last = dash < 0 ? first : Integer.parseInt(part.substring(dash + 1).trim());
            // A reversed part such as "12-10" adds nothing. Lines that repeat across parts are
            // stored once.
            for (int line = first; line <= last; line++) {
                lines.add(line);
            }
        }
        return lines;
    }
}
