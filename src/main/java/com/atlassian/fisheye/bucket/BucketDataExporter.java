/*
 * Serialises bucketed line-count and revision-count data to JSON through org.json's JSONWriter,
 * and closes the given writer when done. The first two writeRawDataJson methods query a
 * BucketGraph for totalled buckets and its time zone. They nest the output as series label, then
 * sub-branch id, then per-bucket objects whose day bounds come from Period. The third method
 * flattens chart-ready XY collections into parallel arrays of labels, X values and Y values, and
 * appends the repository list when one is present.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.rep.DbException;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.TimeZone;

import org.jfree.data.time.TimePeriodValue;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONWriter;

public class BucketDataExporter
{
    /**
     * Queries the graph with dataParams and passes the result, with the graph's own time zone, to
     * the package-private overload, so bucket days are resolved in that zone.
     */
    public static void writeRawDataJson(final Writer writer, final ParameterSetQuery dataParams, BucketGraph bucketGraph) throws DbException, BucketGraph.InvalidBucketException, JSONException, IOException
    {

        final BucketDataCollectionTotalled data = bucketGraph.getBuckets(dataParams);
        final TimeZone tz = bucketGraph.getTimeZone();

        writeRawDataJson(writer, data, tz);
    }

    static void writeRawDataJson(Writer writer, BucketDataCollectionTotalled data, TimeZone tz)
            throws JSONException, BucketGraph.InvalidBucketException, DbException, IOException
    {
        // Output shape is [{label: [{subBranchId: [element, ...]}, ...]}, ...]. There is one
        // single-key object per series and per sub-branch, each in its map's iteration order.
        final JSONWriter jWriter = new JSONWriter(writer);
        jWriter.array();

        // loop over each series
        for (ObjectBidirectionalIterator<Map.Entry<String,BucketDataTotalled>> it = data.entrySet().iterator(); it.hasNext();)
        {
            final Map.Entry<String, BucketDataTotalled> series = it.next();
            jWriter.object();
            jWriter.key(series.getKey());
            jWriter.array();

            // loop over each sub-branch
            final BucketDataTotalled subBranchCollection = series.getValue();
            for (ObjectBidirectionalIterator<Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>>>
                        iter2 = subBranchCollection.entrySet().iterator(); iter2.hasNext();)
            {
                final Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>> e = iter2.next();
                // Sub-branch ids are longs, but JSON object keys must be strings, hence
                // String.valueOf.
                final String subBranch = String.valueOf(e.getLongKey());

                final Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData = e.getValue();
                jWriter.object();
                jWriter.key(subBranch);
                jWriter.array();

                // loop over each data point
                for (ObjectBidirectionalIterator<Int2ObjectMap.Entry<BucketDataElementTotalled>>
                        iter4 = subBranchData.int2ObjectEntrySet().iterator(); iter4.hasNext();)
                {
                    final Int2ObjectMap.Entry<BucketDataElementTotalled> value = iter4.next();
                    writeDataElement(tz, jWriter, value.getIntKey(), value.getValue());

                }
                jWriter.endArray();
                jWriter.endObject();
            }
            jWriter.endArray();
            jWriter.endObject();
        }
        jWriter.endArray();
        // The writer is closed here, so callers cannot write further output to it after this call.
        writer.close();

    }

    /**
     * Each bucket number is treated as a day: Period maps it to that day's start and end times in
     * tz. These times are written beside the element's per-bucket changes and running totals.
     */
    private static void writeDataElement(TimeZone tz, JSONWriter jWriter, int bucket, BucketDataElementTotalled dataElement)
            throws BucketGraph.InvalidBucketException, DbException, JSONException
    {
        final Period day = new Period(PeriodUnit.DAY, bucket, tz);

        jWriter.object();
        jWriter.key("loc_change");
        jWriter.value(dataElement.getLinecountChange());
        jWriter.key("num_revisions");
        jWriter.value(dataElement.getRevcount());
        jWriter.key("loc_running_total");
        jWriter.value(dataElement.getTotalLinecount());
        jWriter.key("revisions_running_total");
        jWriter.value(dataElement.getTotalRevcount());
        jWriter.key("start_time");
        jWriter.value(day.getStartTime());
        jWriter.key("end_time");
        jWriter.value(day.getEndTime());
        jWriter.endObject();
    }

    /**
     * Dumps out the dataset in JSON format
     */
    @SuppressWarnings("unchecked")
    public static void writeRawDataJson(OutputStreamWriter writer, CalculatedBucketGraphXY graphs)
            throws JSONException, IOException
    {
        // Data is gathered column-wise, with one label, one line-count Y array and one revision Y
        // array per series. The X arrays are filled only once.
        JSONArray seriesLabels = new JSONArray();
        JSONArray XValuesLoc = new JSONArray();
        JSONArray XValuesRev = new JSONArray();
        JSONArray dataRev1 = new JSONArray();
        JSONArray dataLoc1 = new JSONArray();



        final XYSeriesCollection linecountCollection = graphs.getLinecountCollection();
        final TimePeriodValuesCollection revcountCollection = graphs.getRevisioncountCollection();

        // Loop through each series
        for ( int i = 0; i < linecountCollection.getSeriesCount(); ++i)
        {
            XYSeries linecountSeries = linecountCollection.getSeries(i);
            // Revision series are fetched by the same index as line-count series, so the revision
            // collection must hold at least as many series as the line-count collection.
            TimePeriodValues revcountSeries = revcountCollection.getSeries(i);

            // The series key is cast to String, so a non-string key fails with ClassCastException.
            // Square brackets are then stripped from the label.
            String key = (String) linecountCollection.getSeriesKey(i);
            key = key.replace("[", "");
            key = key.replace("]", "");
            seriesLabels.put(key);

            JSONArray dataLoc2 = new JSONArray();

            // record all data points in this series
            for (int j = 0; j < linecountSeries.getItemCount(); ++j)
            {
                XYDataItem linecountItem = linecountSeries.getDataItem(j);
                // X values come only from the first series, so each later series' Y array is
                // paired with XValuesLoc purely by position.
                if ( i == 0)
                {
                    XValuesLoc.put(linecountItem.getX().longValue());
                }
                dataLoc2.put(linecountItem.getY().longValue());
            }

            JSONArray dataRev2 = new JSONArray();

            // record all data points in this series
            for (int j = 0; j < revcountSeries.getItemCount(); ++j)
            {
                TimePeriodValue revcountItem = revcountSeries.getDataItem(j);
                if ( i == 0)
                {
                    // Each revision X value is a two-element array holding the period's start and
                    // end in epoch milliseconds.
                    JSONArray period = new JSONArray();
                    period.put(revcountItem.getPeriod().getStart().getTime());
                    period.put(revcountItem.getPeriod().getEnd().getTime());
                    XValuesRev.put(period);
                }
                dataRev2.put(revcountItem.getValue());
            }

            dataLoc1.put(dataLoc2);
            dataRev1.put(dataRev2);

        }

        JSONWriter jWriter = new JSONWriter(writer);
        jWriter.object();
        jWriter.key("seriesLabels").value(seriesLabels);
        jWriter.key("XValuesLoc").value(XValuesLoc);
        jWriter.key("YValuesLoc").value(dataLoc1);
        jWriter.key("XValuesRev").value(XValuesRev);
        jWriter.key("YValuesRev").value(dataRev1);

        // The reps key is written only when at least one repository is listed.
        if ( graphs.getRepositories().size() > 0 )
        {
            JSONArray array = new JSONArray();
            for (String rep : graphs.getRepositories())
                array.put(rep);

            jWriter.key("reps").value(array);
        }
        jWriter.endObject();
        // A trailing newline follows the JSON object before the writer is closed.
        writer.append("\n");
        writer.close();
    }
}
