package com.atlassian.crucible.event;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.UserData;

/**
 * Something happened to a review, done by a user.
 */
public abstract class ReviewEvent {

    /**
     * Both fields are final; an event is not changed after it is made.
     */
    private final PermId<ReviewData> reviewId;
    private final UserData actioner;

    /**
     * actioner may be null when the program itself acted.
     */
    protected ReviewEvent(PermId<ReviewData> reviewId, UserData actioner) {
        this.reviewId = reviewId;
        this.actioner = actioner;
    }

    public PermId<ReviewData> getReviewId() {
        return reviewId;
    }

    /**
     * @return who did it, or null for the program itself
     */
    public UserData getActioner() {
        return actioner;
    }
}
