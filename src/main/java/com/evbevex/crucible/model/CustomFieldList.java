package com.evbevex.crucible.model;

/**
 * Something that holds custom field values, at most one per field name.
 */
public interface CustomFieldList {
    /**
     * Adds the field, in place of any held under the same name.
     */
    void addField(CustomField field);

    void removeField(CustomField field);

    /**
     * @return the field held under the name, or null
     */
    CustomField getFieldByName(String name);

    /**
     * Removes every field held.
     */
    void clearFields();
}
