package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a repository's recent activity: what ran, when it started and how long it took.
 */
public class ActivityLog implements Serializable
{
    private String activity;
    private Date startTime;
    /**
     * A Long rather than a long, so a missing duration is null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Long duration;

    public ActivityLog()
    {
    }

    public ActivityLog(String activity, Date startTime, Long duration)
    {
        this.activity = activity;
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getActivity()
    {
        return activity;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public Long getDuration()
    {
        return duration;
    }
}
