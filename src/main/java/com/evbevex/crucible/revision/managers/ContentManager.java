package com.evbevex.crucible.revision.managers;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.view.FRXDO;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.Collection;
import java.util.Map;

/**
 * Finds and stores the revisions that reviews hold, and keeps their content details up to date.
 */
public interface ContentManager {

    /**
     * @return the source of that name as the principal sees it, or null if there is none
     */
    Source getSource(String sourceName, Principal principal);

    /**
     * @return the stored review revision of the path at the revision, making it from the source when
     * it isn't stored yet; null when the source doesn't know it
     */
    CrucibleRevision getCrucibleRevision(Source source, RevInfoKey key);

    /**
     * Same as the key form, by path and revision name: the stored revision when there is one,
     * otherwise one made and stored from what the source knows. Null when the source has no such
     * revision. Only a failure to read the revision becomes null; other errors from the source
     * reach the caller.
     */
    CrucibleRevision getCrucibleRevision(Source source, String path, String revision);

    /**
     * @param create whether revisions not yet stored are made from the source
     * @return the review revisions found, by their keys
     */
    Map<RevInfoKey, CrucibleRevision> getCrucibleRevisions(Source source, Collection<RevInfoKey> keys, boolean create);

    /**
     * Stores a new review revision of the named source from what is known of it.
     */
    CrucibleRevision makeCrucibleRevision(String sourceName, FileRevisionInfo fri);

    /**
     * @return whether the revision's content details are missing or older than the current kind
     */
    boolean needsUpdate(CrucibleRevision revision);

    /**
     * Reads the revision's details from its source now, if they need it.
     */
    void checkRevisionDetailsSynchronously(CrucibleRevision revision, Source source);

    /**
     * @param keywordOpts       how keywords in the content are expanded, or null for the default
     * @param allowContentFetch whether the view may read the file's content (for its diff and
     *                          the places of its inline comments)
     * @return the file of the review as the user sees it
     */
    FRXDO makeFRXDO(FileRevisionExtraInfo frx, FecruUser currentUser, Principal principal,
                    CurrentUserPermissions currentUserPermissions, String keywordOpts, boolean sideBySide,
                    boolean softWrap, boolean allowContentFetch);
}
