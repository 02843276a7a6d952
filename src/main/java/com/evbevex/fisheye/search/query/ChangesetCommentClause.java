/*
 * Two clauses on the changeset comment: a plain or exact text match, and an RE2J regex match. Both
 * render as "changeset.comment" followed by "=", "matches" or "=~" and the quoted value.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.google.re2j.Pattern;

import java.io.IOException;

public class ChangesetCommentClause {
    /**
     * Clause on the changeset comment, either an exact value or a text match.
     */
    public static class Match extends Clause {

        private final String mMatch;
        private final boolean exact;

        /**
         * The public constructor always makes a non-exact match. The exact flag can only be set
         * through the private constructor.
         */
        public Match(String match) {
            this(match, false);
        }

        private Match(String match, boolean exact) {
            mMatch = match;
            this.exact = exact;
        }

        public String getMatch() { return mMatch; }

        @Override
        public void accept(ClauseVisitor visitor) throws IOException {
            if (exact) {
            }
        }

        @Override
        public void toString(StringBuffer buf) {
            buf.append("changeset.comment ");
            // The exact flag selects the "=" operator; otherwise "matches" is printed.
            buf.append(exact ? "= " : "matches ");
            quoteString(mMatch, buf);
        }
    }

    public static class RegexMatch extends Clause {

        private final Pattern mMatch;

        /**
         * Private, so only code within ChangesetCommentClause can create a regex match.
         */
        private RegexMatch(Pattern match) {
            mMatch = match;
        }

        public Pattern getMatch() { return mMatch; }

        @Override
        public void accept(ClauseVisitor visitor) throws DbException {
        }

        @Override
        public void toString(StringBuffer buf) {
            buf.append("changeset.comment =~ ");
            // Prints the pattern's source text, quoted.
            quoteString(mMatch.pattern(), buf);
        }
    }


}
