/*
 * Holds one Perforce job id, hands itself to the visitor's fixes hook, and prints as p4:jobid =
 * with the id quoted.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * Matches revisions whose changeset fixes the given Perforce job.
 */
public class P4FixesClause extends Clause {
    private final String mMatch;

    public P4FixesClause(String match) {
        mMatch = match;
    }

    public String getMatch() {
        return mMatch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitP4FixesClause(this);
    }

    /**
     * The lexer reads p4:jobid as one word because colons are not punctuation there.
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("p4:jobid = ");
        quoteString(mMatch, buf);
    }
}
