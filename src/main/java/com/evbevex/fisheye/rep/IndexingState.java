package com.evbevex.fisheye.rep;

/**
 * The phase a repository scanner is in.
 */
public enum IndexingState {
    /**
     * Declared in the order a scan runs these phases: revisions, then metadata, then content.
     */
    PROCESSING_REVISIONS,
    INDEXING_METADATA,
    INDEXING_CONTENT
}
