/*
 * Content-indexing stage of the Subversion changeset pipeline, moving changesets to
 * CONTENT_INDEXED. For each changeset it indexes any cached diff text. When the changeset is the
 * cache's latest indexed one, it also re-indexes the current content of the physical paths changed
 * since the last content run. Those paths are filtered to trunk, or also root when the trunk-only
 * property is off, and their old content documents are deleted. Each path's latest file revision
 * is then exported to a temp file and indexed. Finally every changeset's state is stamped under a
 * write lock, along with the content marker when content ran.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.StoppableVisitor;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryIndexer;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.util.bitset.BitSets;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongSortedSet;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;

public class Svn2ContentProcessor extends Svn2ChangesetProcessor {
    /**
     * Old content is deleted in chunks; deleteContent flushes a chunk once it holds more than this
     * many path ids, so a chunk has at most 1001 ids.
     */
    private static final int MAX_DELETE_SIZE = 1000;
    /**
     * After every this many paths visited, indexUpdatedContent clears the ids handled so far from
     * the set.
     */
    private static final int BATCH_SIZE = 200;

    @Override
    protected ChangeSetIndexingState getResultingState() {
        return ChangeSetIndexingState.CONTENT_INDEXED;
    }

    @Override
    protected long getVersion() {
        // Version stamped with the state; a changeset whose recorded CONTENT_INDEXED handler
        // version equals 29 is only re-stamped by the base class, not reprocessed.
        return 29L;
    }

    @Override
    protected int getDbLockPriority() {
        return 40;
    }

    @Override
    protected boolean processChangesets(Svn2RepositoryEngine engine, final LongSortedSet csids) throws RepositoryClientException {
        // firstLong and lastLong need a non-empty set, and processChangesetEntry checks for that
        // before calling this.
        final Timer timer = new Timer("Indexing content for " + csids.firstLong() + " to " + csids.lastLong());
        SvnThrottledClient client = null;
        try {
            final Svn2ContentContext context = new Svn2ContentContext(engine);
            // The client is handed back to the pool in the finally block.
            client = engine.getClientPool().allocateClient();
            final Svn2Cache cache = context.getCache();
            final SvnChangeSetDAO changesetDAO = cache.getChangeSetDAO();
            long latestCsidIndexed = cache.getLatestIndexedCsid();

            // A value of -1 stops the run before any indexing or state update and returns false.
            if (latestCsidIndexed == -1) {
                return false;
            }

            final AtomicBoolean contentIndexingDone = new AtomicBoolean(false);

            // Full content indexing runs only for the changeset equal to the cache's latest
            // indexed id, e.g. with csids {10, 11, 12} and latest 12, only 12 triggers it. Every
            // changeset still gets its diff text indexed if any is cached, and its diff text cache
            // is then deleted.
            for (long csid : csids) {
                if (latestCsidIndexed == csid) {
                    engine.getStatus().setMessage("Indexing content for changeset " + csid);
                    contentIndexChangeset(context, csid);

                    contentIndexingDone.set(true);
                }

                DiffTextCache diffTextCache = Svn2Utils.getDiffTextCache(engine, csid, false);
                if (!diffTextCache.isEmpty()) {
                    indexDiffText(engine, diffTextCache, csid);
                }
                diffTextCache.delete();
            }

            // All state updates happen in one write-locked task after the loop, so an exception
            // earlier leaves every changeset in the batch unstamped.
            cache.withDbWriteLock(getDbLockPriority(), new DbTask<Void>() {
                @Override
                public Void perform(ItemSpace ispace) {
                    for (long csid : csids) {
                        updateIndexingState(changesetDAO, csid);

                        // The stored latestCsidIndexed becomes the start revision of the next
                        // content run in contentIndexChangeset.
                        if (contentIndexingDone.get()) {
                            cache.setScanProperty(CommonProperties.CONTENT_LAST_INDEXED.value, latestCsidIndexed);
                        }
                    }

                    return null;
                }
            });

            return true;
        } finally {
            engine.getStatus().setMessage("");
            engine.getClientPool().returnClient(client);
            timer.end();
        }
    }

    /**
     * Visits every file revision of the changeset and checks for a stop request before each. It
     * indexes that revision's diff text from the cache and deletes its temporary removed and added
     * diff files, then clears the changeset's diff text through Svn2Utils.
     */
    private void indexDiffText(final Svn2RepositoryEngine engine, final DiffTextCache diffTextCache, long csid) {
        final Svn2Cache cache = engine.getInternalRevisionCache();
        final SvnRevInfoDAO fileRevisionDAO = cache.getFileRevisionDAO();
        final RepositoryIndexer repositoryIndexer = new RepositoryIndexer(engine.getIndexer(), cache.getLuceneConnection(), engine.getCfg(), engine.getIndexingContext().getEventPublisher());
        fileRevisionDAO.visitChangeSetRevisions(Long.toString(csid), new StoppableVisitor<FileRevision>() {
            @Override
            public boolean visit(FileRevision revInfo) {
                engine.getStatus().throwOnStopRequested();
                repositoryIndexer.indexDiffText(revInfo, revInfo.getRevID(), diffTextCache, fileRevisionDAO.getCommonRevInfoDAO());
                IOHelper.deleteFile(revInfo.getTmpDiffRemovedFile());
                IOHelper.deleteFile(revInfo.getTmpDiffAddedFile());
                return true;
            }
        });
        Svn2Utils.clearDiffText(engine, csid);
    }


    /**
     * The covered range runs from the stored content marker, or 0 when none is stored, up to csid;
     * an IOException is rethrown as the unchecked DbException.
     */
    private void contentIndexChangeset(Svn2ContentContext context, long csid) {
        long lastContentIndexed = context.getCache().getScanProperty(CommonProperties.CONTENT_LAST_INDEXED.value, 0);
        try {
            indexContentChanges(context, lastContentIndexed, csid);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs only when content indexing is on for the repository. Deleting before indexing removes
     * each path's old documents before new ones are added. If indexing throws or a stop is
     * requested, the finally block deletes content again for whatever ids are still in the set.
     */
    private void indexContentChanges(final Svn2ContentContext context, long startRevision, long endRevision) throws DbException, IOException {
        Timer timer = new Timer("Indexing content " + startRevision + ":" + endRevision);
        if (context.getRepositoryInfo().isContentIndexingEnabled()) {
            context.getStatus().setMessage("Indexing diff content from changeset " + startRevision + " to " + endRevision);

            final SortedIntSet physicalPaths = getPhysicalPaths(context, startRevision, endRevision);

            // Ids up to a stored last path id are cleared so they are not reprocessed; -1 means no
            // value is stored.
            long lastPathId = context.getCache().getScanProperty(CommonProperties.CONTENT_LASTPATHID.value, -1);
            if (lastPathId != -1) {
                BitSets.clear(physicalPaths, 0, lastPathId);
            }

            filterPhysicalContentPaths(context, physicalPaths);
            boolean indexedOk = false;
            try {
                deleteContent(context, physicalPaths);
                indexUpdatedContent(context, physicalPaths);
                context.getStatus().throwOnStopRequested();
                indexedOk = true;
            } finally {
                // if an exception occurred, or the request was stopped;
                // we should delete everything related to this batch.

                if (!indexedOk) {
                    deleteContent(context, physicalPaths);
                }
            }
        }
        timer.end();
    }

    private SortedIntSet getPhysicalPaths(Svn2ContentContext context, long startRevision, long endRevision) throws DbException {
        final SvnRevInfoDAO fileRevisionDAO = context.getCache().getFileRevisionDAO();
        SortedIntSet revids = fileRevisionDAO.getRevidsInChangeSetRange(startRevision, endRevision);
        SortedIntSet physicalPaths = fileRevisionDAO.getPhysicalPaths(revids);
        return physicalPaths;
    }

    /**
     * Keeps a path only if its container id starts with "trunk:", or with "root:" when
     * SVN_INDEX_TRUNK_CONTENT_ONLY is false. Paths for which isPathInRepo is false stay in the set
     * untouched.
     */
    protected void filterPhysicalContentPaths(Svn2ContentContext context, SortedIntSet physicalPaths) {
        final SvnLogicalPathMatcher pathMatcher = context.getRepositoryInfo().getPathMatcher();
        for (int physicalPathId = physicalPaths.nextSetBit(0); physicalPathId >= 0; physicalPathId = physicalPaths
                .nextSetBit(physicalPathId + 1)) {

            context.getStatus().throwOnStopRequested();

            Path physicalPath = context.getCache().getFileRevisionDAO().getPhysicalPath(physicalPathId);

            if (context.getRepositoryInfo().isPathInRepo(physicalPath)) {
                String containerId = pathMatcher.getContainerId(physicalPath);

                boolean indexRoot = !FishEyeSysProps.SVN_INDEX_TRUNK_CONTENT_ONLY;
                boolean isRootPath = containerId.startsWith("root:");
                boolean isTrunkPath = containerId.startsWith("trunk:");
                boolean indexible = isTrunkPath || (isRootPath && indexRoot);

                if (!indexible) {
                    physicalPaths.clear(physicalPathId);
                }
            }
        }
    }

    /**
     * Walks the remaining path ids in ascending order and loads the revision of each path's latest
     * change. Only a live, non-binary, non-oversize file revision without svn:special is exported
     * and indexed. One temp file in the repository temp dir is reused for every export and deleted
     * at the end.
     */
    protected void indexUpdatedContent(Svn2ContentContext context, SortedIntSet physicalPaths) throws DbException, IOException {
        File contentFile = File.createTempFile("content", null, context.getRepositoryInfo().getRepoTempDir());
        final SvnRevInfoDAO fileRevisionDAO = context.getCache().getFileRevisionDAO();
        try {
            int pathIndex = 0;
            int count = physicalPaths.cardinality();
            for (int physicalPathId = physicalPaths.nextSetBit(0); physicalPathId >= 0; physicalPathId = physicalPaths
                    .nextSetBit(physicalPathId + 1)) {
                context.getStatus().throwOnStopRequested();
                pathIndex++;

                Path physicalPath = fileRevisionDAO.getPhysicalPath(physicalPathId);
                long csid = fileRevisionDAO.getLatestPathChange(physicalPath);

                int revid = fileRevisionDAO.getRevId(physicalPath, csid);
                SvnRevInfoDAO.SvnRevisionSummary revision = fileRevisionDAO.loadSummary(revid);

                boolean doExport = true;
                if (revision == null || revision.isBinaryOrOversize() || revision.isDead()) {
                    doExport = false;
                } else {
                    if (revision.getFileType() != 1) {
                        // this isn't a FILE revision
                        doExport = false;
                    } else {
                        if (revision.getProperties().containsKey("svn:special")) {
                            // symlink, device, fifo etc.
                            doExport = false;
                        }
                    }
                }

                if (doExport) {
                    context.getStatus().setMessage("Indexing content: " + physicalPath + " (" + pathIndex + " of " + count + ")");
                    indexFileContent(context, contentFile, physicalPath, revision);
                }
                // With BATCH_SIZE 200, the ids processed so far are cleared after the 200th, 400th
                // and later paths, so a later failure leaves only unfinished ids for the cleanup
                // delete in indexContentChanges.
                if (pathIndex % BATCH_SIZE == 0) {
                    // clear the paths processed so far
                    BitSets.clear(physicalPaths, 0, physicalPathId);
                }
            }
        } finally {
            contentFile.delete();
        }

        // Clears every remaining id; length() + 1 reaches past the highest set bit.
        BitSets.clear(physicalPaths, 0, physicalPaths.length() + 1);
    }

    /**
     * Does nothing when the indexer holds no content documents. Otherwise ids are gathered into
     * chunks, each flushed once it exceeds MAX_DELETE_SIZE, e.g. 2500 ids go out as 1001, 1001 and
     * 498. The final call sends the remainder, which may be empty.
     */
    private void deleteContent(Svn2ContentContext context, SortedIntSet paths) throws DbException {
        RepositoryIndexer repositoryIndexer = context.getRepositoryIndexer();
        if (repositoryIndexer.hasContentDocuments()) {
            SegmentedIntSet subset = new SegmentedIntSet();
            for (int pathId = paths.nextSetBit(0); pathId >= 0; pathId = paths.nextSetBit(pathId + 1)) {
                context.getStatus().throwOnStopRequested();
                subset.set(pathId);
                if (subset.cardinality() > MAX_DELETE_SIZE) {
                    deleteContentSubSet(context, subset);
                    subset = new SegmentedIntSet();
                }
            }
            deleteContentSubSet(context, subset);
        }
    }

    private void deleteContentSubSet(Svn2ContentContext context, SortedIntSet physicalPaths) throws DbException {
        Collection<Path> outdatedRevids = getPaths(context, physicalPaths);
        context.getRepositoryIndexer().deleteContent(outdatedRevids);
    }


    /**
     * Maps each set path id to its Path through the file revision DAO's getPath, in ascending id
     * order.
     */
    protected Collection<Path> getPaths(Svn2ContentContext context, SortedIntSet physicalPaths) throws DbException {
        Collection<Path> paths = new ArrayList<Path>();
        for (int physicalPathId = physicalPaths.nextSetBit(0); physicalPathId >= 0; physicalPathId = physicalPaths
                .nextSetBit(physicalPathId + 1)) {

            paths.add(context.getCache().getFileRevisionDAO().getPath(physicalPathId));
        }
        return paths;
    }

    /**
     * Deletes the reused temp file first so a previous export cannot be indexed by mistake. Client
     * export failures are logged and the path is skipped rather than failing the batch.
     */
    private void indexFileContent(Svn2ContentContext context, File contentFile, Path physicalPath, SvnRevInfoDAO.SvnRevisionSummary revision)
            throws IOException, DbException {
        contentFile.delete();
        boolean exported = false;
        try {
            exported = exportContent(context, physicalPath, contentFile, revision.getSvnRevision());
        } catch (RepositoryClientException e) {
            Logs.APP_LOG.warn("Error exporting content for indexing", e);
        }

        if (!exported) {
            Logs.APP_LOG.warn("Skipping " + physicalPath + " as content is not available");
        } else if (!contentFile.exists()) {
            Logs.APP_LOG.error("Not indexing contents of HEAD of " + physicalPath + " because content was not exported");
        } else {
            Charset encoding = context.getCache().getTextEncoding(revision.getRevInfoKey());
            context.getRepositoryIndexer().indexContent(revision, contentFile, encoding);
        }
    }

    /**
     * Exports the path at the given revision into contentFile with empty depth and LF line
     * endings, using a pooled client that is returned in the finally block. Reaching the end
     * returns true, so a failure surfaces only as an exception.
     */
    private boolean exportContent(Svn2ContentContext context, Path physicalPath, File contentFile, long revision)
            throws IOException, DbException, RepositoryClientException {
        SvnThrottledClient client = context.getEngine().getClientPool().allocateClient();
        try {
            Revision rev = new Revision.Number(revision);
            String url = context.getRepositoryInfo().getPathURL(physicalPath, revision);
            client.doExport(url, contentFile.getAbsolutePath(), rev, rev, true, true, Depth.empty, "LF");
        } finally {
            context.getEngine().getClientPool().returnClient(client);
        }

        return true;
    }


}
