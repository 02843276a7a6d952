package com.atlassian.fecru.security;

import com.evbevex.crucible.model.Review;

/**
 * What the acting user may do with a review.
 */
public interface CurrentUserPermissions {
    /**
     * Whether the acting user may add comments to the given review.
     */
    boolean canCommentReview(Review review);

    boolean canModifyReview(Review review);
}
