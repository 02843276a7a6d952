package com.atlassian.crucible.explorers;

/**
 * Walks the history of one file of a source, from the revision it was made for.
 */
public interface FileHistoryExplorer {
}
