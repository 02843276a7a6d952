package com.atlassian.fisheye.activity;

import com.atlassian.applinks.api.ApplicationLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items an activity search found, in order, with the faults met while gathering them.
 */
public class ActivityItemList {
    private final List<ActivityItem> items;
    private final List<Exception> exceptions;
    private final Map<ApplicationLink, Exception> applinkExceptions;

    public ActivityItemList(List<? extends ActivityItem> items) {
        this(items, new ArrayList<Exception>(), new LinkedHashMap<ApplicationLink, Exception>());
    }

    public ActivityItemList(List<? extends ActivityItem> items, List<Exception> exceptions, Map<ApplicationLink, Exception> applinkExceptions) {
        // The items are copied, but the two fault collections are kept by reference and shared
        // with the caller. getItems returns this same mutable list.
        this.items = new ArrayList<ActivityItem>(items);
        this.exceptions = exceptions;
        this.applinkExceptions = applinkExceptions;
    }

    public List<ActivityItem> getItems() {
        return items;
    }

    /** Faults of the local sources, such as a repository that could not be read. */
    public List<Exception> getExceptions() {
        return exceptions;
    }

    /** Faults of the linked applications whose streams were asked, by link. */
    public Map<ApplicationLink, Exception> getApplinkExceptions() {
        return applinkExceptions;
    }

    /** @return the same items in the other order, with the same faults */
    public ActivityItemList reverse() {
        List<ActivityItem> reversed = new ArrayList<ActivityItem>(items);
        Collections.reverse(reversed);
        // The reversed list shares its fault collections with this one, so a fault added to either
        // shows in both.
        return new ActivityItemList(reversed, exceptions, applinkExceptions);
    }

    public ActivityItem firstItem() {
        // Null when the list is empty, as lastItem is.
        return items.isEmpty() ? null : items.get(0);
    }

    public ActivityItem lastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }
}
