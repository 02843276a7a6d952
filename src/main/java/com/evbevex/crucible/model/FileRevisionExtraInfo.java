package com.evbevex.crucible.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A file of a review: the revisions of it the review holds, oldest first, and the comments on it.
 * With two or more revisions the file shows as a diff from the first to the last.
 */
public class FileRevisionExtraInfo {
    private Integer id;
    private Review review;
    /**
     * Defaults to TRUE. Being a Boolean it can be set to null, and getShowAsDiff returns that as
     * is.
     */
    private Boolean showAsDiff = Boolean.TRUE;
    /**
     * Held in insertion order, not revision order. Read the revisions through getFrxRevisions,
     * which sorts them by order.
     */
    private List<FRXRevision> frxRevisions = new ArrayList<FRXRevision>();
    private Set<FRXComment> frxComments = new HashSet<FRXComment>();
    private Set<InlineComment> inlineComments = new HashSet<InlineComment>();

    protected FileRevisionExtraInfo() {
    }

    public FileRevisionExtraInfo(Review review) {
        this.review = review;
    }

    public Integer getId() {
        return id;
    }

    public Review getReview() {
        return review;
    }

    public String getPermaId() {
        return "CFR-" + id;
    }

    public Boolean getShowAsDiff() {
        return showAsDiff;
    }

    public void setShowAsDiff(Boolean showAsDiff) {
        this.showAsDiff = showAsDiff;
    }

    /**
     * @return the revisions in their order, oldest first
     */
    public List<FRXRevision> getFrxRevisions() {
        // Sorts a copy, so the held list is neither reordered nor handed out. List.sort is stable,
        // so revisions with equal orders keep insertion order.
        List<FRXRevision> sorted = new ArrayList<FRXRevision>(frxRevisions);
        sorted.sort((a, b) -> a.getOrder() - b.getOrder());
        return sorted;
    }

    public List<CrucibleRevision> getCrucibleRevisions() {
        List<CrucibleRevision> revisions = new ArrayList<CrucibleRevision>();
        for (FRXRevision frxRevision : getFrxRevisions()) {
            revisions.add(frxRevision.getRevision());
        }
        return revisions;
    }

    /**
     * @return the newest revision, or null if there is none
     */
    public FRXRevision getFileFRXRevision() {
        List<FRXRevision> revisions = getFrxRevisions();
        return revisions.isEmpty() ? null : revisions.get(revisions.size() - 1);
    }

    public CrucibleRevision getFileRevision() {
        FRXRevision frxRevision = getFileFRXRevision();
        return frxRevision == null ? null : frxRevision.getRevision();
    }

    /**
     * @return the oldest revision when there are two or more, the one a diff starts from; else null
     */
    public FRXRevision getFromFRXRevision() {
        List<FRXRevision> revisions = getFrxRevisions();
        // A single revision has nothing to diff from. For orders 0, 1 and 2 this gives the
        // revision at 0.
        return revisions.size() < 2 ? null : revisions.get(0);
    }

    public CrucibleRevision getFromRevision() {
        FRXRevision frxRevision = getFromFRXRevision();
        return frxRevision == null ? null : frxRevision.getRevision();
    }

    /**
     * @return the place of the revision among this file's revisions, or null if it isn't one
     */
    public FRXRevision getFRXRevision(CrucibleRevision revision) {
        for (FRXRevision frxRevision : frxRevisions) {
            if (frxRevision.getRevision().equals(revision)) {
                return frxRevision;
            }
        }
        return null;
    }

    /**
     * Adds the revision after the others; a revision already held is returned as it is.
     */
    public FRXRevision addRevision(CrucibleRevision revision) {
        FRXRevision existing = getFRXRevision(revision);
        if (existing != null) {
            return existing;
        }
        // The new order is one past the highest held, or 0 when none is held. For orders 0, 1 and
        // 3 it gives 4, and gaps left by removals stay.
        int order = 0;
        for (FRXRevision frxRevision : frxRevisions) {
            order = Math.max(order, frxRevision.getOrder() + 1);
        }
        FRXRevision frxRevision = new FRXRevision(this, revision, order);
        frxRevisions.add(frxRevision);
        return frxRevision;
    }

    /**
     * Puts the revision at the index among this file's revisions (oldest first), after any it
     * goes before; a revision already held is returned as it is.
     */
    public FRXRevision addRevision(int index, CrucibleRevision revision) {
        FRXRevision existing = getFRXRevision(revision);
        if (existing != null) {
            return existing;
        }
        List<FRXRevision> sorted = getFrxRevisions();
        // The index is clamped: below 0 puts the revision first, and past the count puts it last.
        int at = Math.max(0, Math.min(index, sorted.size()));
        FRXRevision frxRevision = new FRXRevision(this, revision, at);
        // Renumbers the others around the new one. With three held and at = 1, they get 0, 2 and 3
        // while the new one has 1. This also closes gaps left by removals.
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).setOrder(i < at ? i : i + 1);
        }
        frxRevisions.add(frxRevision);
        return frxRevision;
    }

    public boolean removeRevision(CrucibleRevision revision) {
        FRXRevision frxRevision = getFRXRevision(revision);
        // False when this file doesn't hold the revision. The file can be left with no revisions,
        // and the remaining orders keep their gaps.
        return frxRevision != null && frxRevisions.remove(frxRevision);
    }

    public Set<FRXComment> getFrxComments() {
        return frxComments;
    }

    public Set<InlineComment> getInlineComments() {
        return inlineComments;
    }

    public String toString() {
        return getPermaId() + " " + getFileRevision();
    }

    /**
     * @return whether the file's revision is a directory
     */
    public boolean isDir() {
        CrucibleRevision revision = getFileRevision();
        // False with no revision. Otherwise the newest revision's "directory" detail decides.
        return revision != null && revision.isDetailSetTrue("directory");
    }
}
