package com.atlassian.fecru.gwt.admin.shared.validation;

/**
 * Runs several validators over one value.
 */
public class ValidatorChain
{
    /**
     * Runs every validator, adding to messages, and throws if messages then holds any (including
     * ones that were there before).
     */
    public static <T> void validateAndThrowIfNotEmpty(T t, ValidationMessages messages, Validator<? super T>... validators)
            throws ValidationException
    {
        // Every validator runs even after one reports a problem, so all messages are gathered
        // before the throw.
        for (Validator<? super T> validator : validators)
        {
            validator.validate(t, messages);
        }
        if (messages.size() > 0)
        {
            throw new ValidationException(messages);
        }
    }
}
