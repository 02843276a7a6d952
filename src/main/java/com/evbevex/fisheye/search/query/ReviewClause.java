/*
 * Holds one review criterion of a query: either a single review named by permaid, or any review
 * whose state is in metaStates. The in and before flags choose whether revisions in it, before it,
 * or in or before it match. accept hands the clause to visitReviewClause.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Matches revisions in (or before) one review, named by its permaid, or in (or before) any
 * review in the given states.
 */
public class ReviewClause extends Clause {
    private final boolean in;
    private final boolean before;
    private final String permaid;
    private final EnumSet<StateManager.MetaState> metaStates;

    public ReviewClause(boolean in, boolean before, String permaid, EnumSet<StateManager.MetaState> metaStates) {
        this.in = in;
        this.before = before;
        this.permaid = permaid;
        this.metaStates = metaStates;
    }

    public boolean isIn() {
        return in;
    }

    public boolean isBefore() {
        return before;
    }

    public String getPermaid() {
        return permaid;
    }

    public EnumSet<StateManager.MetaState> getMetaStates() {
        return metaStates;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitReviewClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        // Both flags give in or before, only in gives in, and every other case, including both
        // false, gives before.
        buf.append(in && before ? "in or before " : in ? "in " : "before ");
        if (permaid != null) {
            buf.append("review ");
            quoteString(permaid, buf);
        } else {
            buf.append("any ");
            // A null set, or one holding every state, is written as plain any review; otherwise
            // the states follow in enum order, lower-cased and comma-separated.
            if (metaStates != null && !metaStates.equals(EnumSet.allOf(StateManager.MetaState.class))) {
                String sep = "";
                for (StateManager.MetaState s : metaStates) {
                    buf.append(sep).append(s.name().toLowerCase());
                    sep = ", ";
                }
                buf.append(' ');
            }
            buf.append("review");
        }
    }
}
