package com.atlassian.fisheye.activity;

/**
 * Base of the activity items; items order newest first, then by id.
 */
public abstract class BaseActivityItem implements ActivityItem, Comparable<ActivityItem> {
    public int compareTo(ActivityItem other) {
        // Arguments swapped so that the later date sorts first.
        int c = other.getDate().compareTo(getDate());
        // Equal dates fall back to the id, so ties get a fixed order.
        return c != 0 ? c : getOpaqueId().compareTo(other.getOpaqueId());
    }
}
