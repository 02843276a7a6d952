package com.evbevex.crucible.revision.source;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * Hands out the sources of review revisions by their names: a patch's source is named
 * {@link Source#PATCH_SPACE} and the id of its first patch, a review's uploaded files
 * {@link Source#UPLOAD_SPACE} and the review's id; any other name is a repository's.
 */
public class SourceFactory {
    private final ContentManager contentManager;
    private final NotificationManager notificationManager;
    private final CommentManager commentManager;
    private final EncodedContentProvider encodedContentProvider;
    private final EffectiveUserProvider effectiveUserProvider;
    private final PatchManager patchManager;
    private final RepositoryManager repositoryManager;

    public SourceFactory(ContentManager contentManager, NotificationManager notificationManager,
                         CommentManager commentManager, EncodedContentProvider encodedContentProvider,
                         EffectiveUserProvider effectiveUserProvider, PatchManager patchManager,
                         RepositoryManager repositoryManager) {
        this.contentManager = contentManager;
        this.notificationManager = notificationManager;
        this.commentManager = commentManager;
        this.encodedContentProvider = encodedContentProvider;
        this.effectiveUserProvider = effectiveUserProvider;
        this.patchManager = patchManager;
        this.repositoryManager = repositoryManager;
    }

    /**
     * @return the source of that name as the principal sees it, or null if there is none
     */
    public Source getSource(String name, Principal principal) {
        // A null name gives no source rather than an error.
        if (name == null) {
            return null;
        }
        // Patch names are checked before upload names, and both before repositories, so a
        // repository whose name starts with either prefix is never reached.
        if (isPatchSource(name)) {
            // A new source is made on every call, so two calls never return the same object.
            return new PatchSource(name, contentManager, notificationManager, commentManager, encodedContentProvider,
                    effectiveUserProvider, this, patchManager);
        }
        if (name.startsWith(Source.UPLOAD_SPACE)) {
            return new UploadSource(name, contentManager, notificationManager, commentManager, encodedContentProvider);
        }
        // Without a repository manager, only patch and upload sources exist.
        RepositoryHandle handle = repositoryManager == null ? null : repositoryManager.getRepository(name);
        return handle == null ? null
                : new DefaultRepositorySource(handle, contentManager, notificationManager, commentManager, encodedContentProvider);
    }

    /**
     * @return the source of the patch's revisions
     */
    public PatchSource getPatchSource(int patchId) {
        // The cast holds because a name starting with PATCH_SPACE always yields a PatchSource. It
        // is made for the effective user's principal.
        return (PatchSource) getSource(Source.PATCH_SPACE + patchId, effectiveUserProvider.getEffectivePrincipal());
    }

    public boolean isPatchSource(String name) {
        // A null name is not a patch source.
        return name != null && name.startsWith(Source.PATCH_SPACE);
    }
}
