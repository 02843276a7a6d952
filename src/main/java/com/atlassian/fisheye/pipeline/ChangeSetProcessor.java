package com.atlassian.fisheye.pipeline;

import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * A repository type's work for one phase of the pipeline.
 */
public interface ChangeSetProcessor {

    /**
     * @return true if the entry is done with this phase and may go on to the next
     */
    boolean processChangesetEntry(RepositoryHandle handle, ChangeSetEntry entry) throws RepositoryHandle.StateException;
}
