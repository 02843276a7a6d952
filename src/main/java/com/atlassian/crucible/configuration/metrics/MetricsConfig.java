package com.atlassian.crucible.configuration.metrics;

import com.evbevex.crucible.metrics1.Field;
import com.evbevex.crucible.metrics1.FieldGroup;
import com.evbevex.crucible.metrics1.MetricsDocument;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One version of the metrics definitions: the fields a review and its comments carry, by name, in
 * the order the definition lists them.
 */
public class MetricsConfig {

    private final boolean valid;
    private final Map<String, FieldDefinition> reviewFields;
    private final Map<String, FieldDefinition> commentFields;

    public MetricsConfig(MetricsDocument doc, int version) {
        MetricsDocument.Metrics metrics = doc.getMetrics();
        // Validation doesn't stop construction: fields are read even from an invalid document, so
        // callers check isValid.
        this.valid = doc.validate();
        // With no metrics element both maps are empty, never null.
        this.reviewFields = fields(metrics == null ? null : metrics.getReview(), version);
        this.commentFields = fields(metrics == null ? null : metrics.getComment(), version);
    }

    private static Map<String, FieldDefinition> fields(FieldGroup group, int version) {
        Map<String, FieldDefinition> fields = new LinkedHashMap<String, FieldDefinition>();
        if (group != null) {
            for (Field f : group.getFieldArray()) {
                // A repeated name replaces the earlier definition but keeps the earlier place in
                // the order.
                fields.put(f.getName(), new FieldDefinition(f, version));
            }
        }
        // Read-only, so callers can't change a shared config.
        return Collections.unmodifiableMap(fields);
    }

    /**
     * @return whether the definition conforms to the metrics schema
     */
    public boolean isValid() {
        return valid;
    }

    public Map<String, FieldDefinition> getReviewFields() {
        return reviewFields;
    }

    public Map<String, FieldDefinition> getCommentFields() {
        return commentFields;
    }
}
