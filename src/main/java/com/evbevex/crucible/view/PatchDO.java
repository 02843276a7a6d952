package com.evbevex.crucible.view;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;

/**
 * A patch of a review as the views show it.
 */
public class PatchDO {
    private final Patch patch;
    private final Principal principal;
    private final SourceFactory sourceFactory;

    public PatchDO(Patch patch, Principal principal, SourceFactory sourceFactory) {
        this.patch = patch;
        this.principal = principal;
        this.sourceFactory = sourceFactory;
    }

    public Patch getPatch() {
        return patch;
    }

    public Integer getId() {
        return patch.getId();
    }

    /**
     * @return the name of the source holding the patch's revisions (a later iteration of a patch
     * joins the source of the first), or null when it has none
     */
    public String getSourceName() {
        // The first revision's source stands for all of them; the order of getFileRevisions
        // decides which that is, and with none the result is null.
        for (CrucibleRevision revision : patch.getFileRevisions()) {
            return revision.getSourceName();
        }
        return null;
    }

    /**
     * @return the source of the patch's revisions as the viewer sees it, or null
     */
    public Source getSource() {
        String name = getSourceName();
        // Also null when the patch has no revisions.
        return name == null ? null : sourceFactory.getSource(name, principal);
    }
}
