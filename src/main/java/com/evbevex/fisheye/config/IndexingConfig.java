package com.evbevex.fisheye.config;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RepositoryStatus;

/**
 * What indexing needs to know of a repository: its status, and which files are small enough to
 * index.
 */
public interface IndexingConfig {

    RepositoryStatus getStatus();

    /**
     * @return true when a file of this size is small enough to index
     */
    boolean isOfIndexableSize(Path path, long size, String displayRevision);
}
