package com.evbevex.crucible.tetris;

import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;

import java.util.SortedSet;

/**
 * An inline comment as shown beside one revision of its file: the lines it covers there and the
 * line its marker sits on.
 */
public class GutterComment {
    private final SortedSet<Integer> lineRange;
    private final FRXRevision frxRevision;
    private final InlineCommentRevisionDetail commentDetail;
    private final int gutterLine;

    /**
     * @param lineRange  the lines (from 1) of the revision the comment covers; empty when none of
     *                   its lines are in it
     * @param gutterLine the line the marker sits on, or -1 for none
     */
    public GutterComment(SortedSet<Integer> lineRange, FRXRevision frxRevision,
                         InlineCommentRevisionDetail commentDetail, int gutterLine) {
        // The set is kept as given, not copied, so later changes to it show through getLineRange.
        this.lineRange = lineRange;
        this.frxRevision = frxRevision;
        this.commentDetail = commentDetail;
        this.gutterLine = gutterLine;
    }

    public SortedSet<Integer> getLineRange() {
        return lineRange;
    }

    /**
     * @return the revision the comment is shown beside
     */
    public FRXRevision getFrxRevision() {
        return frxRevision;
    }

    /**
     * @return the comment's lines in the revision it was made on
     */
    public InlineCommentRevisionDetail getCommentDetail() {
        return commentDetail;
    }

    /**
     * This is -1 when the marker sits on no line of the revision.
     */
    public int getGutterLine() {
        return gutterLine;
    }
}
