/*
 * Holds one search text for file content, hands itself to the visitor's content hook, and prints
 * as content matches with the text quoted.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose file content holds the given words.
 */
public class ContentClause extends Clause {
    private final String mMatch;

    public ContentClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitContentClause(this);
    }

    /**
     * Backslashes and double quotes in the text are escaped, so a\b prints as content matches
     * "a\\b".
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("content matches ");
        quoteString(mMatch, buf);
    }
}
