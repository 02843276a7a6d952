/*
 * Handles totalled bucket data by adding line and revision counts per label, bucket and
 * sub-branch. getPieValues picks one sub-branch: the one whose data at the target bucket is
 * latest, with ties broken by line count. It then reports each label's cumulative lines of code on
 * that sub-branch.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.util.IntPair;
import com.evbevex.fisheye.util.SumMap;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;
import it.unimi.dsi.fastutil.objects.Object2IntAVLTreeMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntSortedMap;

import java.util.Date;
import java.util.TimeZone;

public class BucketDataCollectionTotalled
		extends BucketDataCollection<BucketDataTotalled, BucketDataElementTotalled>
{
	public BucketDataCollectionTotalled(PeriodUnit periodUnit, TimeZone timeZone)
	{
		super(periodUnit, timeZone);
	}

	@Override
	protected BucketDataTotalled getNewBucketData(String label)
	{
		return new BucketDataTotalled(label);
	}

	@Override
	protected BucketDataCollectionTotalled getNewBucketDataCollection(PeriodUnit periodUnit, TimeZone timeZone)
	{
		return new BucketDataCollectionTotalled(periodUnit, timeZone);
	}

	public void add(String key, int bucket, int linecount, int revcount, long subBranch)
	{
		// Records no running totals, because both total counts are passed as 0.
		add(key, bucket, linecount, revcount, 0, 0, subBranch);
	}

	public void add(String key, int bucket, int linecount, int revcount, int totalLinecount, int totalRevcount, long subBranch)
	{
		// The first value for a key creates its data object, and later calls accumulate into it.
		if (!data.containsKey(key))
		{
			data.put(key, new BucketDataTotalled(key));
		}
		data.get(key).add(subBranch, bucket, linecount, revcount, totalLinecount, totalRevcount);
	}

	public Object2IntMap<String> getPieValues(Date date, TimeZone timeZone)
	{
		Object2IntSortedMap<String> pieValues = new Object2IntAVLTreeMap<String>();

		// The time zone parameter, not the collection's own field, converts the date to a bucket.
		final int targetBucket = BucketGraph.PERIOD_SLURP.dateToBucket(date.getTime(), timeZone);
		// Total the lines of code per sub-branch at the target bucket and collect
		// the sub-branches whose latest change falls in the most recent bucket.
		SumMap<Long> locTotals = new SumMap<Long>(new Object2IntOpenHashMap<Long>());

		// Starting at 0 lets entries at bucket 0 join the set until a strictly later bucket clears
		// them and starts a new tie group.
		int latestBucket = 0;
		LongSortedSet subBranchesWithLatestActivity = new LongAVLTreeSet();
		for (BucketDataTotalled item : data.values())
		{
			for (Long2ObjectMap.Entry<IntPair> locEntry : item.getLocTotalsAtBucket(targetBucket).long2ObjectEntrySet())
			{
				long subBranch = locEntry.getLongKey();
				// The pair's first value is read as a bucket and its second as a line count, and
				// the line count is summed per sub-branch across every label.
				int bucket = locEntry.getValue().getFirst();
				int loc = locEntry.getValue().getSecond();
				locTotals.addValue(subBranch, loc);

				if (bucket > latestBucket)
				{
					latestBucket = bucket;
					subBranchesWithLatestActivity.clear();
					subBranchesWithLatestActivity.add(subBranch);
					continue;
				}
				if (bucket == latestBucket)
				{
					subBranchesWithLatestActivity.add(subBranch);
				}

			}
		}

		// Choose the sub-branch with the most recent activity; ties go to the
		// sub-branch with the most LOC.
		long chosenSubBranch = 0;
		if (subBranchesWithLatestActivity.size() == 1)
		{
			chosenSubBranch = subBranchesWithLatestActivity.firstLong();
		}
		else
		{
			// Ties go to the largest summed line count, so sub-branches 1 and 2 with 120 and 300
			// choose 2; when none is above 0, or the set is empty, sub-branch 0 is kept.
			int largestLoc = 0;
			for (long subBranch : subBranchesWithLatestActivity)
			{
				int subBranchLoc = locTotals.getInt(subBranch);
				if (subBranchLoc > largestLoc)
				{
					largestLoc = subBranchLoc;
					chosenSubBranch = subBranch;
				}
			}
		}

		// pieValues is an AVL tree map, so the labels come out in sorted order.
		for (BucketDataTotalled item : data.values())
		{
			pieValues.put(item.getLabel(), item.getCumulativeLocAtBucket(chosenSubBranch, targetBucket));
		}
		return pieValues;
	}

	public BucketDataCollectionTotalled copy()
	{
		// The period unit and time zone carry over, and each label's data is copied by its own
		// copy method before being added.
		BucketDataCollectionTotalled copy = new BucketDataCollectionTotalled(periodUnit, timeZone);

		for (BucketDataTotalled entry : data.values())
		{
			copy.add(entry.copy());
		}
		return copy;
	}
}
