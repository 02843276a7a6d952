/*
 * Holds every part of one parsed query as mutable fields filled through setters, and rebuilds
 * EyeQL text from them; the where part is a tree of Clause objects that each print themselves.
 * Unset parts keep defaults: no path, no where clause, no ordering, ascending direction, no
 * grouping, no return clause and no limit, and each unset part is left out of the printed text.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.Path;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A parsed EyeQL query: <code>select revisions [from dir P] [where C] [exclude merges]
 * [order by date [asc|desc]] [group by G, ...] [return F, ...] [limit ...]</code>.
 */
public class FishQuery {

    public enum OrderByType {
        NONE, DATE
    }

    public enum OrderByDir {
        ASCENDING, DESCENDING
    }

    /** What revisions may be grouped by; the parameter is the EyeQL word. */
    public enum GroupBy {
        FILE("file"), DIRECTORY("dir"), CHANGESET("changeset"), AUTHOR("author"), DAY("day"), MONTH("month");

        private final String param;

        GroupBy(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }
    }

    private Path fromPath;
    private Clause whereClause;
    private boolean excludeMerges;
    private OrderByType orderBy = OrderByType.NONE;
    /**
     * The direction is printed only when the order type is DATE.
     */
    private OrderByDir orderByDirection = OrderByDir.ASCENDING;
    /**
     * The default is an immutable empty set, so grouping must be changed through setGroupBy rather
     * than by adding to the returned set.
     */
    private Set<GroupBy> groupBy = Collections.emptySet();
    private ReturnClause returnClause;
    /**
     * Both stay null until setLimit; isLimited looks only at the duration.
     */
    private Integer limitOffset;
    private Integer limitDuration;

    public Path getFromPath() {
        return fromPath;
    }

    public void setFromPath(Path fromPath) {
        this.fromPath = fromPath;
    }

    public Clause getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(Clause whereClause) {
        this.whereClause = whereClause;
    }

    public boolean isExcludeMerges() {
        return excludeMerges;
    }

    public void setExcludeMerges(boolean excludeMerges) {
        this.excludeMerges = excludeMerges;
    }

    public OrderByType getOrderByType() {
        return orderBy;
    }

    public void setOrderBy(OrderByType orderBy) {
        this.orderBy = orderBy;
    }

    public OrderByDir getOrderByDirection() {
        return orderByDirection;
    }

    public void setOrderByDirection(OrderByDir orderByDirection) {
        this.orderByDirection = orderByDirection;
    }

    public Set<GroupBy> getGroupByTypes() {
        return groupBy;
    }

    /**
     * The copy keeps the caller's iteration order, which becomes the order of the printed group-by
     * list, and detaches the field from the caller's set.
     */
    public void setGroupBy(Set<GroupBy> groupBy) {
        this.groupBy = new LinkedHashSet<GroupBy>(groupBy);
    }

    public ReturnClause getReturnClause() {
        return returnClause;
    }

    public void setReturnClause(ReturnClause returnClause) {
        this.returnClause = returnClause;
    }

    /**
     * The duration is printed after limit and the offset after offset.
     */
    public void setLimit(int offset, int duration) {
        this.limitOffset = offset;
        this.limitDuration = duration;
    }

    public Integer getLimitOffset() {
        return limitOffset;
    }

    public Integer getLimitDuration() {
        return limitDuration;
    }

    public boolean isLimited() {
        return limitDuration != null;
    }

    /** This query written back as EyeQL. */
    public String makeQueryString() {
        // Parts are appended in a fixed order: from, where, exclude merges, order by, group by,
        // return, then limit and offset.
        StringBuffer buf = new StringBuffer("select revisions");
        if (fromPath != null) {
            buf.append(" from dir ");
            // The path uses the same quoting as clause strings, so quotes and backslashes in it
            // are escaped.
            Clause.quoteString(fromPath.getPath(), buf);
        }
        if (whereClause != null) {
            buf.append(" where ");
            whereClause.toString(buf);
        }
        if (excludeMerges) {
            buf.append(" exclude merges");
        }
        if (orderBy == OrderByType.DATE) {
            // Any direction other than DESCENDING prints asc.
            buf.append(" order by date ").append(orderByDirection == OrderByDir.DESCENDING ? "desc" : "asc");
        }
        if (!groupBy.isEmpty()) {
            buf.append(" group by ");
            String sep = "";
            // Words are comma separated in set order: FILE then AUTHOR gives group by file,
            // author.
            for (GroupBy g : groupBy) {
                buf.append(sep).append(g.getParam());
                sep = ", ";
            }
        }
        if (returnClause != null) {
            // The return clause writes its own text after a single space.
            buf.append(' ');
            returnClause.toString(buf);
        }
        if (isLimited()) {
            buf.append(" limit ").append(limitDuration);
            // A zero or null offset is left out: setLimit(0, 10) prints limit 10, while
            // setLimit(20, 10) prints limit 10 offset 20.
            if (limitOffset != null && limitOffset != 0) {
                buf.append(" offset ").append(limitOffset);
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return makeQueryString();
    }
}
