/*
 * Describes one metrics field as a mutable bean holding a name, label, type and the metrics
 * version that defines it. Nothing here checks the values or ties them to each other.
 */
package com.atlassian.crucible.spi.data;

/**
 * The definition of a metrics field.
 */
public class CustomFieldDefData {

    private String name;
    private String label;
    private String type;
    private int configVersion;

    /**
     * Leaves the strings null and configVersion at 0 until the setters run.
     */
    public CustomFieldDefData() {
    }

    public CustomFieldDefData(String name, String label, String type, int configVersion) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.configVersion = configVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }
}
