/*
 * Holds one changeset id, hands itself to the visitor's csid hook, and prints as csid = with the
 * id quoted, so the id is printed as a string even when it looks numeric.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches the revisions of one changeset.
 */
public class CsidExactMatchClause extends Clause {
    private final String mMatch;

    public CsidExactMatchClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitCsidExactMatchClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("csid = ");
        quoteString(mMatch, buf);
    }
}
