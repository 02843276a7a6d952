package com.atlassian.fisheye.spi.services;

import com.evbevex.fisheye.Path;

import java.util.List;

/**
 * The committers of a repository.
 */
public interface CommitterDataService {
    /** Every committer of the repository. */
    List<String> listCommitters(String repository);

    /** The committers of the path and everything below it. */
    List<String> listCommitters(String repository, Path path);

    /**
     * Takes the same repository and path as the listing by path, but gives only the number.
     */
    int countCommitters(String repository, Path path);
}
