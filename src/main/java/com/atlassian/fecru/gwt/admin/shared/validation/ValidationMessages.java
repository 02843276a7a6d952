/*
 * Keeps field messages in a list in the order they arrive: validators append with addMessage,
 * addAll merges another set at the end, and getFor filters the list by validation id into a new
 * list.
 */
package com.atlassian.fecru.gwt.admin.shared.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The field problems found by a validation, in the order they were added.
 */
public class ValidationMessages implements Serializable
{
    private ArrayList<ValidationMessage> messages = new ArrayList<ValidationMessage>();

    public ValidationMessages()
    {
    }

    public ValidationMessages(ValidationMessage... messages)
    {
        for (ValidationMessage message : messages)
        {
            addMessage(message);
        }
    }

    public void addMessage(ValidationMessage message)
    {
        messages.add(message);
    }

    public void addAll(ValidationMessages other)
    {
        // Appends the other set's messages after these, keeping their order; the other set itself
        // is not changed.
        messages.addAll(other.messages);
    }

    /**
     * The messages for the given validation id; empty when it has none.
     */
    public List<ValidationMessage> getFor(String validationId)
    {
        List<ValidationMessage> result = new ArrayList<ValidationMessage>();
        for (ValidationMessage message : messages)
        {
            // A null-safe match: a null id matches only messages whose id is also null, so
            // getFor(null) never throws.
            if (validationId == null ? message.getValidationId() == null : validationId.equals(message.getValidationId()))
            {
                result.add(message);
            }
        }
        return result;
    }

    public List<ValidationMessage> getMessages()
    {
        // Returns the stored list itself, so changes made through it show up in size, getFor and
        // toString.
        return messages;
    }

    public int size()
    {
        return messages.size();
    }

    @Override
    public String toString()
    {
        return messages.toString();
    }
}
