package com.atlassian.fecru.gwt.admin.shared.validation;

/**
 * Thrown when input fails validation; carries the messages for the fields at fault.
 */
public class ValidationException extends Exception
{
    private ValidationMessages messages;

    /**
     * Leaves messages null, so getMessages returns null for an instance built this way.
     */
    ValidationException()
    {
    }

    public ValidationException(ValidationMessages messages)
    {
        // messages must be non-null, since its toString() becomes the exception message.
        super(messages.toString());
        this.messages = messages;
    }

    public ValidationException(String validationId, String message)
    {
        // Wraps a single field message, keyed by validationId.
        this(new ValidationMessages(new ValidationMessage(validationId, message)));
    }

    public ValidationMessages getMessages()
    {
        return messages;
    }
}
