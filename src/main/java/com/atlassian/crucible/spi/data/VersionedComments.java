package com.atlassian.crucible.spi.data;

/**
 * The comments on the files of a review.
 */
public class VersionedComments {

    private java.util.List<VersionedLineCommentData> versionedLineCommentData;

    public VersionedComments() {
    }

    public VersionedComments(java.util.List<VersionedLineCommentData> versionedLineCommentData) {
        this.versionedLineCommentData = versionedLineCommentData;
    }

    public java.util.List<VersionedLineCommentData> getVersionedLineCommentData() {
        return versionedLineCommentData;
    }

    public void setVersionedLineCommentData(java.util.List<VersionedLineCommentData> versionedLineCommentData) {
        this.versionedLineCommentData = versionedLineCommentData;
    }
}
