/*
 * Checks Git details: a location is required, and when advanced options are present their block
 * size must be at least 1. Other kinds of details, and null, fail the instanceof test and pass
 * with nothing reported.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks the settings of a Git repository; passes other kinds.
 */
public class GitRepositoryClientValidator implements Validator<RepositoryDetails>
{
    private final FieldValidationConstants constants;

    public GitRepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        if (details instanceof GitRepositoryDetails)
        {
            GitRepositoryDetails git = (GitRepositoryDetails) details;
            // An empty or missing location is reported under "git.location" with the shared
            // location-required text.
            Utils.ensure(!Utils.isEmptyOrNull(git.getRepoLocation()), "git.location", constants.locationRequired(), messages);
            // Without advanced options there is nothing further to check, and calling getBlockSize
            // on null would throw.
            if (git.getAdvancedOptions() != null)
            {
                // A null block size passes; 0 is reported under "git.blocksize", since
                // ensureAtLeast compares the value's double form against 1.
                RepositoryClientValidator.ensureAtLeast(git.getAdvancedOptions().getBlockSize(), 1, "git.blocksize", constants.blockSizeMustBePostitive(), messages);
            }
        }
    }
}
