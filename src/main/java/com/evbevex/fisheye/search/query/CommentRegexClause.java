/*
 * Wraps an RE2J pattern to be matched against the comment. It renders as "comment =~" plus the
 * quoted pattern source and hands itself to the visitor's visitCommentRegexClause.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.google.re2j.Pattern;

public class CommentRegexClause extends Clause {

    private final Pattern mMatch;

    public CommentRegexClause(Pattern match) {
        mMatch = match;
    }

    public Pattern getMatch() { return mMatch; }

    @Override
    public void toString(StringBuffer buf) {
        buf.append("comment =~ ");
        quoteString(mMatch.pattern(), buf);
    }

    @Override
    public void accept(ClauseVisitor visitor) throws DbException {
        visitor.visitCommentRegexClause(this);
    }
}
