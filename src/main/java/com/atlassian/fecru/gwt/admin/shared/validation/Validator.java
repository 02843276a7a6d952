package com.atlassian.fecru.gwt.admin.shared.validation;

/**
 * Checks a value and adds a message for each problem found.
 */
public interface Validator<T>
{
    /**
     * Adds one message to messages for each problem with t.
     */
    void validate(T t, ValidationMessages messages);

    /**
     * Helpers for validators.
     */
    class Utils
    {
        public static boolean isEmptyOrNull(String s)
        {
            // Whitespace-only text counts as empty because trim removes it.
            return s == null || s.trim().length() == 0;
        }

        /**
         * Adds the message under validationId unless the condition holds; returns the condition.
         */
        public static boolean ensure(boolean condition, String validationId, String message, ValidationMessages messages)
        {
            // Returning the condition lets callers go on only when it held, as in if
            // (ensure(...)).
            if (!condition)
            {
                messages.addMessage(new ValidationMessage(validationId, message));
            }
            return condition;
        }
    }
}
