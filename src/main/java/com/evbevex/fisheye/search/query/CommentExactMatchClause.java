/*
 * Holds the whole comment text to match, hands itself to the visitor's exact-comment hook, and
 * prints as comment = followed by the quoted text, the "=" form setting it apart from the
 * "matches" search.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose comment is exactly the given text.
 */
public class CommentExactMatchClause extends Clause {
    private final String mMatch;

    public CommentExactMatchClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitCommentExactMatchClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("comment = ");
        quoteString(mMatch, buf);
    }
}
