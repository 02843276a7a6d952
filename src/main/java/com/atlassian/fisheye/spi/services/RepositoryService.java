package com.atlassian.fisheye.spi.services;

import com.atlassian.fisheye.spi.data.RepositoryDataFE;

import java.util.List;

/**
 * The repositories the acting user may see, and questions about their content.
 */
public interface RepositoryService {
    /** The repositories that the acting user may access. */
    List<RepositoryDataFE> listRepositories();

    /**
     * @throws com.atlassian.crucible.spi.services.NotPermittedException when the acting user may
     *         not access the repository
     */
    RepositoryDataFE getRepositoryInfo(String name);

    /**
     * Both take a path inside the named repository, not a full path.
     */
    boolean isFile(String repository, String path);

    boolean isDirectory(String repository, String path);

    /** The extensions of the files at or below the path. */
    List<String> getAvailableFileExtensions(String repository, String path);

    /** When the repository last changed, in milliseconds. */
    long getLastModified(String repository);

    /** When any repository last changed, in milliseconds. */
    long getLastModified();

    /**
     * Existence only; isRepositoryAccessible also asks that the repository runs and that the user
     * may access it.
     */
    boolean exists(String repository);

    /** Whether the repository exists, runs, and the acting user may access it. */
    boolean isRepositoryAccessible(String repository);
}
