/*
 * Fills in per-path revision detail for Subversion changesets already recorded in the cache, and
 * hands ranges of processed changeset ids to the change-set pipeline. process pages through
 * changeset ids starting after the last infill mark; for each one, under the database write lock,
 * infillChangeSet asks a Subversion client for a diff summary, path info and properties, then
 * writes file revisions for copies, deletes, diffs and property changes through the revision DAO.
 * Diff output goes to a temporary file that SvnDiffParser feeds to a DiffListener, whose
 * ChangeInfo map processChanges turns into hunks and line counts. The LAST_INFILL scan property
 * records progress, so a later call resumes after the last changeset done.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.pipeline.ChangeSetEntry;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.io.LineReader;
import com.evbevex.fisheye.io.ReaderLineReader;
import com.evbevex.fisheye.io.Utf16ERandomAccessIoStream;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.svn.SvnAction;
import com.evbevex.fisheye.svn.SvnChangePath;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.svn.SvnMimeUtils;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO.SvnRevisionSummary;
import com.evbevex.fisheye.svn.diff.ChangeInfo;
import com.evbevex.fisheye.svn.diff.DiffListener;
import com.evbevex.fisheye.svn.diff.SvnDiffParser;
import com.evbevex.fisheye.svn.diff.SvnDiffParsingException;
import com.evbevex.fisheye.svn.util.SvnPropertyUtil;
import com.evbevex.fisheye.svn.util.SvnRepositoryPathUtil;
import com.evbevex.fisheye.svn.util.SvnURLDecoder;
import com.evbevex.fisheye.util.CustomFileNameMap;
import com.evbevex.fisheye.util.LineCountingInputStream;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.web.rdiff.PatchPrinter;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.dorsavo.ItemSpace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.DiffSummary.DiffKind;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.ChangePath.Action;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;

public class Svn2Infill2Processor {
    /**
     * Start revision used for a diff when the summary says a path needs a full diff, so the diff
     * covers the whole file history instead of only the previous revision.
     */
    public static final Revision START_REV_0 = new Revision.Number(0);
    private final Svn2RepositoryEngine engine;
    private final SvnRepositoryInfo repositoryInfo;
    /**
     * Used by the proplist callback of getAddedEntryProperties to normalise the URLs the client
     * reports before comparing them with the requested base URL.
     */
    private final SvnRepositoryPathUtil svnRepositoryPathUtil = new SvnRepositoryPathUtil();

    /**
     * The repository info is read once from the engine here and shared by every method of this
     * processor.
     */
    public Svn2Infill2Processor(Svn2RepositoryEngine engine) {
        this.engine = engine;
        this.repositoryInfo = engine.getRepositoryInfo();
    }

    /**
     * Runs batches until the deadline passes or a batch yields nothing; timeLimitMillis is an
     * absolute wall-clock time compared with System.currentTimeMillis(), not a duration. Checked
     * exceptions raised inside the locked task come back out as their own types.
     */
    public void process(long timeLimitMillis)
            throws RepositoryClientException, LicensePolicyException, IOException {

        final Svn2Cache cache = engine.getInternalRevisionCache();
        final SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();

        long startRevision;

        // Resumes just after the last infilled changeset, e.g. a stored LAST_INFILL of 500 gives a
        // start of 501; with no mark yet, the repository's configured start revision is used.
        if (cache.hasScanProperty(CommonProperties.LAST_INFILL.value)) {
            startRevision = cache.getScanProperty(CommonProperties.LAST_INFILL.value, 0L) + 1;
        } else {
            startRevision = repositoryInfo.getStartRev();
        }

        // These four values live across all batches so that pipeline entries can span batch
        // boundaries; they are atomics because the anonymous DbTask can only capture final
        // variables and must update them.
        final ChangeSetPipeline pipeline = engine.getIndexingContext().getChangeSetPipeline();
        final AtomicLong pipelineEntryStart = new AtomicLong(-1);
        final AtomicLong pipelineEntryEnd = new AtomicLong(-1);
        final AtomicLong pipelineTimestamp = new AtomicLong(-1);
        final AtomicInteger pipelineEntryCount = new AtomicInteger(0);

        do {
            // Fetches up to 1000 changeset ids from startRevision on; each pass of the do loop
            // handles one such page.
            final Collection<Long> changesetIds = changeSetDAO.getSvnChangeSetIdsWithLimit(startRevision, 1000L, false);
            // Stays at -1 when nothing in this page was processed, which makes the next start
            // revision 0 and ends the do loop.
            final AtomicLong lastCsProcessed = new AtomicLong(-1L);
            try {
                if (!changesetIds.isEmpty()) {
                    // The whole page is processed inside one write-locked task; DbTask.perform
                    // cannot throw the checked exceptions, so they are wrapped below and unwrapped
                    // by the outer catch.
                    cache.withDbWriteLock(40, new DbTask<Void>() {
                        public Void perform(ItemSpace itemSpace) {
                            try {
                                for (long csid : changesetIds) {
                                    // Lets a stop request abort the page between changesets;
                                    // LAST_INFILL is then not advanced for this page.
                                    engine.getStatus().throwOnStopRequested();
                                    engine.getStatus().setMessage("Expanding paths of changeset " + csid);

                                    SvnChangeSet changeset = changeSetDAO.getChangeSet(Long.toString(csid));
                                    // A missing changeset is logged and skipped without being
                                    // marked INFILLED and without moving lastCsProcessed.
                                    if (changeset == null) {
                                        Logs.APP_LOG.warn("Unable to find changeset " + csid + " for infill processing");
                                        continue;
                                    }
                                    Logs.APP_LOG.debug("Adding CSID for innfilling: " + csid);

                                    // The message context is rebuilt from the stored changeset and
                                    // bound to the locked item space, so all DAO writes during
                                    // infill go through the held lock.
                                    Svn2MessageContext context = Svn2Utils.recreateMessageContext(engine, changeset);
                                    context.setDb(itemSpace);

                                    infillChangeSet(cache, context);
                                    // The INFILLED state and lastCsProcessed are set only after
                                    // infillChangeSet returns without throwing.
                                    changeSetDAO.setIndexingState(Long.toString(csid), ChangeSetIndexingState.INFILLED);
                                    lastCsProcessed.set(csid);

                                    // Tracks the lowest and highest csid since the last
                                    // submission; start is -1 right after each submission, so the
                                    // first csid processed afterwards becomes the new start.
                                    long currentStart = pipelineEntryStart.get();
                                    if ((currentStart == -1L) || (csid < currentStart)) {
                                        pipelineEntryStart.set(csid);
                                    }
                                    if (csid > pipelineEntryEnd.get()) {
                                        pipelineEntryEnd.set(csid);
                                    }
                                    // The entry timestamp is the date of the most recently
                                    // processed changeset, not of the earliest in the range.
                                    pipelineTimestamp.set(changeset.getDate());

                                    // When the count reaches the engine's pipeline batch size the
                                    // range is submitted and counting restarts; e.g. with a batch
                                    // size of 10, the 10th, 20th, 30th changeset processed
                                    // triggers a submission.
                                    if (pipelineEntryCount.incrementAndGet() >= engine.getPipelineBatchSize()) {
                                        Logs.APP_LOG.debug("Submitting CSIDs: " + pipelineEntryStart.get() + " to " +
                                                pipelineEntryEnd.get());
                                        submitPipelineEntries(pipeline, pipelineEntryStart, pipelineEntryEnd, pipelineTimestamp);
                                        pipelineEntryCount.set(0);
                                    }
                                    // The deadline is checked after each changeset, so one
                                    // changeset always finishes before the loop stops; the partial
                                    // page is still recorded in LAST_INFILL below.
                                    if (System.currentTimeMillis() > timeLimitMillis) {
                                        break;
                                    }
                                }
                                // Saving the last processed id inside the locked task keeps the
                                // progress mark in step with the INFILLED states written in the
                                // same task.
                                if (lastCsProcessed.get() != -1L) {
                                    cache.setScanProperty(CommonProperties.LAST_INFILL.value, lastCsProcessed.get());
                                }
                                return null;

                            } catch (RepositoryClientException e) {
                                throw new RuntimeWrappedException(e);
                            } catch (LicensePolicyException e) {
                                throw new RuntimeWrappedException(e);
                            } catch (IOException e) {
                                throw new RuntimeWrappedException(e);
                            }
                        };
                    });
                }
            } catch (RuntimeWrappedException e) {
                // Unwraps in order, so the original checked exception reaches the caller of
                // process; any other cause is rethrown as a runtime exception.
                e.rethrowCause(RepositoryClientException.class);
                e.rethrowCause(LicensePolicyException.class);
                e.rethrowCause(IOException.class);
                e.rethrowAsRuntime();
            } finally {
                // Clears the status message even when a changeset throws or a stop is requested.
                engine.getStatus().setMessage("");
            }
            // With a full page ending at 1099 the next page starts at 1100; an empty or
            // all-skipped page leaves -1 and gives 0, which the loop condition treats as done.
            startRevision = lastCsProcessed.get() + 1;
        } while (startRevision > 0L && System.currentTimeMillis() < timeLimitMillis);
        // Flushes the last, partly filled range so changesets processed after the final full batch
        // still reach the pipeline.
        if (pipelineEntryStart.get() != -1L) {
            submitPipelineEntries(pipeline, pipelineEntryStart, pipelineEntryEnd, pipelineTimestamp);
        }
    }

    /**
     * Sends the current start and end csids as strings with the stored timestamp, under the
     * engine's name.
     */
    private void submitPipelineEntries(ChangeSetPipeline pipeline, AtomicLong pipelineEntryStart, AtomicLong pipelineEntryEnd, AtomicLong pipelineTimestamp) {
        String start = Long.toString(pipelineEntryStart.get());
        String end = Long.toString(pipelineEntryEnd.get());
        Logs.APP_LOG.debug("Adding " + start + " - " + end + " to pipeline");
        pipeline.put(new ChangeSetEntry(engine.getName(), pipelineTimestamp.get(), start, end));

        // Reset pipeline entry
        pipelineEntryStart.set(-1L);
    }

    /**
     * Runs the infill steps for one changeset in a fixed order: summary and properties first,
     * since later steps read them; directory fix-up and parent flags; existing revisions for this
     * changeset; then copies, deletes, diffs and finally merge info. The borrowed client is
     * returned to the pool in the finally block whether or not a step throws.
     */
    private void infillChangeSet(Svn2Cache cache, Svn2MessageContext context)
            throws RepositoryClientException, LicensePolicyException, IOException {

        final SvnRevInfoDAO fileRevisionDAO = context.getEngine().getInternalRevisionCache().getFileRevisionDAO();

        final SvnThrottledClient client = engine.getClientPool().allocateClient();

        try {
            final Svn2ChangesetDiffSummary changesetDiffSummary = createDiffSummary(context, client);
            final Svn2PropertyChanges propertyChanges =
                    getPropertyChanges(context, client, changesetDiffSummary.getPropertyChanges());

            // If we add a directory there is a chance we've already marked it's children as files
            // we need to switch their revids to be dirs rather than files where possible.
            Set<Path> dirsToUpdate = getUnmarkedDirectories(context, changesetDiffSummary);
            // Each directory found by getUnmarkedDirectories has a stored revision for this
            // changeset that is not typed as a directory, and is switched to one.
            for (Path dir : dirsToUpdate) {
                context.updateFiletypeAsDir(dir);
            }
            // For every summarised path, the previous revision's oversize and binary flags are
            // copied into the summary, or the path is flagged as having no previous revision;
            // later diff steps read these flags to decide how to diff.
            for (Path path : changesetDiffSummary.getAllPaths()) {
                context.getStatus().throwOnStopRequested();

                SvnRevisionSummary previousRev = getPreviousRevision(context, fileRevisionDAO, path);
                if (previousRev != null) {
                    changesetDiffSummary.setParentBinaryOversize(path, previousRev.isOversize(), previousRev.isBinary());
                } else {
                    changesetDiffSummary.setPreviousRevMissing(path, true);
                }
            }

            List<Path> deletedPaths = new ArrayList<Path>();
            // Collects the paths of revisions already marked dead in this changeset; they become
            // the roots for processDeletedPaths.
            Visitor<SvnRevisionSummary> deletedPathVisitor = new Visitor<SvnRevisionSummary>() {
                public void visit(SvnRevisionSummary revision) {
                    deletedPaths.add(revision.getPath());
                }
            };

            // Called for revisions of this changeset that have no stored properties: changed
            // properties come from the property changes, an unchanged path that is not an add
            // inherits its previous revision's properties, and an add with no property change
            // keeps an empty map.
            Visitor<SvnRevisionSummary> propertyVisitor = new Visitor<SvnRevisionSummary>() {
                public void visit(SvnRevisionSummary revision) {
                    Map<String, String> properties = Collections.emptyMap();

                    final Path path = revision.getPath();
                    if (propertyChanges.isPathPropertiesChanged(path)) {
                        properties = propertyChanges.getPathProperties().get(path);
                    } else if (!revision.isAdded()) {
                        SvnRevisionSummary previousRev = getPreviousRevision(context, fileRevisionDAO, path);
                        if (previousRev != null) {
                            properties = previousRev.getProperties();
                        }
                    }
                    final int revid = revision.getRevID();
                    fileRevisionDAO.storeSvnProperties(revid, properties);
                    // Only an explicit svn:mime-type updates the binary flag here; without it the
                    // flag set elsewhere is left alone.
                    if (properties != null && properties.containsKey("svn:mime-type")) {
                        String mimeType = properties.get("svn:mime-type");
                        fileRevisionDAO.updateBinary(revid,
                                SvnMimeUtils.isBinaryMimeType(context.getFileNameMap(), mimeType));
                    }
                }
            };
            // Both visitors run in one pass over the revisions stored for this changeset, so
            // deletedPaths is complete before processDeletedPaths below reads it.
            visitAllRevisions(context, deletedPathVisitor, propertyVisitor);

            if (changesetDiffSummary.hasCopiedPaths()) {
                // Copies are handled before deletes and diffs so that copied paths already have
                // revisions carrying copy source, line counts and flags when processChanges looks
                // them up.
                processCopiedPaths(context, changesetDiffSummary, propertyChanges);
            }
            processDeletedPaths(context, deletedPaths, changesetDiffSummary);

            // One listener collects ChangeInfo per path for the whole changeset; processDiffPaths
            // fills it and processChanges reads it.
            DiffListener listener = new DiffListener(context.getDiffTextCache(), repositoryInfo.getPathMatcher());

            processDiffPaths(cache, context, client, changesetDiffSummary, propertyChanges, listener);

            if (changesetDiffSummary.hasDiffPaths()) {
                processChanges(context, changesetDiffSummary,
                        listener.getChangeInfos(), propertyChanges);
            }

            // Merge info is only looked at when at least one path had its properties fetched in
            // this changeset.
            if (!propertyChanges.getPathProperties().isEmpty()) {
                final SvnMergeInfoProcessor mergeInfoProcessor = new SvnMergeInfoProcessor(repositoryInfo, cache);
                mergeInfoProcessor.processMerges(propertyChanges.getPathProperties(),
                        context.getRevision());
            }

        } finally {
            context.getClientPool().returnClient(client);
        }
    }

    @VisibleForTesting
    Svn2ChangesetDiffSummary createDiffSummary(final Svn2MessageContext context, SvnThrottledClient client) throws RepositoryClientException {
        InfoData infoData = getInfoData(context, client);
        Svn2ChangesetDiffSummary changesetDiffSummary;

        SvnChangePath rootChange = context.getMostSpecificChange(Path.ROOT);
        if (rootChange != null && SvnAction.isAddAction(rootChange.getAction())) {
            changesetDiffSummary = summarizeRootDiff(context, infoData.infoMap);
        } else {
            changesetDiffSummary = summarizeDiff(context, client, infoData.infoMap);
        }
        if (infoData.hasExcludedPaths) {
            changesetDiffSummary.setHasExcludedPaths(true);
        }
        return changesetDiffSummary;
    }

    /**
     * Builds the summary from a client diff summary between revision N-1 and N, with revision N as
     * the peg. The callback drops paths with no controlling change, flags paths outside the
     * repository as excluded, skips the contents of tag copies whose logical path is unchanged,
     * decides which paths need their properties fetched, and records every remaining path as a
     * diff path.
     */
    private Svn2ChangesetDiffSummary summarizeDiff(final Svn2MessageContext context, SvnThrottledClient client, final Map<Path, SvnPathInfo> infoMap) throws RepositoryClientException {
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();

        final Revision startRev = new Revision.Number(context.getRevision() - 1L);
        final Revision endRev = new Revision.Number(context.getRevision());

        final String repositoryRoot = context.getRepositoryRoot();

        // Policy for fetching properties of added paths whose properties did not change; None
        // turns off fetching for such adds entirely.
        final FishEyeSysProps.SvnPropertiesOnAdd propertiesOnAdd = FishEyeSysProps.SVN_PROPERTIES_ON_ADD;

        final Svn2ChangesetDiffSummary changesetDiffSummary = new Svn2ChangesetDiffSummary(context);


        client.diffSummarize(repositoryRoot, endRev, startRev, endRev,
                Depth.infinity, null, false, new DiffSummaryCallback() {

            public void onSummary(DiffSummary diffSummary) {
                context.getStatus().throwOnStopRequested();

                Path diffPath = new Path(diffSummary.getPath());
                SvnChangePath controllingChange = context.getMostSpecificChange(diffPath);

                // A summarised path with no matching change in the changeset is logged and left
                // out of the summary.
                if (controllingChange == null) {
                    Logs.APP_LOG.debug("Unable to find controlling change for : " + diffPath);
                    return;
                }
                if (!repositoryInfo.isPathInRepo(diffPath)) {
                    changesetDiffSummary.setHasExcludedPaths(true);
                    return;
                }

                // For a path under a tag that comes from a copy, both the copy target and its
                // source are mapped to logical paths; when they match, only the copy root itself
                // is kept and everything below it is skipped, since nothing moved logically.
                if (pathMatcher.isTag(diffPath) && controllingChange.getCopySrcPath() != null) {
                    Path controllingPath = repositoryInfo.getLocalPath(controllingChange.getPath(),
                            context.getRevision());
                    Path controllingSrc = repositoryInfo.getLocalPath(controllingChange.getCopySrcPath(),
                            controllingChange.getCopySrcRevision());
                    final Path logicalDestPath = pathMatcher.getLogicalPath(controllingPath);
                    final Path logicalSrcPath = pathMatcher.getLogicalPath(controllingSrc);

                    // if the logical paths are equal, we don't need to look deeper.
                    if (logicalDestPath != null && logicalDestPath.equals(logicalSrcPath) &&
                            !controllingPath.equals(diffPath)) {
                        return;
                    }
                }

                // Any path whose properties changed is queued for a property fetch regardless of
                // the add policy.
                if (diffSummary.propsChanged()) {
                    changesetDiffSummary.addPropertyChanged(diffPath, diffSummary.getDiffKind());
                } else if (diffSummary.getDiffKind().equals(DiffKind.added) &&
                        propertiesOnAdd != FishEyeSysProps.SvnPropertiesOnAdd.None) {
                    Path controllingPath = repositoryInfo.getLocalPath(controllingChange.getPath(),
                            context.getRevision());

                    boolean isAddRootPath = controllingPath.equals(diffPath);
                    // With the ReuseCopySource policy, a directory added by a copy takes its
                    // properties from the copy source, so no proplist is queued for it.
                    boolean skipPropListOnAddRootPath =
                            propertiesOnAdd == FishEyeSysProps.SvnPropertiesOnAdd.ReuseCopySource &&
                                    controllingChange.getCopySrcPath() != null &&
                                    diffSummary.getNodeKind() == NodeKind.dir;
                    boolean isInCopySource = controllingChange.getCopySrcPath() != null
                            && repositoryInfo.isPathInRepo(controllingChange.getCopySrcPath(),
                            controllingChange.getCopySrcRevision());

                    // we want to call "svn proplist" for the add of the root of a copy source except if
                    // it is configured to reuse the copy source properties.
                    if (isAddRootPath && !skipPropListOnAddRootPath || !isInCopySource) {
                        changesetDiffSummary.addPropertyChanged(diffPath, diffSummary.getDiffKind());
                    } else if (skipPropListOnAddRootPath) {
                        Logs.APP_LOG.debug("Skipping 'svn proplist' for " + diffPath +
                                " as it was part of the copy from " + controllingChange.getCopySrcPath());
                    }
                }

                // The info may be null when getInfoData did not fetch it, e.g. for a copied path;
                // processDiffPaths fetches a missing info later when it needs one.
                SvnPathInfo info = infoMap.get(diffPath);
                changesetDiffSummary.addDiffPath(diffPath, controllingChange,
                        diffSummary.getDiffKind(), diffSummary.getNodeKind(), info);
            }
        });

        return changesetDiffSummary;
    }

    /**
     * Every entry of the info map becomes a diff path with a kind derived from its change action;
     * non-tag paths are also queued as added for a property fetch, tag paths are not.
     */
    private Svn2ChangesetDiffSummary summarizeRootDiff(Svn2MessageContext context, final Map<Path, SvnPathInfo> infoMap) throws RepositoryClientException {
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        final Svn2ChangesetDiffSummary changesetDiffSummary = new Svn2ChangesetDiffSummary(context);

        for (Map.Entry<Path, SvnPathInfo> entry : infoMap.entrySet()) {
            final Path path = entry.getKey();
            final SvnChangePath changePath = context.getMostSpecificChange(path);
            final SvnPathInfo info = entry.getValue();

            // A path with no covering change points to a mismatch between the configured root or
            // path and the repository layout; it is logged and skipped.
            if (changePath == null) {
                Logs.APP_LOG.warn("Unable to find Change for : " + path + " - probable configuration error in svn root/path");
                continue;
            }
            changesetDiffSummary.addDiffPath(path, changePath,
                    Svn2Utils.getDiffKindFromAction(changePath.getAction()), info.getKind(), info);
            if (!pathMatcher.isTag(path)) {
                changesetDiffSummary.addPropertyChanged(path, DiffKind.added);
            }
        }
        return changesetDiffSummary;
    }

    /**
     * Filled from client info callbacks: path info keyed by local path, plus a flag for whether
     * any reported path lay outside the repository.
     */
    private static class InfoData {
        final Map<Path, SvnPathInfo> infoMap = new HashMap<Path, SvnPathInfo>();
        boolean hasExcludedPaths;
    }

    /**
     * Asks the client for info on each changed path at this revision. A plain add that is not part
     * of another add is queried at infinite depth so its whole new subtree is captured; a modify
     * is queried for the path alone. Changes that are neither a non-copy add nor a modify add
     * nothing.
     */
    private InfoData getInfoData(final Svn2MessageContext context, SvnThrottledClient client) throws RepositoryClientException {
        final InfoData infoData = new InfoData();

        for (SvnChangePath changePath : context.getChangePaths()) {
            Action action = changePath.getAction();
            final boolean isCopy = (changePath.getCopySrcPath() != null);

            Path localPath = repositoryInfo.getLocalPath(changePath.getPath(), context.getRevision());
            String pathURL = repositoryInfo.getPathURL(localPath, context.getRevision());
            Revision rev = new Revision.Number(context.getRevision());

            if (SvnAction.isAddAction(action) && !isCopy) {
                // An add already covered by an ancestor add is skipped, because the ancestor's
                // infinite-depth query reports it.
                if (context.isPartOfAdd(changePath)) {
                    continue;
                }

                client.info(pathURL, rev, rev, Depth.infinity, new InfoCallback() {
                    public void singleInfo(Info info) {
                        Path path = repositoryInfo.pathFromInfo(info, context.getRevision());
                        // Only in-repository paths enter the map; anything else just sets the
                        // excluded flag.
                        if (repositoryInfo.isPathInRepo(path)) {
                            infoData.infoMap.put(path, SvnPathInfo.fromInfo(info));
                        } else {
                            infoData.hasExcludedPaths = true;
                        }
                    }
                });
            } else if (action == Action.modify) {
                client.info(pathURL, rev, rev, Depth.empty, new InfoCallback() {
                    public void singleInfo(Info info) {
                        Path path = repositoryInfo.pathFromInfo(info, context.getRevision());
                        infoData.infoMap.put(path, SvnPathInfo.fromInfo(info));
                    }
                });
            }
        }
        return infoData;
    }

    /**
     * Creates or updates a revision for every copied path in the summary, using the controlling
     * change recorded for that path to find the copy source.
     */
    private void processCopiedPaths(Svn2MessageContext context,
                                    Svn2ChangesetDiffSummary changesetDiffSummary,
                                    Svn2PropertyChanges propertyChanges) throws LicensePolicyException, RepositoryClientException {
        final Svn2Cache cache = context.getEngine().getInternalRevisionCache();

        for (Path copiedPath : changesetDiffSummary.getCopiedPaths()) {
            context.getStatus().throwOnStopRequested();

            // look up the controlling change recorded in the summary for this copied path
            final SvnChangePath controllingChange = changesetDiffSummary.getControllingChange(copiedPath);

            processCopiedPath(context, cache, controllingChange, copiedPath,
                    changesetDiffSummary.isDir(copiedPath), propertyChanges);
        }
    }

    /**
     * Maps diffPath to its copy source by its position under the copy target. E.g. a change
     * copying /trunk@10 to /branches/b with diffPath /branches/b/src/A.java gives relative path
     * src/A.java and source /trunk/src/A.java@10. A source in the repository makes this a move
     * when the changeset marked the source path as moved, and a copy otherwise; a source outside
     * the repository leaves both flags false but the path is still written as added.
     */
    private void processCopiedPath(Svn2MessageContext context, final Svn2Cache cache,
                                   SvnChangePath controllingChangePath, Path diffPath, boolean dir,
                                   Svn2PropertyChanges propertyChanges)
            throws LicensePolicyException, RepositoryClientException {

        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        SvnRevInfo revision;

        long srcRevision = controllingChangePath.getCopySrcRevision();
        final Path srcRootPath = repositoryInfo.getLocalPath(controllingChangePath.getCopySrcPath(), srcRevision);
        final Path destRootPath = repositoryInfo.getLocalPath(controllingChangePath.getPath(), context.getRevision());

        final Path relativePath = diffPath.getRelativePath(destRootPath);
        final Path srcPath = new Path(srcRootPath, relativePath);

        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();

        boolean isCopy = false;
        boolean isMove = false;

        final boolean srcInRepo = repositoryInfo.isPathInRepo(srcPath);
        if (srcInRepo) {
            if (context.isPathMoved(controllingChangePath.getCopySrcPath())) {
                isMove = true;
            } else {
                isCopy = true;
            }
        }
        // Tag roots are not treated as tags here, so they always get a revision of their own.
        boolean isTag = pathMatcher.isTag(diffPath) && !pathMatcher.isTagRoot(diffPath);

        if (isTag) {
            // A path inside a tag is treated as an ordinary copy when its source has a revision at
            // the source revision, or when source and destination have different logical paths;
            // only a same-logical-path copy with no source revision is skipped.
            int srcPathRevId = fileRevisionDAO.getPureRevId(srcPath, srcRevision);
            if (srcPathRevId != -1) {
                // if there is a source for this path, it is not a tag.
                isTag = false;
            } else {
                final Path destLogicalPath = pathMatcher.getLogicalPath(diffPath);
                final Path srcLogicalPath = pathMatcher.getLogicalPath(srcPath);
                // if the logical parts of the paths are not the same, we have a new tag.
                if (!destLogicalPath.equals(srcLogicalPath)) {
                    isTag = false;
                }
            }
        }

        if (!isTag) {
            // Looked up before the revision is built so that an existing revision for this path
            // and changeset is updated in place rather than inserted twice.
            int copiedRevId = fileRevisionDAO.getPureRevId(diffPath, context.getRevision());
            revision = context.createFileRevision(diffPath);
            revision.setAdded(true);
            revision.setCopy(isCopy);
            revision.setMove(isMove);
            revision.setCopySourcePath(srcPath);
            revision.setCopySourceRevision(srcRevision);

            // File type 2 marks a directory and 1 a file, the same values processChanges uses.
            revision.setFileType(dir ? 2 : 1);

            Map<String, String> pathProperties = propertyChanges.getPathProperties().get(diffPath);
            if (pathProperties != null) {
                revision.setStringProperties(pathProperties, context.getFileNameMap());
            }
            // Passing pathProperties == null means the copy source's properties are copied only
            // when no properties were fetched for the path in this changeset.
            if (srcInRepo) {
                updateRevisionFromCopySource(revision, fileRevisionDAO, srcPath, srcRevision,
                        pathProperties == null, context.getFileNameMap());
            }
            if (copiedRevId == -1) {
                context.insertFileRevision(revision);
            } else {
                context.updateRevision(copiedRevId, revision);
            }
        }
    }

    private void updateRevisionFromCopySource(SvnRevInfo revision,
                                              SvnRevInfoDAO fileRevisionDAO,
                                              Path srcPath, long srcRevision,
                                              boolean updateProperties,
                                              CustomFileNameMap customFileNameMap) {
        // Uses the source path's latest change at or before the source revision; with no such
        // change the revision keeps what was already set on it.
        long srcCsid = fileRevisionDAO.getLatestPathChangeUpto(srcPath, srcRevision, false);

        SvnRevisionSummary svnRevisionSummary = null;
        if (srcCsid != -1) {
            svnRevisionSummary = fileRevisionDAO.loadSummary(fileRevisionDAO.getRevId(srcPath, srcCsid));
        }
        if (svnRevisionSummary != null) {
            // A copy brings in every line of the source, so both the line count and the lines
            // added are set to the source's line count, e.g. a 120-line source gives 120 and 120.
            revision.setLineCount(svnRevisionSummary.getLineCount());
            revision.setLinesAdded(svnRevisionSummary.getLineCount());

            revision.setBinary(svnRevisionSummary.isBinary());
            revision.setOversize(svnRevisionSummary.isOversize());
            if (updateProperties) {
                revision.setStringProperties(svnRevisionSummary.getProperties(), customFileNameMap);
            }
        }
    }

    /**
     * Expands every deleted path into all the paths below it as they stood at revision N-1,
     * marking each as deleted. Deleted paths that appear in the diff summary but are not reached
     * through that walk are then processed on their own. The DAO visitor cannot throw
     * LicensePolicyException, so it is wrapped and unwrapped around the walk.
     */
    private void processDeletedPaths(final Svn2MessageContext context, final List<Path> deletedPaths,
                                     final Svn2ChangesetDiffSummary diffSummary) throws LicensePolicyException {
        final Timer timer = new Timer("Processing deleted paths for " + context.getRevision());

        final Svn2Cache cache = context.getEngine().getInternalRevisionCache();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();

        // Starts with every deletion the summary reports; paths reached by the tree walk are
        // removed so that each is processed only once.
        final Set<Path> deletedInSummary = new HashSet<Path>();
        Iterables.addAll(deletedInSummary, diffSummary.getDeletedPaths());

        try {
            for (Path deletedPath : deletedPaths) {
                context.getStatus().throwOnStopRequested();

                // Walks the tree as it was just before this changeset; the visitor gets each path
                // id with the changeset of its last change, which becomes the parent of the dead
                // revision.
                fileRevisionDAO.visitDirectoryTree(deletedPath, context.getRevision() - 1L, new CommonRevInfoDAO.DirectoryTreeVisitor() {
                    public void visit(long pathId, long changesetid) throws DbException {
                        Path deletedPath = fileRevisionDAO.getPath(pathId);
                        try {
                            deletedInSummary.remove(deletedPath);
                            processDeletedPath(context, cache, deletedPath, changesetid);
                        } catch (LicensePolicyException e) {
                            throw new RuntimeWrappedException(e);
                        }
                    }
                });
            }
            for (Path path : deletedInSummary) {
                context.getStatus().throwOnStopRequested();

                // Summary-only deletions look up their last change before this revision
                // themselves, since the tree walk supplied none for them.
                long csid = fileRevisionDAO.getLatestPathChangeUpto(path, context.getRevision() - 1, true);
                processDeletedPath(context, cache, path, csid);
            }
        } catch (RuntimeWrappedException e) {
            e.rethrowCause(LicensePolicyException.class);
            e.rethrowAsRuntime();
        } finally {
            timer.end();
        }
    }

    /**
     * Records a tag removal for any path under a tag, then writes a dead revision only for tag
     * roots and non-tag paths. The dead revision inherits oversize, binary and file type from the
     * revision at parentCsid when that revision is found; otherwise only the dead flag is set.
     */
    private void processDeletedPath(Svn2MessageContext context, Svn2Cache cache, Path deletedPath, long parentCsid)  throws LicensePolicyException {
        SvnRevInfo revision;
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();

        if (pathMatcher.isTag(deletedPath)) {
            final Path logicalPath = pathMatcher.getLogicalPath(deletedPath);
            final String tag = pathMatcher.getTag(deletedPath);
            fileRevisionDAO.addTagRemoval(deletedPath, logicalPath, tag, context.getRevision());
        }
        // only skip path processing for paths that are tags but not tag roots.
        if (pathMatcher.isTagRoot(deletedPath) || !pathMatcher.isTag(deletedPath)) {
            SvnRevisionSummary parentRevision = null;

            int parentRevId = fileRevisionDAO.getRevId(deletedPath, parentCsid);
            if (parentRevId == -1) {
                // A missing parent revision is logged at info level and the dead revision is still
                // written, just without the inherited flags.
                Logs.APP_LOG.info("Unable to find " + deletedPath + "@" + parentCsid + " for deletion at " + context.getRevision());
            }
            else {
                parentRevision = fileRevisionDAO.loadSummary(parentRevId);
            }

            int deletedRevId = fileRevisionDAO.getPureRevId(deletedPath, context.getRevision());
            // Inserts a new dead revision, or, when one already exists for this path and
            // changeset, updates its flags in place.
            if (deletedRevId == -1) {
                revision = context.createFileRevision(deletedPath);
                revision.setDead(true);
                if (parentRevision != null) {
                    revision.setOversize(parentRevision.isOversize());
                    revision.setBinary(parentRevision.isBinary());
                    revision.setFileType(parentRevision.getFileType());
                }
                context.insertFileRevision(revision);
            } else {
                fileRevisionDAO.updateDead(deletedRevId,true);
                if (parentRevision != null) {
                    fileRevisionDAO.updateOversize(deletedRevId, parentRevision.isOversize());
                    fileRevisionDAO.updateBinary(deletedRevId, parentRevision.isBinary());
                    fileRevisionDAO.updateFileType(deletedRevId, parentRevision.getFileType());
                }
            }
        }
    }

    /**
     * For each path queued for a property fetch, reads its properties at this revision from
     * Subversion. Added paths are read a whole added subtree at a time; other paths are read alone
     * and compared with the previous revision's properties to find removed keys. Returns the
     * fetched properties and the removed keys per path.
     */
    private Svn2PropertyChanges getPropertyChanges(Svn2MessageContext context, SvnThrottledClient client,
                                                   Map<Path, DiffKind> propertyChangePaths)
            throws RepositoryClientException {
        Revision rev = new Revision.Number(context.getRevision());

        final Map<Path, Map<String, String>> pathProperties = new HashMap<Path, Map<String, String>>();
        final Map<Path, Set<String>> removedProperties = new HashMap<Path, Set<String>>();
        final Set<Path> addedRoots = new HashSet<Path>();

        // For every path we have retrieve the property infos, unless the summary already has them.
        for (Map.Entry<Path, DiffKind> entry : propertyChangePaths.entrySet()) {
            context.getStatus().throwOnStopRequested();
            Path path = entry.getKey();

            // If we already have props for this path (e.g. it was part of an added directory)
            // or this path is part of an added directory, then ignore it.
            if (pathProperties.containsKey(path) ||
                    containsSubPath(addedRoots, path)) {
                continue;
            }
            DiffSummary.DiffKind diffKind = entry.getValue();
            String pathURL = repositoryInfo.getPathURL(path, context.getRevision());

            // An add fetches properties for its topmost added ancestor and everything below it,
            // and records that ancestor so descendants are skipped.
            if (diffKind.equals(DiffSummary.DiffKind.added)) {
                Path baseAddPath = getAddedEntryProperties(context, client, propertyChangePaths, path, pathProperties);
                addedRoots.add(baseAddPath);
            } else {
                Map<String, String> currentProperties =
                        getPathPropertiesFromSvn(context, client, repositoryInfo.getDefaultCharset(),
                                rev, path, pathURL);
                // Paths with no properties get no entry in pathProperties, so later lookups for
                // them return null.
                if (!currentProperties.isEmpty()) {
                    pathProperties.put(path, currentProperties);
                }
                if (!diffKind.equals(DiffSummary.DiffKind.added)) {
                    Map<String, String> oldProperties = getPathProperties(context, path);
                    if (oldProperties != null) {
                        // Removed keys are the old keys minus the current ones, e.g. old
                        // {svn:eol-style, svn:mime-type} and current {svn:eol-style} gives removed
                        // {svn:mime-type}.
                        oldProperties.keySet().removeAll(currentProperties.keySet());
                        if (!oldProperties.isEmpty()) {
                            removedProperties.put(path, oldProperties.keySet());
                        }
                    }
                }
            }
        }

        return new Svn2PropertyChanges(pathProperties, removedProperties);
    }

    /**
     * True when the path equals one of the roots or lies under one; an empty set never matches.
     */
    private boolean containsSubPath(Set<Path> roots, Path path) {
        for (Path root : roots) {
            if (root.equals(path) || root.isAncestor(path)) {
                return true;
            }
        }
        return false;
    }

    private Path getAddedEntryProperties(Svn2MessageContext context, SvnThrottledClient client,
                                         Map<Path, DiffKind> propertyChangePaths, final Path path,
                                         final Map<Path, Map<String, String>> pathProperties)
            throws RepositoryClientException {

        // If the Add is for a root of an added directory hierarchy, we need to get the root, but we know that
        // that paths parents are all added as well, so we can walk up our diffs to find this path.
        Path base = path;
        // Climbs while the parent is also queued as added, e.g. with /a, /a/b and /a/b/c.txt all
        // added and /a's parent not added, starting at /a/b/c.txt ends at /a. It stops at the
        // repository root or at the first parent that is missing or not an add.
        while (!base.isRoot()) {
            Path parent = base.getParent();
            if (!propertyChangePaths.containsKey(parent)) {
                break;
            }
            DiffKind parentDiffKind = propertyChangePaths.get(parent);
            if (parentDiffKind == null || !parentDiffKind.equals(DiffKind.added)) {
                break;
            }
            base = parent;
        }
        final Path basePath = base;
        final String baseURL = repositoryInfo.getPathURL(basePath, context.getRevision());
        final Revision rev = new Revision.Number(context.getRevision());

        final Charset propCharset = repositoryInfo.getDefaultCharset();

        // Retrieve properties for a directory, including all its children.
        client.properties(baseURL, rev, rev, Depth.infinity, null, new ProplistCallback() {
            public void singlePath(String path, Map<String, byte[]> properties) {
                String normalizedPath = svnRepositoryPathUtil.normalizeURL(path);
                // A reported URL not under the base URL is logged and ignored, since its relative
                // path could not be derived.
                if (!normalizedPath.startsWith(baseURL)) {
                    Logs.APP_LOG.warn(String.format("Problem getting added entry property: normalized SVN path (%s) does not start with baseURL (%s)", normalizedPath, baseURL));
                    return;
                }
                String relativePath = normalizedPath.substring(baseURL.length());
                try {
                    // Plus signs are escaped to %2B before decoding, because URLDecoder would
                    // otherwise turn a literal plus in a path into a space.
                    relativePath = URLDecoder.decode(relativePath.replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logs.APP_LOG.debug("failed to url decode " + relativePath + ". Continuing with not decoded version.");
                }
                Path propPath = new Path(basePath, relativePath);

                Map<String, String> props = new HashMap<String, String>();

                for (Map.Entry<String, byte[]> entry : properties.entrySet()) {
                    // Values are decoded with the repository's default charset; keys and values
                    // are interned so that repeated property names and values share one string.
                    props.put(entry.getKey().intern(), new String(entry.getValue(), propCharset).intern());
                }
                pathProperties.put(propPath, props);
            }
        });

        return basePath;
    }

    /**
     * Reads the properties set on one path only (depth empty) at the given revision and returns
     * them as strings, or an empty map when the path has none. The callback's URL may be spelled
     * differently from pathURL, so it is turned back into a repository path and compared before
     * its properties are accepted.
     */
    private Map<String, String> getPathPropertiesFromSvn(final Svn2MessageContext context, SvnThrottledClient client,
                                                         final Charset propCharset, final Revision rev,
                                                         final Path path, final String pathURL)
            throws RepositoryClientException {
        final Map<String, String> props = new HashMap<String, String>();

        client.properties(pathURL, rev, rev, Depth.empty, null, new ProplistCallback() {
            public void singlePath(String propsPathURL, Map properties) {
                boolean pathsEqual = pathURL.equals(propsPathURL);

                if (!pathsEqual) {
                    String repositoryRoot = repositoryInfo.getRepositoryRoot(context.getRevision());
                    // Drops the root's trailing slash when the reported URL has none, so that
                    // stripping the root leaves a path starting with a slash rather than losing
                    // one character.
                    if (!propsPathURL.endsWith("/") && repositoryRoot.endsWith("/")) {
                        repositoryRoot = repositoryRoot.substring(0, repositoryRoot.length() - 1);
                    }

                    // Get the root of the thing we asked properties for
                    Path pathFromRoot = new Path(propsPathURL.substring(repositoryRoot.length()));
                    Path repoBase = new Path(repositoryInfo.getRepositoryBase(context.getRevision()));
                    Path propsPath = pathFromRoot.getRelativePath(repoBase);
                    // A path that resolves above the repository base lies outside the configured
                    // repository and its properties are ignored.
                    if (propsPath.isAbove()) {
                        return;
                    }
                    propsPath = new Path(SvnURLDecoder.decode(propsPath.getPath()));
                    pathsEqual = propsPath.equals(path);
                }

                if (pathsEqual) {
                    for (Object key : properties.keySet()) {
                        Object value = properties.get(key);
                        // Values may arrive as strings or as raw bytes; bytes are decoded with the
                        // given charset and any other value type is ignored.
                        if (value instanceof String) {
                            props.put((String) key, (String) value);
                        } else if (value instanceof byte[]) {
                            byte[] bytes = (byte[]) value;
                            props.put((String) key, new String(bytes, propCharset));
                        }
                    }
                } else {
                    // Properties reported for a path other than the one asked for are logged and
                    // not stored.
                    Logs.APP_LOG.error("Unexpected path received " + propsPathURL + " when getting properties for " + pathURL);
                }
            }
        });
        return props;
    }

    /**
     * Returns the properties stored for the path's latest revision before this changeset, or null
     * when the path has no earlier revision.
     */
    private Map<String, String> getPathProperties(Svn2MessageContext context, Path path) throws RepositoryClientException {

        final SvnRevInfoDAO fileRevisionDAO = engine.getInternalRevisionCache().getFileRevisionDAO();
        final SvnRevisionSummary previousRev = getPreviousRevision(context, fileRevisionDAO, path);
        if (previousRev != null) {
            return previousRev.getProperties();
        } else {
            return null;
        }
    }

    /**
     * Produces a ChangeInfo per diff path in the listener. It tries one combined diff under a
     * common root first, and falls back to diffing each path alone when a path needs a non-default
     * charset, the summary rules out a combined diff, there is no earlier changeset, or the
     * combined output fails to parse. Paths whose svn:mime-type was removed are then exported as
     * new files. The temporary diff file is deleted in the finally block.
     */
    private void processDiffPaths(Svn2Cache cache, Svn2MessageContext context, SvnThrottledClient client,
                                  Svn2ChangesetDiffSummary changesetDiffSummary,
                                  Svn2PropertyChanges propertyChanges,
                                  DiffListener listener) throws RepositoryClientException, IOException, DbException {
        final Timer timer = new Timer("Processing diff paths for " + context.getRevision());
        final SvnRepositoryInfo repositoryInfo = context.getRepositoryInfo();

        File diffFile = null;
        try {
            // The temporary file reserves a unique name in the repository temp directory; the diff
            // steps delete it and then use its path as the client's output file.
            diffFile = File.createTempFile("FESVNW_", "", repositoryInfo.getRepoTempDir());

            Revision startRev = new Revision.Number(context.getRevision() - 1);
            Revision rev = new Revision.Number(context.getRevision());

            final SvnChangeSetDAO changesetDAO = context.getEngine().getInternalRevisionCache().getChangeSetDAO();
            long previousCsid = changesetDAO.getPreviousCsid(context.getRevision());
            // Computed before choosing the diff mode, because any path needing a non-default
            // charset rules out the combined diff.
            Set<Path> nonDefaultCharsetPaths = getNonDefaultCharsets(cache, context, changesetDiffSummary, propertyChanges);

            boolean combinedDiff = nonDefaultCharsetPaths.isEmpty() &&
                    changesetDiffSummary.canDoCombinedDiff() && previousCsid != -1L;

            if (combinedDiff) {
                timer.mark("Processing combined diff");

                // Starts from the common ancestor of the controlling change paths and climbs until
                // no change in this changeset covers the path, or to the root, so the diff target
                // is a path this changeset did not itself touch.
                Path commonRoot = getCommonRoot(repositoryInfo, context.getRevision(),
                        changesetDiffSummary.getDiffControllingChanges());
                while (context.getMostSpecificChange(commonRoot) != null && !commonRoot.isRoot()) {
                    commonRoot = commonRoot.getParent();
                }
                IOHelper.deleteFile(diffFile);

                String diffURL = repositoryInfo.getPathURL(commonRoot, context.getRevision());

                client.diff(diffURL, rev, startRev, rev, null, diffFile.getAbsolutePath(),
                        Depth.infinity, null, true, false, false, false);

                try {
                    processDiff(context, diffFile, commonRoot, false, repositoryInfo.getDefaultCharset(), listener);

                    // Paths that produced no output in the combined diff still get a ChangeInfo
                    // marked as generated, so processChanges records them as having a valid diff.
                    Map<Path, ChangeInfo> changeInfos = listener.getChangeInfos();
                    for (Path path : changesetDiffSummary.getDiffPaths()) {
                        context.getStatus().throwOnStopRequested();
                        if (!changeInfos.containsKey(path)) {
                            ChangeInfo changeInfo = new ChangeInfo();
                            changeInfo.setDiffGenerated(true);
                            changeInfos.put(path, changeInfo);
                        }
                    }
                    timer.mark("Combined diff done");
                } catch (SvnDiffParsingException e) {
                    Logs.APP_LOG.debug("The was a problem parsing the combined diff output - switching to file-by-file", e);
                    // On a parse failure the listener is cleared of partial results and the
                    // per-path loop below runs instead.
                    combinedDiff = false;
                    listener.reset();
                }
            }

            if (!combinedDiff) {
                timer.mark("Processing file by file diff");

                // Process the diff for each diff path individually
                for (Path diffPath : changesetDiffSummary.getDiffPaths()) {

                    context.getStatus().throwOnStopRequested();

                    // Directories get no per-path diff; processChanges still writes their
                    // revisions.
                    if (changesetDiffSummary.isDir(diffPath)) {
                        continue;
                    }

                    DiffKind diffKind = changesetDiffSummary.getDiffKind(diffPath);

                    SvnPathInfo info = changesetDiffSummary.getInfo(diffPath);

                    // Info missing from the summary, e.g. for copied paths, is fetched now and
                    // stored back in the summary for later readers.
                    if (info == null) {
                        info = getSingleInfo(context, client, diffPath);
                        changesetDiffSummary.setInfo(diffPath, info);
                    }

                    // When the diff is too big but the file itself is not, the whole file is
                    // exported as new content; when the file itself is oversize, only an oversize
                    // ChangeInfo is recorded.
                    if (changesetDiffSummary.isDiffOversize(diffPath)) {
                        if (!changesetDiffSummary.isOversize(diffPath)) {
                            addNewFileChangeInfo(context, client, diffPath, listener, info);
                        } else {
                            ChangeInfo changeInfo = new ChangeInfo();
                            changeInfo.setOversize(changesetDiffSummary.isOversize(diffPath));
                            listener.getChangeInfos().put(diffPath, changeInfo);
                        }
                    } else {
                        if (diffKind.equals(DiffKind.added)) {
                            // Among added paths only the controlling path of a change is exported
                            // here; other added paths get no ChangeInfo from this loop.
                            if (changesetDiffSummary.isControllingPath(diffPath)) {
                                addNewFileChangeInfo(context, client, diffPath, listener, info);
                            }
                        } else if (nonDefaultCharsetPaths.contains(diffPath)) {
                            // For a path with a non-default charset, the diff is built from cached
                            // content as UTF-16LE and parsed with that encoding and the root as
                            // context; a parse failure is logged and the path is left without a
                            // ChangeInfo.
                            createUTF16LEDiff(cache, context, diffFile, diffPath);
                            try {
                                processDiff(context, diffFile, Path.ROOT, true,
                                        Utf16ERandomAccessIoStream.UTF_16LE, listener);
                            } catch (SvnDiffParsingException e) {
                                Logs.APP_LOG.error("Unable to parse encoded diff for " + diffPath, e);
                            }
                        } else {
                            IOHelper.deleteFile(diffFile);
                            String diffURL = repositoryInfo.getPathURL(diffPath, context.getRevision());

                            // A path flagged for a full diff is diffed from revision 0, so every
                            // line counts as added.
                            Revision diffStartRev = changesetDiffSummary.isFullDiffRequired(diffPath) ? START_REV_0 : startRev;
                            client.diff(diffURL, rev, diffStartRev, rev, null, diffFile.getAbsolutePath(),
                                    Depth.empty, null, true, false, false, false);

                            try {
                                processDiff(context, diffFile, diffPath, true,
                                        repositoryInfo.getDefaultCharset(), listener);
                            } catch (SvnDiffParsingException e) {
                                Logs.APP_LOG.error("Unable to parse diff for " + diffPath, e);
                            }
                        }
                    }
                }
                timer.mark("File by File diff done - processing adds");
            }

            for (Map.Entry<Path, Set<String>> entry : propertyChanges.getRemovedProperties().entrySet()) {
                context.getStatus().throwOnStopRequested();

                // Removing svn:mime-type can turn a binary file into text, so its current content
                // is exported as a new file to get line counts and a hunk.
                if (entry.getValue().contains("svn:mime-type")) {
                    Path path = entry.getKey();
                    addNewFileChangeInfo(context, client, path, listener, changesetDiffSummary.getInfo(path));
                }
            }
        } finally {
            IOHelper.deleteFile(diffFile);
            timer.end();
        }
    }

    // Writes the file diff for the path into diffFile, encoded as UTF-16LE.
    private void createUTF16LEDiff(Svn2Cache cache, Svn2MessageContext context, File diffFile, Path diffPath) throws IOException, RepositoryClientException {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(diffFile), Utf16ERandomAccessIoStream.UTF_16LE);
        try {
            long previousRevision = context.getRevision() - 1L;
            long previousChangeRevision = cache.getFileRevisionDAO().getLatestPathChangeUpto(diffPath, previousRevision, false);
            PatchPrinter printer = new PatchPrinter(cache, writer);
            printer.sendFileDiff(diffPath, Long.toString(previousChangeRevision), Long.toString(context.getRevision()));
        } finally {
            IOHelper.close(writer);
        }
    }

    /**
     * Flags a diff path when its svn:mime-type in this changeset names a charset other than the
     * repository default, or, failing that, when the encoding stored for its previous revision
     * differs from the default. Paths with no earlier revision and no such mime-type are not
     * flagged.
     */
    private Set<Path> getNonDefaultCharsets(Svn2Cache cache, Svn2MessageContext context, Svn2ChangesetDiffSummary changesetDiffSummary, Svn2PropertyChanges propertyChanges) {
        Set<Path> nonDefaultCharsetPaths = new HashSet<Path>();

        Charset defaultCharset = repositoryInfo.getDefaultCharset();

        for (Path path : changesetDiffSummary.getDiffPaths()) {
            Map<String, String> properties = propertyChanges.getPathProperties().get(path);
            boolean nonDefaultCharset = false;
            if (properties != null) {
                String mimeTypeValue = properties.get("svn:mime-type");
                Charset charset = SvnMimeUtils.getMimeTypeCharset(mimeTypeValue);
                nonDefaultCharset = charset != null && !charset.equals(defaultCharset);
            }
            if (nonDefaultCharset) {
                nonDefaultCharsetPaths.add(path);
            } else {
                long previousRevision = cache.getFileRevisionDAO().getLatestPathChangeUpto(path, context.getRevision() - 1L, false);
                if (previousRevision != -1L) {
                    Charset oldCharset = cache.getTextEncoding(new RevInfoKey(path, Long.toString(previousRevision)));
                    if (!oldCharset.equals(defaultCharset)) {
                        nonDefaultCharsetPaths.add(path);
                    }
                }
            }
        }

        return nonDefaultCharsetPaths;
    }

    /**
     * Runs an info query on the path alone at this revision; only the last info delivered is kept.
     */
    private SvnPathInfo getSingleInfo(final Svn2MessageContext context, SvnThrottledClient client, Path path)
            throws RepositoryClientException {

        Revision rev = new Revision.Number(context.getRevision());
        String pathURL = repositoryInfo.getPathURL(path, context.getRevision());

        final AtomicReference<Info> infoRef = new AtomicReference<Info>();

        client.info(pathURL, rev, rev, Depth.empty, new InfoCallback() {
            public void singleInfo(Info info) {
                infoRef.set(info);
            }
        });

        return SvnPathInfo.fromInfo(infoRef.get());
    }

    /**
     * Parses a unified diff file with the given encoding and feeds each file's changes to the
     * listener. For a diff of a single path (directPath) the parser's context is that path's
     * parent; for a combined diff it is the diff root itself. Both streams are closed on every
     * exit.
     */
    private void processDiff(Svn2MessageContext context, File diffFile, Path diffRootPath, boolean directPath,
                             Charset encoding, DiffListener listener) throws DbException, IOException, SvnDiffParsingException {
        final SvnRepositoryInfo repositoryInfo = context.getRepositoryInfo();

        SvnDiffParser diffParser = new SvnDiffParser(repositoryInfo.getLocale(), context.getStatus());

        FileInputStream fis = null;
        ReaderLineReader reader = null;
        try {
            fis = new FileInputStream(diffFile);
            InputStreamReader isr = new InputStreamReader(fis, encoding);
            reader = new ReaderLineReader(LineReader.Mode.MODE_MIXED, new BufferedReader(isr));

            if (directPath) {
                diffParser.setContextPath(diffRootPath.getParent());
            } else {
                diffParser.setContextPath(diffRootPath);
            }
            diffParser.setContext(diffFile, context.getRevision());
            diffParser.process(reader, listener);
        } finally {
            IOHelper.close(fis);
            IOHelper.close(reader);
        }
    }

    /**
     * Builds a ChangeInfo that treats the path's content at this revision as wholly new. Binary
     * status comes from svn:mime-type or the file name map. A text file of indexable size is
     * exported with LF line endings and its lines counted into one add hunk, e.g. a 42-line file
     * gives 42 added lines. The content file is kept when the diff text cache is enabled and
     * deleted otherwise.
     */
    private void addNewFileChangeInfo(final Svn2MessageContext context, SvnThrottledClient client, final Path path,
                                      DiffListener listener, SvnPathInfo info) throws RepositoryClientException, IOException {
        final DiffTextCache diffTextCache = context.getDiffTextCache();

        SvnRepositoryInfo repositoryInfo = context.getRepositoryInfo();
        File exportDir = new File(repositoryInfo.getRepoTempDir(), "export");
        exportDir.mkdirs();

        String url = repositoryInfo.getPathURL(path, context.getRevision());

        File contentFile = null;
        FileInputStream fis = null;
        LineCountingInputStream lcis = null;
        try {
            // With the diff text cache on, the exported content lives in a cache-owned temp file
            // and is referenced from the ChangeInfo, so it must survive this method.
            if (diffTextCache.isEnabled()) {
                contentFile = diffTextCache.getNewTempFile();
            } else {
                contentFile = File.createTempFile("FESVNN_", "", exportDir);
            }

            Revision rev = new Revision.Number(context.getRevision());

            ChangeInfo changeInfo = new ChangeInfo();
            changeInfo.setTmpDiffAddedFile(contentFile);
            changeInfo.setFileDiff(true);
            changeInfo.setDiffGenerated(false);

            final AtomicReference<String> mimeType = new AtomicReference<String>(null);
            final AtomicBoolean hasSvnSpecialProperty = new AtomicBoolean(false);
            
            client.properties(url, rev, rev, Depth.empty, null, new ProplistCallback() {
                public void singlePath(String path, Map<String, byte[]> properties) {
                    // svn:special is only noted when svn:mime-type is absent, since the mime-type
                    // branch is checked first.
                    if (properties.containsKey("svn:mime-type")) {
                        mimeType.set(SvnPropertyUtil.getStringValue(properties.get("svn:mime-type")));
                    } else if (properties.containsKey("svn:special")) {
                        hasSvnSpecialProperty.set(true);
                    }
                }
            });

            CustomFileNameMap fileNameMap = context.getFileNameMap();

            boolean binary = SvnMimeUtils.isBinaryMimeType(fileNameMap, mimeType.get()) ||
                    fileNameMap.isBinaryType(path.getName(), true);
            changeInfo.setBinary(binary);

            if (!binary) {
                // Text content is only exported for files; for a directory or missing info the
                // method returns without putting any ChangeInfo in the listener.
                if (info == null || info.getKind() != NodeKind.file) {
                    Logs.APP_LOG.error("Not exporting content for " + url +
                            " in rev " + context.getRevision() + " as it is a directory.");
                    return;
                }
                // Files larger than the repository's maximum indexable size are marked oversize
                // and not exported.
                if (info.getReposSize() > repositoryInfo.getMaxIndexableSize()) {
                    changeInfo.setOversize(true);
                } else {
                    client.doExport(url, contentFile.getAbsolutePath(), rev, rev,
                            true, true, Depth.empty, "LF");

                    // count lines only for an exported file without svn:special
                    if (contentFile.exists() && !hasSvnSpecialProperty.get()) {
                        fis = new FileInputStream(contentFile);
                        lcis = new LineCountingInputStream(new BufferedInputStream(fis));
                        lcis.readFully();
                        changeInfo.incAdded(lcis.getLineCount());

                        // use a unified diff to add the hunks
                        changeInfo.setFileDiff(true);
                        changeInfo.addHunk(Hunk.createUnifiedAddHunk(1, 1, lcis.getLineCount()));
                    }
                }
            }
            listener.getChangeInfos().put(path, changeInfo);
        } finally {
            IOHelper.close(fis);
            IOHelper.close(lcis);

            if (!diffTextCache.isEnabled()) {
                IOHelper.deleteFile(contentFile);
            }
        }
    }

    /**
     * Folds the local paths of all changes into their common ancestor, e.g. /trunk/a/x and
     * /trunk/b/y give /trunk; returns null when there are no changes.
     */
    private Path getCommonRoot(SvnRepositoryInfo repositoryInfo, long revision, Iterable<SvnChangePath> changes) {
        Path commonRoot = null;
        for (SvnChangePath change : changes) {
            Path path = repositoryInfo.getLocalPath(change.getPath(), revision);
            if (commonRoot == null) {
                commonRoot = path;
            } else {
                commonRoot = path.getCommonRoot(commonRoot);
            }
        }
        return commonRoot;
    }


    /**
     * Returns the summary's directory paths whose stored revision for this changeset exists but is
     * not marked as a directory.
     */
    private Set<Path> getUnmarkedDirectories(Svn2MessageContext context, Svn2ChangesetDiffSummary changesetDiffSummary) {
        final ImmutableSet.Builder<Path> unmarkedDirectories = ImmutableSet.builder();

        Svn2Cache cache = context.getEngine().getInternalRevisionCache();
        String thisRevision = Long.toString(context.getRevision());

        for (Path dir : changesetDiffSummary.getDirPaths()) {
            FileRevision revision = cache.getFileRevision(new RevInfoKey(dir, thisRevision));
            if (revision != null && !revision.isDir()) {
                unmarkedDirectories.add(dir);
            }
        }
        return unmarkedDirectories.build();
    }

    /**
     * Passes every revision stored for this changeset to the visitors: dead revisions to the
     * delete visitor, and revisions with null or empty properties to the property visitor, so one
     * revision can reach both. The predicate is used only for these side effects and answers false
     * for every revid.
     */
    private void visitAllRevisions(Svn2MessageContext context,
                                   final Visitor<SvnRevisionSummary> deletedPathVisitor,
                                   final Visitor<SvnRevisionSummary> propertyVisitor)
            throws LicensePolicyException, RepositoryClientException {

        final Svn2Cache cache = context.getEngine().getInternalRevisionCache();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();

        CommonRevInfoDAO commonRevInfoDAO = cache.getCommonRevInfoDAO();
        commonRevInfoDAO.searchChangeSetRevids(Long.toString(context.getRevision()),
                new Predicate<Integer>() {
            public boolean apply(Integer revid) {
                SvnRevisionSummary revisionSummary = fileRevisionDAO.loadSummary(revid);
                if (revisionSummary.isDead()) {
                    deletedPathVisitor.visit(revisionSummary);
                }
                if (revisionSummary.getProperties() == null || revisionSummary.getProperties().isEmpty()) {
                    propertyVisitor.visit(revisionSummary);
                }
                return false;
            }
        });
    }

    /**
     * Looks for the path's latest change strictly before this changeset, returning null when there
     * is none.
     */
    private SvnRevisionSummary getPreviousRevision(Svn2MessageContext context, SvnRevInfoDAO fileRevisionDAO, Path path) {
        long previousCsid = fileRevisionDAO.getLatestPathChangeUpto(path, context.getRevision() - 1, false);
        if (previousCsid == -1) {
            return null;
        }
        return fileRevisionDAO.loadSummary(fileRevisionDAO.getRevId(path, previousCsid));
    }


    /**
     * Writes the final state of each diff path: a missing revision is created as an add or a
     * delete with its fetched properties, then the path's ChangeInfo, if any, supplies hunks,
     * oversize, line counts, diff validity and temporary diff files. Added or full-diff paths
     * store the added line count as the total with FULL state; other paths store 0 with DIFF
     * state, so the total comes from the counts alone.
     */
    private void processChanges(Svn2MessageContext context, Svn2ChangesetDiffSummary changesetDiffSummary,
                                Map<Path, ChangeInfo> changeInfos, Svn2PropertyChanges propertyChanges)
            throws LicensePolicyException {

        final Svn2Cache cache = context.getEngine().getInternalRevisionCache();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();

        RepositoryStatus status = context.getStatus();
        Timer timer = new Timer("Processing diffs for " + context.getRevision());
        try {
            int count = 0;
            for (Path path : changesetDiffSummary.getDiffPaths()) {
                context.getStatus().throwOnStopRequested();
                // Updates the status message on the 1st, 129th, 257th path and so on, to avoid a
                // message per path.
                if ((count++ % 128) == 0) {
                    status.setMessage("Processing change " + path);
                }

                ChangeInfo changeInfo = changeInfos.get(path);
                DiffKind diffKind = changesetDiffSummary.getDiffKind(path);

                // A revision may already exist from the copy, delete or property steps; only paths
                // with none are created here.
                int revId = fileRevisionDAO.getPureRevId(path, context.getRevision());
                if (revId == -1) {
                    SvnRevInfo revision = context.createFileRevision(path);
                    if (changesetDiffSummary.isDir(path)) {
                        revision.setFileType(2);
                    }
                    Map<String, String> properties = propertyChanges.getPathProperties().get(path);
                    if (properties != null) {
                        revision.setStringProperties(properties, context.getFileNameMap());
                    }
                    if (diffKind.equals(DiffKind.added)) {
                        revision.setAdded(true);
                    } else if (diffKind.equals(DiffKind.deleted)) {
                        revision.setDead(true);
                    } else {
                        Logs.APP_LOG.error("Unexpected Diff Kind : " + path + "@" + context.getRevision());
                    }
                    revId = context.insertFileRevision(revision);
                }

                if (changeInfo != null) {
                    fileRevisionDAO.setHunks(revId, changeInfo.getHunks());

                    final int total;
                    final LineCountState newState;

                    if (changesetDiffSummary.isFullDiffRequired(path) || diffKind.equals(DiffKind.added)) {
                        total = changeInfo.getNumAdded();
                        newState = LineCountState.FULL;
                    } else {
                        total = 0;
                        newState = LineCountState.DIFF;
                    }

                    fileRevisionDAO.updateOversize(revId, changeInfo.isOversize());
                    fileRevisionDAO.updateLineCount(revId, total,
                            changeInfo.getNumAdded(), changeInfo.getNumRemoved(), newState);
                    fileRevisionDAO.updateDiffValid(revId, changeInfo.isDiffGenerated());
                    fileRevisionDAO.updateDiffFiles(revId, changeInfo.getTmpDiffAddedFile(), changeInfo.getTmpDiffRemovedFile());

                } else {
                    // Paths with no ChangeInfo, such as directories or added paths that are not
                    // controlling paths, keep their revision without line counts or hunks.
                    Logs.APP_LOG.debug("No change info for " + path + "@" + context.getRevision());
                }
            }
            status.setMessage("");
        } finally {
            timer.end();
        }
    }

}
