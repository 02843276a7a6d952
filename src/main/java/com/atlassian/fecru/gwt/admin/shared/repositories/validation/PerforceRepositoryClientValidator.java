/*
 * Checks Perforce details: a host and a port of at least 1 are required, and when advanced options
 * are present, block size and file log limit must be at least 1 while throttle and start revision
 * must be at least 0. Other kinds, and null, fail the instanceof test and pass with nothing
 * reported. Each check reports under its own "perforce." id, so one call can add several messages.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.PerforceRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks the settings of a Perforce repository; passes other kinds.
 */
public class PerforceRepositoryClientValidator implements Validator<RepositoryDetails>
{
    private final FieldValidationConstants constants;

    public PerforceRepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        if (details instanceof PerforceRepositoryDetails)
        {
            PerforceRepositoryDetails p4 = (PerforceRepositoryDetails) details;
            // The host plays the part of the location here and shares its location-required text.
            Utils.ensure(!Utils.isEmptyOrNull(p4.getHost()), "perforce.host", constants.locationRequired(), messages);
            // Checked whether or not advanced options exist; port 0 is reported, and a null port
            // passes because ensureAtLeast accepts null.
            RepositoryClientValidator.ensureAtLeast(p4.getPort(), 1, "perforce.port", constants.portMustBePositive(), messages);
            PerforceRepositoryDetails.AdvancedOptions advanced = p4.getAdvancedOptions();
            // Without advanced options the four range checks below are skipped entirely.
            if (advanced != null)
            {
                RepositoryClientValidator.ensureAtLeast(advanced.getBlockSize(), 1, "perforce.blocksize", constants.blockSizeMustBePostitive(), messages);
                RepositoryClientValidator.ensureAtLeast(advanced.getFilelogLimit(), 1, "perforce.fileloglimit", constants.perforceFileLogMustBePositive(), messages);
                // The minimum is 0, so a throttle of 0 passes and only negative values such as -1
                // are reported.
                RepositoryClientValidator.ensureAtLeast(advanced.getThrottle(), 0, "perforce.throttle", constants.connectionsPerSecMustBePositive(), messages);
                // 0 passes and -1 is reported under "perforce.startrevision".
                RepositoryClientValidator.ensureAtLeast(advanced.getStartRevision(), 0, "perforce.startrevision", constants.startRevMustBeNonNegative(), messages);
            }
        }
    }
}
