package com.evbevex.crucible.revision.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.revision.FileRevisionInfo;

import java.util.Map;

import org.hibernate.Session;

/**
 * Reads and writes the content details (line counts, change flags, commit data) kept on review
 * revisions.
 */
public class DefaultContentManager {
    /** Version of the details that {@link #updateCrucibleRevisionDetails} writes. */
    public static final int DETAIL_VERSION = 1;

    /**
     * @return the detail as a number, or null when it is missing or not a number
     */
    public static Integer getIntegerDetail(CrucibleRevision revision, String detail) {
        String value = revision.getDetail(detail);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Copies what the source knows about the revision onto it; values the source doesn't know
     * are left as they are.
     */
    public static void updateCrucibleRevisionDetails(Session session, CrucibleRevision revision, FileRevisionInfo fri) {
        if (fri.getAuthor() != null) {
            revision.setAuthorName(fri.getAuthor());
        }
        if (fri.getCommitDate() != null) {
            revision.setCommitDate(fri.getCommitDate());
        }
        if (fri.isDeleted() != null) {
            revision.setDeletion(fri.isDeleted());
        }
        Map<String, String> details = revision.getDetails();
        putIfKnown(details, "comment", fri.getCommitComment());
        putIfKnown(details, "binary", fri.isBinary());
        putIfKnown(details, "directory", fri.isDirectory());
        putIfKnown(details, "added", fri.isAdded());
        putIfKnown(details, "modified", fri.isModified());
        putIfKnown(details, "moved", fri.isMoved());
        putIfKnown(details, "copied", fri.isCopied());
        putIfKnown(details, "oversize", fri.isOversize());
        putIfKnown(details, "linesAdded", fri.getLinesAdded());
        putIfKnown(details, "linesRemoved", fri.getLinesRemoved());
        if (fri.getDiffRevision() != null) {
            details.put("diffPath", fri.getDiffRevision().getPathAsString());
            details.put("diffRevision", fri.getDiffRevision().getRev());
        }
        revision.setDetailVersion(DETAIL_VERSION);
        session.saveOrUpdate(revision);
    }

    private static void putIfKnown(Map<String, String> details, String key, Object value) {
        if (value != null) {
            details.put(key, value.toString());
        }
    }
}
