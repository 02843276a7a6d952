/*
 * Stores patches, and the revisions made from them, in the current Hibernate session. createPatch
 * gives each file of the diff a patched revision, plus a base revision unless the file is new. All
 * of these revisions go in a source named after the patch's id. Revisions can later be moved to
 * another patch source, or taken out of a review file, which drops the file from its review once
 * no revisions remain.
 */
package com.evbevex.crucible.model.managers.impl;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.source.PatchRevision;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.upload.UploadItem;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Patches in the review database.
 */
public class DefaultPatchManager implements PatchManager {

    private static Session session() {
        return HibernateUtil.currentSession();
    }

    public Patch getPatchById(Integer id) {
        return (Patch) session().get(Patch.class, id);
    }

    public List<Patch> findReviewPatches(Review review) {
        return HibernateUtil.typedList(session()
                .createQuery("from Patch p where p.review = :review order by p.id")
                .setEntity("review", review));
    }

    /**
     * With setMaxResults(1), uniqueResult returns one patch even when several patches hold the
     * revision.
     */
    public Patch findPatch(CrucibleRevision revision) {
        return (Patch) session()
                .createQuery("select p from Patch p join p.fileRevisions fr where fr = :revision")
                .setEntity("revision", revision)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * distinct keeps a patch with several matching revisions from appearing once per revision.
     */
    public List<Patch> getActivePatchesForSource(String sourceName) {
        return HibernateUtil.typedList(session()
                .createQuery("select distinct p from Patch p join p.fileRevisions fr where fr.sourceName = :source order by p.id")
                .setString("source", sourceName));
    }

    public Patch createPatch(Review review, UploadItem uploadItem) throws IOException {
        Patch patch = new Patch(review, uploadItem);
        // Saving must come before the source name is built, since that name uses the generated id.
        session().save(patch);
        String sourceName = Source.PATCH_SPACE + patch.getId();
        Date now = new Date();
        for (DiffRevisionInfo dri : patch.getDiffRevisionInfos()) {
            // A file added by the patch has no earlier side, so it gets only the patched revision.
            if (dri.getOperationType() != DiffRevisionInfo.OperationType.ADDITION) {
                patch.getFileRevisions().add(FileRevisionManager.createRevision(sourceName,
                        PatchSource.makeFileRevisionInfo(patch, dri, true, null, null), now));
            }
            int added = 0;
            int removed = 0;
            for (DiffRevisionInfo.Hunk hunk : dri.getHunks()) {
                for (String line : hunk.getLines()) {
                    // Counts lines by their first character. A hunk with lines "+a", "-b" and " c"
                    // gives added 1 and removed 1.
                    added += line.charAt(0) == '+' ? 1 : 0;
                    removed += line.charAt(0) == '-' ? 1 : 0;
                }
            }
            patch.getFileRevisions().add(FileRevisionManager.createRevision(sourceName,
                    PatchSource.makeFileRevisionInfo(patch, dri, false, added, removed), now));
        }
        return patch;
    }

    public void transferPatchToExistingSource(Patch patch, PatchSource patchSource) {
        for (CrucibleRevision revision : patch.getFileRevisions()) {
            revision.setSourceName(patchSource.getName());
            // The hash is derived from the source name, which has just changed, so it is
            // recomputed.
            revision.setSourceRevPathHash(CrucibleRevision.calculateSourceRevPathHash(patchSource.getName(),
                    revision.getRevision(), revision.getPath()));
        }
    }

    public void removePatchRevision(PatchSource patchSource, FileRevisionExtraInfo frx, CrucibleRevision revision) {
        PatchRevision patched = PatchRevision.fromCrucibleRevision(revision);
        // Builds the name of the base revision for the same patch file, so that base goes along
        // with the patched one.
        String base = new PatchRevision(patched.patchId, patched.index, true).toString();
        for (CrucibleRevision held : frx.getCrucibleRevisions()) {
            // && binds tighter than ||, so a held revision goes if it is the given one, or if it
            // is that base and lies in this patch source.
            if (held.equals(revision) || base.equals(held.getRevision()) && patchSource.getName().equals(held.getSourceName())) {
                frx.removeRevision(held);
            }
        }
        if (frx.getFrxRevisions().isEmpty()) {
            frx.getReview().removeFRX(frx);
        }
    }
}
