package com.atlassian.fisheye.activity;

/**
 * What the stream page says about the changeset a request asked to show: whether it exists, whether
 * the repository is still being indexed, and whether the stream's filters may hide it.
 */
public class ActivityStreamShowChangeSetParams {
    private final String repName;
    private final String showId;
    private final boolean changeSetExists;
    private final boolean indexing;
    private final boolean possiblyFiltered;

    /**
     * Stores the values as given, with no checks. Null names are kept, and the three flags are set
     * independently, not derived from one another.
     */
    public ActivityStreamShowChangeSetParams(String repName, String showId, boolean changeSetExists, boolean indexing,
                                             boolean possiblyFiltered) {
        this.repName = repName;
        this.showId = showId;
        this.changeSetExists = changeSetExists;
        this.indexing = indexing;
        this.possiblyFiltered = possiblyFiltered;
    }

    public String getRepName() {
        return repName;
    }

    public String getShowId() {
        return showId;
    }

    public boolean isChangeSetExists() {
        return changeSetExists;
    }

    public boolean isIndexing() {
        return indexing;
    }

    public boolean isPossiblyFiltered() {
        return possiblyFiltered;
    }
}
