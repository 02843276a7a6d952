/*
 * Declares the review operations used for uploading and checking review content: a size check for
 * changesets, a patch upload from text or from a file, anchoring a patch to a repository,
 * completing the upload, adding a file together with a diff, and an attempt at automatic issue
 * linking. The later patch steps name the patch by an int id.
 */
package com.atlassian.crucible.spi;

import com.atlassian.crucible.spi.data.AnchorData;
import com.atlassian.crucible.spi.data.ChangesetData;
import com.atlassian.crucible.spi.data.FisheyeReviewItemData;
import com.atlassian.crucible.spi.data.PatchData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.services.ChangeSetContentTooLargeException;
import com.atlassian.crucible.spi.services.FileData;
import com.atlassian.crucible.spi.services.PatchAnchorFailedException;
import com.atlassian.crucible.spi.services.ReviewContentTooLargeException;

import java.io.IOException;
import java.util.List;

/**
 * The review service's operations for the program's own pages: patch uploads in steps, file
 * uploads, size checks and automatic issue linking.
 */
public interface ReviewServiceInternal {

    void checkChangesetSizeAcceptable(List<ChangesetData> changesets, String repository) throws ChangeSetContentTooLargeException;

    PatchData uploadPatchToReview(PermId<ReviewData> id, String content) throws IOException;

    PatchData uploadPatchToReview(PermId<ReviewData> id, FileData uploadData) throws IOException;

    /**
     * Anchoring has its own checked exception apart from IOException, so callers must handle both.
     */
    void anchorPatch(int patchId, AnchorData anchorData) throws IOException, PatchAnchorFailedException;

    void completeUploadPatchToReview(PermId<ReviewData> reviewId, int patchId, String source, boolean addAsIteration);

    FisheyeReviewItemData addFileToReview(PermId<ReviewData> id, FileData file, FileData diff) throws ReviewContentTooLargeException;

    void tryAutomaticJiraLinking(PermId<ReviewData> id);
}
