/*
 * Keeps optional lower and upper bounds as long time values, each with its own inclusive flag,
 * hands itself to the visitor's date hook, and prints whichever bounds are set in EyeQL form.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.evbevex.fisheye.util.ISO8601DateHelper;

import java.io.IOException;

/** Matches revisions dated within a range; an end that is not set is open. */
public class DateRangeClause extends Clause {
    /**
     * Null marks an open end; once an end is set through its setter it cannot be cleared again.
     */
    private Long min;
    private Long max;
    /**
     * Both flags default to false, so a bound is exclusive unless its flag is set.
     */
    private boolean minInclusive;
    private boolean maxInclusive;

    public void setMin(long min) {
        this.min = min;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setMinInclusive(boolean minInclusive) {
        this.minInclusive = minInclusive;
    }

    public void setMaxInclusive(boolean maxInclusive) {
        this.maxInclusive = maxInclusive;
    }

    public Long getMinDate() {
        return min;
    }

    public Long getMaxDate() {
        return max;
    }

    public boolean isMinInclusive() {
        return minInclusive;
    }

    public boolean isMaxInclusive() {
        return maxInclusive;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitDateClause(this);
    }

    /**
     * Four forms: both ends give date in with brackets such as [a, b), one end gives a >, >=, < or
     * <= comparison, and no ends give date in (,). The flag of an unset end is ignored.
     */
    @Override
    void toString(StringBuffer buf) {
        if (min != null && max != null) {
            buf.append("date in ").append(minInclusive ? '[' : '(')
                    .append(ISO8601DateHelper.toIsoDate(min)).append(", ")
                    .append(ISO8601DateHelper.toIsoDate(max)).append(maxInclusive ? ']' : ')');
        } else if (min != null) {
            buf.append("date ").append(minInclusive ? ">= " : "> ").append(ISO8601DateHelper.toIsoDate(min));
        } else if (max != null) {
            buf.append("date ").append(maxInclusive ? "<= " : "< ").append(ISO8601DateHelper.toIsoDate(max));
        } else {
            buf.append("date in (,)");
        }
    }
}
