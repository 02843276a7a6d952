/*
 * Wraps one review event's data as a stream item of type "review", dated by the event, so the base
 * class orders it among other items.
 */
package com.atlassian.fisheye.activity;

import com.atlassian.fecru.activityitem.ActivityItemData;

import java.util.Date;

/**
 * An event of a review as an entry of an activity stream.
 */
public class ReviewActivityItem extends BaseActivityItem {
    public static final String TYPE = "review";

    private final ActivityItemData data;

    public ReviewActivityItem(ActivityItemData data) {
        this.data = data;
    }

    public ActivityItemData getData() {
        return data;
    }

    public Date getDate() {
        return data.getDate();
    }

    public String getOpaqueId() {
        // Joins review id, event time in milliseconds and event type, so separate events of one
        // review get distinct ids.
        return "review:" + data.getReviewPermaId() + ":" + data.getDate().getTime() + ":" + data.getType();
    }

    public String getType() {
        return TYPE;
    }
}
