/*
 * Holds per-sub-branch, per-bucket line and revision figures, where each element carries both its
 * change within the bucket and the running totals up to it. The inherited data map is keyed by
 * sub-branch id and then by bucket number. add inserts or accumulates elements, while adjustStart
 * and adjustEnd splice in boundary buckets so the first or last running total matches a given line
 * count. Queries read totals through the inherited getClosestBucket. combineData merges several
 * data sets bucket by bucket and rebuilds running totals from the changes; addAllValues uses it to
 * fold new data into this one.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.IntPair;
import com.evbevex.fisheye.util.Pair;

import it.unimi.dsi.fastutil.ints.Int2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class BucketDataTotalled extends BucketData<BucketDataElementTotalled>
{
    public BucketDataTotalled(String label)
    {
        super(label);
    }

    /**
     * Places the single bucket under sub-branch 0.
     */
    public BucketDataTotalled(final String label, final int bucket, final int linecount, final int revcount, final int linecountTotal, final int revcountTotal)
    {
        super(label);
        add(0, bucket, linecount, revcount, linecountTotal, revcountTotal);
    }

    /**
     * Returns the running line total of the element that getClosestBucket picks for this bucket,
     * or 0 when it finds none.
     */
    public int getCumulativeLocAtBucket(long parentSubBranchId, int bucket)
    {
        Pair<Integer, BucketDataElementTotalled> element = getClosestBucket(parentSubBranchId, bucket);
        if (element == null)
        {
            return 0;
        }
        else
        {
            return element.getSecond().getTotalLinecount();
        }
    }

    public void adjustEnd(long subBranchId, int bucket, int linecount)
    {

        // Nothing is done when there is no data for the sub-branch; the sub-branch is not created
        // here.
        if ( data == null || !data.containsKey(subBranchId) ) return;
        Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData = data.get(subBranchId);

        final int lastBucket = subBranchData.lastIntKey();
        // Only a bucket at or after the sub-branch's last bucket is accepted. An earlier one is
        // logged at debug level and ignored, leaving the data unchanged.
        if ( bucket < lastBucket )
        {
            Logs.APP_LOG.debug("Error in start adjustment: expected bucket < lastBucket, but bucket=" +
                    bucket + ", lastBucket=" + lastBucket);
            return;
        }

        BucketDataElementTotalled dataElement = getBucketData(subBranchId, bucket);
        if ( dataElement == null )
        {
            Pair<Integer, BucketDataElementTotalled> closestBucket = getClosestBucket(subBranchId, bucket);
            BucketDataElementTotalled prevBde;
            if (closestBucket == null)
            {
                prevBde = new BucketDataElementTotalled(0, 0, 0, 0);
            }
            else
            {
                prevBde = closestBucket.getSecond();
            }

            // The new element has 0 revisions, total lines set to linecount, and the revision
            // total carried from the closest earlier element. With a previous total of 100 and
            // linecount 80, the change is 80 - 100 = -20 and the total is 80.
            dataElement = new BucketDataElementTotalled(linecount - prevBde.getTotalLinecount(), 0, linecount, prevBde.getTotalRevcount() );
            // update data
            subBranchData.put(bucket, dataElement);
        }
        else
        // bucket already exists, so just adjust revs and linecount
        {
            // The gap between the target linecount and the element's current total is passed as a
            // line change with 0 revisions. For example, a stored total of 100 and a linecount of
            // 120 give a change of 20.
            int locChange = linecount - dataElement.getTotalLinecount();
            dataElement.add(locChange, 0);
        }

    }

    public void adjustStart(long subBranchId, int bucket, int linecount)
    {
        if ( data == null || !data.containsKey(subBranchId) )return;
        Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData = data.get(subBranchId);

        final int firstBucket = subBranchData.firstIntKey();
        // The new bucket must lie strictly before the current first bucket; otherwise the call is
        // logged and ignored.
        if ( bucket >= firstBucket )
        {
            Logs.APP_LOG.debug("Error in start adjustment: expected bucket >= firstBucket, but bucket=" +
                    bucket + ", firstBucket=" + firstBucket);
            return;
        }

        // The inserted bucket now starts the sub-branch, so its change and its running total both
        // equal linecount, with no revisions.
        BucketDataElementTotalled dataElement = new BucketDataElementTotalled(linecount, 0, linecount, 0);
        subBranchData.put(bucket, dataElement);

        // The former first bucket now follows the inserted one, so its change is reduced by
        // linecount while its running total stays. With change 500, total 500 and linecount 300,
        // its change becomes 200, and 300 + 200 still reaches 500.
        BucketDataElementTotalled next = getBucketData(subBranchId, firstBucket);
        next.setLinecountChange(next.getLinecountChange() - linecount);

    }

    /**
     * The final put needs a map for subBranch to be present in data by then; if data.get returns
     * null, the call throws the declared NullPointerException.
     */
    public void add(long subBranch, int bucket, int linecount, int revcount,
                    int linecountTotal, int revcountTotal) throws NullPointerException
    {
        // For a bucket already present, only linecount and revcount reach the element's add.
        // linecountTotal and revcountTotal are used only when a new element is created.
        BucketDataElementTotalled dataElement = getBucketData(subBranch, bucket);

        if (dataElement == null)
        {
            // doesn't yet exist, so create new element
            dataElement = new BucketDataElementTotalled(linecount, revcount, linecountTotal, revcountTotal);
        }
        else
        // bucket already exists, so just adjust revs and linecount
        {
            dataElement.add(linecount, revcount);
        }

        // update data
        data.get(subBranch).put(bucket, dataElement);
    }

    @Override
    public void add(long subBranch, int bucket, BucketDataElementTotalled value)
    {
        // Unpacks the element into the field-wise add, so a bucket not yet present gets a new
        // element built from these values rather than value itself.
        add(subBranch, bucket, value.getLinecountChange(), value.getRevcount(), value.getTotalLinecount(), value.getTotalRevcount());
    }

    @Override
    protected BucketData<BucketDataElementTotalled> getNewBucketData(String label)
    {
        return new BucketDataTotalled(label);
    }

    public int getCumulativeLocAtBucket(int bucket)
    {
        // Uses the first sub-branch key of data, so data must hold at least one sub-branch.
        return getCumulativeLocAtBucket(data.firstLongKey(), bucket);
    }

    public int getCumulativeRevsAtBucket(long subBranchId, int bucket)
    {
        // Same lookup as getCumulativeLocAtBucket, but returns the running revision total, or 0
        // when no bucket is found.
        Pair<Integer, BucketDataElementTotalled> bde = getClosestBucket(subBranchId, bucket);
        if (bde == null)
        {
            return 0;
        }
        else
        {
            return bde.getSecond().getTotalRevcount();
        }
    }

    /**
     *  Returns a deep copy of the 2d data set.
     */
    @Override
    public BucketDataTotalled copy()
    {
        final BucketDataTotalled copy = new BucketDataTotalled(label);

        // Elements are re-added through add, which builds new element objects for buckets not yet
        // in the copy.
        for (ObjectBidirectionalIterator<Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>>>
                    it = data.long2ObjectEntrySet().iterator(); it.hasNext();)
        {
            final Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>> subBranch = it.next();
            for (ObjectBidirectionalIterator<Int2ObjectMap.Entry<BucketDataElementTotalled>> it2 = subBranch.getValue().int2ObjectEntrySet().iterator(); it2.hasNext();)
            {
                final Int2ObjectMap.Entry<BucketDataElementTotalled> element = it2.next();
                copy.add(subBranch.getLongKey(), element.getIntKey(), element.getValue());
            }
        }
        // The sub-branch info map is shared by reference, so entries added later through
        // addSubBranchInfo on either instance are seen by both.
        copy.subBranchInfoCollection = this.subBranchInfoCollection;
        return copy;
    }

    /**
     * Takes the running line total of the sub-branch whose last bucket is latest, breaking ties by
     * the larger total. With sub-branches ending at bucket 10 (total 50) and bucket 12 (total 30),
     * the result is 30. An empty data map gives 0.
     */
    public int getTotalLoc()
    {
        int latestBucket = Integer.MIN_VALUE;
        int loc = 0;

        for (Iterator it = data.values().iterator(); it.hasNext();)
        {
            final Int2ObjectSortedMap<BucketDataElementTotalled> e = (Int2ObjectSortedMap<BucketDataElementTotalled>) it.next();
            int subBranchLatestBucket = e.lastIntKey();
            BucketDataElementTotalled lastBDE = e.get(subBranchLatestBucket);
            int subBranchLoc = lastBDE.getTotalLinecount();

            if (subBranchLatestBucket > latestBucket || (subBranchLatestBucket == latestBucket && subBranchLoc > loc))
            {
                latestBucket = subBranchLatestBucket;
                loc = subBranchLoc;
            }
        }
        return loc;
    }

    public Long2ObjectSortedMap<IntPair> getLocTotalsAtBucket(int targetBucket)
    {
        // Maps each sub-branch to a pair of the bucket getClosestBucket found and that bucket's
        // running line total. Sub-branches where nothing is found are left out.
        final Long2ObjectSortedMap<IntPair> result = new Long2ObjectAVLTreeMap<IntPair>();
        for (ObjectBidirectionalIterator<Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>>>
                    it = data.long2ObjectEntrySet().iterator(); it.hasNext();)
        {
            final Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>> e = it.next();
            final long subBranch = e.getLongKey();
            final Pair<Integer, BucketDataElementTotalled> subData = getClosestBucket(subBranch, targetBucket);
            if (subData != null)
            {
                result.put(subBranch, new IntPair(subData.getFirst(), subData.getSecond().getTotalLinecount()));
            }
        }
        return result;
    }

    /**
     * Adds subBranch information to the map with given key
     *
     * @param subBranchId long
     * @param subBranchInfo {@link com.atlassian.fisheye.bucket.BucketData.SubBranchInfo}
     */
    public void addSubBranchInfo(long subBranchId, SubBranchInfo subBranchInfo)
    {
        subBranchInfoCollection.put(subBranchId, subBranchInfo);
    }

    /**
     * Combines all the data sets by adding the subsequent values to the already calculated data
     *
     * @param newData data to be appended
     */
    @Override
    public void addAllValues(BucketData<BucketDataElementTotalled> newData)
    {
        // A null or empty argument leaves this data unchanged.
        if (newData == null || newData.data.isEmpty()) return;

        // combineData receives two inputs here, so it builds a new map rather than returning an
        // existing one. That is why clearing data afterwards does not empty the result.
        final Long2ObjectSortedMap<Int2ObjectSortedMap<BucketDataElementTotalled>> newDataCollection =
                combineData(newData, this);

        data.clear();
        data.putAll(newDataCollection);
    }


    protected static Long2ObjectSortedMap<Int2ObjectSortedMap<BucketDataElementTotalled>>
        combineData(BucketData<BucketDataElementTotalled>... data)
    {
        // With no inputs an empty map is returned. With one input, that input's own map is
        // returned as is: not a copy, and without recomputing totals.
        if (data.length == 0)
        {
            return new Long2ObjectAVLTreeMap<Int2ObjectSortedMap<BucketDataElementTotalled>>();
        }
        if (data.length == 1)
        {
            return data[0].data;
        }

        // get the union of the subbranch Id's in each data set.
        final LongOpenHashSet set = new LongOpenHashSet();
        for (BucketData<BucketDataElementTotalled> d : data)
        {
            ((LongSet) set).addAll(d.getSubBranches());
        }

        final Long2ObjectSortedMap<Int2ObjectSortedMap<BucketDataElementTotalled>> combinedData =
                new Long2ObjectAVLTreeMap<Int2ObjectSortedMap<BucketDataElementTotalled>>();
        // Ids from all inputs are gathered in a hash set so duplicates collapse; its unordered
        // iteration does not matter because combinedData is a sorted map.
        for (LongIterator i = set.iterator(); i.hasNext();)
        {
            final long subBranch = i.next();
            final Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData =
                                new Int2ObjectAVLTreeMap<BucketDataElementTotalled>();
            combinedData.put(subBranch, subBranchData);

            // Merge buckets from different dates from multiple BucketData for same subbranch
            // now the merge subbranches bucket by bucket
            // create an array of queues of MapEntries.
            // While any queues are non-empty and there is an entry that has the lowest bucket number relative to all queues,
            // combine those entries by summing the lineCount and revCount and add to new merged subbranch Bucket.
            final List<Queue<Int2ObjectMap.Entry<BucketDataElementTotalled>>> queues =
                                            new ArrayList<Queue<Int2ObjectMap.Entry<BucketDataElementTotalled>>>();
            for (BucketData<BucketDataElementTotalled> aData : data)
            {
                // collect queues of populated subbranch data
                final Int2ObjectSortedMap<BucketDataElementTotalled> d = aData.getData(subBranch);
                if (d != null && !d.isEmpty())
                {
                    final Queue<Int2ObjectMap.Entry<BucketDataElementTotalled>> queue =
                            new LinkedList<Int2ObjectMap.Entry<BucketDataElementTotalled>>(d.int2ObjectEntrySet());
                    queues.add(queue);
                }
            }
            // Running totals are rebuilt from the summed changes and revision counts, so the
            // inputs' stored totals are not used.
            int totalLoc = 0;
            int totalRevs = 0;
            final Set<Queue> emptyQueues = new HashSet<Queue>();
            while (!queues.isEmpty())
            {
                emptyQueues.clear();
                // Each queue follows its sorted map's key order, so the smallest head key is the
                // next bucket to emit. Every queue whose head has that key contributes one
                // element.
                int nextBucket = Integer.MAX_VALUE;
                for (final Queue<Int2ObjectMap.Entry<BucketDataElementTotalled>> q : queues)
                {
                    nextBucket = Math.min(nextBucket, q.peek().getIntKey());
                }
                int locChange = 0;
                int revChange = 0;
                for (final Queue<Int2ObjectMap.Entry<BucketDataElementTotalled>> q : queues)
                {
                    if (q.peek().getIntKey() != nextBucket)
                    {
                        continue;
                    }
                    final BucketDataElementTotalled e = q.remove().getValue();
                    if (q.isEmpty())
                    {
                        emptyQueues.add(q);
                    }
                    totalLoc += e.getLinecountChange();
                    totalRevs += e.getRevcount();
                    locChange += e.getLinecountChange();
                    revChange += e.getRevcount();
                }
                // Drained queues are removed after the pass rather than inside the for-each loops,
                // which would otherwise change the list while it is being iterated. The while loop
                // ends once every queue is drained.
                queues.removeAll(emptyQueues);
                // Suppose input A has bucket 3 (+10 lines, 1 rev) and bucket 5 (+5, 2), and input
                // B has bucket 5 (+7, 1). This writes bucket 3 as (10, 1, 10, 1) and bucket 5 as
                // (12, 3, 22, 4).
                subBranchData.put(nextBucket, new BucketDataElementTotalled(locChange, revChange, totalLoc, totalRevs));
            }
        }
        return combinedData;
    }


}
