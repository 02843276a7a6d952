package com.atlassian.crucible.event;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemRevisionData;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.impl.SPIUtils;
import com.evbevex.crucible.model.FRXRevision;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Revisions were added to or removed from the items of a review; they are kept as the service
 * hands them out, as they were when added to the event.
 */
public class ReviewItemRevisionDataChangedEventImpl extends ReviewEvent {

    /** Patch sources are named by this prefix and the patch id. */
    private static final String PATCH_SOURCE_PREFIX = "PATCH:";

    private final SPIUtils spiUtils;
    private final List<ReviewItemRevisionData> addedRevisions = new ArrayList<ReviewItemRevisionData>();
    private final List<ReviewItemRevisionData> removedRevisions = new ArrayList<ReviewItemRevisionData>();

    public ReviewItemRevisionDataChangedEventImpl(PermId<ReviewData> reviewId, UserData actioner, SPIUtils spiUtils) {
        super(reviewId, actioner);
        this.spiUtils = spiUtils;
    }

    public void addAddedRevisions(Collection<FRXRevision> revisions) {
        add(addedRevisions, revisions);
    }

    public void addRemovedRevisions(Collection<FRXRevision> revisions) {
        add(removedRevisions, revisions);
    }

    /**
     * Converts the revisions in the collection's order and appends them; nothing removes
     * duplicates, so a revision added twice is listed twice.
     */
    private void add(List<ReviewItemRevisionData> to, Collection<FRXRevision> revisions) {
        for (FRXRevision revision : revisions) {
            final String source = revision.getRevision().getSourceName();
            // Only a source name starting with "PATCH:" marks a revision as from a patch; a null
            // source name counts as not a patch.
            to.add(spiUtils.createRevisionData(revision, source != null && source.startsWith(PATCH_SOURCE_PREFIX)));
        }
    }

    /**
     * A read-only view, not a copy: revisions added later show through it.
     */
    public List<ReviewItemRevisionData> getAddedRevisions() {
        return Collections.unmodifiableList(addedRevisions);
    }

    public List<ReviewItemRevisionData> getRemovedRevisions() {
        return Collections.unmodifiableList(removedRevisions);
    }
}
