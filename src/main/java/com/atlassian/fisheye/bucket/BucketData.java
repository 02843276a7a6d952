/*
 * Stores per-label time-series data for a graph as a two-level sorted map from sub-branch id to
 * bucket number to element. Subclasses decide how an element is added or merged and how a new
 * empty instance is made, and copy and the bulk-merge paths send every element through that add
 * method. Read methods work out bucket ranges, sort values and nearest-bucket lookups from the
 * sorted keys. A map of per-sub-branch changeset info is kept alongside the bucket data.
 */
package com.atlassian.fisheye.bucket;

import com.atlassian.fisheye.hg.HgSubBranch;
import com.atlassian.fisheye.hg.db.HgChangeSet;
import com.evbevex.fisheye.util.Pair;

import it.unimi.dsi.fastutil.ints.Int2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.ints.IntBidirectionalIterator;
import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.LongSortedSet;
import it.unimi.dsi.fastutil.objects.ObjectSortedSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class BucketData<E extends BucketDataElement>
	implements Comparable<BucketData>
{
	String label;
	/**
	 * Both levels are AVL trees, so sub-branch ids and bucket numbers iterate in ascending order,
	 * and the first and last key lookups below depend on this.
	 */
	final Long2ObjectSortedMap<Int2ObjectSortedMap<E>> data = new Long2ObjectAVLTreeMap<Int2ObjectSortedMap<E>>();
	private String repository;
	private int changeOffset;
	/**
	 * Keyed by sub-branch id; copy hands this same map instance to the copy, so a change made
	 * through either object is seen by both.
	 */
	Long2ObjectMap<SubBranchInfo> subBranchInfoCollection = new Long2ObjectOpenHashMap<SubBranchInfo>();

	public BucketData(String label)
	{
		this.label = label;
	}

	public int size()
	{
		return data.size();
	}

	/**
	 * Returns null when the bucket holds no element, but first stores an empty map for an unknown
	 * sub-branch, so that sub-branch then counts in size() and getSubBranches().
	 */
	E getBucketData(long subBranch, int bucket)
	{
		Int2ObjectSortedMap<E> subBranchData = data.get(subBranch);
		if (subBranchData == null)
		{
			subBranchData = new Int2ObjectAVLTreeMap<E>();
			data.put(subBranch, subBranchData);
		}
		return subBranchData.get(bucket);
	}

	@Override
	public String toString()
	{
		// fastutil maps print entries as key=>value; the replace turns each one into key=value.
		return data.toString().replaceAll("=>", "=");
	}

	protected abstract void add(long subBranch, int bucket, E element);

	public int getFirstBucket()
	{
		// With no sub-branches the loop never runs and Integer.MAX_VALUE is returned, which is why
		// the collection checks size() before calling this.
		int minValue = Integer.MAX_VALUE;
		for (Int2ObjectSortedMap<E> subBranchData : data.values())
		{
			minValue = Math.min(subBranchData.firstIntKey(), minValue);
		}
		return minValue;
	}

	public int getLastBucket()
	{
		// With no sub-branches Integer.MIN_VALUE comes back, and that value never wins a Math.max.
		int maxValue = Integer.MIN_VALUE;
		for (Int2ObjectSortedMap<E> subBranchData : data.values())
		{
			maxValue = Math.max(subBranchData.lastIntKey(), maxValue);
		}
		return maxValue;
	}

	/**
	 * Return sort values for all subBranches.  Totals the lastValue values for each subbranch, and returns an overall sort values for the entire graph.
	 * @return SortValue
	 */
	public SortValue getSortValue()
	{
		// Adds up each sub-branch's final running total and its sum; for example, sub-branches
		// ending at 1 and 4 with sums 9 and 6 give total 5 and sum 15.
		int total = 0;
		int sum = 0;
		for (long subBranch : data.keySet())
		{
			SortValue value = getSortValue(subBranch);
			total += value.lastValue;
			sum += value.sum;
		}
		return new SortValue(label, total, sum);
	}

	/**
	 * Return sort values based on a single sub-branch.  If the sub-branch holds no buckets, null will be returned.
	 */
	public SortValue getSortValue(long subBranch)
	{
		int total = 0;
		int sum = 0;
		boolean hasData = false;
		// Buckets are visited in ascending order, so total is a running line count, and sum adds
		// the absolute running value after each bucket: changes 5, -8 and 4 give running totals 5,
		// -3 and 1, so the result holds 1 and 9.
		for (Int2ObjectMap.Entry<E> element : data.get(subBranch).int2ObjectEntrySet())
		{
			total += element.getValue().getLinecountChange();
			hasData = true;
			sum += Math.abs(total);
		}
		if (!hasData)
		{
			return null;
		}
		return new SortValue(label, total, sum);
	}

	public BucketData<E> copy()
	{
		BucketData<E> copy = getNewBucketData(label);
		for (Long2ObjectMap.Entry<Int2ObjectSortedMap<E>> subBranchEntry : data.long2ObjectEntrySet())
		{
			for (Int2ObjectMap.Entry<E> element : subBranchEntry.getValue().int2ObjectEntrySet())
			{
				// Each element goes through the subclass add, so the copy follows the same merge
				// rules as any other insert.
				copy.add(subBranchEntry.getLongKey(), element.getIntKey(), element.getValue());
			}
		}
		copy.subBranchInfoCollection = this.subBranchInfoCollection;
		return copy;
	}

	protected abstract BucketData<E> getNewBucketData(String label);

	public List<Pair<Period, E>> getPeriodData(TimeZone timeZone)
			throws BucketGraph.InvalidBucketException
	{
		//TODO daily periods only?
		List<Pair<Period, E>> periods = new ArrayList<Pair<Period, E>>(data.size());
		// Only the lowest sub-branch id is read, and each bucket number becomes a day period in
		// the given time zone.
		for (Int2ObjectMap.Entry<E> element : getFirstSubBranchData().int2ObjectEntrySet())
		{
			periods.add(Pair.newInstance(new Period(PeriodUnit.DAY, element.getIntKey(), timeZone), element.getValue()));
		}
		return periods;
	}

	@Override
	public int compareTo(BucketData bucketData)
	{
		return label.compareTo(bucketData.label);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public ObjectSortedSet<Long2ObjectMap.Entry<Int2ObjectSortedMap<E>>> entrySet()
	{
		return data.long2ObjectEntrySet();
	}

	public ObjectSortedSet<Int2ObjectMap.Entry<E>> entrySet(long subBranch)
	{
		return data.get(subBranch).int2ObjectEntrySet();
	}

	public Int2ObjectSortedMap<E> getData(long subBranch)
	{
		return data.get(subBranch);
	}

	public Int2ObjectSortedMap<E> getData()
	{
		// With no sub-branches a new empty map is returned; otherwise the result is the live map
		// of the lowest sub-branch id.
		if (data.isEmpty())
		{
			return new Int2ObjectAVLTreeMap<E>();
		}
		return getData(data.firstLongKey());
	}

	public void setRepository(String repository)
	{
		this.repository = repository;
	}

	public String getRepository()
	{
		return repository;
	}

	/**
	 * Removes the linecount from all data elements.
	 */
	public void zeroLinecount()
	{
		//Loop through all data elements and subtract their linecount, overwriting with calculated delta.
		for (Int2ObjectSortedMap<E> subBranchData : data.values())
		{
			for (Iterator<E> iterator = subBranchData.values().iterator(); iterator.hasNext();)
			{
				E element = iterator.next();
				// Adds the negated line-count change to each element in place, passing 0 as the
				// second argument.
				element.add(-element.getLinecountChange(), 0);
			}
		}
	}

	private Int2ObjectSortedMap<E> getFirstSubBranchData()
	{
		return data.get(data.firstLongKey());
	}

	public LongSortedSet getSubBranches()
	{
		return data.keySet();
	}

	public boolean hasSubBranch(long subBranchId)
	{
		return data.containsKey(subBranchId);
	}

	/**
	 * Finds the element at the greatest bucket not after the given one on that sub-branch. With
	 * buckets 3, 7 and 12, a request for 9 returns 7 and a request for 15 returns 12. A request
	 * for 2 returns null because it falls before the first bucket, and an unknown sub-branch also
	 * gives null.
	 */
	public Pair<Integer, E> getClosestBucket(long parentSubBranchId, int bucket)
	{
		Int2ObjectSortedMap<E> subBranchData = data.get(parentSubBranchId);
		if (subBranchData == null) {
			return null;
		} else if (subBranchData.containsKey(bucket)) {
			return Pair.newInstance(bucket, subBranchData.get(bucket));
		} else if (subBranchData.firstIntKey() > bucket) {
			//bucket is before the start of this branch, don't go searching further
			return null;
		} else if (subBranchData.lastIntKey() < bucket) {
			return Pair.newInstance(subBranchData.lastIntKey(), subBranchData.get(subBranchData.lastIntKey()));
		} else {
			// Starting past Integer.MAX_VALUE places the iterator at the end, so previousInt walks
			// from the highest bucket down and the first bucket not above the target is the floor.
			IntBidirectionalIterator bucketIterator = subBranchData.keySet().iterator(Integer.MAX_VALUE);
			while (bucketIterator.hasPrevious()) {
				int testBucket = bucketIterator.previousInt();
				if (testBucket <= bucket) {
					return Pair.newInstance(testBucket, subBranchData.get(testBucket));
				}
			}
		}
		return null;
	}

	public void setChangeOffset(int changeOffset)
	{
		this.changeOffset = changeOffset;
	}

	public int getChangeOffset()
	{
		return changeOffset;
	}

	public void addSubBranchInfo(long subBranchId, HgSubBranch subBranch, HgChangeSet csBranchStart, HgChangeSet csBranchParent, HgChangeSet csMergeEnd,
	                             HgChangeSet csLastOnBranch)
	{
		subBranchInfoCollection.put(subBranchId, new SubBranchInfo(subBranchId, subBranch, csBranchStart, csBranchParent, csMergeEnd, csLastOnBranch));
	}

	public Long2ObjectMap<SubBranchInfo> getSubBranchInfoCollection()
	{
		return subBranchInfoCollection;
	}

	public void setSubBranchInfoCollection(Long2ObjectMap<SubBranchInfo> subBranchInfoCollection)
	{
		this.subBranchInfoCollection = subBranchInfoCollection;
	}

	public boolean hasBucketData(long subBranchId, int lastSubBranchBucket)
	{
		// True only when the sub-branch exists and holds that exact bucket; the containsKey check
		// runs first so data.get is never called on a missing sub-branch.
		return data.containsKey(subBranchId) && data.get(subBranchId).containsKey(lastSubBranchBucket);
	}

	/**
	 * Holds the changesets that mark a sub-branch's start, parent, merge end and last change. The
	 * parent and merge-end getters dereference their changeset directly, so callers test
	 * hasCsBranchParent or hasCsMergeEnd first.
	 */
	public static class SubBranchInfo
	{
		private HgSubBranch subBranch;
		private HgChangeSet csMergeEnd;
		private HgChangeSet csBranchParent;
		private long subBranchId;
		private HgChangeSet csBranchStart;
		private HgChangeSet csLastOnBranch;

		public SubBranchInfo(long subBranchId, HgSubBranch subBranch, HgChangeSet csBranchStart, HgChangeSet csBranchParent,
		                     HgChangeSet csMergeEnd, HgChangeSet csLastOnBranch)
		{
			this.subBranchId = subBranchId;
			this.subBranch = subBranch;
			this.csBranchStart = csBranchStart;
			this.csBranchParent = csBranchParent;
			this.csMergeEnd = csMergeEnd;
			this.csLastOnBranch = csLastOnBranch;
		}

		public long getCsBranchStartDate()
		{
			return csBranchStart.getAdjustedDate();
		}

		public String getCsBranchParentSubBranch()
		{
			return csBranchParent.getSubBranch();
		}

		public boolean hasCsBranchParent()
		{
			return csBranchParent != null;
		}

		public long getSubBranchId()
		{
			return subBranchId;
		}

		public long getCsBranchParentDate()
		{
			return csBranchParent.getAdjustedDate();
		}

		public long getCsBranchParentSubBranchId()
		{
			return csBranchParent.getSubBranchId();
		}

		public boolean hasCsMergeEnd()
		{
			return csMergeEnd != null;
		}

		public long getCsLastOnBranchDate()
		{
			return csLastOnBranch.getAdjustedDate();
		}

		public long getCsMergeEndDate()
		{
			return csMergeEnd.getAdjustedDate();
		}

		public long getCsMergeEndSubBranchId()
		{
			return csMergeEnd.getSubBranchId();
		}
	}

	public abstract void addAllValues(BucketData<E> other);

	/**
	 * Pushes every element of this instance into oldData through oldData.add, so oldData's merge
	 * rule combines any buckets the two share.
	 */
	protected void addAllValuesInverse(BucketData<E> oldData)
	{
		for (Long2ObjectMap.Entry<Int2ObjectSortedMap<E>> subBranchData : data.long2ObjectEntrySet())
		{
			for (Int2ObjectMap.Entry<E> element : subBranchData.getValue().int2ObjectEntrySet())
			{
				oldData.add(subBranchData.getLongKey(), element.getIntKey(), element.getValue());
			}
		}
	}
}
