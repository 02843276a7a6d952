package com.evbevex.fisheye.util;

import com.atlassian.fugue.Option;
import com.google.common.base.Preconditions;
import com.dorsavo.Cu;

/**
 * A min/max date range together with the revision ids at which each bound was seen.
 *
 */
public class RevisionDateRange
{
    /**
     * Marks a missing revision id, either never set or absent from older stored entries.
     */
    private static final int UNSET_REV = -1;

    private Long min;
    private Long max;
    private Integer minRevId = UNSET_REV;
    private Integer maxRevId = UNSET_REV;

    /**
     * @param val   the value to add to this range
     * @param revId the revision id associated with the value
     * @return true if the min/max revision was set
     */
    public boolean update(long val, int revId)
    {
        // The first value sets both bounds and both revision ids; later values move a bound only
        // when strictly beyond it, so ties keep the earlier revision.
        if (hasMinMax())
        {
            boolean updated = false;

            if (val < min)
            {
                min = val;
                minRevId = revId;
                updated = true;
            }
            if (val > max)
            {
                max = val;
                maxRevId = revId;
                updated = true;
            }
            return updated;
        }

        min = max = val;
        maxRevId = minRevId = revId;
        return true;
    }

    /**
     * @return the minimum date of this state or none if not set
     */
    public Option<Long> getMin()
    {
        return Option.option(min);
    }

    /**
     * @return the maximum date for this state or none if not set
     */
    public Option<Long> getMax()
    {
        return Option.option(max);
    }

    /**
     * @return revision id associated with {@link #getMin()}
     */
    public Integer getMinRevId()
    {
        return minRevId;
    }

    /**
     * @return revision id associated with {@link #getMax()}
     */
    public Integer getMaxRevId()
    {
        return maxRevId;
    }

    public boolean hasMinMax()
    {
        return min != null && max != null;
    }

    public boolean hasRevisionInfo()
    {
        return hasMinRevisionInfo() && hasMaxRevisionInfo();
    }

    public boolean hasMaxRevisionInfo()
    {
        return maxRevId != UNSET_REV;
    }
    public boolean hasMinRevisionInfo()
    {
        return minRevId != UNSET_REV;
    }

    @Override
    public String toString()
    {
        if (hasMinMax())
        {
            return "[" + min + "(" + minRevId + ")-" + max + "(" + maxRevId + ")]";
        }
        return "[not set]";
    }

    public void writeToCursor(Cu key)
    {
        // Layout is flag, min, max, minRevId, maxRevId; readFromCursor must consume the same
        // order.
        key.append(hasMinMax());
        // an unset range is stored as the flag alone, matching readFromCursor
        if (hasMinMax())
        {
            key.append(getMin().get());
            key.append(getMax().get());
            key.append(getMinRevId());
            key.append(getMaxRevId());
        }
    }

    public int readFromCursor(Cu key, int off)
    {
        boolean set = key.booleanAt(off);
        off = key.skipBoolean(off);
        if (set)
        {
            min = key.longAt(off);
            off = key.skipLong(off);
            max = key.longAt(off);
            off = key.skipLong(off);
            // Entries written without revision ids end after max; their ids fall back to
            // UNSET_REV. This relies on the range being the last thing in the key.
            if (key.length() > off)
            {
                // Ids are read as longs and narrowed to int, mirroring how they were appended.
                minRevId = (int) key.longAt(off);
                off = key.skipLong(off);
                maxRevId = (int) key.longAt(off);
                off = key.skipLong(off);
            } else {
                minRevId = maxRevId = UNSET_REV;
            }
        }
        return off;
    }

    public void reset()
    {
        max = null;
        min = null;
        minRevId = maxRevId = UNSET_REV;
    }

    public MinMaxLongRange toMinMaxLongRange()
    {
        // Throws IllegalStateException on an empty range, so callers must check hasMinMax first.
        Preconditions.checkState(hasMinMax(), "minMax not set");
        return new MinMaxLongRange(min, max);
    }
}
