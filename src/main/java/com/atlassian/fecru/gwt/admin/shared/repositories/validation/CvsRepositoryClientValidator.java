/*
 * Checks that CVS details name a directory. Details of any other kind, and null, fail the
 * instanceof test and are passed with nothing reported, so this validator can be run alongside the
 * others over any RepositoryDetails.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks the settings of a CVS repository; passes other kinds.
 */
public class CvsRepositoryClientValidator implements Validator<RepositoryDetails>
{
    private final FieldValidationConstants constants;

    public CvsRepositoryClientValidator(FieldValidationConstants constants)
    {
        this.constants = constants;
    }

    public void validate(RepositoryDetails details, ValidationMessages messages)
    {
        // A false test here leaves messages unchanged, so a non-CVS repository never receives a
        // "cvs.dir" message.
        if (details instanceof CvsRepositoryDetails)
        {
            // An empty or missing directory is reported under "cvs.dir" with the shared
            // location-required text.
            Utils.ensure(!Utils.isEmptyOrNull(((CvsRepositoryDetails) details).getDir()), "cvs.dir", constants.locationRequired(), messages);
        }
    }
}
