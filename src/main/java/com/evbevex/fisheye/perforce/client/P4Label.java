package com.evbevex.fisheye.perforce.client;

/**
 * A Perforce label with the times it was last updated and accessed, in seconds since the epoch.
 */
public class P4Label {
    private final String name;
    /**
     * Both times are 0 until set.
     */
    private long updateTime;
    private long accessTime;

    public P4Label(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    @Override
    public String toString() {
        // The label prints as its name alone.
        return name;
    }
}
