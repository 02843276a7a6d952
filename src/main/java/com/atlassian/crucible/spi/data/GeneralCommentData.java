package com.atlassian.crucible.spi.data;

/**
 * A comment on a review as a whole, or a reply.
 */
public class GeneralCommentData extends CommentData {

    /**
     * Each call starts a new Builder around a new GeneralCommentData, the same as new Builder().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends CommentData.Builder<GeneralCommentData, Builder> {
        public Builder() {
            super(new GeneralCommentData());
        }
    }
}
