/*
 * Finalises SVN changesets whose file revisions are already content-indexed: process() walks
 * changeset ids from the last wrap-up point and collects batches of up to 1000 CONTENT_INDEXED
 * changesets. Under a database write lock it runs processChangeset on each one and marks it
 * COMPLETE. processChangeset sends each file revision either to tag-copy handling
 * (processTagOperation, then applyTag) or to ancestor and line-count work (processFileRevision),
 * then persists the revision and handles tag deletions last. The LAST_WRAPUP scan property,
 * advanced per changeset, is what a later call resumes from, and the time limit is only checked
 * between changesets.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.event.InitialRepositoryIndexCompleteEventImpl;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.util.CustomFileNameMap;
import com.google.common.collect.Iterables;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p/>
 * The processor that manages the WRAP_UP phase of SVN-2 Scanning. It finalises a changeset after file revisions have
 * been analysed.
 * <p/>
 * It's responsible for building tags, calculating ancestor links, and working out linesAdded and LinesRemoved.
 */
public class Svn2WrapUpProcessor {
    /**
     * Compared with the version stored on a changeset's COMPLETE state; when they are equal,
     * processChangeset only re-marks the changeset COMPLETE and recomputes nothing.
     */
    public static final long WRAPUP_VERSION = 1;
    /**
     * Upper bound on wrappable changesets gathered per write-lock pass; already-COMPLETE ones seen
     * while scanning do not count toward it.
     */
    private static final int WRAPUP_BATCH_SIZE = 1000;
    private final CustomFileNameMap mimeMap;
    private final Svn2RepositoryEngine engine;
    private final SvnRepositoryInfo repositoryInfo;
    private final RepositoryStatus status;

    public Svn2WrapUpProcessor(Svn2RepositoryEngine engine) {
        this.engine = engine;
        this.repositoryInfo = engine.getRepositoryInfo();
        this.mimeMap = repositoryInfo.getSvnConfig().getRootConfig().getRawMimeMap();
        this.status = engine.getStatus();
    }

    /**
     * Returns the id of the last changeset finalised, or -1 if none was. timeLimit is an absolute
     * System.currentTimeMillis() deadline. The first changeset at or past initialIndexingTarget
     * triggers the initial-indexing-complete event.
     */
    public Long process(final long timeLimit, final long initialIndexingTarget) {
        final Svn2Cache cache = engine.getInternalRevisionCache();
        final SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();
        long startRevision;
        // Resume one past the last wrapped changeset, e.g. LAST_WRAPUP 41 gives startRevision 42.
        if (cache.hasScanProperty(CommonProperties.LAST_WRAPUP.value)) {
            startRevision = cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, 0) + 1;
        }

        else {
            // With no wrap-up recorded yet, start one below the configured start revision (e.g. 5
            // becomes 4), never going below 0.
            startRevision = repositoryInfo.getStartRev();
            if (startRevision > 0) {
                startRevision -= 1;
            }
        }

        final long lastScannedCsid = cache.getChangeSetDAO().getLastCsid();
        Logs.APP_LOG.debug("Started wrapup processing: startRevision=" + startRevision + ", lastScannedCsid=" + lastScannedCsid);
        final AtomicLong lastCsProcessed = new AtomicLong(-1);

        do {
            // The id iterator is re-fetched on every pass, so changesets indexed since the
            // previous batch are picked up.
            Iterator<Long> changesetIds = changeSetDAO.getCsidsFrom(startRevision).iterator();

            final List<Long> wrappable = new LongArrayList();

            int alreadyWrapped = 0;
            final boolean candidatesForWrapping = changesetIds.hasNext();
            // Collect consecutive ready changesets; the scan stops at the batch cap or at the
            // first changeset in any other state, so wrap-up never passes a changeset whose
            // content indexing is unfinished.
            while (changesetIds.hasNext() && wrappable.size() < WRAPUP_BATCH_SIZE) {
                final Long csid = changesetIds.next();
                final ChangeSetIndexingState indexingState = changeSetDAO.getIndexingState(csid.toString());
                if (indexingState == ChangeSetIndexingState.COMPLETE) {
                    ++alreadyWrapped;
                } else if (indexingState != ChangeSetIndexingState.CONTENT_INDEXED) {
                    Logs.APP_LOG.debug("While performing wrapup processing " + csid + " is in state " + indexingState + " - skipping");
                    break;
                } else {
                    wrappable.add(csid);
                }

            }

            // Nothing ready in this pass ends the whole run; lastCsProcessed keeps the value from
            // earlier batches.
            if (wrappable.isEmpty()) {
                if (candidatesForWrapping) {
                    Logs.APP_LOG.debug("No changesets in the batch are wrappable.");
                    if (alreadyWrapped > 0) {
                        Logs.APP_LOG.debug("Skipped " + alreadyWrapped + " changesets already wrapped.");
                    }
                }

                // we didn't wrap anything
                break;
            }

            engine.getStatus().setMessage("Completing changesets " + wrappable.get(0) + " to " + Iterables.getLast(wrappable));
            cache.withDbWriteLock(40, new DbTask<Void>() {
                @Override
                public Void perform(ItemSpace infDb) {
                    for (Long csid : wrappable) {
                        // A stop request aborts with an exception between changesets, leaving the
                        // current one un-marked so it is redone later.
                        status.throwOnStopRequested();
                        engine.getStatus().setMessage("Finalising changeset " + csid);
                        processChangeset(cache, repositoryInfo, csid);
                        // Blame is only calculated once wrap-up reaches the last changeset the
                        // scan had stored when this run began.
                        if (csid >= lastScannedCsid) {
                            // we can only accurately do this once we've scanned all the way up to the end
                            engine.getLinecountCalculator().calcBlame(false);
                        }
                        // Marked COMPLETE only after processChangeset has written all its revision
                        // data.
                        changeSetDAO.updateIndexingState(Long.toString(csid), 1, ChangeSetIndexingState.COMPLETE);
                        // Guarded by the status flag so the event fires at most once the flag
                        // reports completion.
                        if (!status.isInitialIndexingComplete() &&
                                csid >= initialIndexingTarget) {
                            markIndexingComplete(cache, initialIndexingTarget);
                        }
                        lastCsProcessed.set(csid);
                        status.setMessage("");

                        // Breaking out here leaves the rest of the batch CONTENT_INDEXED; the next
                        // call resumes from LAST_WRAPUP.
                        if (System.currentTimeMillis() > timeLimit) {
                            break;
                        }

                    }
                    return null;
                }
            });
            // Next pass starts just after the last finalised changeset. If nothing was finalised
            // this gives 0, which ends the loop.
            startRevision = lastCsProcessed.get() + 1;
        } while(startRevision > 0 && System.currentTimeMillis() < timeLimit);

        Logs.APP_LOG.debug("Completed wrapup processing: lastCsProcessed=" + lastCsProcessed.get());

        return lastCsProcessed.get();
    }

    /**
     * Loads the changeset, fills in each revision's ancestry, line counts and tags, writes them
     * back through the DAOs, and finally records csid as LAST_WRAPUP.
     */
    private void processChangeset(Svn2Cache cache, SvnRepositoryInfo repositoryInfo, long csid) {
        final ChangeSetDAO<SvnRevInfo, SvnChangeSet> changeSetDAO = cache.getChangeSetDAO();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();
        SvnChangeSet changeset = changeSetDAO.getChangeSet(Long.toString(csid));

        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        // An unboxed comparison after the null check; an already-wrapped changeset returns without
        // advancing LAST_WRAPUP.
        final Long changesetProcessedVersion = changeset.getIndexingStateVersion(ChangeSetIndexingState.COMPLETE);
        if (changesetProcessedVersion != null && changesetProcessedVersion == WRAPUP_VERSION) {
            changeSetDAO.setIndexingState(Long.toString(csid), ChangeSetIndexingState.COMPLETE);
            return;
        }

        // we need to build the tag info, but it needs to be built last since tag tree ops can depend on any
        // modifications above.
        List<Integer> tagDeletionRevIds = new ArrayList<Integer>();

        // Revisions under a tag path are split three ways: deletions are deferred, copies within
        // the same logical path become tag operations, and all others are treated as ordinary file
        // revisions.
        for (SvnRevInfo svnRevInfo : changeset.getRevisionsIterable()) {
            if (pathMatcher.isTag(svnRevInfo.getPath())) {
                if (svnRevInfo.isDead()) {
                    // tag deletion.
                    tagDeletionRevIds.add(svnRevInfo.getRevID());
                } else if (svnRevInfo.getCopySourcePath() != null) {
                    // if we have a copy whose source is at the same logical path as the dest (potential tag copy), then process
                    // it as a tag. else process as a copy:
                    Path destLogicalPath = svnRevInfo.getLogicalPath();
                    // A copy into a tag from the same logical path (e.g. trunk/foo copied to
                    // tags/1.0/foo) is a tagging operation. A copy from a different logical path
                    // is handled as a plain copy.
                    Path srcLogicalPath = pathMatcher.getLogicalPath(svnRevInfo.getCopySourcePath());
                    if (destLogicalPath.equals(srcLogicalPath)) {
                        processTagOperation(cache, svnRevInfo);
                    } else {
                        processFileRevision(fileRevisionDAO, pathMatcher, svnRevInfo);
                    }
                } else {
                    // tag of added files
                    processFileRevision(fileRevisionDAO, pathMatcher, svnRevInfo);
                }
            } else {
                processFileRevision(fileRevisionDAO, pathMatcher, svnRevInfo);
            }

            // Whatever branch ran, the in-memory revision now holds the final counts, links and
            // hunks, so persist all three here with the line count state set to FULL.
            final int revid = svnRevInfo.getRevID();
            fileRevisionDAO.getCommonRevInfoDAO().updateLineCount(svnRevInfo.getRevID(), svnRevInfo.getLineCount(), svnRevInfo.getLinesAdded(), svnRevInfo.getLinesRemoved(), LineCountState.FULL);
            fileRevisionDAO.updateRevisionRelationships(revid, svnRevInfo);
            fileRevisionDAO.setHunks(revid, svnRevInfo.getHunks());
        }

        // Runs after every revision is stored, because tag removal walks trees that this
        // changeset's other revisions may have changed.
        for (Integer revId : tagDeletionRevIds) {
            processTagDeletion(fileRevisionDAO, revId);
        }

        // Recorded per changeset so that an interrupted run resumes at the next one.
        cache.setScanProperty(CommonProperties.LAST_WRAPUP.value, csid);
    }

    /**
     * Marks initial indexing complete, then publishes the completion event and logs it.
     */
    public void markIndexingComplete(Svn2Cache cache, long initialIndexingTarget) {
        cache.setInitialIndexingComplete(true);
        // fire event
        engine.getIndexingContext().getEventPublisher().publish(new InitialRepositoryIndexCompleteEventImpl(engine.getName(), Long.toString(initialIndexingTarget)));
        Logs.APP_LOG.info("Initial index of repository " + engine.getName() + " is complete.");
    }

    /**
     * Only mutates the in-memory revision (ancestor link, predecessor, line counts, hunks,
     * properties); processChangeset persists the result afterwards.
     */
    private void processFileRevision(final SvnRevInfoDAO fileRevisionDAO, SvnLogicalPathMatcher pathMatcher, SvnRevInfo fileRevision) {
        final Path destPath = fileRevision.getPath();
        if (fileRevision.isAdded()) {
            // We need to work out an ancestor for "added" paths
            if (fileRevision.isCopy() || fileRevision.isMove()) {
                // Stays -1 when the copy source is absent or cannot be resolved; the line count
                // then falls back to linesAdded or 0.
                int ancestorRevid = -1;
                AncestorLink link = null;
                Path srcPath = fileRevision.getCopySourcePath();
                if (srcPath != null) {
                    long srcRevision =
                            fileRevision.getCopySourceRevision();
                    // Resolves the changeset in which the source path last changed at or before
                    // the copied revision, then that path's revision id there.
                    long copiedCsid = fileRevisionDAO.getLatestPathChangeUpto(srcPath, srcRevision, true);
                    ancestorRevid = fileRevisionDAO.getRevId(srcPath, copiedCsid);
                    if (ancestorRevid == -1) {
                        Logs.APP_LOG.info("Unable to find ancestor for " + fileRevision.getRevInfoKey());
                    } else {
                        // Check for move/copy/branch-pt

                        if (fileRevision.isCopy()) {
                            // A copy between branches of the same logical path becomes a
                            // BRANCHPOINT, but only when the destination's branch is known and
                            // differs from the source's. Every other resolved copy is a plain
                            // COPY.
                            Path destLogicalPath = pathMatcher.getLogicalPath(destPath);
                            Path srcLogicalPath = pathMatcher.getLogicalPath(srcPath);
                            if (destLogicalPath != null && destLogicalPath.equals(srcLogicalPath)) {
                                final String srcBranch = pathMatcher.getBranch(srcPath);
                                final String destBranch = pathMatcher.getBranch(destPath);
                                if (destBranch != null && !destBranch.equals(srcBranch)) {
                                    link = new AncestorLink(AncestorLink.Type.BRANCHPOINT, new int[]{ancestorRevid});
                                }
                            }
                            if (link == null) {
                                link = new AncestorLink(AncestorLink.Type.COPY, new int[]{ancestorRevid});
                            }
                        } else {
                            link = new AncestorLink(AncestorLink.Type.MOVE, new int[]{ancestorRevid});
                        }
                    }
                }
                if (link != null) {
                    fileRevision.setAncestorLink(link);
                }

                // For copied or moved files: if the diff added lines, use that count; otherwise
                // inherit the ancestor's. E.g. an unchanged copy of a 120-line file gives
                // lineCount 120, linesAdded 120, linesRemoved 0.
                if (fileRevision.isFile()) {
                    int lineCount = 0;
                    if (fileRevision.getLinesAdded() != 0) {
                        lineCount = fileRevision.getLinesAdded();
                    } else if (ancestorRevid != -1) {
                        lineCount = fileRevisionDAO.getLineCount(ancestorRevid);
                    }
                    fileRevision.setLineCount(lineCount);
                    fileRevision.setLinesAdded(lineCount);
                    fileRevision.setLinesRemoved(0);
                }

            }
            else {
                // A plain add's whole content counts as added lines.
                fileRevision.setLineCount(fileRevision.getLinesAdded());
            }
            // If this add replaced a path, with a different type, we need to make sure we account for deletions
            final long predecessorCsid = fileRevisionDAO.getLatestPathChangeUpto(destPath, fileRevision.getSvnRevision() - 1, false);
            // If the path already held something before this revision, the add replaces it. E.g.
            // predecessor 50 lines, diff +10 -5, valid diff: lineCount 55, linesRemoved 50,
            // linesAdded 55. With an invalid diff the count is just linesAdded.
            int predecessorRevid = -1;
            if (predecessorCsid != -1) {
                predecessorRevid = fileRevisionDAO.getRevId(destPath, predecessorCsid);
            }
            if (predecessorRevid != -1) {
                int predecessorCount;
                predecessorCount = fileRevisionDAO.getLineCount(predecessorRevid);
                int newLineCount;
                if (fileRevision.isDiffValid()) {
                    newLineCount = predecessorCount + fileRevision.getLinesAdded() - fileRevision.getLinesRemoved();
                } else {
                    newLineCount = fileRevision.getLinesAdded();
                }

                fileRevision.setLineCount(newLineCount);
                fileRevision.setLinesRemoved(predecessorCount);
                fileRevision.setLinesAdded(newLineCount);
                RevInfoKey predecessorKey = fileRevisionDAO.getKey(predecessorRevid);
                fileRevision.setPredecessor(predecessorKey);
            }

            // Binary and oversized content gets no line hunk.
            if (!fileRevision.isBinaryOrOversize()) {
                fileRevision.createAdditionHunk();
            }

        } else {
            // Find who we directly copied from
            long ancestorCsid = fileRevisionDAO.getLatestPathChangeUpto(destPath, fileRevision.getSvnRevision() - 1, true);
            // Non-add operations look for the previous change of the same path, before this
            // revision.
            int ancestorRevId = -1;
            if (ancestorCsid != -1) {
                ancestorRevId = fileRevisionDAO.getRevId(destPath, ancestorCsid);
            }

            // When the path history has no earlier entry, a tagged path can still be resolved
            // through the tag's record of its logical path as of the previous revision.
            if (ancestorRevId == -1 && pathMatcher.isTag(destPath)) {
                // we can still fix the ancestor if it's in a tag
                final String tag = pathMatcher.getTag(destPath);
                final Path logicalPath = fileRevision.getLogicalPath();
                ancestorRevId = fileRevisionDAO.getTaggedPathRevid(logicalPath, tag, fileRevision.getSvnRevision() - 1);
            }

            SvnRevInfoDAO.SvnRevisionSummary ancestor = null;
            if (ancestorRevId != -1) {
                ancestor = fileRevisionDAO.loadSummary(ancestorRevId);
                fileRevision.setAncestorLink(new AncestorLink(AncestorLink.Type.DIRECT, new int[]{ancestorRevId}));
            } else {
                Logs.APP_LOG.info("Unable to find ancestor for non-add operation " + fileRevision.getPath() + "@" + fileRevision.getChangeSetId());
            }

            if (ancestor != null) {
                // Deleting a file, or a file that is now binary or oversized, drops all of the
                // ancestor's lines, e.g. 80 lines gives linesRemoved 80 and lineCount 0.
                if ((fileRevision.isDead() || fileRevision.isBinaryOrOversize()) && fileRevision.isFile()) {
                    // deletion or modification of binary or oversized file
                    fileRevision.setLineCount(0);
                    fileRevision.setLinesRemoved(ancestor.getLineCount());
                    fileRevision.createDeletedHunk();

                    if (fileRevision.isDead()) {
                        // Without this, a deleted revision would lose the ancestor's binary flag,
                        // since deletes carry no properties.
                        fileRevision.setBinary(ancestor.isBinary()); // deletes don't have properties so have to set it here
                    }

                } else if (ancestor.isBinaryOrOversize() && !fileRevision.isBinaryOrOversize()) {
                    // ancestor was binary or oversize, this revision isn't
                    fileRevision.setLineCount(fileRevision.getLinesAdded());
                    // A file leaving binary/oversize state is treated as freshly added text, since
                    // the ancestor had no countable lines.
                    fileRevision.createAdditionHunk();
                } else {
                    // Ordinary modification: ancestor count plus the diff, e.g. 100 + 7 - 3 = 104.
                    int newCount = ancestor.getLineCount() + fileRevision.getLinesAdded() - fileRevision.getLinesRemoved();
                    if (newCount != fileRevision.getLineCount()) {
                        fileRevision.setLineCount(newCount);
                    }
                    Map<String, String> properties = fileRevision.getProperties();
                    // Properties are inherited only when this revision has none of its own. The
                    // inherited set is the ancestor's minus those this revision removed, and it is
                    // applied only if something remains.
                    if (properties.isEmpty()) {
                        // there are no explicit props, so take the ancestor's minus any removed ones
                        Set<String> removedProperties = fileRevisionDAO.loadRemovedSvnProperties(fileRevision.getRevID());
                        properties = new HashMap<String, String>(ancestor.getProperties());
                        properties.keySet().removeAll(removedProperties);
                        if (!properties.isEmpty()) {
                            fileRevision.setStringProperties(properties,
                                    mimeMap);
                        }
                    }
                }
                // Every revision with a resolved ancestor also records it as predecessor,
                // whichever count branch ran.
                fileRevision.setPredecessor(ancestor.getRevInfoKey());
            }

        }
    }

    /**
     * Handles the deletion of a tag directory. For every path in the tree as it was one revision
     * earlier, the tag is removed from the revision that the tag pointed to. The tag is then
     * attached to the deleting revision itself.
     */
    private void processTagDeletion(final SvnRevInfoDAO fileRevisionDAO, Integer revId) {
        final SvnRevInfoDAO.SvnRevisionSummary fileRevision = fileRevisionDAO.loadSummary(revId);
        if (fileRevision != null) {
            final String tag = repositoryInfo.getPathMatcher().getTag(fileRevision.getPath());

            fileRevisionDAO.visitDirectoryTree(fileRevision.getPath(), fileRevision.getSvnRevision() - 1, new CommonRevInfoDAO.DirectoryTreeVisitor() {
                @Override
                public void visit(long pathId, long changesetid) throws DbException {
                    Path path = fileRevisionDAO.getPath(pathId);
                    Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(path);
                    // Looks up the revision this tag held for the logical path just before the
                    // deletion.
                    final int taggedRevId = fileRevisionDAO.getTaggedPathRevid(logicalPath, tag, fileRevision.getSvnRevision() - 1);
                    fileRevisionDAO.removeTag(taggedRevId, tag);
                }
            });

            fileRevisionDAO.addTag(fileRevision.getRevID(), tag);
        } else {
            Logs.APP_LOG.error("tag deletion revision not found, revid='" + revId + "'");
        }
    }

    /**
     * Treats a copy into a tag as tagging every path in the copied source tree. The visitor walks
     * the source at the copied revision, maps each entry to its place under the destination, and
     * records it through applyTag.
     */
    private void processTagOperation(final Svn2Cache cache, SvnRevInfo fileRevision) {
        final Path sourcePath = fileRevision.getCopySourcePath();
        final Path destPath = fileRevision.getPath();
        final long sourceRevision = fileRevision.getCopySourceRevision();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();

        final String tag = pathMatcher.getTag(fileRevision.getPath());



        fileRevisionDAO.visitDirectoryTree(sourcePath, sourceRevision, new CommonRevInfoDAO.DirectoryTreeVisitor() {
            @Override
            public void visit(long subPathId, long changesetid) throws DbException {
                // Large trees can take long to visit, so stop requests are honoured per entry.
                status.throwOnStopRequested();
                Path sourceSubPath = fileRevisionDAO.getPath(subPathId);
                // The tag revision for the copy root takes the source root's line count as both
                // its count and its lines added.
                if (sourceSubPath.equals(sourcePath)) {
                    // get the details of the source of the tag.
                    final int sourceRevId = fileRevisionDAO.getRevId(sourcePath, changesetid);
                    if (sourceRevId != -1) {
                        final SvnRevInfoDAO.SvnRevisionSummary sourceRev = fileRevisionDAO.loadSummary(sourceRevId);
                        fileRevision.setLineCount(sourceRev.getLineCount());
                        fileRevision.setLinesAdded(sourceRev.getLineCount());
                    }
                }

                // Maps a source entry to its destination path, e.g. source trunk with entry
                // trunk/lib/a.c under dest tags/1.0 gives tags/1.0/lib/a.c.
                Path relativePath = sourceSubPath.getRelativePath(sourcePath);
                Path destSubPath = new Path(destPath, relativePath.toString());

                Path traversalPath = destSubPath;
                // Walks up from the mapped path, stopping short of the copy root. If any of these
                // paths has its own revision in the tagging changeset, this entry is skipped,
                // because that nested copy is processed as its own revision. Returning only skips
                // this entry; the visit continues.
                while(!traversalPath.equals(destPath) && !traversalPath.equals(Path.ROOT)) {

                    // check if we can stop traversing upwards.
                    final int traversalId = fileRevisionDAO.getPureRevId(traversalPath, fileRevision.getSvnRevision());
                    if (traversalId != -1) {
                        // this is a tag within a tag. stop recursion.
                        return;
                    }
                    traversalPath = traversalPath.getParent();
                }

                applyTag(fileRevisionDAO, pathMatcher, tag, sourceSubPath, destSubPath, changesetid, fileRevision.getSvnRevision());
            }
        });
    }

    /**
     * Follows the source back through earlier tags. While the source path lies in a tag that has a
     * record for its logical path, the source is replaced by the revision that tag points at. The
     * result is stored as the tag revision and the tag is added to it. E.g. tagging from
     * tags/1.0/foo, where 1.0 came from trunk/foo at 40, records trunk/foo at 40.
     */
    private void applyTag(SvnRevInfoDAO fileRevDAO, SvnLogicalPathMatcher pathMatcher, String tag, Path sourcePath, Path destPath, long taggedChangesetId, long taggingChangesetId) {
        String newSourceTag;
        for (String sourceTag = pathMatcher.getTag(sourcePath); sourceTag != null; sourceTag = newSourceTag) {
             // is that source path tagged?
            Path logicalPath = pathMatcher.getLogicalPath(sourcePath);
            int realSourceRevId = fileRevDAO.getTaggedPathRevid(logicalPath, sourceTag, taggedChangesetId);
            if (realSourceRevId == -1) {
                break; // nope it isnt - we leave it as the original source.
            }
            RevInfoKey realSrcKey = fileRevDAO.getKey(realSourceRevId);

            sourcePath = realSrcKey.getPath();
            // The key's revision string must parse as a number, otherwise NumberFormatException
            // propagates.
            taggedChangesetId = Long.parseLong(realSrcKey.getRev());

            // is that source path in another tag?
            newSourceTag = pathMatcher.getTag(sourcePath);
            // Stops when the resolved source is still in the same tag, which would otherwise
            // resolve to itself forever. A null or different tag either ends the loop or continues
            // the chain.
            if (sourceTag.equals(newSourceTag)) {
                // nope it isn't - dont get stuck in an infinite loop
                break;
            }
        }
        fileRevDAO.storeTagRevision(tag, destPath, taggingChangesetId, sourcePath, taggedChangesetId);
        int taggedRevId = fileRevDAO.getRevId(sourcePath, taggedChangesetId);
        // No tag is added when the resolved source has no revision id at that changeset; the tag
        // revision has still been stored.
        if(taggedRevId != -1) {
            fileRevDAO.addTag(taggedRevId, tag);
        }
    }
}
