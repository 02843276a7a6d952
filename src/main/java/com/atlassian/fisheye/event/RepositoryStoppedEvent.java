package com.atlassian.fisheye.event;

/**
 * Published when a repository has stopped, so that it may be run again.
 */
public class RepositoryStoppedEvent {
    private final String repositoryName;

    /**
     * Only the name is carried, stored as given.
     */
    public RepositoryStoppedEvent(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName() {
        return repositoryName;
    }
}
