package com.atlassian.fisheye.pipeline;

/**
 * The phases a changeset passes through in the {@link ChangeSetPipeline}, in order.
 */
public enum PipelinePhase {
    /**
     * The order of the constants is the order of the phases, as the pipeline moves entries by
     * ordinal.
     */
    METADATA,
    INDEXING
}
