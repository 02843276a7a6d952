package com.atlassian.fisheye.event;

/**
 * Published when a repository has finished its first full indexing.
 */
public class InitialRepositoryIndexCompleteEventImpl {
    private final String repositoryName;
    private final String lastChangesetId;

    /**
     * Both values are kept exactly as given; nothing here checks them for null.
     */
    public InitialRepositoryIndexCompleteEventImpl(String repositoryName, String lastChangesetId) {
        this.repositoryName = repositoryName;
        this.lastChangesetId = lastChangesetId;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    /** The newest changeset the first indexing reached. */
    public String getLastChangesetId() {
        return lastChangesetId;
    }
}
