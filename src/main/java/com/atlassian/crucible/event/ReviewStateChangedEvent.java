package com.atlassian.crucible.event;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.UserData;

/**
 * A review moved from one state to another.
 */
public interface ReviewStateChangedEvent {

    PermId<ReviewData> getReviewId();

    UserData getActioner();

    /**
     * The state the review left; getNewState gives the state it moved to.
     */
    ReviewData.State getOldState();

    ReviewData.State getNewState();

    /**
     * @return the name of the action that made the change
     */
    String getAction();
}
