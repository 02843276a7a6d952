package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.Source;

/**
 * One revision of a file of a review as the current user sees it.
 */
public class FRXRevisionDO {
    private final FRXRevision frxRevision;
    private final FecruUser currentUser;
    private final Principal principal;
    private final CurrentUserPermissions currentUserPermissions;
    /**
     * Fixed at construction; it is not worked out again.
     */
    private final boolean newSinceComplete;
    private final ContentManager contentManager;
    private final Source source;

    public FRXRevisionDO(FRXRevision frxRevision, FecruUser currentUser, Principal principal,
                         CurrentUserPermissions currentUserPermissions, boolean newSinceComplete,
                         ContentManager contentManager, Source source) {
        this.frxRevision = frxRevision;
        this.currentUser = currentUser;
        this.principal = principal;
        this.currentUserPermissions = currentUserPermissions;
        this.newSinceComplete = newSinceComplete;
        this.contentManager = contentManager;
        this.source = source;
    }

    public FRXRevision getFrxRevision() {
        return frxRevision;
    }

    public CrucibleRevision getRevision() {
        return frxRevision.getRevision();
    }

    /**
     * @return the revision's name as its source shows it
     */
    public String getDisplayRevision() {
        String name = getRevision().getRevisionDisplayName();
        // Prefers the revision's own display name, then the raw revision when there is no source,
        // else the source's form of it.
        return name != null ? name : source == null ? getRevision().getRevision() : source.getDisplayRevision(getRevision().getRevision());
    }

    /**
     * @return whether the revision was added after the current user last read the file
     */
    public boolean isNewSinceComplete() {
        return newSinceComplete;
    }

    /**
     * @return whether the current user may take the revision out of the review
     */
    public boolean isRemovable() {
        // Nobody signed in never removes; otherwise this needs modify permission on the review of
        // the revision's file.
        return currentUser != null && currentUserPermissions.canModifyReview(frxRevision.getFrx().getReview());
    }

    /**
     * @return whether the revision's details are read from its source and up to date
     */
    public boolean isUpToDate() {
        // Asks the content manager on every call.
        return !contentManager.needsUpdate(getRevision());
    }
}
