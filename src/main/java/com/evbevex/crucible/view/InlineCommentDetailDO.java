package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;
import com.evbevex.crucible.model.managers.UnreadManager;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An inline comment as shown in a diff of its file: the lines it covers on the "to" and "from"
 * sides, and the line of each side its marker sits on (-1 for none).
 */
public class InlineCommentDetailDO {
    private final UnreadManager unreadManager;
    private final FecruUser currentUser;
    private final CurrentUserPermissions currentUserPermissions;
    /**
     * Either side or both may be set, but getCommentDO needs at least one.
     */
    private InlineCommentRevisionDetail toICRD;
    private InlineCommentRevisionDetail fromICRD;
    /**
     * Sorted sets merge overlapping ranges without duplicates: {3,4} and {4,5} give {3,4,5}.
     */
    private final SortedSet<Integer> toLines = new TreeSet<Integer>();
    private final SortedSet<Integer> fromLines = new TreeSet<Integer>();
    /**
     * Comment lines count from 1, so -1 never matches a real line.
     */
    private int lastTo = -1;
    private int lastFrom = -1;
    private boolean visible;

    public InlineCommentDetailDO(UnreadManager unreadManager, FecruUser currentUser,
                                 CurrentUserPermissions currentUserPermissions) {
        this.unreadManager = unreadManager;
        this.currentUser = currentUser;
        this.currentUserPermissions = currentUserPermissions;
    }

    /**
     * @return the comment, from whichever side's detail is known
     */
    public CommentDO getCommentDO() {
        // With neither detail set this throws NullPointerException.
        InlineCommentRevisionDetail icrd = toICRD != null ? toICRD : fromICRD;
        // Each call builds a new CommentDO.
        return new CommentDO(unreadManager, currentUser, currentUserPermissions, icrd.getInlineComment().getComment());
    }

    public void setToICRD(InlineCommentRevisionDetail icrd) {
        this.toICRD = icrd;
    }

    public void setFromICRD(InlineCommentRevisionDetail icrd) {
        this.fromICRD = icrd;
    }

    /**
     * @return the revision the "to" side's detail was made on, or null
     */
    public FRXRevision getToFrxRevision() {
        return toICRD == null ? null : toICRD.getFrxRevision();
    }

    public FRXRevision getFromFrxRevision() {
        return fromICRD == null ? null : fromICRD.getFrxRevision();
    }

    public void addToLineRange(SortedSet<Integer> lines) {
        toLines.addAll(lines);
    }

    public void addFromLineRange(SortedSet<Integer> lines) {
        fromLines.addAll(lines);
    }

    /**
     * The set itself is returned, so changes by callers alter the comment's lines.
     */
    public SortedSet<Integer> getToLines() {
        return toLines;
    }

    public SortedSet<Integer> getFromLines() {
        return fromLines;
    }

    public int getLastTo() {
        return lastTo;
    }

    public void setLastTo(int lastTo) {
        this.lastTo = lastTo;
    }

    public int getLastFrom() {
        return lastFrom;
    }

    public void setLastFrom(int lastFrom) {
        this.lastFrom = lastFrom;
    }

    public boolean isLastToLine(int line) {
        return lastTo == line;
    }

    public boolean isLastFromLine(int line) {
        return lastFrom == line;
    }

    /**
     * Notes whether one of the comment's gutter places covers lines; the comment is visible when
     * any does.
     */
    public void addVisible(boolean visible) {
        // Once true it stays true, whatever order the calls come in.
        this.visible |= visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
