package com.evbevex.crucible.util;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.FRXRevisionManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.source.PatchRevision;
import com.evbevex.crucible.revision.source.SourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the files of an uploaded patch into a review.
 */
public class PatchReviewCreationHelper {

    private PatchReviewCreationHelper() {
    }

    /**
     * Adds each file of the patch to the review: its revisions join the review's file of the same
     * source and path (a later iteration of the patch), or make a new file, shown as a diff when
     * the patch changes an existing one. Each added revision is noted for the review's
     * participants.
     *
     * @return the revisions added to the review's files
     */
    public static List<FRXRevision> addAllPatchRevsToReview(Patch patch, Review review, FecruUser user,
                                                            NotificationManager notificationManager)
            throws SourceException, PatchException {
        List<DiffRevisionInfo> dris;
        try {
            // Read failures become PatchException with the patch id, so callers deal with one
            // patch error type.
            dris = patch.getDiffRevisionInfos();
        } catch (IOException e) {
            throw new PatchException("Could not read patch " + patch.getId(), e);
        }
        FRXRevisionManager frxRevisionManager = new FRXRevisionManager();
        List<FRXRevision> added = new ArrayList<FRXRevision>();
        for (DiffRevisionInfo dri : dris) {
            // A null from-revision means only the patched revision is added and a new file is not
            // shown as a diff.
            CrucibleRevision from = patch.getFromRevisionFromDRI(dri);
            // A revision that cannot be found stops the whole call; files added for earlier
            // entries stay in the review.
            CrucibleRevision to = findRevision(patch, new PatchRevision(patch, dri, false).toString());
            if (to == null) {
                throw new SourceException("Patch " + patch.getId() + " holds no revision for " + dri);
            }
            // Reusing the file with the same source and path lets a later iteration add revisions
            // to it instead of making a second file.
            FileRevisionExtraInfo frx = findFrx(review, to);
            if (frx == null) {
                frx = new FileRevisionExtraInfo(review);
                // Only set for a new file; an existing file keeps its diff setting.
                frx.setShowAsDiff(from != null);
                review.getFrxs().add(frx);
            }
            // The from-revision goes first, so it takes the lower position when both are added.
            for (CrucibleRevision revision : from == null ? new CrucibleRevision[]{to} : new CrucibleRevision[]{from, to}) {
                // The position is the file's current revision count, so revisions append; with 2
                // held, from gets 2 and to gets 3.
                FRXRevision frxRevision = frxRevisionManager.createFRXRevisionAndUnread(frx, frx.getFrxRevisions().size(), revision);
                // A null result is neither returned nor notified.
                if (frxRevision != null) {
                    added.add(frxRevision);
                    notificationManager.noteFRXRevisionAdded(review, frxRevision, user);
                }
            }
        }
        return added;
    }

    /**
     * Matches on the exact revision name; the first match wins, and null means none.
     */
    private static CrucibleRevision findRevision(Patch patch, String name) {
        for (CrucibleRevision revision : patch.getFileRevisions()) {
            if (name.equals(revision.getRevision())) {
                return revision;
            }
        }
        return null;
    }

    /**
     * @return the review's file holding a revision of the same source and path, or null
     */
    private static FileRevisionExtraInfo findFrx(Review review, CrucibleRevision revision) {
        for (FileRevisionExtraInfo frx : review.getFrxs()) {
            CrucibleRevision held = frx.getFileRevision();
            // Files without a revision are skipped; the first file with the same source and path
            // wins.
            if (held != null && revision.getSourceName().equals(held.getSourceName())
                    && revision.getPath().equals(held.getPath())) {
                return frx;
            }
        }
        return null;
    }
}
