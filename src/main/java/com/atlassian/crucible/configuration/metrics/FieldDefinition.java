package com.atlassian.crucible.configuration.metrics;

import com.evbevex.crucible.metrics1.Field;
import com.evbevex.crucible.model.CustomField;
import com.evbevex.crucible.metrics1.FieldTypes;

/**
 * One metrics field of a review or a comment, as a metrics definition declares it.
 */
public class FieldDefinition {

    private final String name;
    private final String label;
    private final String type;
    private final boolean required;
    private final int configVersion;

    FieldDefinition(Field field, int configVersion) {
        this.name = field.getName();
        // The label falls back to the name when the definition gives none.
        this.label = field.isSetLabel() ? field.getLabel() : field.getName();
        this.type = typeOf(field.getType());
        // Required only when the flag is present and true; a missing flag means optional.
        this.required = field.isSetRequired() && field.getRequired();
        this.configVersion = configVersion;
    }

    /**
     * The first type set wins, in the order integer, boolean, string. Null types or none set gives
     * null.
     */
    private static String typeOf(FieldTypes types) {
        if (types == null) {
            return null;
        }
        if (types.isSetInteger()) {
            return "integer";
        }
        if (types.isSetBoolean()) {
            return "boolean";
        }
        return types.isSetString() ? "string" : null;
    }

    /**
     * @return the name that the field's values and request parameters go by
     */
    public String getName() {
        return name;
    }

    /**
     * @return the label shown for the field; its name where the definition gives none
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the type of the field's values: "integer", "string" or "boolean"; null where none is set
     */
    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * @return the version of the metrics definitions that declares the field
     */
    public int getConfigVersion() {
        return configVersion;
    }

    /**
     * @return a value of this field, under its name and the version that declares it
     */
    public CustomField makeCustomField(String value) {
        // The value carries the declaring version, so it is read against the definitions that
        // declared it.
        return new CustomField(name, configVersion, value);
    }
}
