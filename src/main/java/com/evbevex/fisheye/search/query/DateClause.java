/*
 * Compares the revision date with a fixed instant by delegating to a clause built once in the
 * constructor. Operator codes 1 and 2 become a term lookup on the date-to-revision entity, negated
 * for code 2. Codes 3 to 6 become a one-sided DateRangeClause. Visitors only ever see the
 * delegate, while toString prints the operator and the date in ISO 8601 form.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.evbevex.fisheye.util.ISO8601DateHelper;
import com.dorsavo.Cu;

import java.io.IOException;

public class DateClause extends AbstractRelationalOperatorClause {
    private final long date;

    private final Clause delegate;

    public DateClause(long date, int op) {
        super(op);
        this.date = date;

        // operators 1 and 2 look up the exact date (2 negated), the others build a range
        if (op == 1 || op == 2) {

            // The date long alone forms the term value, and no attribute is given.
            Cu val = Cu.alloc().append(date);
            // The anonymous term clause prints through the outer DateClause, so query strings show
            // the original comparison and not a bare term.
            AbstractTermClause clause = new AbstractTermClause(CommonSchema.E_DATE_TO_REVID, val, null) {
                @Override
                void toString(StringBuffer buf) {
                    DateClause.this.toString(buf);
                }
            };
            if (op == 1) {
                delegate = clause;
            } else {
                delegate = new NotClause(clause);
            }

        } else {
            DateRangeClause clause = new DateRangeClause();

            // Codes 3 and 4 set an upper bound (exclusive, then inclusive), and 5 and 6 set a
            // lower bound in the same way. Any other code sets no bound on the range.
            if (op == 3) {
                clause.setMax(date);
                clause.setMaxInclusive(false);
            } else if (op == 4) {
                clause.setMax(date);
                clause.setMaxInclusive(true);
            } else if (op == 5) {
                clause.setMin(date);
                clause.setMinInclusive(false);
            } else if (op == 6) {
                clause.setMin(date);
                clause.setMinInclusive(true);
            }
            delegate = clause;
        }

    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        // defer to the implementations created in the constructor.
        delegate.accept(visitor);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("date ");
        operatorToString(buf);
        buf.append(" ");
        buf.append(ISO8601DateHelper.toIsoDate(date));
    }
}
