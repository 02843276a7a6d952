package com.atlassian.fecru.activityitem;

/**
 * Which recorded review events to list: those of one review.
 */
public class ActivityItemSearchCriteria {
    private final String reviewPermaId;

    /**
     * Private, so instances come only from create.
     */
    private ActivityItemSearchCriteria(String reviewPermaId) {
        this.reviewPermaId = reviewPermaId;
    }

    /** The events of the review with the given perma id (e.g. "CR-12"). */
    public static ActivityItemSearchCriteria create(String reviewPermaId) {
        return new ActivityItemSearchCriteria(reviewPermaId);
    }

    public String getReviewPermaId() {
        return reviewPermaId;
    }

    /** Whether the event meets these criteria. */
    public boolean matches(ActivityItemData item) {
        // A null perma id matches every event. Otherwise the item's perma id must equal it
        // exactly.
        return reviewPermaId == null || reviewPermaId.equals(item.getReviewPermaId());
    }
}
