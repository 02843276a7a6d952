/*
 * Names the branch whose head revisions match, or null for heads on any branch; hands itself to
 * the visitor's head hook and prints as is head, adding on and the quoted branch only when a
 * branch is set.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches head revisions, on one branch or (branch null) on any. */
public class HeadClause extends Clause {
    private final String branch;

    public HeadClause(String branch) {
        this.branch = branch;
    }

    public String getBranch() {
        return branch;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitHeadClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("is head");
        if (branch != null) {
            buf.append(" on ");
            quoteString(branch, buf);
        }
    }
}
