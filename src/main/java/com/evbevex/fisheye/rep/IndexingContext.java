/*
 * Bundles the services that every repository's indexing shares so they can be passed around as one
 * object: the cross-repository Lucene index, the changeset pipeline, the event publisher, the
 * repository manager, and the cross-repository path and branch indexers. All six fields are final
 * and are set only in the constructor, so a context always hands back the instances it was built
 * with. The constructor does no null checks, so a null argument is simply returned later by its
 * getter.
 */
package com.evbevex.fisheye.rep;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;

/**
 * What every repository's indexing shares: the cross-repository index and its indexers, the
 * changeset pipeline, the event publisher and the repository manager.
 */
public class IndexingContext {

    private final CrossRepLuceneIndex crossRepLuceneIndex;
    private final ChangeSetPipeline changeSetPipeline;
    private final EventPublisher eventPublisher;
    private final RepositoryManager repositoryManager;
    /**
     * The path and branch indexers are kept apart from the Lucene index, so a caller fetches each
     * one through its own getter.
     */
    private final PathIndexer pathCrossRepoIndexer;
    private final BranchIndexer branchCrossRepoIndexer;

    public IndexingContext(CrossRepLuceneIndex crossRepLuceneIndex, ChangeSetPipeline changeSetPipeline,
                           EventPublisher eventPublisher, RepositoryManager repositoryManager,
                           PathIndexer pathCrossRepoIndexer, BranchIndexer branchCrossRepoIndexer) {
        this.crossRepLuceneIndex = crossRepLuceneIndex;
        this.changeSetPipeline = changeSetPipeline;
        this.eventPublisher = eventPublisher;
        this.repositoryManager = repositoryManager;
        this.pathCrossRepoIndexer = pathCrossRepoIndexer;
        this.branchCrossRepoIndexer = branchCrossRepoIndexer;
    }

    public CrossRepLuceneIndex getCrossRepLuceneIndex() {
        return crossRepLuceneIndex;
    }

    public ChangeSetPipeline getChangeSetPipeline() {
        return changeSetPipeline;
    }

    public EventPublisher getEventPublisher() {
        return eventPublisher;
    }

    public RepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public PathIndexer getPathCrossRepoIndexer() {
        return pathCrossRepoIndexer;
    }

    public BranchIndexer getBranchCrossRepoIndexer() {
        return branchCrossRepoIndexer;
    }
}
