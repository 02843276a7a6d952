package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * Updates of a CVS repository: from its history file, with full scans every fullScanInterval; "never" turns polling off.
 */
public class CvsUpdateOptions extends UpdateOptions
{
    private String historyFile;
    private String fullScanInterval;
    private String stripPrefix;
    private String pollInterval;

    public CvsUpdateOptions()
    {
    }

    public CvsUpdateOptions(String historyFile, String fullScanInterval, String stripPrefix, String pollInterval)
    {
        this.historyFile = historyFile;
        this.fullScanInterval = fullScanInterval;
        this.stripPrefix = stripPrefix;
        this.pollInterval = pollInterval;
    }

    public String getHistoryFile()
    {
        return historyFile;
    }

    public String getFullScanInterval()
    {
        return fullScanInterval;
    }

    public String getStripPrefix()
    {
        return stripPrefix;
    }

    public String getPollInterval()
    {
        return pollInterval;
    }

    public boolean isNeverPoll()
    {
        return "never".equals(pollInterval);
    }
}
