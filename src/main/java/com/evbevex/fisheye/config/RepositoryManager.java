package com.evbevex.fisheye.config;

import com.atlassian.fisheye.StoppableVisitor;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.PassivationStats;
import com.evbevex.fisheye.rep.RepositoryHandle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The configured repositories and their running state.
 */
public interface RepositoryManager {
    /** The repository of that name (case ignored), or null. */
    RepositoryHandle getRepository(String name);

    List<RepositoryHandle> getHandles();

    Map<String, RepositoryHandle> getHandleMap();

    /** Visits the repositories that the acting user may see, until the visitor stops. */
    void visitAccessibleRepositories(StoppableVisitor<RepositoryHandle> visitor);

    /** Rebuilds the list of repositories from the configuration. */
    void reloadList() throws ConfigException;

    /** Starts every repository, in the background. */
    void runRepositories();

    /** Starts every repository; with sync, waits until they have started. */
    void runRepositories(boolean sync);

    /** Starts one repository with its current configuration. */
    boolean runRepository(String name) throws RepositoryHandle.StateException, IOException, DbException, ConfigException,
            LicensePolicyException;

    /** Checks that the repository's source can be reached. */
    void testConnection(String name) throws ConfigException;

    /** Stops every repository and waits for them. */
    void fullShutdown();

    int getNumberNotStopped();

    int getNumberNotRunning();

    boolean isRepositoriesAllRunning();

    int getClearCaseRepoCount();

    long getLastModified(String repoName);

    long getLastModified();

    PassivationStats getPassivationStats();
}
