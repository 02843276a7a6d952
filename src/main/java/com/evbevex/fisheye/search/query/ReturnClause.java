/*
 * Describes the columns an EyeQL query returns and computes their values. Each Field turns one
 * CommonFileRevision into a value through getValue, and each AggregateField also folds the list of
 * per-revision values of a group into one value through aggregate. Aggregates other than
 * count(revisions) read their per-revision value from the wrapped returnField, so that field must
 * be set before getValue is called. Fields keep the order in which addField received them, and
 * toString writes them back in that order. hasAggregates tells whether any column needs its
 * revisions grouped.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.impl.CommonFileRevision;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The "return" clause of an EyeQL query: the columns of each result row. A plain field is a
 * value of the row's revision; an aggregate folds the values of a group of revisions into one.
 */
public class ReturnClause {

    /** One column. Its name is the EyeQL word, unless renamed with "as". */
    public abstract static class Field {
        /**
         * The EyeQL word for this column; it is fixed at construction and is used as the column
         * name unless a rename is set.
         */
        private final String name;
        /**
         * The name given with "as"; null means no rename, which toString relies on to leave out
         * the as part.
         */
        private String columnName;

        protected Field(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getColumnName() {
            // Falls back to the EyeQL word when no rename is set, so setting the rename back to
            // null restores that default.
            return columnName != null ? columnName : name;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public boolean isAggregate() {
            return false;
        }

        /** This column's value for one revision. */
        public abstract Object getValue(CommonFileRevision rev);

        /** The field as EyeQL, without its "as" part. */
        public String toEyeQL() {
            return name;
        }
    }

    public static class TotalLinesField extends Field {
        public TotalLinesField() {
            super("totalLines");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getLineCount();
        }
    }

    public static class LinesAddedField extends Field {
        public LinesAddedField() {
            super("linesAdded");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getLinesAdded();
        }
    }

    public static class LinesRemovedField extends Field {
        public LinesRemovedField() {
            super("linesRemoved");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getLinesRemoved();
        }
    }

    public static class IsBinaryField extends Field {
        public IsBinaryField() {
            super("isBinary");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.isBinary();
        }
    }

    public static class IsDeletedField extends Field {
        public IsDeletedField() {
            super("isDeleted");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // The isDeleted column is backed by the revision's isDead flag.
            return rev.isDead();
        }
    }

    public static class IsAddedField extends Field {
        public IsAddedField() {
            super("isAdded");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.isAdded();
        }
    }

    public static class IsMovedField extends Field {
        public IsMovedField() {
            super("isMoved");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.isMove();
        }
    }

    public static class IsCopiedField extends Field {
        public IsCopiedField() {
            super("isCopied");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.isCopy();
        }
    }

    public static class DirField extends Field {
        public DirField() {
            super("dir");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // Gives the path of the folder holding the revision's path, and null when the revision
            // has no path.
            return rev.getPath() == null ? null : rev.getPath().getParent().getPath();
        }
    }

    public static class DateField extends Field {
        public DateField() {
            super("date");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getDate();
        }
    }

    public static class PathField extends Field {
        public PathField() {
            super("path");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // Null when the revision has no path, otherwise that path as a string.
            return rev.getPath() == null ? null : rev.getPath().getPath();
        }
    }

    public static class AuthorField extends Field {
        public AuthorField() {
            super("author");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getAuthor();
        }
    }

    public static class DayField extends Field {
        public DayField() {
            super("day");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // The date is read as epoch milliseconds in UTC rather than the server's zone, so a
            // date of 0 gives 1970-01-01 wherever the server runs.
            return Instant.ofEpochMilli(rev.getDate()).atZone(ZoneOffset.UTC).toLocalDate().toString();
        }
    }

    public static class MonthField extends Field {
        public MonthField() {
            super("month");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // Reads the date in UTC like the day column but keeps only the year and month, so a
            // date of 0 gives 1970-01.
            return YearMonth.from(Instant.ofEpochMilli(rev.getDate()).atZone(ZoneOffset.UTC)).toString();
        }
    }

    public static class ChangeSetField extends Field {
        public ChangeSetField() {
            super("csid");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getChangeSetId();
        }
    }

    public static class TagsField extends Field {
        public TagsField() {
            super("tags");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getTags();
        }
    }

    public static class ReviewsField extends Field {
        public ReviewsField() {
            super("reviews");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getReviewIds();
        }
    }

    public static class RevisionField extends Field {
        public RevisionField() {
            super("revision");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getRevision();
        }
    }

    public static class CommentField extends Field {
        public CommentField() {
            super("comment");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getComment();
        }
    }

    public static class ChangeSetCommentField extends Field {
        public ChangeSetCommentField() {
            super("changeset.comment");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            return rev.getComment();
        }
    }

    public static class AncestorField extends Field {
        public AncestorField() {
            super("ancestor");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // Null when the revision has no predecessor, otherwise the predecessor's revision.
            return rev.getPredecessor() == null ? null : rev.getPredecessor().getRev();
        }
    }

    public static class P4JobsFixedField extends Field {
        public P4JobsFixedField() {
            super("p4:jobsFixed");
        }

        @Override
        public Object getValue(CommonFileRevision rev) {
            // searching for p4fixes is disabled
            return null;
        }
    }

    /** A column folding the values of one field over a group of revisions. */
    public abstract static class AggregateField extends Field {
        /**
         * The field whose per-revision values are folded; it stays null for count(revisions),
         * which only counts.
         */
        private Field returnField;

        protected AggregateField(String name) {
            super(name);
        }

        public Field getReturnField() {
            return returnField;
        }

        public void setReturnField(Field returnField) {
            this.returnField = returnField;
        }

        @Override
        public boolean isAggregate() {
            return true;
        }

        /** The value of the folded field for one revision; count(revisions) folds none. */
        @Override
        public Object getValue(CommonFileRevision rev) {
            return returnField == null ? null : returnField.getValue(rev);
        }

        /** Folds the values of the group's revisions; values holds one per revision. */
        public abstract Object aggregate(List<?> values);

        @Override
        public String toEyeQL() {
            // Renders name(field), for example sum(linesAdded); with no returnField it would
            // render name(), which is why the count forms that need another shape override this.
            return getName() + "(" + (returnField == null ? "" : returnField.toEyeQL()) + ")";
        }

        @Override
        public String getColumnName() {
            // An aggregate with no rename, or one renamed to its own bare word, is labelled by its
            // EyeQL form, so a sum over linesAdded shows as sum(linesAdded) rather than sum; any
            // other rename is used as given.
            String c = super.getColumnName();
            return c.equals(getName()) ? toEyeQL() : c;
        }
    }

    public static class SumField extends AggregateField {
        public SumField() {
            super("sum");
        }

        @Override
        public Object aggregate(List<?> values) {
            long sum = 0;
            for (Object v : values) {
                // A null adds 0, and each value is cut to a long, so 1.9 adds 1; a value that is
                // not a Number throws ClassCastException, and an empty list sums to 0.
                sum += v == null ? 0 : ((Number) v).longValue();
            }
            return sum;
        }
    }

    public static class AverageField extends AggregateField {
        public AverageField() {
            super("average");
        }

        @Override
        public Object aggregate(List<?> values) {
            // An empty group has no average, so null is returned instead of dividing by zero.
            if (values.isEmpty()) {
                return null;
            }
            double sum = 0;
            for (Object v : values) {
                // A null adds 0 but still counts in the divisor: the values 4, null, 2 give 6
                // divided by 3, which is 2.0.
                sum += v == null ? 0 : ((Number) v).doubleValue();
            }
            return sum / values.size();
        }
    }

    public static class MaxField extends AggregateField {
        public MaxField() {
            super("max");
        }

        @Override
        public Object aggregate(List<?> values) {
            Long max = null;
            for (Object v : values) {
                // Nulls are skipped and the first non-null value seeds max; values are compared as
                // longs, so an empty or all-null list yields null.
                if (v != null && (max == null || ((Number) v).longValue() > max)) {
                    max = ((Number) v).longValue();
                }
            }
            return max;
        }
    }

    public static class MinField extends AggregateField {
        public MinField() {
            super("min");
        }

        @Override
        public Object aggregate(List<?> values) {
            Long min = null;
            for (Object v : values) {
                // As with max, nulls are skipped and values are compared as longs: 5, null, 3
                // gives 3, and an empty or all-null list gives null.
                if (v != null && (min == null || ((Number) v).longValue() < min)) {
                    min = ((Number) v).longValue();
                }
            }
            return min;
        }
    }

    /** count(revisions): the number of revisions in the group. */
    public static class CountRevisionsField extends AggregateField {
        public CountRevisionsField() {
            super("count");
        }

        @Override
        public Object aggregate(List<?> values) {
            // The values list holds one entry per revision, each null because there is no
            // returnField, so its size is the revision count.
            return (long) values.size();
        }

        @Override
        public String toEyeQL() {
            // Overridden because, with no returnField, the inherited form would render count().
            return "count(revisions)";
        }
    }

    /** count(distinct f): the number of different values of f in the group. */
    public static class CountDistinctField extends AggregateField {
        public CountDistinctField(Field field) {
            super("count");
            setReturnField(field);
        }

        @Override
        public Object aggregate(List<?> values) {
            // Duplicates collapse by equals and null is then dropped, so a, b, a, null counts 2.
            HashSet<Object> distinct = new HashSet<Object>(values);
            distinct.remove(null);
            return (long) distinct.size();
        }

        @Override
        public String toEyeQL() {
            // Renders, for example, count(distinct author); the constructor sets the returnField
            // that supplies the inner word.
            return "count(distinct " + getReturnField().toEyeQL() + ")";
        }
    }

    /** count(isX): the number of revisions in the group for which the flag holds. */
    public static class CountBooleansField extends AggregateField {
        public CountBooleansField(Field field) {
            super("count");
            setReturnField(field);
        }

        @Override
        public Object aggregate(List<?> values) {
            long n = 0;
            for (Object v : values) {
                // Only Boolean.TRUE counts, so false and null are passed over and true, null,
                // false, true counts 2; the inherited toEyeQL renders this column as, for example,
                // count(isAdded).
                if (Boolean.TRUE.equals(v)) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * The columns in query order; getFields hands out a read-only view of this list.
     */
    private final List<Field> fields = new ArrayList<Field>();

    public void addField(Field field) {
        fields.add(field);
    }

    public List<Field> getFields() {
        // Callers can read the columns but not change them, so addField is the only way to add
        // one.
        return Collections.unmodifiableList(fields);
    }

    /** True when a column folds groups of revisions. */
    public boolean hasAggregates() {
        // A single aggregate column is enough to turn on grouping, and an empty return clause has
        // none.
        for (Field f : fields) {
            if (f.isAggregate()) {
                return true;
            }
        }
        return false;
    }

    void toString(StringBuffer buf) {
        buf.append("return ");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(f.toEyeQL());
            // Reads the rename field directly rather than getColumnName, so a derived label such
            // as sum(linesAdded) is not written as an as part; only an explicit rename is.
            if (f.columnName != null) {
                buf.append(" as ");
                Clause.quoteString(f.columnName, buf);
            }
        }
    }
}
