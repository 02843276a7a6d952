package com.evbevex.crucible.model;

/**
 * The lines an inline comment is on in one revision of its file, e.g. "10-25".
 */
public class InlineCommentRevisionDetail {
    private Integer id;
    private InlineComment inlineComment;
    private FRXRevision frxRevision;
    private String lineRange;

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
}
