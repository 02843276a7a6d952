/*
 * Computes blame spans and per-author line-count changes for each file revision of a repository
 * and records them as bucket-graph insertions, then lets an optional changeset calculator index
 * changesets. calcBlame drives a run: indexRevisions walks revision ids in the info database from
 * the last indexed id, and each unindexed revision goes through calculateRevisionData. When diffs
 * are not stored, that uses only the revision's own counts; otherwise blame is built from the
 * first ancestor's stored blame plus hunks, recursing into ancestors whose blame is missing, or is
 * taken from the SCM for merges and on failure. Progress counters and recursion depth are mutable
 * instance fields shared across these calls, so one instance is not for concurrent use.
 */
package com.evbevex.fisheye.rep.blame;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetInsertion;
import com.atlassian.fisheye.bucket.Period;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.History;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.util.SumMap;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.log4j.Logger;

@NotThreadSafe
public class BaseBlameAndLinecountCalculator implements BlameAndLinecountCalculator
{
    private static final Logger log = Logs.loggerFor(BaseBlameAndLinecountCalculator.class);

    /**
     * Shared with the engine: receives progress messages and the slurp-in-progress flag, and is
     * polled for stop requests in both indexing loops.
     */
    protected final RepositoryStatus status;
    private final HunkToHunkZeroBasedConverter hunkToHunkZeroBasedConverter;
    /**
     * applyHunks delegates here after the hunks are converted to zero-based positions.
     */
    private final FlatteningBlameChunksCalculator blameChunksCalculator;
    /**
     * Turns a list of blame chunks into per-author line totals, resolving revision ids to authors
     * through the revision cache.
     */
    private final AuthorLinesCalculator authorLinesCalculator;

    /**
     * The class is not thread-safe due to the stateful variables below.
     * Please make them threadsafe if we call calcBlame in a multi-safe way
     */
    private int numFileRevsProcessed = 0;
    /**
     * Set from the largest revision id in the info database; it stays 0 when the table is empty,
     * and progress messages then leave out the "of N" part.
     */
    private int totalFileRevs = 0;

    /**
     * Depth of nested ancestor calculations in getHistoryRecursively; it is raised before and
     * lowered in a finally after each nested call, so it returns to 0 when the outermost call
     * ends, even on exceptions.
     */
    private int recursionLevel = 0;
    /**
     * The check is recursionLevel > 20, so levels 0 to 20 pass and 21 nested calculations are
     * attempted before AuthorBlameException is thrown.
     */
    private static final int MAX_RECURSION_LEVEL = 20;
    private final RepositoryEngine engine;

    /**
     * calculator instance that should update changeset data
     * @TODO initialize it in a safe manner instead of null
     */
    protected ChangesetLinecountCalculator changesetLinecountCalculator = null;

    /**
     * Hook for subclasses; indexChangeset receives each changeset id and its string as the cache
     * visits them, starting from the bucket graph's last indexed changeset id.
     */
    protected interface ChangesetLinecountCalculator
    {
        void indexChangeset(long id, CharSequence csid) throws DbException;
    }

    /**
     * Only the status is read once and kept; the cache and bucket graph are fetched from the
     * engine on every use.
     */
    public BaseBlameAndLinecountCalculator(RepositoryEngine engine)
    {
        this.engine = engine;
        this.status = engine.getStatus();

        this.hunkToHunkZeroBasedConverter = new HunkToHunkZeroBasedConverter();
        this.blameChunksCalculator = new FlatteningBlameChunksCalculator(new DefaultBlameChunksCalculator());

        // getCache is passed as a method reference, so the author map also resolves the cache at
        // lookup time rather than now.
        RevIdToAuthorMap revIdToAuthorCache = new RevisionCacheBasedRevIdToAuthorMap(this::getCache);
        authorLinesCalculator = new AuthorLinesCalculator(revIdToAuthorCache);
    }

    @Override
    public void calcBlame(boolean forceReindex) throws DbException
    {
        // When disabled by system property the method only sets a message and touches no database.
        if (!FishEyeSysProps.BLAME_CALC_ENABLED)
        {
            status.setMessage("Line count and blame data calculation is disabled, skipping");
            return;
        }

        // Captured before indexing and reused for both the commit and the rollback.
        DorsaVoHandle infDb = getCache().getInfDb();
        try
        {
            status.setLocSlurpInProgress(true);
            status.setMessage("Generating line count data");
            // Revisions are indexed before changesets; after a stop request, revision indexing
            // returns early, and the changeset visitor still indexes one changeset before
            // returning false.
            indexRevisions(forceReindex);
            indexChangesets();
            status.setMessage("Finished generating line count data, " + numFileRevsProcessed + " file revisions processed");
        }
        catch (IOException e)
        {
            throw new DbException("Error reading database in linecount slurp", e);
        }
        finally
        {
            // Cleared whether indexing finished, was stopped or threw.
            status.setLocSlurpInProgress(false);
        }
        try
        {
            // A DbException from the commit is logged and followed by a rollback rather than
            // rethrown; an IOException from the commit is rethrown as DbException.
            infDb.commit();
        }
        catch (DbException e)
        {
            log.error("Problem committing author linecount, rolling back", e);
            try
            {
                infDb.rollback();
            }
            catch (IOException e1)
            {
                log.error("Problem rolling back author linecount", e1);
            }
        }
        catch (IOException e)
        {
            throw new DbException(e);
        }
    }

    private void indexChangesets() throws DbException
    {
        // Nothing is indexed when no subclass has set the calculator.
        if (changesetLinecountCalculator != null) // @TODO consider changing this to a null-object
        {
            // The bucket graph's marker is advanced after each changeset, so a stopped run resumes
            // from the last changeset it finished.
            getCache().visitChangesetIds(getBucketGraph().getLastChangesetIdIndexed(),
                    new UniqueStringTable.Visitor()
                    {
                        @Override
                        public boolean visit(long id, CharSequence str) throws DbException
                        {
                            changesetLinecountCalculator.indexChangeset(id, str);
                            getBucketGraph().setLastChangesetIdIndexed(id);
                            // Returning false ends the visit; by then the current changeset is
                            // already indexed and recorded.
                            return !status.isStopRequested();
                        }
                    });
        }
    }

    /**
     * Keys of the RevInfo entity are the entity prefix followed by a long revision id. Seeking
     * back from an appended infinity with previous finds the largest id for the total, then next
     * walks forward from the last indexed id, handling one id per iteration and advancing the
     * cursor past it.
     */
    private void indexRevisions(boolean forceReindex) throws DbException, IOException
    {
        // find revids to process
        Cu revidCursor = Cu.alloc().append(CommonSchema.RevInfo.ENTITY);
        // Length of the entity prefix, reused both to truncate the cursor back to the prefix and
        // as the offset of the revision id within a key.
        final int revidCursorPrefixLength = revidCursor.length();

        // find total number of revids in the whole universe
        revidCursor.appendInfinity();
        ItemSpace db = getCache().getInfDb().get();
        if (db.previous(revidCursor, revidCursorPrefixLength))
        {
            // The largest revision id is taken as the total for progress messages.
            this.totalFileRevs = (int) revidCursor.longAt(revidCursorPrefixLength);
        }

        // find the point at which to start
        final int lastIndexedRevId = getBucketGraph().getLastRevIdIndexed();
        // Starts the processed counter at the resume point so progress continues from there; a
        // negative stored marker is clamped to 0.
        this.numFileRevsProcessed = Math.max(0, lastIndexedRevId);

        // process all revisions up to infinity
        revidCursor.setLength(revidCursorPrefixLength).append(lastIndexedRevId);
        while (db.next(revidCursor, revidCursorPrefixLength))
        {
            // Returns without marking the current id, so it is handled again on the next run.
            if (status.isStopRequested()) return;

            // find revid
            int revid = (int) revidCursor.longAt(revidCursorPrefixLength);

            // process
            if (!getBucketGraph().isRevIdIndexed(revid)) calculateAndStoreRevisionData(revid, forceReindex);
            // Reached only if the calculation did not throw, and set even when the revision was
            // already indexed, so this loop hands each id to calculateAndStoreRevisionData at most
            // once across runs.
            getBucketGraph().setRevIdIndexed(revid);

            // skip to next
            int offsetAfterKey = revidCursor.skipLong(revidCursorPrefixLength);
            revidCursor.setLength(offsetAfterKey);
            revidCursor.incrementSuffix(revidCursorPrefixLength);
        }

    }

    /**
     * Stored blame spans short-circuit the work unless forceReindex is set. Otherwise each
     * insertion is added to the bucket graph and the progress counter advances; skipped revisions
     * do not advance it, while ancestors calculated recursively do.
     */
    protected void calculateAndStoreRevisionData(int revId, boolean forceReindex)
    {
        FileRevision revision = getCache().getFileRevision(revId);
        if (!forceReindex && getCache().hasBlameSpans(revision.getRevInfoKey()))
        {
            log.debug("Already got blame spans for " + revId + ". Skipping calculation.");
            return;
        }

        List<ParameterSetInsertion> newData = calculateRevisionData(revision);
        for (ParameterSetInsertion data : newData)
        {
            getBucketGraph().addRevision(data);
        }
        logIndexingProgress();
    }

    /**
     * Binary or oversize revisions contribute nothing; with stored diffs the blame path is used,
     * without them only the revision's recorded added, removed and total counts.
     */
    protected List<ParameterSetInsertion> calculateRevisionData(FileRevision revision) throws DbException
    {
        if (revision.isBinaryOrOversize())
        {
            log.debug("Skipping revision " + revision + " as it is binary/oversize.");
            return Collections.emptyList();
        }

        if (getCache().isStoreDiffs())
        {
            return (calcBlame(revision));
        }
        else
        {
            return (calcSimpleLoc(revision));
        }

    }

    /**
     * Helper method to translate LOC contributions to bucketgraph ParameterSetInsertion objects.
     */
    protected ParameterSetInsertion getParameterSetInsertion(
            Path path, String branch, Date date, SumMap<String> linecountByAuthor, String commitAuthor, boolean isTrunklike, int revcount, long subBranchId) throws DbException
    {
        // The date is mapped to a time bucket in the bucket graph's time zone, so the same instant
        // can fall in a different bucket under a different zone.
        int bucket = new Period(date, getBucketGraph().getTimeZone()).getBucket();
        return new ParameterSetInsertion(path, branch, bucket, linecountByAuthor, commitAuthor, revcount, isTrunklike, subBranchId);
    }

    /**
     * Builds insertions without blame. For CVS it first adds one entry per branch point with the
     * full line count and revcount 0, then always adds one entry on the revision's own branch with
     * added minus removed and revcount 1. For example 30 lines with 5 added and 2 removed gives
     * branch-point entries of 30 and a branch entry of 3.
     */
    private List<ParameterSetInsertion> calcSimpleLoc(FileRevision rev) throws DbException
    {
        SumMap<String> map = new SumMap<>(new Object2IntOpenHashMap<String>());

        // With per-author counts off, lines are keyed by __ALL_AUTHORS__ and that key is also
        // passed as the commit author.
        String author = getCache().isAuthorLocEnabled() ? rev.getAuthor() : "__ALL_AUTHORS__";

        long subBranchId = getCache().getSubBranchId(rev.getChangeSetId());
        List<ParameterSetInsertion> data = new ArrayList<>();
        if (getCache().getRepositoryType() == ScmType.CVS)
        {
            // special handling for CVS to track branch point commits

            map.put(author, rev.getLineCount());
            // add an additional entry for each branch point.
            for (String branch : rev.getBranchPoints())
            {
                data.add(getParameterSetInsertion(rev.getPath(), branch, getRevDate(rev), map, author, isCvsTrunk(rev, branch), 0, subBranchId));
            }
        }
        map.clear();
        // The delta is keyed like the branch-point entries above, by "__ALL_AUTHORS__" when
        // per-author counts are off.
        map.put(author, rev.getLinesAdded() - rev.getLinesRemoved());
        data.add(getParameterSetInsertion(rev.getPath(), rev.getBranch(), getRevDate(rev), map, author, rev.isTrunkLike(), 1, subBranchId));
        return data;
    }

    /**
     * A missing blame becomes an empty Blame, so the History has empty author counts rather than
     * failing; withScmFallback is passed to the cache and decides whether it may ask the
     * repository. IO and blame-consistency errors are both rethrown as DbException.
     */
    private History getHistory(RevInfoKey rk, boolean withScmFallback) throws DbException
    {
        try
        {
            List<BlameChunk> blameSpans = getCache().getBlame(rk, withScmFallback).orElse(new Blame()).getChunks();
            return prepareHistory(blameSpans);
        }
        catch (IOException | AuthorBlameException e)
        {
            throw new DbException(e);
        }
    }

    @Nonnull
    private History prepareHistory(List<BlameChunk> blameSpans) throws AuthorBlameException
    {
        Blame lines = new Blame(blameSpans);
        // Author totals come from the chunks through authorLinesCalculator; an inconsistency there
        // surfaces as AuthorBlameException.
        SumMap<String> authorLinecount = authorLinesCalculator.getAuthorLinecount(blameSpans);
        return new History(authorLinecount, lines, getCache());
    }

    /**
     * @return History for given RevInfoKey, built from an empty blame if none is stored
     */
    @Override
    public History getHistory(RevInfoKey revInfoKey) throws DbException
    {
        return getHistory(revInfoKey, false);
    }

    @Override
    public History getHistoryWithFallback(RevInfoKey revInfoKey) throws DbException
    {
        // Same as getHistory, but the cache may fetch blame from the SCM when none is stored.
        return getHistory(revInfoKey, true);
    }

    /**
     * Directories and tag paths give no insertions; a dead revision with no ancestors stores empty
     * spans and empty counts; a revision with several ancestors takes blame from the SCM; anything
     * else derives blame from its ancestor, falling back on AuthorBlameException to the SCM if
     * enabled, else to the simple line count.
     */
    protected List<ParameterSetInsertion> calcBlame(FileRevision rev) throws DbException
    {
        if (rev.isDir() || engine.getPathMatcher().isTag(rev.getPath()))
        {
            return Collections.emptyList();
        }

        if (rev.isDead() && rev.getAncestors().isEmpty())
        {
            // An empty list is stored rather than nothing, which hasBlameSpans can tell apart from
            // missing spans in calculateAndStoreRevisionData and getHistoryRecursively.
            getCache().setBlameSpans(rev.getRevInfoKey(), Collections.emptyList());
            // hack! hack! should look up possible former ancestors
            return insertAuthorBlameRevision(rev, SumMap.getInstance(""), SumMap.getInstance(""));
        }
        else if (rev.getAncestors().size() > 1)
        {
            // just get it from the scm for now.
            // merge blame spans are a very special case.
            // we could do a simple LCS like diff to work out the changes for each chunk, but this
            // might get very complicated very quickly
            return calcBlameFromScm(rev);
        }
        else
        {
            try
            {
                return calcBlameBasedOnAncestor(rev);
            }
            catch (AuthorBlameException e)
            {
                String errorMsg = "Problems calculating blame for " + rev.getPath() + "@" + rev.getRevision() + ", ";
                if (FishEyeSysProps.BLAME_SCM_FALLBACK_ENABLED)
                {
                    log.debug(errorMsg + "will fetch from repository instead", e);
                    return calcBlameFromScm(rev);
                }

                log.debug(errorMsg + "blame won't be calculated", e);
                // The revision still contributes line-count insertions built from its own counts,
                // as when diffs are not stored.
                return calcSimpleLoc(rev);
            }
        }
    }

    /**
     * Only the first ancestor is considered. The new blame credits every line to this revision,
     * applies this revision's hunks to the ancestor's blame, or carries the ancestor's blame over
     * with no hunks. The per-author delta against the diff revision must total lines added minus
     * removed, or AuthorBlameException is thrown after the new spans are already stored.
     */
    private List<ParameterSetInsertion> calcBlameBasedOnAncestor(FileRevision rev) throws DbException, AuthorBlameException
    {
        FileRevision ancestor;
        History ancestorHistory = null;
        {
            ancestor = null;
            if (!rev.getAncestors().isEmpty())
            {
                ancestor = getCache().getFileRevision(rev.getAncestors().get(0));
                // Ancestor history is fetched only for a live ancestor with lines, calculating its
                // blame first if none is stored; otherwise ancestorHistory stays null.
                if (ancestor != null && !ancestor.isDead() && //
                        ancestor.getLineCount() != 0) {
                    ancestorHistory = getHistoryRecursively(ancestor);
                }
            }
        }
        History thisRevisionHistory;


        // work out the auth diff for this revision
        if (isNewlyAdded(rev) || ancestor == null || ancestor.isDead() || ancestor.getLineCount() == 0)
        {
            thisRevisionHistory = getInitialHistory(rev);
        }
        else if (isDirectDescendentAndNotACopy(rev))
        {
            // ancestorHistory is non-null here, since the branch above covers every case in which
            // it was left null.
            thisRevisionHistory = getAuthDiff(rev, ancestorHistory, rev.getHunks());
        }
        else if (ancestor.getLineCount() != rev.getLineCount())
        {
            // a change in linecount with no hunks implies a copy
            thisRevisionHistory = getInitialHistory(rev);
        }
        else
        {
            // either a copy or a move. in this case treat it like a propset
            thisRevisionHistory = getAuthDiff(rev, getHistory(ancestor.getRevInfoKey()), Collections.<Hunk>emptyList());
        }

        // work out the linecount after its diffed
        History diffRevisionHistory;
        {
            // The diff revision is the baseline the delta is measured against, which may be a
            // recorded predecessor rather than the ancestor.
            FileRevision diffRevision = determineDiffRevision(rev, ancestor);

            if (ancestor != null && diffRevision != null && diffRevision.getRevID() == ancestor.getRevID())
            {
                // avoid redundant history fetch in common case
                diffRevisionHistory = ancestorHistory;
            }
            else
            {
                // getHistoryRecursively may calculate and store the diff revision's blame first
                // when it has none.
                diffRevisionHistory = diffRevision == null ? null : getHistoryRecursively(diffRevision);
            }
        }

        // figure out the delta for the linecount
        SumMap<String> diffRevisionLinecount = diffRevisionHistory == null ? null : diffRevisionHistory.getAuthorLinecount();
        // For example, baseline {ann:10} and now {ann:8, bob:5} give {ann:-2, bob:5}, which totals
        // 3.
        SumMap<String> diffAdjust = SumMap.getDifference(thisRevisionHistory.getAuthorLinecount(), diffRevisionLinecount);


        // if there is a discrepancy between an old blame and hunks, the resulting blame might not add up
        // just assert the line count diff by author sums to the same as that calculated from the revision object
        RevInfoKey infoKey = rev.getRevInfoKey();
        // Stored before the consistency check, so these spans remain even when the check below
        // throws.
        getCache().setBlameSpans(infoKey, thisRevisionHistory.getBlame());

        int total = diffAdjust.getTotal();
        // For 5 lines added and 2 removed, the per-author delta must total 3.
        if (total != rev.getLinesAdded() - rev.getLinesRemoved())
        {
            throw new AuthorBlameException("Possible error adjusting author linecount for " + rev.getRevInfoKey() + " " +
                    rev.getRevID() + ": Diff adds to " + total + " instead of " + (rev.getLinesAdded() - rev.getLinesRemoved()) + ": " + diffAdjust, rev);
        }
        // The delta goes to the revision's own entry and the full counts to any CVS branch-point
        // entries.
        return insertAuthorBlameRevision(rev, diffAdjust, thisRevisionHistory.getAuthorLinecount());
    }

    @Nullable
    protected FileRevision determineDiffRevision(@Nonnull FileRevision revision, @Nullable FileRevision ancestor)
    {
        FileRevision diffRevision;
        // A recorded predecessor takes priority over the ancestor, whatever the ancestor link
        // says.
        if (revision.getPredecessor() != null)
        {
            diffRevision = getCache().getFileRevision(revision.getPredecessor());
        }
        else if (isDirectDescendentAndNotACopy(revision))
        {
            diffRevision = ancestor;
        }
        else
        {
            // we only care about linecount individually for branched files
            // this gives a lower bound
            diffRevision = null;
        }
        return diffRevision;
    }

    /**
     * An empty span list counts as missing only when hasBlameSpans also reports none stored. The
     * missing blame is then produced by calculateAndStoreRevisionData without forcing, which may
     * recurse again through calcBlame and also adds the ancestor's insertions to the bucket graph
     * and advances the progress counter.
     */
    @Nonnull
    private History getHistoryRecursively(FileRevision ancestor) throws AuthorBlameException
    {
        List<BlameChunk> ancestorBlame;
        {
            RevInfoKey ancestorKey = ancestor.getRevInfoKey();
            ancestorBlame = getCache().getBlameSpans(ancestorKey);
            if (ancestorBlame.isEmpty() && !getCache().hasBlameSpans(ancestorKey))
            {
                // no blame spans are stored for the ancestor, so calculate them first
                // @todo should handle this better

                if (recursionLevel > MAX_RECURSION_LEVEL)
                {
                    throw new AuthorBlameException("Failed to recursively fetch blame", ancestor);
                }
                try
                {
                    recursionLevel++;
                    log.debug("Got no blame spans for " + ancestor + ", trying to recursively calculate the blame (" + recursionLevel + ")");
                    calculateAndStoreRevisionData(ancestor.getRevID(), false);
                    // If the calculation stores no spans, for example for a binary revision, this
                    // read returns an empty list and the history has no lines.
                    ancestorBlame = getCache().getBlameSpans(ancestorKey);
                    if (log.isDebugEnabled())
                    {
                        log.debug("Blame for " + ancestor + " after recursion is " + ancestorBlame);
                    }
                }
                finally
                {
                    recursionLevel--;
                }
            }
        }

        return prepareHistory(ancestorBlame);
    }

    /**
     * Calculates blame and author linecount from the blame reported by the repository.
     */
    private List<ParameterSetInsertion> calcBlameFromScm(FileRevision rev) throws DbException
    {

        try
        {
            // Stays empty for dead, directory, binary or oversize revisions, which store no spans
            // here and go straight to the delta against the predecessor.
            SumMap<String> authorLinecount = new SumMap<>(new Object2IntOpenHashMap<String>());
            if (!rev.isDead() && !rev.isDir() && !rev.isBinaryOrOversize())
            {
                Blame blame = getCache().getBlameFallback(rev.getRevInfoKey());
                // Keyed by SCM revision string, so a revision that resolves to an id is looked up
                // only once however many chunks it owns.
                final Map<String, String> revisionToAuthor = Maps.newHashMap();
                final Map<String, Integer> revisionToRevid = Maps.newHashMap();
                for (BlameChunk span : blame.getChunks())
                {
                    String author = revisionToAuthor.get(span.getRevision());
                    Integer revid = revisionToRevid.get(span.getRevision());

                    if (author == null)
                    {
                        // A positive id already on the chunk is used; otherwise it is looked up by
                        // path and SCM revision, using the chunk's own path and falling back to
                        // this file's path.
                        revid = span.getRevId(); // may be already set
                        if (revid <= 0)
                        {
                            Path path = span.getInfo().getPath();
                            if (path == null)
                            {
                                path = rev.getPath();
                            }
                            // find the physical revision for the blame point to get the author's name
                            revid = getCache().getRevId(new RevInfoKey(path, span.getRevision()));
                        }

                        // An unresolved id is not cached, so each chunk of that revision repeats
                        // the lookup and the warning.
                        if (revid != -1)
                        {
                            // the author may be null if the revision is unknown to the database
                            author = getCache().getAuthorOfRevision(revid);
                            revisionToAuthor.put(span.getRevision(), author);
                            revisionToRevid.put(span.getRevision(), revid);
                        }
                        else
                        {
                            log.warn("BaseLineCountCalulator#calcBlameFromScm: Could not find revision " + span.getRevision() + " for file " + rev.getPath());
                        }
                    }

                    if (author != null)
                    {
                        authorLinecount.addValue(author, span.getLength());
                    }
                    else
                    {
                        // if the file revision is missing, attribute to the author of this revision
                        authorLinecount.addValue(rev.getAuthor(), span.getLength());
                    }
                    // The resolved id, -1 included, is written back onto the chunk before the
                    // spans are stored.
                    span.setRevId(revid);
                }
                getCache().setBlameSpans(rev.getRevInfoKey(), blame.getChunks());

                int blameLines = blame.getTotalLines();
                // When SCM blame disagrees with the recorded line count, the stored count becomes
                // the blame's total while lines added and removed stay unchanged.
                if (rev.getLineCount() != blameLines)
                {
                    log.debug("Updating revision linecount based on scm blame. Was " + rev.getLineCount() + ", now " + blameLines);
                    getCache().getCommonRevInfoDAO().updateLineCount(rev.getRevID(), blameLines, rev.getLinesAdded(), rev.getLinesRemoved(), rev.getLineCountState());
                }
            }
            // The baseline is read through getHistory without SCM fallback; with no diff revision
            // both the history and its counts are null.
            RevInfoKey predecessor = rev.getDiffRevision();
            History predecessorHistory = predecessor == null ? null : getHistory(predecessor);
            SumMap<String> predecessorLinecount = predecessorHistory == null ? null : predecessorHistory.getAuthorLinecount();
            SumMap<String> diffAdjust = SumMap.getDifference(authorLinecount, predecessorLinecount);
            return insertAuthorBlameRevision(rev, diffAdjust, authorLinecount);
        }
        catch (IOException e)
        {
            throw new DbException(e);
        }
    }

    private boolean isDirectDescendentAndNotACopy(FileRevision rev)
    {
        // True only for a revision that is not an add and whose ancestor link is direct or a
        // branch point.
        return !rev.isAdded() && // not a copy if there is an ancestor link and its not previously added
                rev.getAncestorLink() != null && (rev.getAncestorLink().isDirect() || rev.getAncestorLink().isBranchPoint());
    }

    private boolean isNewlyAdded(FileRevision rev)
    {
        // Looks only at the ancestor link, not isAdded, so an added revision that has a link is
        // not counted here.
        return rev.getAncestorLink() == null;
    }

    private boolean isCvsTrunk(FileRevision branchPoint, String newBranch)
    {
        if (branchPoint.isTrunkLike())
        {
            return false; // only for x.x.x.x branches
        }
        // True only when a revision that is not trunk-like is a branch point onto MAIN.
        return newBranch.equals("MAIN");
    }

    /**
     * Always produces one entry on the revision's own branch with the delta and revcount 1; for
     * CVS, one more per branch point carrying the full author totals and revcount 0.
     */
    private List<ParameterSetInsertion> insertAuthorBlameRevision(FileRevision rev, SumMap<String> authDiff, SumMap<String> authTotal) throws DbException
    {
        long subBranchId = getCache().getSubBranchId(rev.getChangeSetId());
        List<ParameterSetInsertion> data = new ArrayList<>();
        data.add(getParameterSetInsertion(rev.getPath(), rev.getBranch(), getRevDate(rev), authDiff, rev.getAuthor(), rev.isTrunkLike(), 1, subBranchId));
        if (getCache().getRepositoryType() == ScmType.CVS)
        {
            // special handling for CVS to track branch point commits
            // add an additional entry for each branch point.
            for (String branch : rev.getBranchPoints())
            {
                data.add(getParameterSetInsertion(rev.getPath(), branch, getRevDate(rev), authTotal, rev.getAuthor(), isCvsTrunk(rev, branch), 0, subBranchId));
            }
        }
        return data;
    }

    private void logIndexingProgress()
    {
        numFileRevsProcessed++;
        // Reports every 500th revision, at 500, 1000 and so on; the "of N" part appears only once
        // the total is known.
        if (numFileRevsProcessed % 500 == 0)
        {
            status.setMessage("Generated line count data for " + numFileRevsProcessed + (totalFileRevs > 0 ? " of " + totalFileRevs : "") + " file revisions");
        }
    }

    /**
     * Uses the date of the change that includes this revision of the file.
     */
    protected Date getRevDate(FileRevision rev)
    {
        // The revision date is read as milliseconds since the epoch, as Date(long) requires.
        return new Date(rev.getDate());
    }

    /**
     * Get the history assuming this rev is an add of some initial lines.
     */
    private History getInitialHistory(FileRevision rev) throws AuthorBlameException
    {
        int count = rev.getLineCount();
        SumMap<String> authorLineCount = SumMap.getTreeInstance();

        final List<BlameChunk> initialBlame;

        // only attribute lines to the author if there are actually lines
        if (count > 0)
        {
            authorLineCount.put(rev.getAuthor(), count);
            initialBlame = ImmutableList.of(new BlameChunk(0, 0, count, rev.getRevID()));
        }
        else
        {
            initialBlame = ImmutableList.of();
        }

        Blame lines = new Blame(initialBlame);
        return new History(authorLineCount, lines, getCache());
    }

    /**
     * Calculates the new author linecount given the diff of a rev to its ancestor
     *
     * @throws AuthorBlameException if the chunks do not contiguously pack, or the blame chunks or hunk positions for negative or pack past the file's end.
     */
    private History getAuthDiff(FileRevision revision, History ancestorHistory, List<Hunk> hunks) throws DbException, AuthorBlameException
    {
        SumMap<String> authorLinecount;
        Blame lines;
        if (revision.isDead())
        {
            authorLinecount = SumMap.getTreeInstance();
            lines = new Blame();
        }
        else
        {
            List<BlameChunk> blameChunks = applyHunks(ancestorHistory.getBlame(), hunks, revision.getRevID());
            authorLinecount = this.authorLinesCalculator.getAuthorLinecount(blameChunks);
            lines = new Blame(blameChunks);
        }
        BlameAssertions.assertBlameLinesEqualRevisionLines(revision, lines);
        BlameAssertions.assertNoBlameLinesAreNegative(revision, authorLinecount);

        return new History(authorLinecount, lines, getCache());
    }

    @VisibleForTesting
    List<BlameChunk> applyHunks(List<BlameChunk> oldBlame, List<Hunk> hunks, int hunksRevId) throws AuthorBlameException
    {
        return this.blameChunksCalculator.applyHunks(
                oldBlame, hunkToHunkZeroBasedConverter.convert(hunks), hunksRevId);
    }

    /**
     * Fetched from the engine on each call rather than held, so every use sees the engine's
     * current cache.
     */
    public InternalRevisionCache<? extends ChangeSet> getCache()
    {
        return this.engine.getInternalRevisionCache();
    }

    /**
     * Also fetched from the engine on each call; the indexing markers and insertions all go
     * through it.
     */
    public BucketGraph getBucketGraph()
    {
        return this.engine.getBucketGraph();
    }
}
