/*
 * Keeps one bucket-data object per label in insertion order and merges objects that arrive with
 * the same label. Range queries skip empty entries. consolidateAndSort first applies label
 * renames, then ranks entries by their sort values and folds those past the cutoff into a single
 * "Other" entry appended at the end. Subclasses supply the new empty data objects used for
 * merging.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.rep.DbException;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectSortedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class BucketDataCollection<D extends BucketData<E>, E extends BucketDataElement>
{
	final PeriodUnit periodUnit;
	final TimeZone timeZone;

	/**
	 * Linked map keyed by label, so iteration, getValueList, getFirst and getLast all follow
	 * insertion order.
	 */
	protected final Object2ObjectLinkedOpenHashMap<String, D> data =
			new Object2ObjectLinkedOpenHashMap<String, D>();

	public BucketDataCollection(PeriodUnit periodUnit, TimeZone timeZone)
	{
		this.periodUnit = periodUnit;
		this.timeZone = timeZone;
	}

	public void add(D value)
	{
		// A new label stores the given object itself; an existing label merges the new values into
		// the object already stored, which is changed in place.
		D bucketData = get(value.getLabel());
		if (bucketData == null)
		{
			data.put(value.getLabel(), value);
		}
		else
		{
			bucketData.addAllValues(value);
			data.put(value.getLabel(), bucketData);
		}
	}

	public void add(BucketDataCollection<D, E> collection)
	{
		for (D item : collection.data.values())
		{
			add(item);
		}
	}

	D get(String key)
	{
		return data.get(key);
	}

	public int getFirstBucket()
	{
		// An entirely empty collection reports 0 instead of the Integer.MAX_VALUE the loop would
		// otherwise leave.
		if (isEmpty())
		{
			return 0;
		}
		int min = Integer.MAX_VALUE;
		for (D bucketData : data.values())
		{
			// Empty entries are skipped because their getFirstBucket returns Integer.MAX_VALUE;
			// getLastBucket needs no such check, since an empty entry yields Integer.MIN_VALUE.
			if (bucketData.size() > 0)
			{
				min = Math.min(min, bucketData.getFirstBucket());
			}
		}
		return min;
	}

	public boolean isEmpty()
	{
		for (D bucketData : data.values())
		{
			if (bucketData.size() > 0)
			{
				return false;
			}
		}
		return true;
	}

	public int getLastBucket()
	{
		if (isEmpty())
		{
			return 0;
		}
		int max = Integer.MIN_VALUE;
		for (D bucketData : data.values())
		{
			max = Math.max(max, bucketData.getLastBucket());
		}
		return max;
	}

	@Override
	public String toString()
	{
		return data.toString().replaceAll("=>", "=");
	}

	public int collectionCount()
	{
		return data.size();
	}

	/**
	 * @param maxElements includes Other
	 * @param rename      multimap of new label to old labels
	 */
	public List<D> consolidateAndSort(int maxElements, Multimap<String, String> rename)
			throws DbException
	{
		applyRename(rename);

		// With fewer than two entries nothing is ranked, so the single entry comes back even when
		// it has no sort value or carries a reserved label.
		if (data.size() < 2)
		{
			return new ArrayList<D>(data.values());
		}
		// Labels missing from the sort values, either reserved totals or entries with a null sort
		// value, are left out of the result from here on.
		List<SortValue> sortVals = getSortValues();
		List<D> newData = new ArrayList<D>();
		// For example, with maxElements 5, exactly 5 sort values keeps all 5 and makes no Other, 8
		// values keep 4 and fold the other 4 into Other for 5 items, and 3 values keep all 3.
		int numNotOther = (sortVals.size() == maxElements) ? maxElements : Math.min(maxElements - 1, sortVals.size());

		// entries past numNotOther in sum order are merged into "Other", which is appended last
		Collections.sort(sortVals, SortValue.getSumComparator());
		D otherData = null;
		if (sortVals.size() > maxElements)
		{
			otherData = getNewBucketData("Other");

			for (int i = numNotOther; i < sortVals.size(); i++)
			{
				String key = sortVals.get(i).key;
				otherData.addAllValues(data.get(key));
			}
		}

		sortVals = sortVals.subList(0, numNotOther);
		// Survivors are chosen by sum, but they are listed in last-value order.
		Collections.sort(sortVals, SortValue.getLastValueComparator());
		for (SortValue sortVal : sortVals)
		{
			String key = sortVal.key;
			newData.add(data.get(key));
		}

		if (otherData != null)
		{
			newData.add(otherData);
		}

		return newData;
	}

	private void applyRename(Multimap<String, String> rename)
	{
		if (rename != null)
		{
			for (Map.Entry<String, Collection<String>> entry : rename.asMap().entrySet())
			{
				String label = entry.getKey();
				Collection<String> items = entry.getValue();
				// Each new label gets a fresh object that absorbs every old label mapped to it,
				// removing those labels from the map, and the result is then stored under the new
				// label.
				D d = getNewBucketData(label);

				for (String s : items)
				{
					d.addAllValues(data.remove(s));
				}
				data.put(label, d);
			}
		}
	}

	protected abstract D getNewBucketData(String label);

	private List<SortValue> getSortValues()
	{
		List<SortValue> sortVals = new ArrayList<SortValue>();
		for (Map.Entry<String, D> element : data.entrySet())
		{
			// The two reserved total labels are never ranked, so consolidateAndSort leaves them
			// out when it ranks.
			if (!element.getKey().equals("__ALL_AUTHORS__")
			    && !element.getKey().equals("__ALL_EXTENSIONS__"))
			{
				SortValue sortValue = element.getValue().getSortValue();
				if (sortValue != null)
				{
					sortVals.add(sortValue);
				}
			}
		}
		return sortVals;
	}

	public void renameKey(String newName)
	{
		// Does nothing unless exactly one label is stored; in that case the single entry is
		// re-keyed and its own label updated to match.
		if (data.keySet().size() == 1)
		{
			for (String oldKey : data.keySet())
			{
				D bucketData = data.get(oldKey);
				data.remove(oldKey);
				bucketData.setLabel(newName);
				data.put(newName, bucketData);
			}
		}
	}

	public D getFirst()
	{
		if (data.size() > 0)
			return data.get(data.firstKey());
		else
		{
			return null;
		}
	}

	public D getLast()
	{
		if (data.size() > 0)
			return data.get(data.lastKey());
		else
		{
			return null;
		}
	}

	protected abstract BucketDataCollection<D, E> getNewBucketDataCollection(PeriodUnit periodUnit, TimeZone timeZone);

	public D remove(String oldLabel)
	{
		return data.remove(oldLabel);
	}

	public ObjectSortedSet<Map.Entry<String, D>> entrySet()
	{
		return data.entrySet();
	}

	public ObjectSortedSet<String> getKeySet()
	{
		return data.keySet();
	}

	public ArrayList<D> getValueList()
	{
		ArrayList<D> dataList = new ArrayList<D>(data.size());
		for (Map.Entry<String, D> entry : data.entrySet())
		{
			dataList.add(entry.getValue());
		}
		return dataList;
	}

	/**
	 * True only when every bucket is in subBranch ID 0.
	 */
	public boolean hasSubBranches()
	{
		// Collects the distinct sub-branch ids across all entries; an empty collection yields an
		// empty set and therefore false.
		LongSet subBranches = new LongOpenHashSet();
		for (D bucketData : data.values())
		{
			subBranches.addAll(bucketData.getSubBranches());
		}

		return subBranches.size() == 1 && subBranches.contains(0L);
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	public PeriodUnit getPeriodUnit()
	{
		return periodUnit;
	}
}
