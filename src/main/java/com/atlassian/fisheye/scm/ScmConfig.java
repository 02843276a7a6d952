package com.atlassian.fisheye.scm;

import com.atlassian.fisheye.pipeline.ChangeSetProcessor;
import com.atlassian.fisheye.pipeline.PipelinePhase;

/**
 * The settings of a repository that belong to its source-control system (Subversion, Perforce,
 * Git, Mercurial or CVS).
 */
public interface ScmConfig {

    /**
     * @return this system's work for the given phase of the changeset pipeline; a system that
     *         sends no changesets through the pipeline has none
     */
    default ChangeSetProcessor getProcessorForPhase(PipelinePhase phase) {
        // The default always throws UnsupportedOperationException, so only systems that override
        // this may be asked.
        throw new UnsupportedOperationException("No " + phase + " processor for " + getClass().getSimpleName());
    }
}
