/*
 * Holds the words that a removed diff line must match; accept hands this clause to the visitor's
 * visitRemovedLineClause, and toString writes it back as removedLine matches followed by the
 * quoted words.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose diff removes a line holding the given words.
 */
public class RemovedLineClause extends Clause {
    private final String mMatch;

    public RemovedLineClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitRemovedLineClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("removedLine matches ");
        quoteString(mMatch, buf);
    }
}
