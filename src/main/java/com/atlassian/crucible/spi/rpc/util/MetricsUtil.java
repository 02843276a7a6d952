package com.atlassian.crucible.spi.rpc.util;

import com.atlassian.crucible.configuration.metrics.FieldDefinition;
import com.atlassian.crucible.configuration.metrics.MetricsConfig;
import com.atlassian.crucible.spi.data.CustomFieldDefData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns metrics definitions into their service form.
 */
public final class MetricsUtil {

    private MetricsUtil() {
    }

    /**
     * @return the review fields, then the comment fields, of the config, each with the version given
     */
    public static List<CustomFieldDefData> toSPI(MetricsConfig config, int metricsVersion) {
        // The version comes from the caller, not the config, and is stamped on every definition.
        // Review fields come first, each group in its map's iteration order. An empty config gives
        // an empty list.
        List<CustomFieldDefData> defs = new ArrayList<CustomFieldDefData>();
        for (FieldDefinition fd : config.getReviewFields().values()) {
            defs.add(new CustomFieldDefData(fd.getName(), fd.getLabel(), fd.getType(), metricsVersion));
        }
        for (FieldDefinition fd : config.getCommentFields().values()) {
            defs.add(new CustomFieldDefData(fd.getName(), fd.getLabel(), fd.getType(), metricsVersion));
        }
        return defs;
    }
}
