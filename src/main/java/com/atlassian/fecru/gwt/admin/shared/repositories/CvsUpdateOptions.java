package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * Updates of a CVS repository: polled like the others, and read from its history file, with full
 * scans every fullScanInterval; "never" turns polling off.
 */
public class CvsUpdateOptions extends PolledUpdateOptions
{
    private String historyFile;
    private String fullScanInterval;
    private String stripPrefix;

    public CvsUpdateOptions()
    {
    }

    /**
     * pollInterval comes last but goes to PolledUpdateOptions. The intervals are kept as unparsed
     * strings, so "never" is a valid value.
     */
    public CvsUpdateOptions(String historyFile, String fullScanInterval, String stripPrefix, String pollInterval)
    {
        super(pollInterval);
        this.historyFile = historyFile;
        this.fullScanInterval = fullScanInterval;
        this.stripPrefix = stripPrefix;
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
}
