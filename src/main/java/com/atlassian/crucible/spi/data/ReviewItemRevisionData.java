package com.atlassian.crucible.spi.data;

/**
 * One revision of a review item's file.
 */
public class ReviewItemRevisionData {

    private String source;
    private String path;
    private String revision;
    private String contentUrl;
    private ReviewItemData.CommitType commitType;
    private boolean patch;

    public ReviewItemRevisionData() {
    }

    public ReviewItemRevisionData(String source, String path, String revision, String contentUrl,
            ReviewItemData.CommitType commitType, boolean patch) {
        this.source = source;
        this.path = path;
        this.revision = revision;
        this.contentUrl = contentUrl;
        this.commitType = commitType;
        this.patch = patch;
    }

    public String getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public String getRevision() {
        return revision;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public ReviewItemData.CommitType getCommitType() {
        return commitType;
    }

    /**
     * Whether the revision comes from an uploaded patch rather than a repository.
     */
    public boolean isPatch() {
        return patch;
    }
}
