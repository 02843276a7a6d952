/*
 * Holds one Perforce job: a name, a description and an ordered map of its other spec fields,
 * filled either by the setters or at once by the three-argument constructor.
 */
package com.evbevex.fisheye.perforce.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Perforce job: its name, description and the other fields of its spec (Status, User, ...).
 */
public class P4Job {
    private String name;
    private String description;
    private final Map<String, String> fields;

    public P4Job() {
        this.fields = new LinkedHashMap<String, String>();
    }

    public P4Job(String name, String description, Map<String, String> fields) {
        this.name = name;
        this.description = description;
        // Copies the given map, so later changes to the caller's map do not reach the job; a null
        // map throws NullPointerException.
        this.fields = new LinkedHashMap<String, String>(fields);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A repeated name replaces the value but keeps its first place in order.
     */
    public void setField(String fieldName, String value) {
        fields.put(fieldName, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
