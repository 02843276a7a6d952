package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks what every repository needs: a name made of letters, digits, '-', '_' and '.'.
 */
public class RepositoryClientValidator implements Validator<RepositoryDetails>
{
    protected final FieldValidationConstants constants;

    public RepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        // The format check runs only when this presence check's result is true, so matches() is
        // never reached from the empty-or-null branch.
        if (Utils.ensure(!Utils.isEmptyOrNull(details.getName()), "name", constants.nameRequired(), messages))
        {
            // The whole name must match, so "repo-1.x_y" passes, while "my repo" (space) and ""
            // fail.
            Utils.ensure(details.getName().matches("[A-Za-z0-9_.\\-]+"), "name", constants.nameInvalid(), messages);
        }
    }

    /**
     * Adds a message under validationId unless the number is null or at least min.
     */
    protected static void ensureAtLeast(Number value, long min, String validationId, String message, ValidationMessages messages)
    {
        // Compared as double, so Integer, Long and Float all work. Example: block size 0 fails
        // against min 1, while start revision 0 passes against min 0.
        Utils.ensure(value == null || value.doubleValue() >= min, validationId, message, messages);
    }
}
