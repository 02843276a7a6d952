package com.atlassian.crucible.explorers;

import com.evbevex.fisheye.Path;

/**
 * Walks the changelog of a source under one directory.
 */
public interface ChangelogExplorer {

    /**
     * @return the directory whose changelog is walked; the root for the whole source
     */
    Path getPath();
}
