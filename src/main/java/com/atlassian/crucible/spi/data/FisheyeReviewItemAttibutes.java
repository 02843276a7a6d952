package com.atlassian.crucible.spi.data;

/**
 * What the commit of a review item's revision did to its file.
 */
public class FisheyeReviewItemAttibutes {

    /**
     * Final fields: an instance never changes after construction.
     */
    private final boolean added;
    private final boolean deleted;
    private final boolean modified;
    private final boolean moved;
    private final boolean copied;

    /**
     * Attributes of an item that has no file revision: nothing is known.
     */
    public FisheyeReviewItemAttibutes() {
        // All false; the constructors do not check the flags against each other, so any mix can be
        // stored.
        this(false, false, false, false, false);
    }

    public FisheyeReviewItemAttibutes(boolean added, boolean deleted, boolean modified, boolean moved, boolean copied) {
        this.added = added;
        this.deleted = deleted;
        this.modified = modified;
        this.moved = moved;
        this.copied = copied;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isMoved() {
        return moved;
    }

    public boolean isCopied() {
        return copied;
    }
}
