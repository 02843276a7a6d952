package com.atlassian.crucible.spi.data;

/**
 * The value of a metrics field of a comment or review, with the metrics version that defines it.
 */
public class CustomFieldData {

    /**
     * 0 when built with the no-arg constructor and never set.
     */
    private int configVersion;
    /**
     * Held as a string for every field type.
     */
    private String value;

    public CustomFieldData() {
    }

    public CustomFieldData(int configVersion, String value) {
        this.configVersion = configVersion;
        this.value = value;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
