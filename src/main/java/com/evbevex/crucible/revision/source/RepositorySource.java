package com.evbevex.crucible.revision.source;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * A source backed by one of the server's repositories, named as the repository is.
 */
public abstract class RepositorySource extends Source {

    /**
     * A revision in the history of a reviewed file, with what it changed.
     */
    public static class AncestorAnnotationDO {
        private final CrucibleRevision revision;

        public AncestorAnnotationDO(CrucibleRevision revision) {
            this.revision = revision;
        }

        public CrucibleRevision getRevision() {
            return revision;
        }
    }

    private final RepositoryHandle repositoryHandle;

    protected RepositorySource(RepositoryHandle repositoryHandle, ContentManager contentManager,
                               NotificationManager notificationManager, CommentManager commentManager,
                               EncodedContentProvider encodedContentProvider) {
        super(repositoryHandle.getName(), contentManager, notificationManager, commentManager, encodedContentProvider);
        this.repositoryHandle = repositoryHandle;
    }

    public RepositoryHandle getRepositoryHandle() {
        return repositoryHandle;
    }

    /**
     * @return the running engine of the repository; callers check first that the source is available
     * @throws IllegalStateException when the repository isn't running
     */
    public RepositoryEngine getRepoEngine() {
        try {
            return repositoryHandle.acquireEngine();
        } catch (RepositoryHandle.StateException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
