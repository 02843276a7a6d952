/*
 * Holds an EyeQL query's answer in memory and builds its rows only when asked. Revision ids come
 * in result order, and the parallel groupStarts array puts each group's key at the index of the
 * group's first revision, leaving other slots null. rowStarts turns that array and the return
 * clause into row boundaries. getRows then loads each row's revisions from the revision cache and
 * fills one value per column, aggregating where the field asks for it. Nothing is cached, so each
 * getRows call reads every revision again.
 */
package com.evbevex.fisheye.search;

import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.search.query.FishQuery;
import com.evbevex.fisheye.search.query.ReturnClause;

import com.dorsavo.Cu;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Results held in memory: the revision ids and the keys of their groups, each at the index of
 * the group's first revision. Rows are read from the revision cache when asked for.
 */
public class SimpleSearchResults implements SearchResults {
    /** The columns of a query with no return clause. */
    private static final List<ReturnClause.Field> DEFAULT_FIELDS = Collections.unmodifiableList(Arrays.<ReturnClause.Field>asList(
            new ReturnClause.PathField(), new ReturnClause.RevisionField(), new ReturnClause.AuthorField(),
            new ReturnClause.DateField(), new ReturnClause.ChangeSetField()));

    private final BaseRevisionCache<?, ?, ?> cache;
    private final FishQuery query;
    private final String type;
    private final IntList revids;
    /**
     * Parallel to revids: a non-null entry at index i is the key of the group that starts at
     * revision i. The whole array is null when the revisions were not grouped.
     */
    private final Object[] groupStarts;
    private final int totalSize;
    private final int offset;
    private final int size;

    public SimpleSearchResults(BaseRevisionCache<?, ?, ?> cache, FishQuery query, String type, IntList revids, Object[] groupStarts) {
        // Unpaged results pass -1 for totalSize and size so the other constructor counts the rows,
        // with offset 0.
        this(cache, query, type, revids, groupStarts, -1, 0, -1);
    }

    /**
     * @param totalSize the rows before the limit; with size, -1 counts the rows of this page
     */
    public SimpleSearchResults(BaseRevisionCache<?, ?, ?> cache, FishQuery query, String type, IntList revids, Object[] groupStarts,
                               int totalSize, int offset, int size) {
        this.cache = cache;
        this.query = query;
        this.type = type;
        this.revids = revids;
        this.groupStarts = groupStarts;
        this.offset = offset;
        // Counting rows reads query, revids and groupStarts through rowStarts, which is why those
        // fields are assigned first. For example, three folded groups give a size of 3.
        this.size = size >= 0 ? size : rowStarts().size();
        // A negative totalSize falls back to size, so an unpaged result reports its page as the
        // whole answer.
        this.totalSize = totalSize >= 0 ? totalSize : this.size;
    }

    public FishQuery getQuery() {
        return query;
    }

    public String getType() {
        return type;
    }

    public IntList getRevisionIds() {
        return revids;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    /** The keys of the groups, in order; empty when the revisions were not grouped. */
    public List<Object> getGroups() {
        List<Object> groups = new ArrayList<Object>();
        if (groupStarts != null) {
            for (Object g : groupStarts) {
                // Only non-null slots are group keys, so the list holds one key per group in
                // revision order.
                if (g != null) {
                    groups.add(g);
                }
            }
        }
        return groups;
    }

    private List<ReturnClause.Field> fields() {
        return query.getReturnClause() == null ? DEFAULT_FIELDS : query.getReturnClause().getFields();
    }

    private boolean isAggregated() {
        // A single aggregate field switches the whole result to one row per group; the default
        // columns never aggregate.
        return query.getReturnClause() != null && query.getReturnClause().hasAggregates();
    }

    public List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        for (ReturnClause.Field f : fields()) {
            names.add(f.getColumnName());
        }
        return names;
    }

    /**
     * The index of each row's first revision: every revision starts a row, unless aggregates
     * fold a group (or, ungrouped, all revisions) into one.
     */
    private List<Integer> rowStarts() {
        List<Integer> starts = new ArrayList<Integer>();
        // For example, five revids with groupStarts [A, null, null, B, null] and an aggregate give
        // starts [0, 3]; without an aggregate they give [0, 1, 2, 3, 4].
        if (!isAggregated()) {
            for (int i = 0; i < revids.size(); i++) {
                starts.add(i);
            }
        } else if (groupStarts == null) {
            // Aggregates without grouping fold every revision into one row at 0, even when revids
            // is empty. getRows then makes one row from no revisions.
            starts.add(0);
        } else {
            // Both bounds are checked, so a groupStarts array shorter or longer than revids never
            // indexes out of range.
            for (int i = 0; i < revids.size() && i < groupStarts.length; i++) {
                if (groupStarts[i] != null) {
                    starts.add(i);
                }
            }
        }
        return starts;
    }

    /**
     * The revision with its changeset id, which the revision info DAO does not load.
     */
    private CommonFileRevision load(CommonRevInfoDAO dao, int revid) throws DbException {
        CommonFileRevision rev = new CommonFileRevision();
        dao.load(revid, rev);
        // If the DAO left the changeset id unset, it is read straight from the info database under
        // the key made of the RevInfo entity, the revid and the csid attribute.
        if (rev.getChangeSetId() == null) {
            try {
                Cu cu = Cu.alloc().append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_CSID);
                // The key's length is kept so the value can be read at that position of the same
                // cursor once next finds an entry; if none is found, the id stays null.
                int pl = cu.length();
                if (cache.getInfDb().get().next(cu, pl)) {
                    rev.setChangeSetId(cu.stringAt(pl));
                }
            } catch (IOException e) {
                // I/O failures surface as DbException, the only checked exception getRows
                // declares.
                throw new DbException(e);
            }
        }
        return rev;
    }

    public List<List<Object>> getRows() throws DbException {
        final CommonRevInfoDAO dao = cache.getCommonRevInfoDAO();
        final List<ReturnClause.Field> fields = fields();
        final List<Integer> starts = rowStarts();
        final List<List<Object>> rows = new ArrayList<List<Object>>(starts.size());
        for (int r = 0; r < starts.size(); r++) {
            int from = starts.get(r);
            // A row runs from its start to the next start, or to the end of revids for the last
            // row. With starts [0, 3] and five revids, the rows cover indexes 0-2 and 3-4.
            int to = r + 1 < starts.size() ? starts.get(r + 1) : revids.size();
            List<CommonFileRevision> revs = new ArrayList<CommonFileRevision>(to - from);
            for (int i = from; i < to; i++) {
                // Each revision costs one DAO read into a fresh object, plus one more read when
                // its changeset id is missing.
                revs.add(load(dao, revids.getInt(i)));
            }
            List<Object> row = new ArrayList<Object>(fields.size());
            for (ReturnClause.Field f : fields) {
                if (f.isAggregate()) {
                    List<Object> values = new ArrayList<Object>(revs.size());
                    for (CommonFileRevision rev : revs) {
                        values.add(f.getValue(rev));
                    }
                    // An aggregate field sees the values of every revision in the row, in result
                    // order.
                    row.add(((ReturnClause.AggregateField) f).aggregate(values));
                } else {
                    // A plain field shows only the row's first revision, so a folded group
                    // displays that revision's value. An empty row gives null.
                    row.add(revs.isEmpty() ? null : f.getValue(revs.get(0)));
                }
            }
            rows.add(row);
        }
        return rows;
    }
}
