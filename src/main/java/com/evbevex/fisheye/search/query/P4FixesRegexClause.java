/*
 * Wraps an RE2J pattern for the p4:jobid field. It renders as "p4:jobid =~" plus the quoted
 * pattern source and hands itself to the visitor's visitP4FixesRegexClause.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.google.re2j.Pattern;

public class P4FixesRegexClause extends Clause {

    private final Pattern mMatch;

    public P4FixesRegexClause(Pattern match) {
        mMatch = match;
    }

    public Pattern getMatch() { return mMatch; }

    @Override
    public void toString(StringBuffer buf) {
        buf.append("p4:jobid =~ ");
        quoteString(mMatch.pattern(), buf);
    }

    @Override
    public void accept(ClauseVisitor visitor) throws DbException {
        visitor.visitP4FixesRegexClause(this);    
    }
}
