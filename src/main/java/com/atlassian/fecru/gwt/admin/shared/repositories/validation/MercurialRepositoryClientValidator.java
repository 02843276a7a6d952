/*
 * Checks Mercurial details: a location is required, and when advanced options are present their
 * block size must be at least 1. Other kinds of details, and null, fail the instanceof test and
 * pass with nothing reported.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.MercurialRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks the settings of a Mercurial repository; passes other kinds.
 */
public class MercurialRepositoryClientValidator implements Validator<RepositoryDetails>
{
    private final FieldValidationConstants constants;

    public MercurialRepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        if (details instanceof MercurialRepositoryDetails)
        {
            MercurialRepositoryDetails hg = (MercurialRepositoryDetails) details;
            // An empty or missing location is reported under "mercurial.location" with the shared
            // location-required text.
            Utils.ensure(!Utils.isEmptyOrNull(hg.getRepoLocation()), "mercurial.location", constants.locationRequired(), messages);
            // Skips the advanced check when the options are absent, which also avoids calling
            // getBlockSize on null.
            if (hg.getAdvancedOptions() != null)
            {
                // A null block size passes; 0 fails, since 0.0 is below the minimum of 1.
                RepositoryClientValidator.ensureAtLeast(hg.getAdvancedOptions().getBlockSize(), 1, "mercurial.blocksize", constants.blockSizeMustBePostitive(), messages);
            }
        }
    }
}
