/*
 * Links a patch's file revisions to revisions in a repository, which is called anchoring.
 * Candidate repositories are ranked by relevance. For each repository, the root path with the most
 * matched files is chosen, with the newest subtree breaking ties. The patch's from-side revisions
 * are then resolved under that root, and each resolved revision's content is checked by the patch
 * source. Only when every check passes is the patch marked anchored and each file revision's
 * details map filled with the anchor keys. Failures are returned as PatchAnchorResult values
 * carrying a message and a timeout flag rather than thrown. Writes happen after
 * HibernateUtil.ensureTransaction.
 */
package com.evbevex.crucible.util;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.util.EggTimer;
import com.atlassian.fisheye.user.RecentlyVisitedManager;
import com.atlassian.fisheye.user.model.RecentlyVisitedItem;
import com.atlassian.fugue.Either;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.revision.source.RepositorySource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.cache.RevisionIdentifier;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.util.Pair;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import static com.evbevex.crucible.util.PatchAnchorHelper.PatchAnchorResult.error;
import static com.evbevex.crucible.util.PatchAnchorHelper.PatchAnchorResult.success;
import static com.evbevex.crucible.util.PatchAnchorHelper.PatchAnchorResult.timeOut;
import static com.google.common.collect.Iterables.getOnlyElement;
import static java.lang.String.format;

public class PatchAnchorHelper {
    @VisibleForTesting
    static final String ONLY_ADDED_REVISION_ANCHOR_ERROR_MSG = "Patch contains added revisions only. You have to specify repository to which it should be anchored.";
    public static final PatchAnchorResult SOURCE_FIND_ERROR = error("Couldn't find source to anchor the patch");

    /**
     * Keys in each file revision's details map. ensurePatchesValidated treats an
     * ANCHORED_VALIDATED value of "true" as already checked.
     */
    public static final String ANCHORED = "ANCHORED";
    public static final String ANCHORED_PATH = "ANCHORED_PATH";
    public static final String ANCHORED_REVISION = "ANCHORED_REV";
    public static final String ANCHORED_VALIDATED = "ANCHORED_VALIDATED";

    /**
     * Orders roots by descending match count, then by ascending path. For example, (a,3), (b,5),
     * (c,3) sorts as b, a, c.
     */
    public static final Comparator<Pair<Path,Integer>> ROOTS_COMPARATOR =  (p1, p2) -> {
                        int result = p2.getSecond().compareTo(p1.getSecond());
                        if(result != 0) return result;
                        return p1.getFirst().compareTo(p2.getFirst());
                    };

    private final ContentManager contentManager;
    private final EffectiveUserProvider effectiveUserProvider;
    private final RecentlyVisitedManager recentlyVisitedManager;

    public PatchAnchorHelper(ContentManager contentManager, EffectiveUserProvider effectiveUserProvider,
                             RecentlyVisitedManager recentlyVisitedManager) {
        this.contentManager = contentManager;
        this.effectiveUserProvider = effectiveUserProvider;
        this.recentlyVisitedManager = recentlyVisitedManager;
    }


    /**
     * Clears the patch-level anchor fields and passes invalidate=true, so the validated flag is
     * dropped as well.
     */
    public void unanchorPatch(Patch patch) throws IOException, DbException {
        HibernateUtil.ensureTransaction();

        patch.setAnchored(false);
        patch.setAnchorPath(null);
        patch.setAnchorSource(null);
        patch.setStripCount(null);

        unanchorRevisions(patch, true);
    }

    /**
     * With invalidate false, the anchor keys are removed but ANCHORED_VALIDATED is set to "true".
     * ensurePatchesValidated will then not pick these revisions up again.
     */
    private void unanchorRevisions(Patch patch, boolean invalidate) throws IOException, DbException {
        HibernateUtil.ensureTransaction();

        for (CrucibleRevision fr : patch.getFileRevisions()) {
            fr.getDetails().remove(ANCHORED);
            fr.getDetails().remove(ANCHORED_PATH);
            fr.getDetails().remove(ANCHORED_REVISION);

            if(invalidate) {
                fr.getDetails().remove(ANCHORED_VALIDATED);
            } else {
                fr.getDetails().put(ANCHORED_VALIDATED, "true");
            }
        }
    }

    /**
     * allMatch on an empty stream is true, so a patch with no file revisions also counts as
     * added-only.
     */
    private boolean isPatchContainingNewRevisionsOnly(Patch patch) {
        return patch.getFileRevisions()
                .stream()
                .allMatch(CrucibleRevision::isAdded);
    }

    public PatchAnchorResult anchorPatch(Patch patch, PatchSource patchSource, Source source) throws IOException {
        return anchorPatch(patch, patchSource, source, EggTimer.UNLIMITED_TIMER);
    }

    public PatchAnchorResult anchorPatch(Patch patch, PatchSource patchSource, Source source,
                                         EggTimer timer)
            throws IOException {
        // Rejects any source that is not a RepositorySource or is unavailable, before anything on
        // the patch is touched.
        if (!isSourceAvailable(source)) {
            return error(format("Can't anchor patch by id %d to source %s", patch.getId(), source.getName()));
        }

        // Added-only revisions have no earlier content to match, so the patch is anchored at root
        // path "" with no lookup. The strip count is left as it was, and no per-file anchor path
        // or revision is written.
        if (isPatchContainingNewRevisionsOnly(patch)) {
            patch.setAnchored(true);
            patch.setAnchorPath("");
            patch.setAnchorSource(source.getName());
            HibernateUtil.ensureTransaction();
            for (CrucibleRevision fr : patch.getFileRevisions()) {
                fr.getDetails().put(ANCHORED, "true");
                fr.getDetails().put(ANCHORED_VALIDATED, "true");
            }
            // The cast holds because isSourceAvailable has already confirmed a RepositorySource.
            return success((RepositorySource) source);
        } else {
            return findSourceAndAnchorPatch(patch, patchSource, Collections.singletonList(source),
                                            timer, null);
        }
    }

    public PatchAnchorResult findSourceAndAnchorPatch(Patch patch,
                                                      PatchSource patchSource,
                                                      Iterable<Source> sources,
                                                      EggTimer timer,
                                                      @Nullable Source maybePrimarySource)
            throws IOException {
        PatchAnchorResult attemptedAnchor = null;
        // This entry point cannot pick a repository for added-only patches because there are no
        // paths to match; anchorPatch handles that case only when given one explicit source.
        if (isPatchContainingNewRevisionsOnly(patch)) {
            return error(ONLY_ADDED_REVISION_ANCHOR_ERROR_MSG);
        }

        // The sorted set drops sources the relevance comparator treats as equal, keeping one of
        // each.
        Iterable<Source> sortedSources = ImmutableSortedSet.copyOf(
                new SourceRelevanceComparator(patch, maybePrimarySource, getUsersRecentlyVisitedRepositories()),
                sources);

        // Stops at the first success or when the timer expires. A failed attempt is kept, so the
        // last failure can be reported.
        for (Source source : sortedSources) {
            if (!isSourceAvailable(source)) {
                continue;
            }
            final AnchorCandidate candidate =
                    getBestAnchorCandidateForRepo((RepositorySource) source, patch, timer);
            if (candidate != null) {
                attemptedAnchor = anchorPatchRevisions(patch,
                                                       patchSource,
                                                       candidate.anchorSource,
                                                       candidate.stripCount,
                                                       candidate.anchorPath);
                if (attemptedAnchor.worked) { break; }
            }

            // The timer is checked after every source, including those that gave no candidate.
            if (timer.isTimeExpired()) { break; }
        }

        // Success wins. If time remains, the last failure is returned, or a no-paths message
        // naming the source when exactly one was tried. After expiry, a timeout naming the last
        // attempted source, if any, is returned.
        if (attemptedAnchor != null && attemptedAnchor.worked) {
            return attemptedAnchor;
        } else if (!timer.isTimeExpired()) {
            return (attemptedAnchor == null) ?
                   error(getNoPathsMessage(Iterables.size(sortedSources) == 1
                                           ? getOnlyElement(sortedSources) : null)) : attemptedAnchor;
        }

        return (attemptedAnchor == null) ? timeOut(null, getTimedOutMessage(null)) :
               timeOut(attemptedAnchor.anchorSource, getTimedOutMessage(attemptedAnchor.anchorSource));
    }

    /**
     * Repository IDs from the effective user's recent history, used only to rank sources.
     */
    private Set<String> getUsersRecentlyVisitedRepositories() {
        final Principal principal = effectiveUserProvider.getEffectivePrincipal();
        final List<RecentlyVisitedItem> recentRepos =
                recentlyVisitedManager.getHistory(RecentlyVisitedItem.Type.REPOSITORY, principal);

        return recentRepos.stream()
                          .map(RecentlyVisitedItem::getEntityId)
                          .collect(Collectors.toSet());
    }

    private boolean isSourceAvailable(Source source) {
        return source instanceof RepositorySource && source.isAvailable();
    }

    /**
     * A root path in one repository plus the strip count to apply to the patch's paths.
     */
    static class AnchorCandidate {
        RepositorySource anchorSource;
        String anchorPath;
        int stripCount;

        AnchorCandidate(RepositorySource anchorSource, String anchorPath, int stripCount) {
            this.anchorSource = anchorSource;
            this.anchorPath = anchorPath;
            this.stripCount = stripCount;
        }
    }

    /**
     * Given a repository source, returns the best AnchorCandidate for this repo, given the diffs in the Patch.
     * Returns null if an anchor candidate could not be found.
     */
    AnchorCandidate getBestAnchorCandidateForRepo(RepositorySource source, Patch patch, EggTimer eggTimer)
            throws IOException {
        final RevisionCache<? extends ChangeSet> revisionCache = source.getRepoEngine().getRevisionCache();

        // getRootPaths supplies one strip count for every root, plus a map from each root to its
        // number of matched paths.
        final Pair<Integer, Map<Path, Integer>> rootsPair = source.getRootPaths(patch, eggTimer);
        final int stripCount = rootsPair.getFirst();
        long latest = 0;
        int matchedPaths = 0;
        AnchorCandidate bestCandidate = null;
        for (Path root : rootsPair.getSecond().keySet()) {
            final int currentMatchedPaths = rootsPair.getSecond().get(root);
            // A root whose count is zero never becomes a candidate, so the method returns null
            // when nothing matched. On equal positive counts, the root with the strictly later
            // subtree date wins, and equal dates keep the one seen first. For example, {a:2 at
            // 100, b:2 at 200, c:1} picks b.
            if (currentMatchedPaths > matchedPaths) {
                latest = getDateFor(root, revisionCache);
                matchedPaths = currentMatchedPaths;
                bestCandidate = new AnchorCandidate(source, root.toString(), stripCount);
            } else if (currentMatchedPaths == matchedPaths && currentMatchedPaths > 0) {
                final long date = getDateFor(root, revisionCache);
                if (date > latest) {
                    latest = date;
                    bestCandidate = new AnchorCandidate(source, root.toString(), stripCount);
                }
            }

            // On expiry, the best candidate found so far is returned.
            if (eggTimer.isTimeExpired()) {
                break;
            }
        }

        return bestCandidate;
    }

    /**
     * Returns -1 when the directory is unknown or has no latest date, so such a root loses a tie
     * to any dated root.
     */
    private long getDateFor(Path path, RevisionCache<? extends ChangeSet> revisionCache) {
        DirInfo dirInfo = revisionCache.findDirInfo(path);
        if (dirInfo == null) {
            return -1L;
        }

        return dirInfo.getSubTreeDateRange().getMax().getOrElse(-1L);
    }


    public PatchAnchorResult anchorPatchRevisions(Patch patch, PatchSource patchSource,
                                                  RepositorySource anchorSource, int stripCount, String anchorPath)
            throws IOException {
        // Collects the from-side revision of each file whose revision string ends in "F" and has
        // diff info, keyed by its path under the anchor root. A later file with the same path
        // overwrites an earlier one.
        Map<Path, RevisionIdentifier> patchRevisions = new HashMap<Path, RevisionIdentifier>();
        for (CrucibleRevision fr : patch.getFileRevisions()) {
            boolean from = fr.getRevision().endsWith("F");
            DiffRevisionInfo dri = patch.getDiffRevisionInfo(fr);
            if (from && dri != null) {
                Path path = getAnchoredPath(fr.getPath(), anchorPath, stripCount);
                RevisionIdentifier revision =
                        new RevisionIdentifier(dri.getFromRevisionName(), dri.getFromRevisionType());
                patchRevisions.put(path, revision);
            }
        }

        // Maps each anchored path to a repository revision. A null or empty result means nothing
        // matched under this root.
        Map<Path, String> revsForPaths =
                anchorSource.getRepoEngine().getRevisionCache().resolveRevisionsForPatch(patchRevisions);
        if (revsForPaths == null || revsForPaths.isEmpty()) {
            // Revisions are reset only if the patch is currently anchored to this same source; an
            // anchor elsewhere is left alone.
            if (patch.isAnchored() && patch.getAnchorSource().equals(anchorSource.getName())) {
                unanchorRevisions(patch, false);
            }
            return error(anchorSource, getNoRevisionsMessage(anchorSource, anchorPath));
        }

        Map<CrucibleRevision, CrucibleRevision> revsForFrs =
                new HashMap<CrucibleRevision, CrucibleRevision>();
        // Files whose path resolved to no revision are skipped rather than treated as failures.
        for (CrucibleRevision fr : patch.getFileRevisions()) {
            Path path = null;
            String revisionString = null;
            boolean from = fr.getRevision().endsWith("F");
            DiffRevisionInfo dri = patch.getDiffRevisionInfo(fr);
            if (from && dri != null) {
                path = getAnchoredPath(fr.getPath(), anchorPath, stripCount);
                revisionString = revsForPaths.get(path);
            }

            if (revisionString == null) {
                if (path != null) {
                    Logs.APP_LOG.debug("No revision found for patch at '" + path + "' for patch " + patch.getId());
                }
                continue;
            }

            CrucibleRevision candidateAnchor = contentManager.getCrucibleRevision(anchorSource,
                                                                                  path.getPath(),
                                                                                  revisionString);
            if (candidateAnchor != null) {
                Either<String, Boolean> contentValid = Either.right(false);

                try {
                    contentValid = patchSource.validateAnchorContent(anchorSource, fr, candidateAnchor);
                } catch (Exception e) {
                    Logs.APP_LOG.debug("Anchoring to '" + anchorSource.getName() + "' has failed.", e);
                }

                // Any Right counts as valid. A Left carries conflict details and aborts the whole
                // attempt at the first conflicting file.
                if (contentValid.isRight()) {
                    revsForFrs.put(fr, candidateAnchor);
                } else {
                    if (patch.isAnchored() && patch.getAnchorSource().equals(anchorSource.getName())) {
                        unanchorRevisions(patch, false);
                    }
                    return error(anchorSource, getConflictMessage(contentValid.left().get()));
                }
            }
        }
        // Nothing resolved and validated, so the attempt fails as if no revisions matched.
        if (revsForFrs.isEmpty()) {
            if (patch.isAnchored() && patch.getAnchorSource().equals(anchorSource.getName())) {
                unanchorRevisions(patch, false);
            }

            return error(anchorSource, getNoRevisionsMessage(anchorSource, anchorPath));
        }

        // Availability is checked again just before the patch is modified.
        if(!anchorSource.isAvailable()) {
            return error(anchorSource, getAnchorUnavailableMessage(anchorSource));
        }

        // From here, every file revision is marked anchored and validated, including ones without
        // a resolved anchor. Anchor path and revision keys are written only where one was found,
        // and stale keys are removed elsewhere.
        HibernateUtil.ensureTransaction();

        patch.setAnchored(true);
        patch.setAnchorSource(anchorSource.getName());
        patch.setStripCount(stripCount);
        patch.setAnchorPath(anchorPath);
        for (CrucibleRevision fr : patch.getFileRevisions()) {
            fr.getDetails().put(ANCHORED, "true");
            fr.getDetails().put(ANCHORED_VALIDATED, "true");
            CrucibleRevision anchorRevision = revsForFrs.get(fr);
            if (anchorRevision != null) {
                fr.getDetails().put(ANCHORED_PATH, anchorRevision.getPath());
                fr.getDetails().put(ANCHORED_REVISION, anchorRevision.getRevision());
            } else {
                fr.getDetails().remove(ANCHORED_PATH);
                fr.getDetails().remove(ANCHORED_REVISION);
            }
        }

        return success(anchorSource);
    }

    private Path getAnchoredPath(String path, String anchorPath, int stripCount) {
        // The patch path is trimmed by stripCount through trimFirst and placed under anchorPath.
        return new Path(anchorPath, new Path(path).trimFirst(stripCount));
    }

    private static String getNoPathsMessage(Source anchorSource) {
        String message;
        if (anchorSource != null) {
            message = FAILURE_PREFIX + "'" + anchorSource.getDisplayName() +
                      "', but did not find any matching paths.";
        } else {
            message =
                    FAILURE_PREFIX + "Fisheye, but did not find matching paths in any repository.";
        }

        return message;
    }

    private static String getNoRevisionsMessage(Source anchorSource, String anchorPath) {
        // The "under" clause is left out when anchorPath is the root.
        return FAILURE_PREFIX + "'" + anchorSource.getDisplayName() +
               "', but did not find any matching revisions" +
               ((!new Path(anchorPath).isRoot()) ? " under '" + anchorPath + "'" : "") + ".";
    }

    private static String getConflictMessage(String details) {
        return FAILURE_PREFIX + "repository, but there was conflicting content. " + details;
    }

    private static String getAnchorUnavailableMessage(Source anchorSource) {
        // Falls back to a generic reason when the source reports none.
        String reason = anchorSource.getReason();
        if(Strings.isNullOrEmpty(reason)) {
            reason = "The repository is unavailable.";
        }

        return FAILURE_PREFIX + "'" + anchorSource.getDisplayName() +
               "', but failed. " + reason;
    }

    private static final String FAILURE_PREFIX =
            "Crucible tried to anchor your patch to ";

    private static String getTimedOutMessage(Source anchorSource) {
        if (anchorSource != null) {
            return format("%s '%s', but the search for an anchor location took too long and was stopped.",
                          FAILURE_PREFIX, anchorSource.getDisplayName());
        } else {
            return "The search for an anchor location took too long and was stopped.";
        }
    }

    /**
     * Re-anchors each anchored patch in which any file revision lacks ANCHORED_VALIDATED "true",
     * using the patch's stored source, strip count and path. The result of anchorPatchRevisions is
     * not inspected. Returning true means at least one attempt ran, and only then is the
     * transaction committed.
     */
    public boolean ensurePatchesValidated(SourceFactory sourceFactory, Iterable<Patch> patches, Principal principal)
            throws IOException {
        boolean updated = false;
        for (Patch patch : patches) {
            if (patch.isAnchored()) {
                boolean validated = true;
                for (CrucibleRevision fr : patch.getFileRevisions()) {
                    if (!"true".equals(fr.getDetails().get(ANCHORED_VALIDATED))) {
                        validated = false;
                        break;
                    }
                }

                if (!validated) {
                    HibernateUtil.ensureTransaction();
                    // The patch source is looked up under the key "PATCH:" followed by the patch
                    // ID.
                    PatchSource patchSource = (PatchSource)sourceFactory.getSource("PATCH:" + patch.getId(), principal);
                    RepositorySource anchorSource =
                            (RepositorySource)sourceFactory.getSource(patch.getAnchorSource(), principal);

                    if (anchorSource != null && patchSource != null && anchorSource.isAvailable()) {
                        anchorPatchRevisions(patch, patchSource, anchorSource, patch.getStripCount(), patch.getAnchorPath());

                        updated = true;
                    }
                }
            }
        }

        if (updated) {
            HibernateUtil.commitTransaction();
        }

        return updated;
    }

    /**
     * Built only through the factories here. worked and timeExpired are never both true, and
     * errorMsg is null only on success.
     */
    public static class PatchAnchorResult {
        public final RepositorySource anchorSource;
        public final boolean worked;
        public final boolean timeExpired;
        public final String errorMsg;

        public PatchAnchorResult(RepositorySource anchorSource, boolean worked,
                                 boolean timeExpired, String errorMsg) {
            this.anchorSource = anchorSource;
            this.worked = worked;
            this.timeExpired = timeExpired;
            this.errorMsg = errorMsg;
        }

        public static PatchAnchorResult timeOut(RepositorySource anchorSource, String errorMsg) {
            return new PatchAnchorResult(anchorSource, false, true,errorMsg);
        }

        public static PatchAnchorResult error(String errorMsg) {
            return error(null, errorMsg);
        }

        public static PatchAnchorResult error(RepositorySource anchorSource, String errorMsg) {
            return new PatchAnchorResult(anchorSource, false, false,errorMsg);
        }

        public static PatchAnchorResult success(RepositorySource anchorSource) {
            return new PatchAnchorResult(anchorSource, true, false, null);
        }
    }
}
