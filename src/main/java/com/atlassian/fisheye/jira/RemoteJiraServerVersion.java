package com.atlassian.fisheye.jira;

/**
 * The version a Jira server reports: its release name and its build number.
 */
public class RemoteJiraServerVersion {

    private final String version;
    private final int buildNumber;

    /**
     * Both values are kept as given; nothing is checked.
     */
    public RemoteJiraServerVersion(String version, int buildNumber) {
        this.version = version;
        this.buildNumber = buildNumber;
    }

    public String getVersion() {
        return version;
    }

    public int getBuildNumber() {
        return buildNumber;
    }
}
