package com.evbevex.fisheye.perforce.client;

/**
 * A job fixed by a change, from "p4 fixes".
 */
public class P4Fix {
    private final String jobName;
    private final long changeId;
    private final long fixDate;
    private final String user;

    /**
     * Values are stored as given; nothing is checked or converted.
     */
    public P4Fix(String jobName, long changeId, long fixDate, String user) {
        this.jobName = jobName;
        this.changeId = changeId;
        this.fixDate = fixDate;
        this.user = user;
    }

    public String getJobName() {
        return jobName;
    }

    public long getChangeId() {
        return changeId;
    }

    /**
     * @return the time of the fix, in seconds since the epoch as the server gives it
     */
    public long getFixDate() {
        return fixDate;
    }

    public String getUser() {
        return user;
    }
}
