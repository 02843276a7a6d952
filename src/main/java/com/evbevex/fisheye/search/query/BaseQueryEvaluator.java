/*
 * Runs a FishQuery against one repository. createQuery3 joins a FROM path restriction with the
 * WHERE clause, which the shared QueryBuilder visitor translates. performQuery evaluates that
 * query to an ItemSpace and scans it into a list of revision ids. The list is then sorted by date,
 * grouped and cut to the LIMIT window in memory before being wrapped in SimpleSearchResults. The
 * revision cache, both Lucene connections and the string tables all come from the RepositoryEngine
 * given at construction. The QueryBuilder is a field that is reused, so createQuery3 relies on
 * getQuery returning what the latest accept call built.
 */
package com.evbevex.fisheye.search.query;

import cern.colt.GenericSorting;
import cern.colt.Swapper;
import cern.colt.function.IntComparator;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.impl.CommonQuery3Helper;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.search.QueryBuilder;
import com.evbevex.fisheye.search.SearchResults;
import com.evbevex.fisheye.search.SimpleGrouper;
import com.evbevex.fisheye.search.SimpleSearchResults;
import com.evbevex.fisheye.search.query.grouper.DayValueMapper;
import com.evbevex.fisheye.search.query.grouper.LongValueMapper;
import com.evbevex.fisheye.search.query.grouper.MonthValueMapper;
import com.evbevex.fisheye.search.query.grouper.MultiAttributeGroupProvider;
import com.evbevex.fisheye.search.query.grouper.SingleAttributeGroupProvider;
import com.evbevex.fisheye.search.query.grouper.StringValueMapper;
import com.evbevex.fisheye.search.query.grouper.TypedValueMapper;
import com.evbevex.fisheye.util.CompareUtil;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.util.Timer;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class BaseQueryEvaluator implements QueryEvaluator {
    private static final Logger log = Logs.loggerFor(BaseQueryEvaluator.class);

    private RepositoryEngine repoEngine;
    /**
     * Visitor that turns the WHERE clause into a Query3. Its result is read with getQuery after
     * accept, so it carries state between those two calls.
     */
    private QueryBuilder qb;

    public BaseQueryEvaluator(RepositoryEngine repoEngine, QueryBuilder qb) {
        this.repoEngine = repoEngine;
        this.qb = qb;
    }

    /**
     * Casts the engine's cache to BaseRevisionCache so the evaluator can reach getInfDb,
     * getStringTables and isCaseSensitive. An engine whose cache is of another type fails here
     * with ClassCastException.
     */
    protected BaseRevisionCache<?,?,?> getRevisionCache() {
        return (BaseRevisionCache<?,?,?>)repoEngine.getRevisionCache();
    }

    protected LuceneConnection<LuceneIndexes> getLuceneConnection() {
        return repoEngine.getIndexConnection();
    }

    protected LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection() {
        return repoEngine.getCrossRepLuceneConnection();
    }

    /**
     * Builds an AND query whose first part restricts revisions to the FROM path. Any WHERE
     * condition is appended as a further clause that must also hold.
     */
    protected AndQuery3 createQuery3(FishQuery query) throws IOException, DbException {
        // Start building the query with the FROM clause
        Path fromPath = query.getFromPath();
        // A query without a FROM path searches from the repository root.
        if (fromPath == null) fromPath = Path.ROOT;
        AndQuery3 bq;
        // The at-path helper is used when the revision cache reports the path as a file, and the
        // under-directory helper otherwise. Both respect the cache's case sensitivity.
        if (repoEngine.getRevisionCache().isFile(fromPath)) {
            bq = CommonQuery3Helper.findRevisionsAtPathQuery3(fromPath, isCaseSensitive());
        } else {
            bq = CommonQuery3Helper.findRevisionsUnderDirAndQuery3(fromPath, isCaseSensitive());
        }
        // Add contents of WHERE clause to FROM clause
        Clause where = query.getWhereClause();
        if (where != null) {
            where.accept(qb);
            Query3 q = qb.getQuery();
            // A null query from the visitor adds no condition, leaving only the FROM restriction.
            if (q != null) {
                bq.addClause(q);
            }
        }
        return bq;
    }

    protected boolean isCaseSensitive() {
        return getRevisionCache().isCaseSensitive();
    }

    /**
     * Returns null when there is no GROUP BY. Otherwise it builds one single-attribute provider
     * per grouping type and combines them into a multi-attribute provider. The grouper's type name
     * is the types' string forms joined by a comma and a space, in the set's iteration order.
     */
    private SimpleGrouper getGroupByAttribute(FishQuery query) {
        Set<FishQuery.GroupBy> groupByTypes = query.getGroupByTypes();
        if(groupByTypes.isEmpty()) {
            return null;
        }

        final String groupByType = groupByTypes.stream().map(g -> g.toString()).collect(Collectors.joining(", "));
        List<SingleAttributeGroupProvider> groupProviders =
                groupByTypes.stream()
                        .map(this::getAttributeAndValueMapperForGroupBy)
                        .map(attributeAndValueMapper -> new SingleAttributeGroupProvider(
                                attributeAndValueMapper.getFirst(), attributeAndValueMapper.getSecond())
                        ).collect(Collectors.toList());

        return new SimpleGrouper(groupByType, new MultiAttributeGroupProvider(groupProviders));
    }

    /**
     * Maps each grouping type to the RevInfo attribute it reads and to how that value is keyed.
     * DAY and MONTH both read A_DATE and bucket it in UTC, so day and month boundaries don't
     * follow the server's time zone.
     */
    private Pair<Attribute,TypedValueMapper> getAttributeAndValueMapperForGroupBy(FishQuery.GroupBy groupBy) {
        switch (groupBy) {
            case FILE:
                return Pair.newInstance(CommonSchema.RevInfo.A_REVKEY, new LongValueMapper());
            case DIRECTORY:
                return Pair.newInstance(CommonSchema.RevInfo.A_FULLDIR, new LongValueMapper());
            case CHANGESET:
                return Pair.newInstance(CommonSchema.RevInfo.A_CSID, new StringValueMapper());
            case AUTHOR:
                return Pair.newInstance(CommonSchema.RevInfo.A_AUTHOR, new StringValueMapper());
            case DAY:
                return Pair.newInstance(CommonSchema.RevInfo.A_DATE, new DayValueMapper(ZoneOffset.UTC));
            case MONTH:
                return Pair.newInstance(CommonSchema.RevInfo.A_DATE, new MonthValueMapper(ZoneOffset.UTC));
            default:
                throw new IllegalArgumentException("Group by value not supported: " + groupBy);
        }
    }

    /**
     * Tells the scan loop whether it already holds enough revisions to fill the LIMIT window. That
     * can only happen with no ordering, no GROUP BY, no aggregate RETURN clause and a limit set,
     * since the first three need the full set. Example: offset 10 and limit 20 returns true once
     * 30 revisions are held.
     */
    private static boolean canLimitBeAlreadyApplied(FishQuery query, int count) {
        boolean orderNotAppliedInQuery = query.getOrderByType() != FishQuery.OrderByType.NONE;
        if (orderNotAppliedInQuery || !query.getGroupByTypes().isEmpty() || query.getReturnClause() != null && query.getReturnClause().hasAggregates()) {
            return false;
        }

        if (query.getLimitDuration() == null) {
            return false;
        }


        // A missing offset counts as zero.
        int start = query.getLimitOffset() != null ? query.getLimitOffset() : 0;
        int limit = query.getLimitDuration();
        return (count >= (start + limit));
    }

    @Override
    public SearchResults performQuery(FishQuery query) throws IOException, ParseException, DbException {
        // The identity hash tags the debug and timer lines of this run so they can be matched up.
        // Identity hashes can collide, so the tag is not guaranteed unique.
        final int queryId = System.identityHashCode(query);

        log.debug("EyeQL: running query #" + queryId + " " + query.makeQueryString());
        Timer timer = new Timer(log, "Performing query #" + queryId);
        AndQuery3 bq2 = createQuery3(query);

        // This one ItemSpace serves query evaluation, the merge check, date sorting and grouping.
        ItemSpace db = getRevisionCache().getInfDb().get();
        // Evaluates the combined query against the revision info store, the string tables and both
        // Lucene indexes.
        ItemSpace result = bq2.asItemSpace(new Query3Params(db, getRevisionCache().getStringTables(),
                getLuceneConnection(), getCrossRepLuceneConnection()));
        timer.mark("returned ItemSpace");

        final int STARTSIZE = 256;

        IntList revids = new IntArrayList(STARTSIZE);
        Cu cu = Cu.alloc();
        // The loop always drains the whole result. Each row's first long is read as the revision
        // id and narrowed to int.
        while (result.next(cu)) {
            // Once the window is full, the list size stops changing, so this stays true and every
            // later row is skipped.
            if(canLimitBeAlreadyApplied(query, revids.size())) {
                continue;
            }
            int revid = (int) cu.longAt(0);
            // Merges are dropped before they are added, so the limit check counts only kept
            // revisions.
            if (query.isExcludeMerges()) {
                if (isMergeCommit(db, revid)) continue;
            }

            revids.add(revid);
        }
        timer.mark("query returned " + revids.size() + " revisions");

        SearchResults collator = doInMemoryResults(query, db, revids, timer);
        // reshape the results because maybe we want to sort/group them

        timer.end();
        return collator;
    }

    /**
     * Counts the ancestor-link entries under this revision's RevInfo key and reports a merge when
     * there are more than one.
     */
    private boolean isMergeCommit(ItemSpace db, int revid) throws IOException {
        Cu cu = Cu.alloc().append(CommonSchema.E_REVINFO).append(revid).append(CommonSchema.RevInfo.A_ANCESTOR_LINK);
        int prefix = cu.length();
        int ancestorCount;
        // The bound is checked after db.next, so at most three next calls are made. One parent
        // gives a count of 1, not a merge. Two or more stop at 2.
        for (ancestorCount = 0; db.next(cu, prefix) && ancestorCount < 2; ancestorCount++) {
        }
        return (ancestorCount > 1);
    }

    /**
     * Applies ORDER BY, then GROUP BY, then LIMIT. Grouping receives the already sorted list, and
     * the limit window is measured on the grouped output.
     */
    private SimpleSearchResults doInMemoryResults(FishQuery query, ItemSpace db, IntList revids, Timer timer) throws DbException {
        if (!FishQuery.OrderByType.NONE.equals(query.getOrderByType())) {
            inMemoryOrderBy(db, revids, query.getOrderByType(), query.getOrderByDirection());
            timer.mark("ordered revisions");
        }

        SimpleGrouper grouper = getGroupByAttribute(query);
        Object[] groupStarts = null;
        // The result type is "revision" unless a grouper supplies its own type name.
        String type = "revision";
        if (grouper != null) {
            groupStarts = grouper.group(db, revids);
            type = grouper.getType();
            timer.mark("grouped revisions");
        }

        if(query.isLimited()) {
            return getLimitedQuerySearchResults(query,  revids, grouper, groupStarts, type);
        }

        return new SimpleSearchResults(getRevisionCache(), query, type, revids, groupStarts);
    }

    /**
     * Cuts the LIMIT window out of the results. For a grouped result with aggregates, offset and
     * limit count groups, so they are mapped to revision positions through the group starts.
     * Otherwise they count revisions directly.
     */
    private SimpleSearchResults getLimitedQuerySearchResults(FishQuery query,  IntList revids, SimpleGrouper grouper, Object[] groupStarts, String type) {
        final int ungroupedListSize;
        final int groupedListSize;
        final IntUnaryOperator idxOnGroupedListToIdxOnUngroupedList;

        ungroupedListSize = revids.size();
        final boolean isResultAggregated = grouper != null && query.getReturnClause() != null && query.getReturnClause().hasAggregates();
        if(isResultAggregated) {
            // Lists the positions of the non-null group starts in ascending order, so entry g is
            // the first revision index of group g. Example: starts at 0, 3 and 5 give the list [0,
            // 3, 5].
            IntList groupedListToUngroupedList = getGroupStartIndices(groupStarts);
            groupedListSize = groupedListToUngroupedList.size();

            // An index one past the last group maps to the end of the revision list, so a window
            // that includes the final group takes all of its revisions. Example: with 3 groups
            // over 8 revisions, groups 1 to 3 map to revisions 3 to 8.
            idxOnGroupedListToIdxOnUngroupedList = groupedListIdx -> groupedListIdx < groupedListSize
                    ? groupedListToUngroupedList.get(groupedListIdx) : ungroupedListSize;
        } else {
            groupedListSize = ungroupedListSize;
            idxOnGroupedListToIdxOnUngroupedList = IntUnaryOperator.identity();
        }


        // The offset is clamped to the list size, so an offset past the end gives an empty window
        // instead of a negative count. Example: size 8 and offset 10 give a start of 8, a
        // maxElements of 0 and 0 elements.
        int limitedQueryStartIdxOnGroupedList = Math.min(query.getLimitOffset() != null ? query.getLimitOffset() : 0, groupedListSize);
        int maxElements = groupedListSize - limitedQueryStartIdxOnGroupedList;
        int limitedQueryElements = Math.min(query.getLimitDuration(), maxElements);
        int limitedQueryEndIdxOnGroupedList = limitedQueryStartIdxOnGroupedList + limitedQueryElements;

        int limitedQueryStartIdxOnUngroupedList = idxOnGroupedListToIdxOnUngroupedList.applyAsInt(limitedQueryStartIdxOnGroupedList);
        int limitedQueryEndIdxOnUngroupedList = idxOnGroupedListToIdxOnUngroupedList.applyAsInt(limitedQueryEndIdxOnGroupedList);

        final Object[] limitedGroupStarts;
        // Only the aggregated case trims groupStarts to the same range as the revisions. Otherwise
        // the array is passed on unchanged.
        if(isResultAggregated) {
            limitedGroupStarts = Arrays.copyOfRange(groupStarts, limitedQueryStartIdxOnUngroupedList, limitedQueryEndIdxOnUngroupedList);
        } else {
            limitedGroupStarts = groupStarts;
        }
        // Per the List contract, subList is a view backed by the full list.
        revids = revids.subList(limitedQueryStartIdxOnUngroupedList, limitedQueryEndIdxOnUngroupedList);

        // The full grouped size and the window start are passed along with the window, so the
        // results can report the total count and position.
        return new SimpleSearchResults(getRevisionCache(), query, type, revids, limitedGroupStarts, groupedListSize, limitedQueryStartIdxOnGroupedList, limitedQueryElements);
    }

    private IntList getGroupStartIndices(Object[] groupStarts) {
        IntList groupStartIndices = new IntArrayList();

        for(int i = 0; i < groupStarts.length; i++) {
            if(groupStarts[i] != null) {
                groupStartIndices.add(i);
            }
        }

        return groupStartIndices;
    }


    /**
     * Sorts revids in place by each revision's A_DATE value. orderByType is not read, so date is
     * the only key.
     */
    private void inMemoryOrderBy(final ItemSpace db, final IntList revids, final FishQuery.OrderByType orderByType, final FishQuery.OrderByDir orderByDirection) throws DbException {
        try {
            Attribute attr;
            long defaultVal = 0;
            attr = CommonSchema.RevInfo.A_DATE;

            // Dates are read once into a list parallel to revids, so comparisons never touch the
            // database.
            final int revidsSize = revids.size();
            LongList values = new LongArrayList(revidsSize);
            Cu cu = Cu.alloc();
            for (int i = 0; i < revidsSize; i++) {
                int revid = revids.getInt(i);
                // One cursor is reused: clear resets it for each revision's key. After next
                // succeeds, the date long sits just after the prefix length.
                cu.clear().append(CommonSchema.RevInfo.ENTITY).append(revid).append(attr);
                int pl = cu.length();
                long val;
                if (db.next(cu, pl)) {
                    val = cu.longAt(pl);
                } else {
                    // A revision with no date entry sorts as 0.
                    val = defaultVal;
                }
                values.add(val);
            }

            // Descending order negates the comparison result.
            final boolean reverse = FishQuery.OrderByDir.DESCENDING.equals(orderByDirection);
            IntComparator comp = new IntComparator() {
                public int compare(int i, int j) {
                    long a = values.getLong(i);
                    long b = values.getLong(j);
                    int r = CompareUtil.compareTo(a, b);
                    return reverse ? -r : r;
                }
            };

            // The comparator reads values by position, so every swap must move revids and values
            // together. Otherwise the ids would be sorted against the wrong dates.
            Swapper swapper = new Swapper() {
                public void swap(int a, int b) {
                    // swap on the revids and values, both
                    int itmp = revids.getInt(a);
                    revids.set(a, revids.getInt(b));
                    revids.set(b, itmp);
                    long ltmp = values.getLong(a);
                    values.set(a, values.getLong(b));
                    values.set(b, ltmp);
                }
            };

            // Colt's mergeSort is stable, so revisions with equal dates keep their query order.
            GenericSorting.mergeSort(0, revidsSize, comp, swapper);
        } catch (IOException e) {
            // I/O failures while reading dates are rethrown as DbException to match this method's
            // signature.
            throw new DbException(e);
        }
    }
}
