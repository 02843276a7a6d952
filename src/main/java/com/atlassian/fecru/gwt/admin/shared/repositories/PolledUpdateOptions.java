package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * Updates by polling every pollInterval (such as "1 minute"); "never" turns polling off.
 */
public class PolledUpdateOptions extends UpdateOptions
{
    private String pollInterval;

    public PolledUpdateOptions()
    {
    }

    public PolledUpdateOptions(String pollInterval)
    {
        this.pollInterval = pollInterval;
    }

    public String getPollInterval()
    {
        return pollInterval;
    }

    public boolean isNeverPoll()
    {
        // An exact, case-sensitive match: a null interval, or "Never", counts as polling.
        return "never".equals(pollInterval);
    }
}
