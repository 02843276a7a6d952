package com.evbevex.crucible.revision.source;

import com.atlassian.crucible.explorers.ChangelogExplorer;
import com.atlassian.crucible.explorers.CrucibleChangeSet;
import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.atlassian.crucible.spi.impl.SPIUtils;
import com.atlassian.crucible.spi.services.ChangeSetContentTooLargeException;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fisheye.scm.RepositoryExplorer;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.crucible.util.ReviewCreationHelper;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.diff.DiffHelper;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.HunkList;
import com.evbevex.fisheye.diff.view.DiffExplorer;
import com.evbevex.fisheye.diff.view.DiffPrinter;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.search.SearchManager;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.util.Disposer;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;
import com.google.common.base.Predicate;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A Source represents an SCM source of revisions. A Source need not represent data that is under
 * version control, rather a Source is a source of <code>CrucibleRevision</code> objects.
 */
public abstract class Source implements DisplayRevisionMapper {
    /**
     * Joins a source name to the rest of an identifier; PATCH_SPACE and UPLOAD_SPACE already end
     * with it.
     */
    public static final String SEPARATOR = ":";
    public static final String PATCH_SPACE = "PATCH:";
    public static final String UPLOAD_SPACE = "UPLOAD:";

    protected final EncodedContentProvider encodedContentProvider;
    /**
     * Empty until a subclass records why the source is unavailable; getException wraps whatever is
     * here at call time.
     */
    protected String reason = "";
    private String sourceName = "";
    protected ContentManager contentManager;
    private final NotificationManager notificationManager;
    private final CommentManager commentManager;

    public static final Comparator<Source> COMPARATOR = new SourceNameComparator();

    protected Source(String sourceName, ContentManager contentManager, NotificationManager notificationManager,
                     CommentManager commentManager, EncodedContentProvider encodedContentProvider) {
        // A null name stays null, so getName, the name comparator and validateRevisionSource then
        // throw NullPointerException; any other name is stored trimmed, so " repo " matches
        // revisions whose source name is "repo".
        this.sourceName = sourceName != null ? sourceName.trim() : null;
        this.contentManager = contentManager;
        this.notificationManager = notificationManager;
        this.commentManager = commentManager;
        this.encodedContentProvider = encodedContentProvider;
    }

    /**
     * Default is that the display and internal usage versions are the same. Override to provide
     * some other mapping.
     *  @param revision revision to be displayed.
     * @return mapped revision
     */
    @Override
    public String getDisplayRevision(String revision) {
        return revision;
    }

    /**
     * Get availability based on the given licence.
     *
     * @param licence license details to check against.
     * @return true iff this source is available.
     */
    public abstract boolean isAvailableGivenLicense(LicenseInfo licence);

    /**
     * Orders sources by name ignoring case, so "alpha" sorts before "Beta"; two names differing
     * only in case compare equal.
     */
    private static class SourceNameComparator implements Comparator<Source> {
        @Override
        public int compare(Source o1, Source o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * Compares revisions by path and, for the same path, by revision order.
     * Comparison failures are rethrown as RuntimeException.
     */
    class BranchPathComparator implements Comparator<CrucibleRevision> {
        @Override
        public int compare(CrucibleRevision dfr1, CrucibleRevision dfr2) {
            try {
                return compareFileRevisions(dfr1, dfr2);
            } catch (SourceException se) {
                throw new RuntimeException("Unable to compare revisions.", se);
            }
        }

    }

    /**
     * Sorts the given list in place by path and revision order.
     *
     * @param revisions to be sorted
     * @return the list of sorted revisions
     */
    public List<CrucibleRevision> sortRevisions(List<CrucibleRevision> revisions) {
        // Sorts the caller's list in place and returns that same list, not a copy.
        Collections.sort(revisions, new BranchPathComparator());
        return revisions;
    }

    /**
     * Takes a list of CrucibleRevisions and returns a List of pairs. Each pair contains the revisions list partitioned by
     * their file path. Each pair
     * applies to at least one revision. The size of the returned list is equal to the number of unique paths in
     * the given revisions list of branchPaths. For example:
     *
     * <pre>
     * In: CrucibleRevision[/A/code/trunk100, /A/code/1_0-100, /B/code/1_0-100]
     * Out:
     * (
     *     (/A/code, [trunk100, 1_0-100]),
     *     (/B/code, [1_0-100])
     * )
     * </pre>
     *
     * Note: an empty collection will return an empty list.
     *
     * @param revisions to be organised by path.
     * @return list of <code>Pair</code> objects, with each <code>Pair</code> containing a branch and a list of revisions
     */
    public List<Pair<Path, List<CrucibleRevision>>> groupFileRevisions(Collection<CrucibleRevision> revisions) {
        // Returning early keeps get(0) below from failing on an empty input.
        if (revisions.isEmpty()) {
            return Collections.emptyList();
        }
        // Copies the input so the caller's collection is left untouched; the copy must be sorted
        // by path first so equal paths sit next to each other, otherwise one path would produce
        // several groups.
        ArrayList<CrucibleRevision> sortedRevisions = new ArrayList<CrucibleRevision>(revisions);
        Collections.sort(sortedRevisions, new BranchPathComparator());
        List<Pair<Path, List<CrucibleRevision>>> list = new ArrayList<Pair<Path, List<CrucibleRevision>>>();
        // Seeds the first group with the first revision, so the loop starts at index 1 and
        // compares each revision with its predecessor.
        list.add(Pair.newInstance(sortedRevisions.get(0).getFePath(), new ArrayList<CrucibleRevision>()));
        list.get(0).getSecond().add(sortedRevisions.get(0));

        for (int i = 1; i < sortedRevisions.size(); i++) {
            // A new group starts only where the path changes, e.g. paths A, A, B give two groups
            // holding two and one revisions.
            if (comparePathCongruence(sortedRevisions.get(i - 1), sortedRevisions.get(i)) != 0) {
                Path p = sortedRevisions.get(i).getFePath();
                list.add(Pair.newInstance(p, new ArrayList<CrucibleRevision>()));
            }
            // Always appends to the newest group, which by the sort order holds the current path.
            list.get(list.size() - 1).getSecond().add(sortedRevisions.get(i));
        }
        return list;

    }


    /**
     * Compares two objects. This should be used in preference to <code>compareTo()</code> if an extra level of hand
     * holding is required.
     *
     * @param dfr1 object 1
     * @param dfr2 object 2
     * @return <0, 0 or >0, along with the sort order
     * @throws SourceException something went wrong
     */
    public int compareFileRevisions(CrucibleRevision dfr1, CrucibleRevision dfr2) throws SourceException {
        // Path order dominates; revision order breaks ties only for the same path.
        int result = comparePathCongruence(dfr1, dfr2);
        if (result == 0) {
            // Both directions are checked because isBefore may answer false either way for
            // unrelated revisions; then 0 is returned and the two count as equal.
            if (isBefore(dfr1.getRevInfoKey(), dfr2.getRevInfoKey())) {
                return -1;
            }
            if (isBefore(dfr2.getRevInfoKey(), dfr1.getRevInfoKey())) {
                return 1;
            }
        }

        // if paths are not equal or we can not confirm the revision order that the paths are equal, return
        // what was set at the start of this function.
        return result;
    }

    /**
     * Used both for sorting and grouping, so the two must agree on what counts as the same path.
     */
    public int comparePathCongruence(CrucibleRevision dfr1, CrucibleRevision dfr2) {
        return dfr1.getFePath().compareTo(dfr2.getFePath());
    }

    /**
     * Get source name.
     *
     * @return name.
     */
    public String getName() {
        return sourceName;
    }

    public abstract String getChangeSetId(CrucibleRevision rev) throws SourceException;

    /**
     * Reason why the source is not available.
     *
     * @return failure reason.
     */
    public String getReason() {
        return reason;
    }

    /**
     * Get user level exception. Always returns a new SourceException to get stack trace right.
     *
     * @return SourceException wrapping reason.
     */
    public SourceException getException() {
        // A fresh exception per call so its stack trace points at the caller.
        return new SourceException(reason);
    }

    /**
     * Is the source actually available
     *
     * @return true is it can be used successfully
     */
    public abstract boolean isAvailable();

    /**
     * Is the current user authorized to use this source. Like "Who are you".
     *
     * @return true is allowed.
     */
    public abstract boolean isAuthorized();

    /**
     * Get ancestors of given revision, with the corresponding clues for what is the same/different w.r.t. given revision.
     * If not an SCM repository, then returns null
     *
     * @param frx target revision 
     * @return list of ancestors. This may also be null if this source is not repo based.
     */
    public List<RepositorySource.AncestorAnnotationDO> getFullAnnotatedHistory(FileRevisionExtraInfo frx) throws SourceException {
        // Default for sources not backed by a repository; callers must handle null.
        return null;
    }

    /**
     * Have successor revisions to this one.
     *
     * @param rev the input revision
     * @return true if we have successors to this, false if not
     */
    public abstract boolean isAnySuccessorRevisions(CrucibleRevision rev);

    /**
     * Get latest revision on line of given identifier.
     * 
     * @param rev the id of any revision on the line of interest
     * @return latest revision identifier
     */
    public abstract String getLatestRevIdent(CrucibleRevision rev);

    public DiffPrinter getDiffPrinter(ContentManager contentManager, FileRevisionExtraInfo frx,
                                      CrucibleRevision fromFr, CrucibleRevision toFr,
                                      String keywordOpts, DiffOpts diffOpts,
                                      int context) throws Exception {
        DiffExplorer diffExp = DiffHelper.getDiffExp(contentManager, this, frx, fromFr, toFr, keywordOpts, diffOpts, context);
        // DiffHelper may yield no explorer, in which case no printer is returned.
        return diffExp == null ? null : diffExp.getPrinter();
    }

    public HunkList getHunkList(ContentManager contentManager, FileRevisionExtraInfo frx,
                                CrucibleRevision fromFr, CrucibleRevision toFr,
                                String keywordOpts, DiffOpts diffOpts,
                                int context) throws Exception {
        return DiffHelper.getHunkList(contentManager, this, frx, fromFr, toFr, keywordOpts, diffOpts, context);
    }

    public abstract IndexedLineReader getFileContents(CrucibleRevision rev, String diffEncoding, Disposer diffEncodingDisposer) throws Exception;

    /**
     * Retrieve a ILReader attached to a file retrieved by the proper encoding for this scm type' version of rev
     *
     * @param toRev              the revision of interest
     * @param diffEncodingDisposer disposer to close. Can be null
     * @return ILReader attached to corresponding file
     * @throws Exception if something goes wrong
     */
    public IndexedLineReader getCachedEncodedFileContents(CrucibleRevision toRev, Disposer diffEncodingDisposer) throws Exception {
        return encodedContentProvider.getCachedEncodedFileContents(toRev, this, diffEncodingDisposer);
    }

    /**
     * Copies this file with the given rev to the specified target file
     *
     * @param rev rev to copy
     * @param dest target file
     * @throws Exception if something goes wrong
     */
    public abstract void copyFile(CrucibleRevision rev, File dest) throws Exception;

    /**
     * Get linker associated to this source.
     *
     * @return linker
     */
    public abstract Linker getLinker();

    /**
     * @param path path of interest
     * @return list of String, one per author
     */
    public abstract List<String> findAuthors(Path path);

    /**
     * @return true if is possible to filter results by one or more authors
     */
    public abstract boolean isAllowsAuthorConstraint();

    /**
     * Return some list of branches in the given source
     *
     * @param path path of interest
     * @return a list of branch names
     */
    public abstract List<String> findBranches(Path path);

    /**
     * Returns all branches, regardless of directory.
     *
     * @return set of branch names found from the root path
     */
    public Set<String> getAllBranches() {

        // Only branches reachable from the root path, with duplicates removed.
        return new HashSet<String>(findBranches(Path.ROOT));
    }

    /**
     * @return the name of the default branch in the given source
     */
    public abstract String getDefaultBranch();

    /**
     * @return true if is possible to filter results by one or more branches
     */
    public abstract boolean isAllowsBranchConstraint();

    /**
     * @return appropriate SearchManager for this source
     */
    public abstract SearchManager getSearchManager();

    /**
     * @param dir       null if changes across all files desired, indicates only of particular dir
     * @param wayback   can be null, specifies date or revision wayback date (Default latest)
     * @param review    review of interest
     * @return a list of changes (changelist containing full revision details available)
     */
    public abstract ChangelogExplorer getChangelogExplorer(Path dir, WaybackSpec wayback, Review review);

    /**
     * @param rikey        revision of interest
     * @param wayback can specify things like date and or revision wayback date (can be used at same time, most recent
     *                matching is output)
     * @return list of changes (changelist containing full revision details available)
     */
    public abstract FileHistoryExplorer getFileHistoryExplorer(RevInfoKey rikey, WaybackSpec wayback);


    /**
     * @param csid         CrucibleChangeSetId associated with this source
     * @param includeDiff  whether to include diff data in the revisions retrieved
     * @return CrucibleChangeSet, or NULL if not found
     */
    public abstract CrucibleChangeSet getChangeSet(final String csid, final boolean includeDiff) throws SourceException, ChangeSetContentTooLargeException;

    /**
     * @param csid CrucibleChangeSetId associated with this source
     * @return CrucibleChangeSet, or NULL if not found
     */
    public CrucibleChangeSet getChangeSet(final String csid) throws SourceException, ChangeSetContentTooLargeException {
        // Always fetches with diff data included.
        return getChangeSet(csid, true);
    }


    /**
     * @param csid the change set to retrieve
     * @return number of revisions in that change set, or 0 if none
     */
    public int getChangeSetRevisionCount(final String csid) throws SourceException, ChangeSetContentTooLargeException {
        CrucibleChangeSet changeSet = getChangeSet(csid);
        // A missing change set counts as 0 revisions rather than an error.
        return null == changeSet ? 0 : changeSet.getRevisions().size();
    }

    /**
     * Checks whether we have a CTS with given id in this source
     *
     * @param csId can be short or long
     * @return true if found
     */
    public boolean existsChangeSet(final String csId) throws SourceException {
        try {
            // Fetches the change set with diffs just to test existence; one too large to load is
            // reported as not existing.
            return getChangeSet(csId) != null;
        } catch (ChangeSetContentTooLargeException e) {
            return false;
        }
    }

    /**
     * Does the "to" revision happen after the "from" revision
     *
     * @param fromRik RevIdent of revision to find relationship with
     * @param toRik   RevIdent of revision to check for relationship with
     * @return true if toRik is a successor, false otherwise
     * @throws SourceException when one of the RevIdents passed in doesn't belong to the source
     */
    public abstract boolean isAfter(RevInfoKey fromRik, RevInfoKey toRik) throws SourceException;

    /**
     * Does the "first" revision happen before the "second" revision
     *
     * @param firstRik  RevIdent of a revision to find relationship with
     * @param secondRik RevIdent of another revision to find relationship with
     * @return true if the first revision is older, false otherwise
     * @throws SourceException when one of the RevIdents passed in doesn't belong to the source
     */
    public abstract boolean isBefore(RevInfoKey firstRik, RevInfoKey secondRik) throws SourceException;

    /**
     * Tests if a revision lies on the ancestry line of another revision within the given list.
     *
     * @param revisions list of revisions
     * @param rev1      one revision
     * @param rev2      the other revision
     * @return true if the revisions lie on the same ancestry line
     * @throws SourceException if we fail
     */
    public abstract boolean isOnAncestryLine(List<CrucibleRevision> revisions, CrucibleRevision rev1,
                                             CrucibleRevision rev2) throws SourceException;

    /**
     * Obtains the index within the given revisions at which a revision should be inserted.
     *
     * @return insertion index
     */
    public abstract int getInsertIndex(List<CrucibleRevision> allRevisions, CrucibleRevision rev1, CrucibleRevision rev2)
            throws SourceException;

    /**
     * Checks whether sourcename for the plugin associated to the revision matches
     * the current source
     *
     * @throws SourceException if they don't match
     */
    protected void validateRevisionSource(CrucibleRevision rev) throws SourceException {
        // A null source name on the revision also fails this check and throws.
        if (!getName().equals(rev.getSourceName())) {
            throw new SourceException("Invalid source. " + getName() + " does not equal " + rev.getSourceName());
        }
    }

    /**
     * Decide if path is a file in the source.
     *
     * @param path to be checked.
     * @return true if file.
     * @throws SourceException if there was a problem getting the details.
     */
    public abstract boolean isFile(Path path) throws SourceException;

    /**
     * Decide if path is a directory in the source.
     *
     * @param path to be checked
     * @return true if directory.
     * @throws SourceException if there was a problem getting the details.
     */
    public abstract boolean isDir(Path path) throws SourceException;


    /**
     * Return objects which allows delve into current source at a selected point and a given wayback
     *
     * @param forRepository the path of repository currently exploring
     * @param wayback       wayback specifications in effect
     * @return RepositoryExplorer if it is possible, null if not
     */
    public abstract RepositoryExplorer getRepositoryExplorer(final Path forRepository, WaybackSpec wayback,
                                                             CookiePreferences cookiePreferences);

    /**
     * @return whether we support retrieving of changesets from this source
     */
    public abstract boolean isChangesetCapable();

    /**
     * @return whether we support browsing of this source (by path & rik)
     */
    public boolean isDirectoryBrowseCapable() {
        return true;
    }

    /**
     * @return whether we support searching on this source
     */
    public abstract boolean isSearchCapable();

    /**
     * @return whether this source can store data or not
     */
    public abstract boolean isStorable();

    public abstract FileRevisionInfo getFileRevisionInfo(String source, String path) throws FileRevisionException;

    /**
     * Returns the first revision (starting from <code>startingRevision</code> and including it) which
     * matches the given <code>search</code>
     *
     * @param startingRevision the revision to start from
     * @param search         the criteria which needs to be matched
     * @return revisionInfo, null if none matches
     * @throws FileRevisionException when there are troubles getting history
     */
    public abstract RevInfoKey searchAncestors(RevInfoKey startingRevision, Predicate<RevInfoKey> search)
            throws FileRevisionException;

    /**
     * Create a review creation helper.
     *
     * @param review initial review.
     * @return ReviewCreationHelper for the current SSO context.
     */
    public ReviewCreationHelper createReviewCreationHelper(final Review review) {
        try {
            // Only SourceException is rethrown unchecked; it is wrapped so callers need not
            // declare it.
            return new ReviewCreationHelper(this, review, contentManager, notificationManager,
                    SpringContext.getComponentByClass(SPIUtils.class), commentManager,
                    SpringContext.getComponentByClass(EventPublisher.class));
        } catch (SourceException e) {
            throw new RuntimeException("error creating ReviewCreationHelper", e);
        }
    }

    public abstract Charset getTextEncoding(CrucibleRevision rev) throws SourceException;

    public abstract String getDisplayName();

    public boolean isSupportsBranchFilter() {
        // Only repository-backed sources consult their configuration; every other source reports
        // no branch filter support.
        if (this instanceof RepositorySource) {
            return ((RepositorySource)this).getRepositoryHandle().getCfg().isSupportsBranchFilter();
        }

        return false;
    }
}
