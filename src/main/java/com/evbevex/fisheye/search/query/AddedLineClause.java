/*
 * Holds one search text for added diff lines, hands itself to the visitor's added-line hook, and
 * prints itself as an EyeQL "addedLine matches" condition with the text quoted.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose diff adds a line holding the given words.
 */
public class AddedLineClause extends Clause {
    private final String mMatch;

    public AddedLineClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitAddedLineClause(this);
    }

    /**
     * Quoting escapes quotes and backslashes, so a match of a"b prints as addedLine matches
     * "a\"b"; a null match throws inside quoteString.
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("addedLine matches ");
        quoteString(mMatch, buf);
    }
}
