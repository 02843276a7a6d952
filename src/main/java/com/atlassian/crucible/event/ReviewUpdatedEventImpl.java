package com.atlassian.crucible.event;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.UserData;

/**
 * A review's details changed; the event keeps them as they were before.
 */
public class ReviewUpdatedEventImpl extends ReviewEvent {

    private final ReviewData oldReviewData;

    public ReviewUpdatedEventImpl(PermId<ReviewData> reviewId, UserData actioner, ReviewData oldReviewData) {
        super(reviewId, actioner);
        this.oldReviewData = oldReviewData;
    }

    /**
     * The details as passed in from before the change; the event holds no copy of the new ones.
     */
    public ReviewData getOldReviewData() {
        return oldReviewData;
    }
}
