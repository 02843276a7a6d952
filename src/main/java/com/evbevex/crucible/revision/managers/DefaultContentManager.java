/*
 * Implements ContentManager over stored review revisions, which FileRevisionManager finds and
 * creates, and over sources from a SourceFactory. A revision is looked up in the store first and,
 * when missing, made from what its source reports and stored. updateCrucibleRevisionDetails writes
 * the content details and stamps them with DETAIL_VERSION. needsUpdate compares that stamp, so
 * checkRevisionDetailsSynchronously re-reads only revisions whose details are older or were never
 * written. getSource and makeFRXDO read the source factory, so setSourceFactory has to be called
 * before them.
 */
package com.evbevex.crucible.revision.managers;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfileManager;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.model.managers.UnreadFileManager;
import com.evbevex.crucible.model.managers.UnreadManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.view.FRXDO;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * Finds and stores review revisions through their sources, and reads and writes the content
 * details (line counts, change flags, commit data) kept on them.
 */
public class DefaultContentManager implements ContentManager {
    /** Version of the details that {@link #updateCrucibleRevisionDetails} writes. */
    public static final int DETAIL_VERSION = 1;

    /**
     * One of each is made per manager and handed to every FRXDO it builds.
     */
    private final UnreadManager unreadManager = new UnreadManager();
    private final UnreadFileManager unreadFileManager = new UnreadFileManager();
    private final UserProfileManager userProfileManager;
    /**
     * Not final and not set by the constructor; null until setSourceFactory runs.
     */
    private SourceFactory sourceFactory;

    public DefaultContentManager(UserProfileManager userProfileManager) {
        this.userProfileManager = userProfileManager;
    }

    /**
     * The factory hands this manager to the sources it makes, so it is set after both are made.
     */
    public void setSourceFactory(SourceFactory sourceFactory) {
        this.sourceFactory = sourceFactory;
    }

    public Source getSource(String sourceName, Principal principal) {
        return sourceFactory.getSource(sourceName, principal);
    }

    public CrucibleRevision getCrucibleRevision(Source source, RevInfoKey key) {
        // Looks up by the key's path string and revision.
        return getCrucibleRevision(source, key.getPathAsString(), key.getRev());
    }

    public CrucibleRevision getCrucibleRevision(Source source, String path, String revision) {
        // A stored revision is returned as it is, even when its details need an update.
        CrucibleRevision stored = FileRevisionManager.findRevision(source.getName(), path, revision);
        if (stored != null) {
            return stored;
        }
        try {
            // Not stored yet: ask the source and store a new revision from its answer. A
            // FileRevisionException from either call is logged at debug level and gives null;
            // other exceptions pass to the caller.
            return makeCrucibleRevision(source.getName(), source.getFileRevisionInfo(path, revision));
        } catch (FileRevisionException e) {
            Logs.APP_LOG.debug("No revision " + revision + " of " + path + " in " + source.getName(), e);
            return null;
        }
    }

    public Map<RevInfoKey, CrucibleRevision> getCrucibleRevisions(Source source, Collection<RevInfoKey> keys, boolean create) {
        Map<RevInfoKey, CrucibleRevision> revisions = new HashMap<RevInfoKey, CrucibleRevision>();
        for (RevInfoKey key : keys) {
            // With create false, only stored revisions are found, through the key lookup, and
            // nothing is read from the source.
            CrucibleRevision revision = create ? getCrucibleRevision(source, key) : FileRevisionManager.findRevision(source.getName(), key);
            // Keys with no revision are left out, so the map can be smaller than keys; repeated
            // keys give one entry.
            if (revision != null) {
                revisions.put(key, revision);
            }
        }
        return revisions;
    }

    public CrucibleRevision makeCrucibleRevision(String sourceName, FileRevisionInfo fri) {
        // Passes the current time as the new revision's date.
        return FileRevisionManager.createRevision(sourceName, fri, new Date());
    }

    public boolean needsUpdate(CrucibleRevision revision) {
        // A null version means details were never written. Example with DETAIL_VERSION 1: null or
        // 0 needs an update, 1 does not.
        return revision.getDetailVersion() == null || revision.getDetailVersion() < DETAIL_VERSION;
    }

    public void checkRevisionDetailsSynchronously(CrucibleRevision revision, Source source) {
        // Does nothing when the details are current, there is no source, or the source is
        // unavailable.
        if (!needsUpdate(revision) || source == null || !source.isAvailable()) {
            return;
        }
        try {
            // The source is read before anything is written. If that read fails, the detail
            // version stays as it was, so needsUpdate stays true and a later call tries again.
            updateCrucibleRevisionDetails(HibernateUtil.currentSession(), revision,
                    source.getFileRevisionInfo(revision.getPath(), revision.getRevision()));
        } catch (FileRevisionException e) {
            Logs.APP_LOG.warn("Could not read the details of " + revision + ": " + e.getMessage());
        }
    }

    public FRXDO makeFRXDO(FileRevisionExtraInfo frx, FecruUser currentUser, Principal principal,
                           CurrentUserPermissions currentUserPermissions, String keywordOpts, boolean sideBySide,
                           boolean softWrap, boolean allowContentFetch) {
        // The file can be shown only when the review file has a revision and the principal can get
        // its source.
        boolean displayable = frx.getFileRevision() != null
                && sourceFactory.getSource(frx.getFileRevision().getSourceName(), principal) != null;
        return new FRXDO(this, unreadManager, unreadFileManager, userProfileManager, frx, currentUser, principal,
                currentUserPermissions, keywordOpts, sideBySide, softWrap, sourceFactory, displayable, allowContentFetch);
    }

    /**
     * @return the detail as a number, or null when it is missing or not a number
     */
    public static Integer getIntegerDetail(CrucibleRevision revision, String detail) {
        String value = revision.getDetail(detail);
        if (value == null) {
            return null;
        }
        try {
            // Surrounding whitespace is ignored: ' 42 ' gives 42, while '4.2' or 'yes' gives null.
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
        // Author, commit date and deletion are set only when the source reports them.
        if (fri.getAuthor() != null) {
            revision.setAuthorName(fri.getAuthor());
        }
        if (fri.getCommitDate() != null) {
            revision.setCommitDate(fri.getCommitDate());
        }
        if (fri.isDeleted() != null) {
            revision.setDeletion(fri.isDeleted());
        }
        // Each known value is put into the map getDetails returns, under its name; keys whose
        // values are unknown keep what they held. Booleans are stored as 'true' or 'false', and
        // counts as decimal text that getIntegerDetail reads back.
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
        // The path and revision of the diff base are written as a pair.
        if (fri.getDiffRevision() != null) {
            details.put("diffPath", fri.getDiffRevision().getPathAsString());
            details.put("diffRevision", fri.getDiffRevision().getRev());
        }
        // The stamp makes needsUpdate false for this revision; the write goes through the given
        // session.
        revision.setDetailVersion(DETAIL_VERSION);
        session.saveOrUpdate(revision);
    }

    /**
     * Stores value.toString() and skips null, so an unknown value never overwrites a stored one.
     */
    private static void putIfKnown(Map<String, String> details, String key, Object value) {
        if (value != null) {
            details.put(key, value.toString());
        }
    }
}
