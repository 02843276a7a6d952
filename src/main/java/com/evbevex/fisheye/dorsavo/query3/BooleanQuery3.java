/*
 * Combines clause queries with AND or OR, as the subclass's isAnd decides, into an AndSpace or an
 * OrSpace. Each clause is simplified, and a nested space of the same kind is flattened into the
 * result. Under AND, NOT wrappers are peeled off into negative parts that are added after all
 * positive ones. An AND whose clauses are all negative gets its first negative turned positive
 * through NotQuery3.negateItemSpace.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.AndOrSpace;
import com.dorsavo.AndSpace;
import com.dorsavo.ItemSpace;
import com.dorsavo.OrSpace;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

public abstract class BooleanQuery3 extends Query3 {
    /**
     * Keeps insertion order, which equals and hashCode both depend on; addClause rejects null.
     */
    private final List<Query3> clauses = new LinkedList<Query3>();

    public BooleanQuery3 addClause(Query3 clause) {
        if (clause == null) {
            throw new IllegalArgumentException("clause was null");
        }
        clauses.add(clause);
        return this;
    }

    @Override
    public Query3 simplify() {
        // A single-clause boolean collapses to its simplified clause; with none or several clauses
        // it stays as it is.
        if (clauses.size() == 1) {
            return clauses.get(0).simplify();
        }
        return this;
    }

    @Override
    protected void calculateRequiredPerRepoReaders(EnumSet<LuceneIndexes> requiredReaders) {
        for (Query3 clause : clauses) {
            clause.calculateRequiredPerRepoReaders(requiredReaders);
        }
    }

    @Override
    protected void calculateRequiredCrossRepoReaders(EnumSet<CrossRepLuceneIndexes> requiredReaders) {
        for (Query3 clause : clauses) {
            clause.calculateRequiredCrossRepoReaders(requiredReaders);
        }
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        if (clauses.size() == 1) {
            Query3 clause = clauses.get(0);
            // A single clause supplies its own item space without any And or Or wrapper.
            return clause.simplify().asItemSpace(context);
        }

        AndOrSpace result = isAnd()?new AndSpace():new OrSpace();
        LinkedList<ItemSpace> negativeParts = new LinkedList<ItemSpace>();

        for (Query3 clause : clauses) {
            clause = clause.simplify();
            boolean positive = true;
            // NOTs are unwrapped only under AND, and each layer flips polarity, so NOT(NOT(x))
            // becomes positive x. Under OR, a NotQuery3 yields its own space.
            while (clause instanceof NotQuery3 && isAnd()) {

                NotQuery3 notClause = (NotQuery3) clause;
                clause = notClause.getDelegate().simplify();
                positive = !positive;
            }
            ItemSpace is = clause.asItemSpace(context);
            if (positive) {
                // A positive child of the same kind is spliced in entry by entry with its own
                // polarities; for example, And(a, And(b, not c)) becomes one AndSpace over a, b
                // and not c.
                if (isAnd() ? (is instanceof AndSpace) : (is instanceof OrSpace)) {
                    AndOrSpace nested = (AndOrSpace) is;
                    for (int j = 0; j < nested.size(); j++) {
                        result.add(nested.spaceAt(j), nested.isPositiveAt(j));
                    }
                } else {
                    result.add(is);
                }
            } else {
                // Negative parts are held back so they can be added after every positive part.
                negativeParts.add(is);
            }
        }

        if (result.size() == 0 && !negativeParts.isEmpty() && isAnd()) {
            // we've turned into a pure negative boolean query. AndSpace's can't handle all-negative queries.
            // convert the first negative clause into a positive (not()) clause:
            ItemSpace first = negativeParts.removeFirst();
            // For example, And(not a, not b) becomes a positive negation of a, followed by b as a
            // negative part.
            result.add(NotQuery3.negateItemSpace(context.getSource(), first));
        }

        for (ItemSpace is : negativeParts) {
            result.add(is, false);
        }

        return result;
    }

    protected abstract boolean isAnd();

    @Override
    public void toString(StringBuffer s) {
        s.append(isAnd()?"And":"Or").append("(");
        String sep = "";
        for (Query3 clause : clauses) {
            s.append(sep);
            s.append(clause);
            sep = ", ";
        }
        s.append(")");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BooleanQuery3 that = (BooleanQuery3) o;

        // Clause order counts, so And(a, b) and And(b, a) are not equal.
        if (!clauses.equals(that.clauses)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return clauses.hashCode();
    }
}
