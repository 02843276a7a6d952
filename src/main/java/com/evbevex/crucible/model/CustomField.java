package com.evbevex.crucible.model;

/**
 * The value of one custom field (a metric) kept on a comment, by the metrics configuration
 * version that defines the field.
 */
public class CustomField {
    private String name;
    private int configVersion;
    private String value;

    protected CustomField() {
    }

    public CustomField(String name, int configVersion, String value) {
        this.name = name;
        this.configVersion = configVersion;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the value as people read it
     */
    public String getHrValue() {
        // Null reads as the empty string rather than "null".
        return value == null ? "" : value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CustomField)) {
            return false;
        }
        CustomField other = (CustomField) o;
        return configVersion == other.configVersion && equal(name, other.name) && equal(value, other.value);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The value is left out of the hash, so fields with the same name and version share a hash
     * whatever their values. This agrees with equals, because equal fields always match on name
     * and version.
     */
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + configVersion;
    }

    public String toString() {
        return name + "=" + value;
    }
}
