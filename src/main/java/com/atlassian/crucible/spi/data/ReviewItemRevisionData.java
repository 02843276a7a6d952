/*
 * Holds one revision of a review item's file: its source, path, revision, commit type and whether
 * it comes from a patch. The constructor sets these once, and there are only getters to read them.
 */
package com.atlassian.crucible.spi.data;

/**
 * One revision of a review item's file.
 */
public class ReviewItemRevisionData {

    private String source;
    private String path;
    private String revision;
    private ReviewItemData.CommitType commitType;
    private boolean patch;

    /**
     * Leaves the strings and commitType null and patch false.
     */
    public ReviewItemRevisionData() {
    }

    public ReviewItemRevisionData(String source, String path, String revision, ReviewItemData.CommitType commitType,
            boolean patch) {
        this.source = source;
        this.path = path;
        this.revision = revision;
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
