package com.evbevex.fisheye.web.admin.actions.setup;

import com.evbevex.fisheye.AppConfig;

import java.io.Serializable;

/**
 * What the setup wizard has gathered so far, kept in the user's session between its steps.
 */
public class SetupModel implements Serializable {

    /**
     * Each licence is null until the step that asks for it sets it.
     */
    private String feLicense;
    private String cruLicense;
    /**
     * False until the Jira step sets it.
     */
    private boolean jiraSetupPerformed;

    public String getFeLicense() {
        return feLicense;
    }

    public void setFeLicense(String feLicense) {
        this.feLicense = feLicense;
    }

    public String getCruLicense() {
        return cruLicense;
    }

    public void setCruLicense(String cruLicense) {
        this.cruLicense = cruLicense;
    }

    /** @return whether this download is the review product's, which asks for its own licence */
    public boolean isCrucibleDownload() {
        // Not stored in the model; read from the application config on every call.
        return AppConfig.isCrucibleDownload();
    }

    public boolean isJiraSetupPerformed() {
        return jiraSetupPerformed;
    }

    public void setJiraSetupPerformed(boolean jiraSetupPerformed) {
        this.jiraSetupPerformed = jiraSetupPerformed;
    }
}
