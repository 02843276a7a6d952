package com.atlassian.fisheye.pipeline;

/**
 * Does one phase of the pipeline's work for an entry.
 */
public interface PhaseProcessor {

    /**
     * @return true if the entry is done with this phase and may go on to the next
     */
    boolean processChangesetEntry(ChangeSetEntry entry) throws Exception;
}
