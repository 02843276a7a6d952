/*
 * Adds revisions to a review and removes them, logging each change, sending notifications and
 * publishing revision-data-changed events. Adding first runs the revisions through a metadata
 * filter and groups them by path. It then makes three passes with an operator: the first collects
 * ancestor keys, the second resolves them by walking ancestry and bulk-loads the revisions, and
 * the third picks each path's final min and max and attaches them to a matching review item or a
 * new one. Every ancestry walk uses one visitor protocol over the source's ancestor search, in
 * which the visitor returns false to end the walk. Results of every call accumulate in the added,
 * removed and unremoved lists and in the message list, which callers read through the getters.
 */
package com.evbevex.crucible.util;

import com.atlassian.crucible.event.ReviewItemRevisionDataChangedEventImpl;
import com.atlassian.crucible.spi.impl.SPIUtils;
import com.atlassian.crucible.spi.services.ReviewContentTooLargeException;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.Review.AttachMethod;
import com.evbevex.crucible.model.discussion.DiscussionClauses;
import com.evbevex.crucible.model.discussion.FRXDiscussionBrowser;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.FRXManager;
import com.evbevex.crucible.model.managers.FRXRevisionManager;
import com.evbevex.crucible.model.managers.LogManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.RepositorySource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.util.Pair;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Holds per-instance result lists that are never cleared, so one helper collects the outcome of
 * every add and remove made through it.
 */
public class ReviewCreationHelper {

    /**
     * This enum defines how the code is filtered before presenting it for review. ALL - will remove any non-textual
     * changes. ALL_AND_FAIL - removes any non-textual changes, and throws an error if no textual changes remain.
     * NONE - keeps all revisions unchanged.
     */
    public enum MetadataFilter

    {
        /**
         * Returns the caller's collection itself, not a copy.
         */
        NONE() {
            @Override
            public Collection<CrucibleRevision> filter(ContentManager contentManager, Source source, Collection<CrucibleRevision> revisions) {
                return revisions;
            }
        }, ALL() {
            @Override
            public Collection<CrucibleRevision> filter(ContentManager contentManager, Source source, Collection<CrucibleRevision> revisions) {

                // Only repository sources are filtered; any other source passes through unchanged,
                // even under ALL.
                if (source instanceof RepositorySource) {
                    // Removal happens on a linked-list copy through its iterator, so the caller's
                    // collection is left intact.
                    List<CrucibleRevision> filteredRevisions = new LinkedList<CrucibleRevision>(revisions);
                    Iterator<CrucibleRevision> iterator = filteredRevisions.iterator();
                    while (iterator.hasNext()) {
                        CrucibleRevision next = iterator.next();
                        // Details are checked for each revision in the same loop, before its
                        // metadata-only flag is read.
                        contentManager.checkRevisionDetailsSynchronously(next, source);

                        if (next.isMetadataOnlyChange()) {
                            // The stored path only decides whether the exclusion is logged; the
                            // revision is removed either way.
                            if (next.getStoredPath() != null)
                                Logs.APP_LOG.debug("Excluding " + next.getRevInfoKey() + " since its a metadata only change");
                            iterator.remove();
                        }
                    }
                    return filteredRevisions;
                } else {
                    return revisions;
                }
            }
        }, ALL_AND_FAIL() {
            @Override
            public Collection<CrucibleRevision> filter(ContentManager contentManager, Source source, Collection<CrucibleRevision> revisions) {
                // Delegates to ALL, so for a non-repository source nothing is removed and this
                // never throws.
                Collection<CrucibleRevision> filteredRevisions = ALL.filter(contentManager, source, revisions);

                // Fails only when there was input and none of it survived. Three metadata-only
                // revisions leave zero and throw, while an empty input returns empty without
                // error.
                if (filteredRevisions.size() == 0 && revisions.size() != 0) {
                    throw new IllegalArgumentException("At least one revision being added must be a textual change");
                }

                return filteredRevisions;
            }
        };

        /**
         * Each constant supplies its own filtering; addRevisions calls this before grouping
         * revisions by path.
         */
        abstract Collection<CrucibleRevision> filter(ContentManager contentManager, Source source, Collection<CrucibleRevision> revisions);
    }

    private final Review review;
    private final Source source;
    /**
     * Revisions reported as newly attached by addRevision; max is listed before min when both are
     * added.
     */
    private final List<CrucibleRevision> addedItems = new LinkedList<CrucibleRevision>();
    /**
     * Filled by removeRevision, removeFrx and removeAllRevisions with the revisions actually taken
     * off the review.
     */
    private final List<CrucibleRevision> removedItems = new LinkedList<CrucibleRevision>();
    /**
     * Filled only by removeRevisions, with revisions whose removal returned false.
     */
    private final List<CrucibleRevision> unremovedItems = new LinkedList<CrucibleRevision>();
    /**
     * User-facing explanations for removals that did not happen.
     */
    private final List<String> messages = new LinkedList<String>();

    private ContentManager contentManager;
    private final NotificationManager notificationManager;
    private final SPIUtils spiUtils;
    private final CommentManager commentManager;
    private final EventPublisher eventPublisher;

    public ReviewCreationHelper(Source source, Review review,
            ContentManager contentManager, NotificationManager notificationManager,
            SPIUtils spiUtils, CommentManager commentManager, EventPublisher eventPublisher) throws SourceException {
        this.source = source;
        this.review = review;
        this.contentManager = contentManager;
        this.notificationManager = notificationManager;
        this.spiUtils = spiUtils;
        this.commentManager = commentManager;
        this.eventPublisher = eventPublisher;
        // Construction fails with the source's own exception when the source is unavailable, so no
        // helper exists over a source that was unavailable at creation.
        if (!source.isAvailable()) {
            throw source.getException();
        }
    }

    public List<CrucibleRevision> getAddedItems() {
        // Returns the live list, so later calls on this helper keep changing what the caller
        // holds.
        return addedItems;
    }

    public List<CrucibleRevision> getUnremovedItems() {
        return unremovedItems;
    }

    public List<CrucibleRevision> getRemovedItems() {
        return removedItems;
    }

    public List<String> getMessages() {
        return messages;
    }


    // -------------------------------------------------------------------------------------------------------------
    // Additions and removals of revisions to/from reviews.
    //
    private void visitAncestors(RevInfoKey fr, final AncestorsVisitor v,
            final FileRevisionToReviewMapper finder) throws FileRevisionException {
        // Availability is checked again for every walk, and an unavailable source is reported as a
        // FileRevisionException carrying the source's reason.
        if (!source.isAvailable()) {
            throw new FileRevisionException(source.getReason());
        }
        // The predicate returns the negation of the visitor's answer, so a visitor returns true to
        // keep walking and false to stop the search at that revision.
        source.searchAncestors(fr, new Predicate<RevInfoKey>() {
            @Override
            public boolean apply(RevInfoKey revKey) {
                // Asked for each visited revision; visitors that never check reviews skip the
                // mapper lookup entirely.
                boolean shouldCheckReviews = v.shouldCheckReviews();
                if (shouldCheckReviews) {
                    // An empty collection means no review holds this revision, which routes it to
                    // visitRevision instead of visitReviewedRevision.
                    Collection<Review> reviews = finder.findReviewsForRevision(revKey);
                    if (reviews.isEmpty()) {
                        //return false if visitor wants to stop visiting
                        return !v.visitRevision(revKey);
                    } else {
                        return !v.visitReviewedRevision(revKey, reviews);
                    }
                } else {
                    return !v.visitRevision(revKey);
                }
            }
        });
    }


    /**
     * Maps each key to its nearest reviewed ancestor, or else to the nearest ancestor of any kind.
     * The value is null when the walk visits nothing.
     */
    public Map<RevInfoKey, RevInfoKey> firstReviewedDiffAncestors(List<RevInfoKey> keys) throws FileRevisionException {
        final Map<RevInfoKey, RevInfoKey> keyMap = new HashMap<RevInfoKey, RevInfoKey>();
        // A null or empty key list yields an empty map without touching the source.
        if (keys != null && !keys.isEmpty()) {
            // One mapper per call, seeded with the whole key list before any walk, serves the
            // review lookups for every key.
            final FileRevisionToReviewMapper finder =
                    new FileRevisionToReviewMapper(source);
            finder.seedKeys(keys);
            class Guesser implements AncestorsVisitor {
                // visitor fields
                RevInfoKey first;
                /**
                 * The first ancestor found in a review, which ends the walk.
                 */
                RevInfoKey guess;

                @Override
                public boolean shouldCheckReviews() {
                    return true;
                }

                @Override
                public boolean visitRevision(RevInfoKey fr) {
                    if (first == null) {
                        first = fr;
                    }
                    // An unreviewed ancestor never stops the walk, so the search keeps looking
                    // further back for a reviewed one.
                    return true;
                }

                @Override
                public boolean visitReviewedRevision(RevInfoKey fr, Collection<Review> reviews) {
                    if (first == null) {
                        first = fr;
                    }
                    guess = fr;
                    // Returning false stops at the nearest reviewed ancestor, so older reviewed
                    // revisions are never considered.
                    return false;
                }

                @Override
                public void reset() {
                    first = null;
                    guess = null;
                }
            }

            Guesser v = new Guesser();
            for (RevInfoKey key : keys) {
                // One visitor is reused for all keys; resetting it first keeps one key's answer
                // from leaking into the next.
                v.reset();
                visitAncestors(key, v, finder);
                // With ancestors r3, unreviewed, then r2, reviewed, first is r3 and guess is r2,
                // so r2 is stored. If none is reviewed, r3 is stored after the full walk, and with
                // no ancestors the value is null.
                RevInfoKey first = v.guess != null ? v.guess : v.first;
                keyMap.put(key, first);
            }
            return keyMap;
        }
        return keyMap;
    }

    /**
     * Finds, for each key, the first ancestor that lies on a different branch than the key's nearest ancestor.
     *
     * @param keys keys to process
     *
     * @return Map from revkey to branch point rev key (null if none was found)
     * @throws com.evbevex.crucible.model.FileRevisionException
     */
    public Map<RevInfoKey, RevInfoKey> firstBranchPointDiffAncestors(List<RevInfoKey> keys) throws FileRevisionException {
        // A null or empty key list yields an empty map.
        final Map<RevInfoKey, RevInfoKey> keyMap = new HashMap<RevInfoKey, RevInfoKey>();
        if (keys != null && !keys.isEmpty()) {
            final FileRevisionToReviewMapper finder =
                    new FileRevisionToReviewMapper(source);
            finder.seedKeys(keys);
            class Guesser implements AncestorsVisitor {
                // visitor fields
                RevInfoKey first;
                /**
                 * The first visited ancestor whose branch differs from the first visited
                 * ancestor's branch.
                 */
                RevInfoKey guess;
                /**
                 * Branch of the first visited ancestor; it is computed lazily and cleared by
                 * reset.
                 */
                String firstBranch;
                /**
                 * Fetched once per call and kept across reset, so all keys share one revision
                 * cache.
                 */
                RevisionCache revCache;

                @Override
                public boolean shouldCheckReviews() {
                    return false;
                }

                @Override
                public boolean visitRevision(RevInfoKey fr) {
                    if (first == null) {
                        first = fr;
                    }
                    // The first visited ancestor always matches its own branch, so the walk passes
                    // it. With ancestors b/3, b/2 and a/5 on branches b, b and a, guess becomes
                    // a/5.
                    if (!getBranch(fr).equals(getFirstBranch())) {
                        guess = fr;
                        //stop searching ancestors
                        return false;
                    }
                    //keep searching ancestors
                    return true;
                }

                @Override
                public boolean visitReviewedRevision(RevInfoKey fr, Collection<Review> reviews) {

                    // Never reached, because shouldCheckReviews returns false and the walk never
                    // calls this.
                    throw new IllegalStateException("firstBranchPointDiffAncestors should not check revisions for reviews");
                }

                @Override
                public void reset() {
                    first = null;
                    guess = null;
                    firstBranch = null;
                }

                /**
                 * Must run only after first has been set; visitRevision sets first before it
                 * compares branches.
                 */
                private String getFirstBranch() throws DbException {
                    if (firstBranch == null) {
                        firstBranch = getBranch(first);
                    }
                    return firstBranch;
                }

                private String getBranch(RevInfoKey key) throws DbException {
                    // DbException is not declared by visitRevision, so it leaves the walk as an
                    // unchecked exception.
                    return getRevCache().getFileRevision(key).getBranch();
                }

                private RevisionCache getRevCache() {
                    // Casts the source to RepositorySource on first use only.
                    if (revCache == null) {
                        //source has already been checked as available so this call is safe
                        revCache = ((RepositorySource) source).getRepoEngine().getRevisionCache();
                    }
                    return revCache;
                }
            }

            Guesser v = new Guesser();
            for (RevInfoKey key : keys) {
                v.reset();
                visitAncestors(key, v, finder);
                // Stores null when every ancestor shares the first ancestor's branch or when there
                // is no ancestor.
                keyMap.put(key, v.guess);
            }
            return keyMap;
        }
        return keyMap;
    }

    /**
     * Finds the nearest ancestor of each key, without checking reviews.
     *
     * @param keys keys to process
     *
     * @return Map from revkey to previous rev key
     *
     * @throws FileRevisionException
     */
    private Map<RevInfoKey, RevInfoKey> firstDiffAncestors(List<RevInfoKey> keys) throws FileRevisionException {
        // A null or empty key list yields an empty map.
        final Map<RevInfoKey, RevInfoKey> keyMap = new HashMap<RevInfoKey, RevInfoKey>();
        if (keys != null && !keys.isEmpty()) {
            final FileRevisionToReviewMapper finder =
                    new FileRevisionToReviewMapper(source);

            finder.seedKeys(keys);
            class Guesser implements AncestorsVisitor {
                // visitor fields
                RevInfoKey first;

                @Override
                public boolean shouldCheckReviews() {
                    return false;
                }

                @Override
                public boolean visitRevision(RevInfoKey fr) {
                    // Stops at the first visited ancestor, so each key maps to its immediate
                    // predecessor, or to null when there is none.
                    first = fr;
                    //return false to stop visiting ancestors
                    return false;
                }

                @Override
                public boolean visitReviewedRevision(RevInfoKey fr, Collection<Review> reviews) {

                    throw new IllegalStateException("firstDiffAncestors should not check revisions for reviews");
                }

                @Override
                public void reset() {
                    first = null;
                }
            }

            Guesser v = new Guesser();
            for (RevInfoKey key : keys) {
                v.reset();
                visitAncestors(key, v, finder);
                // Keys appear in the map even when their value is null.
                keyMap.put(key, v.first);
            }
            return keyMap;
        }
        return keyMap;
    }

    /**
     * Removes the revisions from the review.
     *
     * @param currentUser       logged in user
     * @param revisions         revisions to be removed
     * @param removeDanglingFrom If a revision to be removed has a dangling from (if a FRX is showing a diff)
     *
     * @return  true if all revisions were removed
     */
    public boolean removeRevisions(FecruUser currentUser, Collection<CrucibleRevision> revisions, boolean removeDanglingFrom) {
        // Each revision is tried on its own, so one failure neither stops nor undoes the others.
        for (CrucibleRevision revision : revisions) {
            if (!removeRevision(currentUser, revision, removeDanglingFrom)) {
                unremovedItems.add(revision);
            }
        }
        // unremovedItems accumulates across calls on this helper, so an earlier failure also makes
        // later calls return false.
        return unremovedItems.isEmpty();
    }

    public boolean removeFrx(FecruUser currentUser, Integer frxId) {
        // The revisions and the removal event are captured before removeFRX, while the item still
        // holds them.
        final FileRevisionExtraInfo frx = FRXManager.getById(frxId);
        final CrucibleRevision fr = frx.getFileRevision();
        final List<CrucibleRevision> revisions = frx.getCrucibleRevisions();
        ReviewItemRevisionDataChangedEventImpl event = createReviewItemRevisionDataRemovedEvent(frx.getFrxRevisions(), currentUser);
        final boolean removed = review.removeFRX(frx);
        // A false result adds a message and skips logging, the event and removedItems.
        if (!removed) {
            messages.add("Could not remove '" + frx.getFileRevision().getPath() + "'. It has already been removed or it has comments.");
            return false;
        }

        LogManager.logReviewFrxRemoved(review, currentUser, frx, revisions);
        fireReviewItemRevisionDataChangedEvent(event);
        // Only the item's file revision is recorded as removed, not each revision it held.
        removedItems.add(fr);
        return true;
    }

    public void removeAllRevisions(FecruUser currentUser) {
        // Iterates over a copy of the review's items, so removals during the loop do not affect
        // what is iterated.
        final List<FileRevisionExtraInfo> frxs = new ArrayList<FileRevisionExtraInfo>(review.getFrxs());
        // A single event gathers every removal and is published once, even when nothing was
        // removed.
        ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(review.getPermId(),
                spiUtils.createUserData(currentUser), spiUtils);
        for (FileRevisionExtraInfo frx : frxs) {
            frx.getFileRevision();
            // The item's revisions are collected before removal so the log and removedItems still
            // get them.
            final List<CrucibleRevision> frs = new ArrayList<CrucibleRevision>();
            for (FRXRevision frxRev : frx.getFrxRevisions()) {
                frs.add(frxRev.getRevision());
            }
            // An item that cannot be removed is skipped with no message and no unremoved entry.
            if (!review.removeFRX(frx)) {
                continue;
            }
            removedItems.addAll(frs);
            LogManager.logReviewFrxRemoved(review, currentUser, frx, frs);
            event.addRemovedRevisions(frx.getFrxRevisions());
        }
        fireReviewItemRevisionDataChangedEvent(event);
        frxs.clear();
    }


    private boolean removeRevision(FecruUser currentUser, CrucibleRevision rev,
            boolean removeDiff) {
        // A null revision counts as removed and returns true.
        if (rev != null) {
            final FileRevisionExtraInfo frx = review.getFRX(rev);

            // A revision missing from every review item is reported as already removed.
            if (frx == null) {
                messages.add(String.format("Could not remove '%s' %s. It has already been removed", rev.getFePath(), rev.getRevision()));
                return false;
            }
            FRXRevision frxRevision = frx.getFRXRevision(rev);
            // With removeDiff set and rev as the order-1 side of an item shown as a diff, the
            // target switches to the item's from revision. If the item holds exactly two
            // revisions, rev itself is first removed without diff handling. Removing r2 from a
            // diff r1 to r2 thus removes r2 and then targets r1.
            if (removeDiff && frxRevision.getOrder() == 1 && frx.getShowAsDiff()) {
                final FRXRevision fromFrxRev = frx.getFromFRXRevision();
                final CrucibleRevision fromRev = fromFrxRev.getRevision();
                if (frx.getFrxRevisions().size() == 2) {
                    removeRevision(currentUser, rev, false);
                }
                frxRevision = fromFrxRev;
                rev = fromRev;
            }

            boolean changeDiffMode = false;
            // Counted after the possible recursive removal above, so it reflects the item's
            // current revision count.
            if (frx.getFrxRevisions().size() == 2) {
                changeDiffMode = true;
            }

            // The event is built before the removal so it describes the revision while it is still
            // attached.
            ReviewItemRevisionDataChangedEventImpl event = createReviewItemRevisionDataRemovedEvent(
                    Collections.singleton(frxRevision), currentUser);

            //If there are no comments on the frx, now is an okay time to delete the frx.

            boolean canDeleteFrx = true;
            // Comments are checked only when the item has a single revision, so that removing it
            // would empty the item. Any comment visible to all blocks the removal.
            if (frx.getFrxRevisions().size() == 1) {
                FRXDiscussionBrowser comments = commentManager.comments(frx);
                if (comments.where(DiscussionClauses.visibleToAll()).count() > 0) {
                    canDeleteFrx = false;
                }
            }

            if (canDeleteFrx && review.removeRevision(rev)) {
                // if this is the last file revision, then also log that the whole file change was removed
                LogManager.logReviewRevisionRemoved(review, currentUser, frxRevision, frx);
                // When the item is left with no revisions, the whole item is also logged as
                // removed.
                if (frx.getCrucibleRevisions().size() == 0) {
                    LogManager.logReviewFrxRemoved(review, currentUser, frx,
                            Collections.singletonList(rev));
                }

                fireReviewItemRevisionDataChangedEvent(event);

                removedItems.add(rev);
                // The item held two revisions and now holds one, so it can no longer be shown as a
                // diff.
                if (changeDiffMode) {
                    frx.setShowAsDiff(false);
                }
                return true;
            } else {
                // The same message covers a removal refused by the review and one blocked by
                // comments.
                messages.add("Could not remove '" + rev.getPath() + "' " + rev.getRevision() + ". It has already been removed or it has comments.");
                return false;
            }
        }
        return true;
    }

    private ReviewItemRevisionDataChangedEventImpl createReviewItemRevisionDataRemovedEvent(
            Collection<FRXRevision> frxRevs,
            FecruUser currentUser) {
        // The event carries the review's permanent id and the acting user's data.
        final ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(review.getPermId(),
                spiUtils.createUserData(currentUser), spiUtils);
        event.addRemovedRevisions(frxRevs);
        return event;
    }


    /**
     * Add the specified revision(s) to review as a separate entry.
     * Also if the revision appears to be a modify, then add the previous revision as well.
     *
     * @param currentUser     add action will be done by this user.
     * @param existingFrx      existing FrxInfo (under which review)
     * @param min          FileRevision already loaded, to add min of the most likely range.
     * @param max          range upper end (fill file revision).
     * @param attachMethod delta/whole file/ last reviewed.
     *
     * @throws SourceException if the source is not available at this type
     */
    private void addRevision(FecruUser currentUser, FileRevisionExtraInfo existingFrx, CrucibleRevision min,
            CrucibleRevision max, AttachMethod attachMethod) throws SourceException {

        // A null existing item means a new item is created from max, so max counts as added from
        // the start.
        boolean newlyAddedFrx = existingFrx == null;
        boolean minAdded = false;
        boolean maxAdded = false;
        FRXRevisionManager frxRevManager = new FRXRevisionManager();
        final FileRevisionExtraInfo frx;
        // add to a new FRX unless requested otherwise
        if (newlyAddedFrx) {
            frx = review.addRevision(max);
            maxAdded = true;
        } else {
            frx = existingFrx; //or use that one
        }

        Logs.APP_LOG.debug(" newlyAddedFrx: " + newlyAddedFrx + " attachMethod: " + attachMethod + " source:  " + source + " max: " + max + " min: " + min + " frx: " + frx);
        // Revisions are compared by id, so min and max are the same revision when their ids match.
        final boolean minEqualsMax = min.getId().equals(max.getId());
        // A single-revision attach only inserts max, and its result replaces the earlier maxAdded.
        if (attachMethod == AttachMethod.SINGLE_REVISION) {
            //just insert the maxRev
            maxAdded = addSingleCrucibleRevision(max, frxRevManager, frx, Optional.<Boolean>empty());
        } else {
            // Attach methods other than single revision, iteration, diff to previous and specific
            // diff land in this branch.
            if (attachMethod != AttachMethod.ITERATION && attachMethod != AttachMethod.DIFF_TO_PREVIOUS &&
                    attachMethod != AttachMethod.SPECIFIC_DIFF) {
                //if it's just the whole file - just add the maxRev without the minRev
                if (attachMethod != AttachMethod.WHOLE_FILE && !minEqualsMax) {
                    //not a whole file: if new, add both, otherwise just check if they exist ignore if they do.
                    if (newlyAddedFrx) {
                        // A new item gets min and max at fixed positions 0 and 1, forming a
                        // two-revision item.
                        frxRevManager.createFRXRevisionAndUnread(frx, 0, min);
                        frxRevManager.createFRXRevisionAndUnread(frx, 1, max);
                        minAdded = true;
                        maxAdded = true;
                    } else {
                        List<CrucibleRevision> crucibleRevisions = frx.getCrucibleRevisions();
                        // For an existing item, each end is inserted where the source places it,
                        // and only if it is not already present.
                        if (!crucibleRevisions.contains(min)) {
                            minAdded = addSingleCrucibleRevision(min, frxRevManager, frx, Optional.<Boolean>empty());
                        }
                        if (!crucibleRevisions.contains(max)) {
                            maxAdded = addSingleCrucibleRevision(max, frxRevManager, frx, Optional.<Boolean>empty());
                        }
                    }
                } else {
                    // OR-ing with the earlier value keeps max counted as added for a new item even
                    // when this insert creates nothing.
                    maxAdded = addSingleCrucibleRevision(max, frxRevManager, frx, Optional.of(Boolean.FALSE)) || maxAdded;
                }
            } else {


                //special multi cases, add delta if possible, or if in diff mode, all are deltas.
                // if min is not on the roll-forward ancestry <min 2 0 1>, <max 1 1 1>, max wins and it goes forward.
                // if min is on the roll-forward ancestry <min 2 0 1 1.1 2>,  <max 1 1 1>, max goes there.
                // if min is same as max <min 1 1 1> <max 1 1 1>, then is it a unified diff? if so, delta

                int maxInsertIndex = source.getInsertIndex(frx.getCrucibleRevisions(), max, null);
                Logs.APP_LOG.debug(" maxInsertIndex: " + maxInsertIndex);

                boolean dontAddMin = false;
                // Min is inserted for a new item, a specific diff, a max that would go first, or a
                // diff whose from side equals max.
                if (newlyAddedFrx ||                          // frx is new: it will be created with min + max anyway
                        attachMethod == AttachMethod.SPECIFIC_DIFF ||
                        maxInsertIndex == 0 ||                      // max will become the first one
                        (max.equals(frx.getFromRevision()) && Boolean.TRUE.equals(frx.getShowAsDiff())) // already shown as diff and the max matches the min, that we didn't add yet
                        ) {

                    // Min is inserted only when it differs from max; otherwise nothing is added
                    // before max.
                    dontAddMin = minEqualsMax;
                    if (!dontAddMin) {
                        minAdded = addSingleCrucibleRevision(min, frxRevManager, frx, Optional.<Boolean>empty());
                        // The insert index is computed again because inserting min changed the
                        // item's revision list.
                        maxInsertIndex = source.getInsertIndex(frx.getCrucibleRevisions(), max, null);
                    }
                }

                // When min equals max on a new item, or on one where the source gives max no
                // position, diff display is switched off and maxAdded takes the previous diff
                // flag.
                if ((newlyAddedFrx || maxInsertIndex == -1) && minEqualsMax) {
                    maxAdded = frx.getShowAsDiff();
                    frx.setShowAsDiff(false);
                }

                //don't add if the min was already added. still just add the max by itself - this maybe reorder the diff...:(
                FRXRevision frxRevision = frxRevManager.createFRXRevisionAndUnread(frx, maxInsertIndex, max);
                // A null result means the revision was already present, which leaves maxAdded
                // unchanged.
                if (frxRevision != null) { // if not null, then it is different
                    maxAdded = true;
                }
            }
        }

        //log individuals	separately to the .frx.

        List<FRXRevision> frxRevs = new ArrayList<FRXRevision>();
        // Max is notified if it was added; min is notified only when max was not, so each call
        // sends at most one notification.
        if (maxAdded) {
            addedItems.add(max);
            notify(max, frx, currentUser, notificationManager);
            frxRevs.add(frx.getFRXRevision(max));
        }
        if (minAdded) {
            addedItems.add(min);
            if (!maxAdded) {
                notify(min, frx, currentUser, notificationManager);
            }
            // When min equals max it shares max's entry, so it is not put into the event a second
            // time.
            if (!minEqualsMax) {
                final FRXRevision frxRevision = frx.getFRXRevision(min);
                frxRevs.add(frxRevision);
            }
        }


        // check if something has actually been added
        if (newlyAddedFrx) {
            LogManager.logReviewFrxAdded(review, currentUser, frx);
        } else {
            if (!maxAdded) {
                Logs.APP_LOG.debug(max.getPath() + " " + max.getRevision() + " is already included in this review.");
            } else {
                LogManager.logReviewRevisionAdded(review, currentUser, frx.getFRXRevision(max));
            }
            if (!minEqualsMax) {
                if (!minAdded) {
                    Logs.APP_LOG.debug(min.getPath() + " " + min.getRevision() + " is already included in this review.");
                } else {
                    LogManager.logReviewRevisionAdded(review, currentUser, frx.getFRXRevision(min));
                }
            }
        }
        // No event is published when nothing was added.
        if (!frxRevs.isEmpty()) {
            fireReviewItemRevisionDataAddedEvent(frxRevs, currentUser);
        }
    }

    private boolean addSingleCrucibleRevision(CrucibleRevision revision, FRXRevisionManager frxRevManager,
            FileRevisionExtraInfo frx, Optional<Boolean> showAsDiff) throws SourceException {
        // The diff flag is set before the insert and stays set even when the revision turns out to
        // be present already.
        showAsDiff.ifPresent(value -> frx.setShowAsDiff(value));
        int insertIndex = source.getInsertIndex(frx.getCrucibleRevisions(), revision, null);
        // A non-null result means a new FRXRevision was created, so true means the revision was
        // newly added.
        return frxRevManager.createFRXRevisionAndUnread(frx, insertIndex, revision) != null;
    }

    private void notify(CrucibleRevision fr, FileRevisionExtraInfo frx, FecruUser user, NotificationManager notificationManager) {
        // The revision must already be in the item, because the notification is built from its
        // FRXRevision.
        final FRXRevision frxRev = frx.getFRXRevision(fr);
        notificationManager.noteFRXRevisionAdded(review, frxRev, user);
    }

    private void fireReviewItemRevisionDataAddedEvent(List<FRXRevision> frxRevs, FecruUser currentUser) {
        // Builds the added-revisions event the same way the removal event is built, then publishes
        // it.
        final ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(review.getPermId(),
                spiUtils.createUserData(currentUser), spiUtils);
        event.addAddedRevisions(frxRevs);
        fireReviewItemRevisionDataChangedEvent(event);
    }

    private void fireReviewItemRevisionDataChangedEvent(ReviewItemRevisionDataChangedEventImpl event) {
        eventPublisher.publish(event);
    }

    /**
     * Holds the inputs and the state shared by the three passes in addRevisions. The key lists are
     * filled by the first pass's cleanUp and the loaded revisions by the second's, and the
     * ancestor maps are computed lazily from those lists.
     */
    private class AddRevisionsCalculator {
        final FecruUser currentUser;
        final Collection<CrucibleRevision> revisions;
        final AttachMethod attachMethod;
        final String fromRevisionStr;
        /**
         * Pairs of path and that path's revisions, as grouped by the source.
         */
        final List<Pair<Path, List<CrucibleRevision>>> list;
        private Map<RevInfoKey, RevInfoKey> firstDiffAncestorsMap;
        private Map<RevInfoKey, RevInfoKey> firstReviewedDiffAncestorsMap;
        private Map<RevInfoKey, RevInfoKey> firstBranchPointDiffAncestorsMap;
        /**
         * The revisions loaded in bulk in the second pass, keyed by the ancestor and specified
         * keys gathered there.
         */
        Map<RevInfoKey, CrucibleRevision> keyToRevisionMap;
        public List<RevInfoKey> firstDiffsToLoad;
        public List<RevInfoKey> firstReviewedDiffsToLoad;
        public List<RevInfoKey> firstBranchPointDiffsToLoad;

        private AddRevisionsCalculator(FecruUser currentUser, Collection<CrucibleRevision> revisions, AttachMethod attachMethod, String fromRevisionStr, List<Pair<Path, List<CrucibleRevision>>> list) {
            this.currentUser = currentUser;
            this.revisions = revisions;
            this.attachMethod = attachMethod;
            this.fromRevisionStr = fromRevisionStr;
            this.list = list;
        }

        /**
         * For each path, min is the first revision of its group and max the last; cleanUp runs
         * once after all paths.
         */
        void calculate(RevisionsCalculatorOperator operator) throws SourceException {
            for (Pair<Path, List<CrucibleRevision>> pair : list) {
                final List<CrucibleRevision> crucibleRevisions = pair.getSecond();
                final Path path = pair.getFirst();

                CrucibleRevision min = crucibleRevisions.get(0);
                CrucibleRevision max = crucibleRevisions.get(crucibleRevisions.size() - 1);
                operator.doLoop(path, min, max);
            }
            operator.cleanUp();
        }


        /**
         * The first call runs the ancestor walk for every collected key at once, and later calls
         * reuse that map. A null key list gives an empty map.
         */
        public Map<RevInfoKey, RevInfoKey> getFirstDiffAncestorsMap() throws FileRevisionException {
            if (firstDiffAncestorsMap == null) {
                firstDiffAncestorsMap = firstDiffAncestors(firstDiffsToLoad);
            }
            return firstDiffAncestorsMap;
        }

        public Map<RevInfoKey, RevInfoKey> getFirstReviewedDiffAncestorsMap() throws FileRevisionException {
            if (firstReviewedDiffAncestorsMap == null) {
                firstReviewedDiffAncestorsMap = firstReviewedDiffAncestors(firstReviewedDiffsToLoad);
            }
            return firstReviewedDiffAncestorsMap;
        }

        public Map<RevInfoKey, RevInfoKey> getFirstBranchPointDiffAncestorsMap() throws FileRevisionException {
            if (firstBranchPointDiffAncestorsMap == null) {
                firstBranchPointDiffAncestorsMap = firstBranchPointDiffAncestors(firstBranchPointDiffsToLoad);
            }
            return firstBranchPointDiffAncestorsMap;
        }
    }

    /**
     * Drives one pass over a path: doLoop stores the path, min and max, then calls the hooks that
     * the attach method selects. Subclasses may rewrite min and max inside the hooks.
     */
    private static abstract class RevisionsCalculatorOperator {
        protected AddRevisionsCalculator calculator;
        protected CrucibleRevision min;
        protected CrucibleRevision max;
        protected Path path;


        protected RevisionsCalculatorOperator(AddRevisionsCalculator calculator) {
            this.calculator = calculator;
        }

        abstract void cleanUp() throws SourceException;

        abstract void ifNotSingleRevision() throws SourceException;

        abstract void ifReviewedDiff() throws SourceException;

        abstract void ifLastBranchPointDiff() throws SourceException;

        /**
         * No-op by default; only passes that need the from revision override it.
         */
        void ifSpecificDiff() {
        }

        void loopCleanup() throws SourceException {
        }

        void doLoop(Path path, CrucibleRevision min, CrucibleRevision max) throws SourceException {
            this.min = min;
            this.max = max;
            this.path = path;
            // Single-revision and whole-file attaches call no hooks and go straight to
            // loopCleanup.
            if (calculator.attachMethod != AttachMethod.SINGLE_REVISION &&
                    calculator.attachMethod != AttachMethod.WHOLE_FILE) {
                ifNotSingleRevision();
                // Every other attach method first gets ifNotSingleRevision, then at most one of
                // the method-specific hooks.
                if (calculator.attachMethod == AttachMethod.REVIEWED_DIFF) {
                    ifReviewedDiff();
                } else if (calculator.attachMethod == AttachMethod.SPECIFIC_DIFF &&
                        !Strings.isNullOrEmpty(calculator.fromRevisionStr)) {
                    ifSpecificDiff();
                } else if (calculator.attachMethod == AttachMethod.LAST_BRANCH_POINT) {
                    ifLastBranchPointDiff();
                }
            }
            // Runs for every path whatever the attach method; the last pass does the actual adding
            // here.
            loopCleanup();
        }
    }

    /**
     * Add the specific FileRevision(s) to review as a separate entry. Also if the revision appears to be a modify,
     * then add the previous revision as well.
     *
     * @param currentUser      adds the revisions.
     * @param revisions        the revisions to add
     * @param attachMethod     delta/whole file/ last reviewed.
     * @param fromRevisionStr  previous version to compare from, for specific diff from, exclusive
     * @param metadataFilter   defines how to work with metadata changes
     *
     * @throws SourceException if the source of this review is not accessible.
     */
    public void addRevisions(FecruUser currentUser,
            Collection<CrucibleRevision> revisions, AttachMethod attachMethod, String fromRevisionStr, MetadataFilter metadataFilter) throws SourceException, ReviewContentTooLargeException {
        // Turn this into a properly attached list to use.
        if (attachMethod == null) {
            // A null attach method falls back to ITERATION.
            attachMethod = AttachMethod.ITERATION;
        }
        // set default source repository if not already set
        if (StringUtils.isEmpty(review.getDefaultSource())) {
            // The review's default source is set only when it has none.
            review.setDefaultSource(source.getName());
        }

        // The size check runs before any filtering or adding, so an over-full review fails before
        // anything changes.
        review.checkRoomForMoreContentExists();
        //filter out metadata changes
        Collection<CrucibleRevision> textualRevisions = metadataFilter.filter(contentManager, source, revisions);

        //List(Path, list(Rev))
        final List<Pair<Path, List<CrucibleRevision>>> list = source.groupFileRevisions(textualRevisions);
        AddRevisionsCalculator addRevisionsCalculator = new AddRevisionsCalculator(currentUser, textualRevisions, attachMethod, fromRevisionStr, list);

        // First pass: it only collects keys and resolves nothing, so every ancestor walk can later
        // run once over the full list.
        addRevisionsCalculator.calculate(new RevisionsCalculatorOperator(addRevisionsCalculator) {
            // Kept on the operator while looping and handed to the calculator in cleanUp.
            final List<RevInfoKey> firstDiffsToLoad = new ArrayList<RevInfoKey>();
            final List<RevInfoKey> firstReviewedDiffsToLoad = new ArrayList<RevInfoKey>();
            final List<RevInfoKey> firstBranchPointDiffsToLoad = new ArrayList<RevInfoKey>();


            @Override
            public void cleanUp() throws SourceException {
                calculator.firstDiffsToLoad = firstDiffsToLoad;
                calculator.firstReviewedDiffsToLoad = firstReviewedDiffsToLoad;
                calculator.firstBranchPointDiffsToLoad = firstBranchPointDiffsToLoad;

            }

            @Override
            void ifNotSingleRevision() {
                // The min key drives the immediate-ancestor search, while the reviewed and
                // branch-point searches start from max.
                final RevInfoKey minRik = min.getRevInfoKey();
                //may be null for foci
                firstDiffsToLoad.add(minRik);
            }


            @Override
            void ifReviewedDiff() {
                firstReviewedDiffsToLoad.add(max.getRevInfoKey());
            }

            @Override
            void ifLastBranchPointDiff() {
                firstBranchPointDiffsToLoad.add(max.getRevInfoKey());
            }

            @Override
            void ifSpecificDiff() {
            }

        });

        //get the data for the min and max for the first time
        addRevisionsCalculator.calculate(new RevisionsCalculatorOperator(addRevisionsCalculator) {
            final Set<RevInfoKey> revInfoKeysToLoad = Sets.newHashSet();

            @Override
            public void cleanUp() {
                //we are going to revise min and max. Load the revisions for the collected keys
                calculator.keyToRevisionMap = contentManager.getCrucibleRevisions(source, revInfoKeysToLoad, false);

            }

            @Override
            void ifNotSingleRevision() throws FileRevisionException {
                final RevInfoKey minRik = min.getRevInfoKey();
                RevInfoKey rik = calculator.getFirstDiffAncestorsMap().get(minRik);
                calculator.getFirstDiffAncestorsMap().put(minRik, rik);
                if (rik != null) {
                    // Keys with no ancestor are skipped, so they are never loaded.
                    revInfoKeysToLoad.add(rik);
                }
            }


            @Override
            void ifReviewedDiff() throws FileRevisionException {
                final RevInfoKey maxRik = max.getRevInfoKey();
                final RevInfoKey firstReviewedRik = calculator.getFirstReviewedDiffAncestorsMap().get(maxRik);
                if (firstReviewedRik != null) {
                    revInfoKeysToLoad.add(firstReviewedRik);
                    calculator.getFirstReviewedDiffAncestorsMap().put(maxRik, firstReviewedRik);
                }
            }

            @Override
            void ifSpecificDiff() {
                // The key is built from the path and the from-revision string and loaded along
                // with the others.
                final RevInfoKey specifiedRevInfoKey = new RevInfoKey(path, calculator.fromRevisionStr);
                revInfoKeysToLoad.add(specifiedRevInfoKey);
            }

            @Override
            void ifLastBranchPointDiff() throws FileRevisionException {
                final RevInfoKey maxRik = max.getRevInfoKey();
                final RevInfoKey firstBranchPointRik = calculator.getFirstBranchPointDiffAncestorsMap().get(maxRik);
                if (firstBranchPointRik != null) {
                    revInfoKeysToLoad.add(firstBranchPointRik);
                    calculator.getFirstBranchPointDiffAncestorsMap().put(maxRik, firstBranchPointRik);
                }
            }

        });

        //Step 2.  Get all the revisions from the reviewedDiffToKeyMap, do whatever we have to
        addRevisionsCalculator.calculate(new RevisionsCalculatorOperator(addRevisionsCalculator) {
            @Override
            public void cleanUp() {
            }

            @Override
            void ifNotSingleRevision() throws FileRevisionException {
                final RevInfoKey rikMin = calculator.getFirstDiffAncestorsMap().get(min.getRevInfoKey());
                if (rikMin != null) { //then this isnt the first revision.
                    // Min becomes the revision before the earliest selected one. For a selection
                    // r3 to r5 whose r3 has ancestor r2, the range becomes r2 to r5.
                    min = calculator.keyToRevisionMap.get(rikMin);
                }
            }

            @Override
            void ifReviewedDiff() throws FileRevisionException {
                // Runs after ifNotSingleRevision, so a reviewed ancestor replaces the immediate
                // ancestor as min.
                final CrucibleRevision lastReviewed = calculator.keyToRevisionMap.get(calculator.getFirstReviewedDiffAncestorsMap().get(max.getRevInfoKey()));
                if (lastReviewed != null) {
                    min = lastReviewed;
                }
            }

            @Override
            void ifSpecificDiff() {
                final RevInfoKey specifiedRevInfoKey = new RevInfoKey(path, calculator.fromRevisionStr);
                final CrucibleRevision specified = calculator.keyToRevisionMap.get(specifiedRevInfoKey);
                // If the specified revision, min or max has no commit date, the specified revision
                // becomes the min.
                if (specified != null) {
                    //a specified revision not older than max becomes the max, otherwise it becomes the min
                    if (specified.getCommitDate() != null && min.getCommitDate() != null && max.getCommitDate() != null &&
                            !specified.getCommitDate().before(max.getCommitDate())) {
                        max = specified;
                    } else {
                        min = specified;
                    }
                }
            }

            @Override
            void ifLastBranchPointDiff() throws FileRevisionException {
                final CrucibleRevision lastBranchPoint = calculator.keyToRevisionMap.get(calculator.getFirstBranchPointDiffAncestorsMap().get(max.getRevInfoKey()));
                if (lastBranchPoint != null) {
                    min = lastBranchPoint;
                } else {
                    //no branch point found: use the max on its own
                    min = max;
                }

            }

            @Override
            void loopCleanup() throws SourceException {
                // Reuse an existing review item from the same source whose revisions lie on the ancestry line
                // of min and max; otherwise a new review item is created.
                FileRevisionExtraInfo existing = null;
                // Only items from the same source as max are checked, and the first on the
                // ancestry line wins.
                for (FileRevisionExtraInfo frx : review.getFrxs()) {
                    if (frx.getFileRevision().getSourceName().equals(max.getSourceName())) {
                        boolean isWholeFile = calculator.attachMethod.equals(AttachMethod.WHOLE_FILE);
                        // A whole-file attach passes no min, so only max is tested against the
                        // item's revisions.
                        boolean isOnAncestryLine = source.isOnAncestryLine(frx.getCrucibleRevisions(), isWholeFile ? null : min, max);
                        if (isOnAncestryLine) {
                            existing = frx;
                            break;
                        }
                    }
                }

                // A null existing item makes addRevision create a new review item.
                addRevision(calculator.currentUser, existing, min, max, calculator.attachMethod);
            }
        });
    }

    /**
     * Visitor contract for visitAncestors: each method returning true keeps the walk going, false
     * ends it, and reset is called before each key.
     */
    private interface AncestorsVisitor {
        /**
         * When false, revisions are never looked up in reviews and only visitRevision is called.
         */
        boolean shouldCheckReviews();

        /**
         * Called for an ancestor that is in no review, or for every ancestor when reviews are not
         * checked.
         */
        boolean visitRevision(RevInfoKey fr);

        /**
         * Called with the non-empty collection of reviews that contain this ancestor.
         */
        boolean visitReviewedRevision(RevInfoKey fr, Collection<Review> reviews);

        /**
         * Clears per-key state so one visitor can serve a whole key list.
         */
        void reset();
    }
}
