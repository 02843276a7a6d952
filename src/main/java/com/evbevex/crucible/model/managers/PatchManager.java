package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.upload.UploadItem;

import java.io.IOException;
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

    /**
     * Stores the uploaded patch in the review, with a revision for each side of each of its
     * files: the side it was made against (none for an added file) and the patched side.
     *
     * @throws IOException when the upload can't be read or isn't a unified diff
     */
    Patch createPatch(Review review, UploadItem uploadItem) throws IOException;

    /**
     * Makes the patch a later iteration of the patches of the source: its revisions move there.
     */
    void transferPatchToExistingSource(Patch patch, PatchSource patchSource);

    /**
     * Takes the patched side of a file of a patch out of the review's file, with the side it was
     * made against; a file left with no revisions leaves the review, unless it has comments.
     */
    void removePatchRevision(PatchSource patchSource, FileRevisionExtraInfo frx, CrucibleRevision revision);
}
