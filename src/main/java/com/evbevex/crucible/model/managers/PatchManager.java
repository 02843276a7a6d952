package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;

import java.util.List;

/**
 * Finds the patches of reviews, in the current Hibernate session.
 */
public interface PatchManager {

    /**
     * @return the patch, or null if there is none with that id
     */
    Patch getPatchById(Integer id);

    /**
     * @return the patches uploaded to the review, oldest first
     */
    List<Patch> findReviewPatches(Review review);

    /**
     * @return the patch the revision was made from, or null
     */
    Patch findPatch(CrucibleRevision revision);

    /**
     * @return the patches with revisions of the source, oldest first
     */
    List<Patch> getActivePatchesForSource(String sourceName);
}
