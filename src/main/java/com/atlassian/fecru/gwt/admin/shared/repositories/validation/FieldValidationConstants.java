/*
 * Declares the texts used by the repository field checks as a GWT Constants interface: each method
 * returns its string, falling back to the @DefaultStringValue when no localized value is provided.
 * The validators pass these strings as the message beside a field id.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.google.gwt.i18n.client.Constants;

/**
 * The messages of the repository field checks.
 */
public interface FieldValidationConstants extends Constants
{
    /**
     * Used for the block size checks, where the minimum is 1, so 0 draws this message.
     */
    @DefaultStringValue("Block size must be a positive whole number")
    String blockSizeMustBePostitive();

    /**
     * Used for the throttle checks, whose minimum is 0, so a throttle of exactly 0 passes.
     */
    @DefaultStringValue("Connections per second must be a positive number")
    String connectionsPerSecMustBePositive();

    @DefaultStringValue("File log limit must be a positive whole number")
    String perforceFileLogMustBePositive();

    @DefaultStringValue("Port must be a positive whole number")
    String portMustBePositive();

    /**
     * Used for the start revision checks, where the minimum is 0, so -1 draws this message.
     */
    @DefaultStringValue("Start revision must be zero or more")
    String startRevMustBeNonNegative();

    @DefaultStringValue("Repository name is required")
    String nameRequired();

    @DefaultStringValue("Repository name may hold only letters, digits, '-', '_' and '.'")
    String nameInvalid();

    @DefaultStringValue("Repository location is required")
    String locationRequired();
}
