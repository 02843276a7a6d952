package com.atlassian.crucible.spi.data;

import com.atlassian.crucible.spi.PermId;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a review item: on the file, or on line ranges of its revisions.
 */
public class VersionedLineCommentData extends CommentData {

    /**
     * The lines a comment is on, in one revision: such as "3-7" or "12".
     */
    public static class LineRangeDetail {
        /**
         * Both strings are kept as given. The range is not parsed or checked here.
         */
        private final String revision;
        private final String range;

        public LineRangeDetail(String revision, String range) {
            this.revision = revision;
            this.range = range;
        }

        public String getRevision() {
            return revision;
        }

        public String getRange() {
            return range;
        }
    }

    private PermId<ReviewItemData> reviewItemId;
    private List<LineRangeDetail> lineRanges;

    public PermId<ReviewItemData> getReviewItemId() {
        return reviewItemId;
    }

    /**
     * @return the line ranges, or null for a comment on the whole file
     */
    public List<LineRangeDetail> getLineRanges() {
        // Returns the stored list itself, so changes to it change the comment.
        return lineRanges;
    }

    public void setLineRanges(List<LineRangeDetail> lineRanges) {
        // Copied so later changes to the caller's list don't reach this comment. Null stays null,
        // which marks a comment on the whole file.
        this.lineRanges = lineRanges == null ? null : new ArrayList<LineRangeDetail>(lineRanges);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends CommentData.Builder<VersionedLineCommentData, Builder> {
        public Builder() {
            super(new VersionedLineCommentData());
        }

        /**
         * The data class has no setter for this id, so the builder is the only way to set it.
         */
        public Builder reviewItemId(PermId<ReviewItemData> reviewItemId) {
            data.reviewItemId = reviewItemId;
            return this;
        }
    }
}
