/*
 * Holds two strings that only the two-argument constructor can set, since there are no setters;
 * the no-argument constructor leaves both null.
 */
package com.atlassian.crucible.spi.data;

/**
 * The release number and build date of the server.
 */
public class VersionInfo {

    private String releaseNumber;
    private String buildDate;

    public VersionInfo() {
    }

    public VersionInfo(String releaseNumber, String buildDate) {
        this.releaseNumber = releaseNumber;
        this.buildDate = buildDate;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public String getBuildDate() {
        return buildDate;
    }
}
