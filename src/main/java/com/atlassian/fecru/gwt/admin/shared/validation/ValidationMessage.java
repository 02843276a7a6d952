/*
 * Holds one validation id and its message text as a pair that cannot change after construction;
 * toString joins them as "id: message".
 */
package com.atlassian.fecru.gwt.admin.shared.validation;

import java.io.Serializable;

/**
 * A problem with one field, named by its validation id.
 */
public class ValidationMessage implements Serializable
{
    private String validationId;
    private String message;

    /**
     * Leaves both fields null, so toString then gives "null: null" and getFor(null) in
     * ValidationMessages matches it.
     */
    ValidationMessage()
    {
    }

    public ValidationMessage(String validationId, String message)
    {
        this.validationId = validationId;
        this.message = message;
    }

    public String getValidationId()
    {
        return validationId;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return validationId + ": " + message;
    }
}
