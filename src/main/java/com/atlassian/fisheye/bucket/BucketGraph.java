package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.rep.BlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.ISO8601DateHelper;
import com.evbevex.fisheye.vis.LocChartParams;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.ints.Int2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.TimeZone;

/**
 * A repository's line-count data by day: for each path, branch, sub-branch and author, the change
 * in lines and the number of revisions in each day bucket. It is filled revision by revision by
 * the blame and line count calculator, which it tells how far it has got.
 */
public class BucketGraph {

    /**
     * The bucket length the data is stored in.
     */
    public static final PeriodUnit PERIOD_SLURP = PeriodUnit.DAY;

    /**
     * Raised by a bucket reader that finds data it cannot use.
     */
    public static class InvalidBucketException extends Exception {
        public InvalidBucketException(String message) {
            super(message);
        }
    }

    /**
     * The layout of the data; data stored in another layout is built again by {@link #reindex}.
     */
    static final long CURRENT_VERSION = 1;

    /**
     * The info entity has one row only, under this key.
     */
    private static final long INFO_PK = 1;

    private final DorsaVoHandle dbh;
    private final String repname;
    private final boolean caseSensitive;
    private final CommonStringTables stringTables;
    private final RevisionCache<?> cache;
    private TimeZone timeZone;

    public BucketGraph(DorsaVoHandle dbh, String repname, boolean caseSensitive, CommonStringTables stringTables, RevisionCache<?> cache) {
        this.dbh = dbh;
        this.repname = repname;
        this.caseSensitive = caseSensitive;
        this.stringTables = stringTables;
        this.cache = cache;
    }

    /**
     * Opens the info row on the current item space at each call.
     */
    private EavEntityCu info() {
        return new EavEntityCu(dbh.get(), CommonSchema.BucketDataInfo.ENTITY, INFO_PK);
    }

    public boolean isAtCurrentVersion() throws DbException {
        try {
            // A missing version reads as -1, which never matches, so data with no version counts
            // as out of date.
            return info().getLong(CommonSchema.BucketDataInfo.A_BUCKET_DB_VERSION, -1L) == CURRENT_VERSION;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the id of the time zone the buckets were made in; the server's if none is stored,
     * which is then stored
     */
    public synchronized String loadTimeZone() throws DbException {
        try {
            String id = info().getString(CommonSchema.BucketDataInfo.A_BUCKET_TIMEZONE, null);
            // The first call stores the server's zone, so buckets keep one zone even if the
            // server's default changes later.
            if (id == null) {
                id = TimeZone.getDefault().getID();
                info().updateString(CommonSchema.BucketDataInfo.A_BUCKET_TIMEZONE, id);
            }
            timeZone = TimeZone.getTimeZone(id);
            return id;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public synchronized TimeZone getTimeZone() throws DbException {
        if (timeZone == null) {
            loadTimeZone();
        }
        return timeZone;
    }

    /**
     * @return the highest revid whose line counts are in the buckets, -1 for none
     */
    public int getLastRevIdIndexed() throws DbException {
        try {
            // Stored as a long and narrowed to int.
            return (int) info().getLong(CommonSchema.BucketDataInfo.A_BUCKET_LAST_REV_ID_INDEXED, -1L);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public boolean isRevIdIndexed(int revid) throws DbException {
        return revid <= getLastRevIdIndexed();
    }

    /**
     * Records that the revisions up to revid are in the buckets.
     */
    public void setRevIdIndexed(int revid) throws DbException {
        try {
            // The mark only moves forward; a lower revid leaves it as it is.
            if (revid > getLastRevIdIndexed()) {
                info().updateLong(CommonSchema.BucketDataInfo.A_BUCKET_LAST_REV_ID_INDEXED, revid);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the string table id of the last changeset whose line counts are done, 0 for none
     */
    public long getLastChangesetIdIndexed() throws DbException {
        try {
            return info().getLong(CommonSchema.BucketDataInfo.A_BUCKET_LAST_CHANGESET_ID_INDEXED, 0L);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void setLastChangesetIdIndexed(long id) throws DbException {
        try {
            info().updateLong(CommonSchema.BucketDataInfo.A_BUCKET_LAST_CHANGESET_ID_INDEXED, id);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Adds one revision's line changes, by author, to its day bucket. The revision counts for its
     * commit author.
     */
    public void addRevision(ParameterSetInsertion data) throws DbException {
        ItemSpace db = dbh.get();
        long pathId = stringTables.pathDB.add(data.getPath().getPath(caseSensitive));
        // A revision with no branch is stored under id 0, which no named-branch query matches.
        long branchId = data.getBranch() == null ? 0L : stringTables.branchDB.add(data.getBranch());
        Cu cu = Cu.alloc();
        try {
            // The revisions go to the first entry whose author is the commit author, so they are
            // counted once.
            boolean commitAuthorCounted = false;
            for (Object2IntMap.Entry<String> e : data.getLinecountByAuthor().object2IntEntrySet()) {
                int revs = 0;
                if (!commitAuthorCounted && e.getKey().equals(data.getCommitAuthor())) {
                    revs = data.getRevcount();
                    commitAuthorCounted = true;
                }
                add(db, cu, pathId, branchId, data, e.getKey(), e.getIntValue(), revs);
            }
            // The commit author changed no lines here but still gets the revisions, as a record
            // with 0 lines.
            if (!commitAuthorCounted && data.getRevcount() != 0) {
                add(db, cu, pathId, branchId, data, data.getCommitAuthor(), 0, data.getRevcount());
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            // The cursor goes back even when a write fails.
            Cu.dispose(cu);
        }
    }

    /**
     * Key: data entity, path, branch, sub-branch, author, bucket, and whether the data is
     * trunk-like (a CVS branch point's total on its own branch is not); value: lines, revisions.
     */
    private void add(ItemSpace db, Cu cu, long pathId, long branchId, ParameterSetInsertion data, String author,
                     int lines, int revs) throws IOException {
        // This key order must match the order getBuckets reads fields back in. A null author is
        // stored as "".
        cu.clear().append(CommonSchema.BucketDataNew.ENTITY).append(CommonSchema.BucketDataNew.A_DATA)
                .append(pathId).append(branchId).append(data.getSubBranchId())
                .append(author == null ? "" : author).append((long) data.getBucket()).append(data.isTrunkLike());
        // The value (lines, revisions) is appended after the key, starting at this length.
        int keyLength = cu.length();
        long oldLines = 0;
        long oldRevs = 0;
        // An existing record for this exact key has its value added to; otherwise the sums start
        // at 0.
        if (db.next(cu, keyLength)) {
            oldLines = cu.longAt(keyLength);
            oldRevs = cu.longAt(cu.skipLong(keyLength));
        }
        cu.setLength(keyLength).append(oldLines + lines).append(oldRevs + revs);
        // Writes the summed value over any old one for the key.
        db.update(cu, keyLength);
    }

    /**
     * Throws away the line-count data and computes it again from the start, in the current
     * layout and the server's time zone.
     */
    public synchronized void reindex(BlameAndLinecountCalculator calculator, RepositoryStatus status) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(CommonSchema.BucketDataNew.ENTITY);
            try {
                // Data goes first, then the info row, so the version, last revid, changeset id and
                // time zone are all cleared.
                db.deleteSubspace(cu);
                cu.clear().append(CommonSchema.BucketDataInfo.ENTITY);
                db.deleteSubspace(cu);
            } finally {
                Cu.dispose(cu);
            }
            // Dropped so loadTimeZone reads the now empty info and stores the server's current
            // zone.
            timeZone = null;
            info().updateLong(CommonSchema.BucketDataInfo.A_BUCKET_DB_VERSION, CURRENT_VERSION);
            loadTimeZone();
            status.setMessage("Rebuilding line count data of " + repname);
            // After the reset, getLastRevIdIndexed reads -1, so no revision counts as done when
            // the calculator runs.
            calculator.calcBlame(true);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Reads the line-count data under the query's path, on its branch (trunk-like data when none),
     * for its extensions and authors (all when none), as one series per label of the query's
     * breakdown, in day buckets with running totals.
     */
    public BucketDataCollectionTotalled getBuckets(ParameterSetQuery query) throws DbException {
        // The root is normalised by case sensitivity in the same way as stored paths.
        Path root = new Path(query.getPath().getPath(caseSensitive));
        // label -> sub-branch -> bucket -> (lines, revisions)
        Map<String, Long2ObjectSortedMap<Int2ObjectSortedMap<int[]>>> found =
                new TreeMap<String, Long2ObjectSortedMap<Int2ObjectSortedMap<int[]>>>();
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.BucketDataNew.ENTITY).append(CommonSchema.BucketDataNew.A_DATA);
            int prefix = cu.length();
            // Scans every data record; fields are skipped in the order add wrote them.
            while (db.next(cu, prefix)) {
                int off = prefix;
                long pathId = cu.longAt(off);
                off = cu.skipLong(off);
                long branchId = cu.longAt(off);
                off = cu.skipLong(off);
                long subBranch = cu.longAt(off);
                off = cu.skipLong(off);
                String author = cu.stringAt(off);
                off = cu.skipString(off);
                int bucket = (int) cu.longAt(off);
                off = cu.skipLong(off);
                boolean trunkLike = cu.booleanAt(off);
                off = cu.skipBoolean(off);
                // Stored as longs and narrowed to int.
                int lines = (int) cu.longAt(off);
                off = cu.skipLong(off);
                int revs = (int) cu.longAt(off);

                // With no branch, only trunk-like records count; with a branch, only records on a
                // branch of that name.
                if (query.getBranch() == null ? !trunkLike
                        : branchId == 0L || !query.getBranch().equals(stringTables.branchDB.get(branchId))) {
                    continue;
                }
                // revisions without an author are stored under "no_author", which the committer
                // page asks for as "__NO_AUTHOR__"
                if (!query.getAuthors().isEmpty() && !query.getAuthors().contains(author)
                        && !(CommonRevInfoDAO.DEFAULT_AUTHOR.equals(author) && query.getAuthors().contains("__NO_AUTHOR__"))) {
                    continue;
                }
                Path path = new Path(stringTables.pathDB.get(pathId));
                // Keeps the root itself and anything under it; the repository root keeps
                // everything.
                if (!root.isRoot() && !root.isAncestor(path) && !root.equals(path)) {
                    continue;
                }
                String extension = path.getExtension();
                // "__ALL_EXTENSIONS__" in the list lets every extension through.
                if (!query.getExtensions().isEmpty() && !query.getExtensions().contains(extension)
                        && !query.getExtensions().contains("__ALL_EXTENSIONS__")) {
                    continue;
                }
                String label = label(query, root, path, author, extension);
                // Files directly in the queried folder under a SUBDIR breakdown belong to no
                // series.
                if (label == null) {
                    continue;
                }
                Long2ObjectSortedMap<Int2ObjectSortedMap<int[]>> bySubBranch = found.get(label);
                if (bySubBranch == null) {
                    bySubBranch = new Long2ObjectAVLTreeMap<Int2ObjectSortedMap<int[]>>();
                    found.put(label, bySubBranch);
                }
                Int2ObjectSortedMap<int[]> byBucket = bySubBranch.get(subBranch);
                if (byBucket == null) {
                    byBucket = new Int2ObjectAVLTreeMap<int[]>();
                    bySubBranch.put(subBranch, byBucket);
                }
                // Records from different paths or authors with the same label, sub-branch and
                // bucket are summed here.
                int[] counts = byBucket.get(bucket);
                if (counts == null) {
                    byBucket.put(bucket, new int[] {lines, revs});
                } else {
                    counts[0] += lines;
                    counts[1] += revs;
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }

        // May load and store the time zone on first use.
        BucketDataCollectionTotalled result = new BucketDataCollectionTotalled(PERIOD_SLURP, getTimeZone());
        for (Map.Entry<String, Long2ObjectSortedMap<Int2ObjectSortedMap<int[]>>> e : found.entrySet()) {
            for (Long2ObjectMap.Entry<Int2ObjectSortedMap<int[]>> sb : e.getValue().long2ObjectEntrySet()) {
                // Running totals restart for each sub-branch and follow bucket order. E.g. buckets
                // 10:(+5, 1) and 12:(-2, 1) give totals (5, 1) then (3, 2).
                int totalLines = 0;
                int totalRevs = 0;
                for (Int2ObjectMap.Entry<int[]> b : sb.getValue().int2ObjectEntrySet()) {
                    int[] counts = b.getValue();
                    totalLines += counts[0];
                    totalRevs += counts[1];
                    result.add(e.getKey(), b.getIntKey(), counts[0], counts[1], totalLines, totalRevs, sb.getLongKey());
                }
            }
        }
        return result;
    }

    /**
     * The series a file's data falls in, by the query's breakdown; null for a file directly in the
     * queried folder when broken down by subdirectory.
     */
    private static String label(ParameterSetQuery query, Path root, Path path, String author, String extension) {
        switch (query.getBreakdown()) {
            case AUTHOR:
            case USER:
                return author;
            case EXTN:
                // Files with no extension form the "" series.
                return extension == null ? "" : extension;
            case SUBDIR:
                Path relative = path.getRelativePath(root);
                // E.g. the relative path main/A.java has two components and gives "main"; A.java
                // has one and gives null.
                return relative == null || relative.numComponents() < 2 ? null : relative.getComponent(0);
            default:
                // NONE: one series, labelled with the root path.
                return root.getPath();
        }
    }

    /**
     * @return the extensions of the files at or under path that have line-count data, sorted
     */
    public List<String> getAvailableExtensions(Path path) throws DbException {
        // Every extension under path is listed on every branch kind the default query reads, i.e.
        // trunk-like data only.
        ParameterSetQuery query = new ParameterSetQuery(path, null, null, null, BreakdownOption.EXTN);
        // The keys are extension labels; the TreeSet sorts them and removes duplicates.
        return new ArrayList<String>(new TreeSet<String>(getBuckets(query).getKeySet()));
    }

    /** The most series a chart shows when none is asked for; the rest are put together as "Other". */
    private static final int DEFAULT_MAX_SERIES = 10;

    /**
     * The chart data of all the query's line counts, by day.
     */
    public CalculatedBucketGraphXY getXYSeries(ParameterSetQuery query) throws DbException {
        return new CalculatedBucketGraphXY(getBuckets(query), query.getBranch() == null, PERIOD_SLURP, repname,
                DEFAULT_MAX_SERIES, query.getBreakdown(), false);
    }

    /**
     * The chart data of the query's line counts between two ISO 8601 dates (either may be
     * missing), in periods that fit the chart, at most maxItems series (renamed ones put
     * together); with changes, line counts are shown from the start date on.
     */
    public CalculatedBucketGraphXY getXYSeries(ParameterSetQuery query, String startDate, String endDate, LocChartParams locParams,
                                               Integer maxItems, boolean changes, Multimap<String, String> rename) throws DbException {
        return new CalculatedBucketGraphXY(getBuckets(query), query.getBranch() == null, parseDate(startDate), parseDate(endDate),
                repname, locParams, maxItems == null ? DEFAULT_MAX_SERIES : maxItems, changes, rename, query.getBreakdown(),
                false, false);
    }

    private static Date parseDate(String date) {
        // A blank date counts as missing.
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            return ISO8601DateHelper.parseAsUTC(date);
        } catch (ISO8601DateHelper.InvalidDateException e) {
            // An unparsable date is logged at debug only and treated as missing.
            Logs.APP_LOG.debug("Ignoring chart date " + date + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The line counts of the query's series at an ISO 8601 date (now when missing), for a pie
     * chart of at most maxItems slices.
     */
    public CalculatedBucketGraphPie getPieData(ParameterSetQuery query, String date, Integer maxItems,
                                               Multimap<String, String> rename) throws DbException {
        Date at = parseDate(date);
        // No date or a bad one means now.
        return new CalculatedBucketGraphPie(getBuckets(query), at == null ? new Date() : at,
                maxItems == null ? DEFAULT_MAX_SERIES : maxItems, rename, query.getBreakdown());
    }
}
