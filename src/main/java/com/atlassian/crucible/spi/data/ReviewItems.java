/*
 * Wraps a review's list of items without copying it, so changes made through either reference show
 * in both; the list is null until set.
 */
package com.atlassian.crucible.spi.data;

/**
 * The items of a review.
 */
public class ReviewItems {

    private java.util.List<ReviewItemData> reviewItem;

    public ReviewItems() {
    }

    public ReviewItems(java.util.List<ReviewItemData> reviewItem) {
        this.reviewItem = reviewItem;
    }

    public java.util.List<ReviewItemData> getReviewItem() {
        return reviewItem;
    }

    public void setReviewItem(java.util.List<ReviewItemData> reviewItem) {
        this.reviewItem = reviewItem;
    }
}
