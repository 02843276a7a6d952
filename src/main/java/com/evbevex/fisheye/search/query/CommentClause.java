/*
 * Holds one search text for revision comments, hands itself to the visitor's comment hook, and
 * prints as an EyeQL "comment matches" condition with the text quoted.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose comment holds the given words.
 */
public class CommentClause extends Clause {
    private final String mMatch;

    public CommentClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitCommentClause(this);
    }

    /**
     * The text goes through quoteString, which escapes quotes and backslashes; a null match throws
     * there.
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("comment matches ");
        quoteString(mMatch, buf);
    }
}
