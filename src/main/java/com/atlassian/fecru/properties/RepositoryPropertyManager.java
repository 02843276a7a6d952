package com.atlassian.fecru.properties;

/**
 * Keeps properties of each repository that outlive a run of the server.
 */
public interface RepositoryPropertyManager {
}
