/*
 * Checks Subversion details: a URL is required, and when advanced options are present, block size
 * must be at least 1 while throttle and start revision must be at least 0. Other kinds, and null,
 * fail the instanceof test and pass with nothing reported. Every check runs and reports under its
 * own "svn." id, so one call can add several messages.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks the settings of a Subversion repository; passes other kinds.
 */
public class SvnRepositoryClientValidator implements Validator<RepositoryDetails>
{
    private final FieldValidationConstants constants;

    public SvnRepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        if (details instanceof SvnRepositoryDetails)
        {
            SvnRepositoryDetails svn = (SvnRepositoryDetails) details;
            // An empty or missing URL is reported under "svn.url" with the shared
            // location-required text.
            Utils.ensure(!Utils.isEmptyOrNull(svn.getUrl()), "svn.url", constants.locationRequired(), messages);
            SvnRepositoryDetails.AdvancedOptions advanced = svn.getAdvancedOptions();
            // Without advanced options the range checks are skipped, which also avoids calling
            // their getters on null.
            if (advanced != null)
            {
                // Null passes; 0 fails, since its double form is below the minimum of 1.
                RepositoryClientValidator.ensureAtLeast(advanced.getBlockSize(), 1, "svn.blocksize", constants.blockSizeMustBePostitive(), messages);
                // The Float throttle is compared as a double against 0, so 0.0 passes and -0.5 is
                // reported.
                RepositoryClientValidator.ensureAtLeast(advanced.getThrottle(), 0, "svn.throttle", constants.connectionsPerSecMustBePositive(), messages);
                // 0 is accepted as a start revision, while -1 is reported under
                // "svn.startrevision".
                RepositoryClientValidator.ensureAtLeast(advanced.getStartRevision(), 0, "svn.startrevision", constants.startRevMustBeNonNegative(), messages);
            }
        }
    }
}
