/*
 * Wraps a list of line comments; the public field, the getter and the setter all share one
 * reference, and no copy is made, so changes to the list show through this object.
 */
package com.atlassian.crucible.spi.data;

/**
 * The comments on the files of a review.
 */
public class VersionedComments {

    public java.util.List<VersionedLineCommentData> comments;

    public VersionedComments() {
    }

    public VersionedComments(java.util.List<VersionedLineCommentData> versionedLineCommentData) {
        this.comments = versionedLineCommentData;
    }

    public java.util.List<VersionedLineCommentData> getVersionedLineCommentData() {
        return comments;
    }

    public void setVersionedLineCommentData(java.util.List<VersionedLineCommentData> versionedLineCommentData) {
        this.comments = versionedLineCommentData;
    }
}
