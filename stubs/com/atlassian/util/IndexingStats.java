// Stand-in for the platform's indexing utilities (com.atlassian.util): timings of repository
// client operations, summed per operation name.
package com.atlassian.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Counts each named operation and adds up its time; {@link #toString()} gives the summary.
 */
public class IndexingStats
{
    private final Map<String, long[]> totals = new TreeMap<String, long[]>();

    /**
     * @param name        the operation's name, under which timings are summed
     * @param description what this call did (not kept in the sums)
     * @param duration    milliseconds
     */
    public synchronized void addOperation(String name, String description, long duration)
    {
        long[] total = totals.get(name);
        if (total == null)
        {
            total = new long[2];
            totals.put(name, total);
        }
        total[0]++;
        total[1] += duration;
    }

    public synchronized void clear()
    {
        totals.clear();
    }

    /**
     * One entry per operation: name, count and total milliseconds.
     */
    @Override
    public synchronized String toString()
    {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, long[]> entry : totals.entrySet())
        {
            if (sb.length() > 0)
            {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append(": ").append(entry.getValue()[0]).append(" calls, ")
                    .append(entry.getValue()[1]).append(" ms");
        }
        return sb.toString();
    }
}
