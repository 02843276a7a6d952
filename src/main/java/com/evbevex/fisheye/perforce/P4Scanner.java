/*
 * Copies a P4 server's changelists into a local revision cache and search index, in three passes
 * that the indexing state moves through in turn: processing revisions, then indexing metadata,
 * then indexing content. processRevisions pulls changelist headers in blocks through a look-ahead
 * cache. It turns each in-scope file change into a stored revision with ancestry and line counts,
 * stores one changeset per changelist, then refreshes labels as tags. The PHASE1_SLURP scan
 * property holds the last changelist stored and PHASE2_SLURP the last one the content pass
 * finished, so the metadata and content passes work on the range between them. Progress markers
 * are committed after each block, so an interrupted run resumes where it stopped.
 */
package com.evbevex.fisheye.perforce;

import com.atlassian.fecru.util.EggTimer;
import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.fisheye.spi.admin.data.ImportMode;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.client.P4ChangeList;
import com.evbevex.fisheye.perforce.client.P4ChangePath;
import com.evbevex.fisheye.perforce.client.P4Client;
import com.evbevex.fisheye.perforce.client.P4ClientException;
import com.evbevex.fisheye.perforce.client.P4FileSpec;
import com.evbevex.fisheye.perforce.client.P4Fix;
import com.evbevex.fisheye.perforce.client.P4InputDemuxer;
import com.evbevex.fisheye.perforce.client.P4Job;
import com.evbevex.fisheye.perforce.client.P4Visitor;
import com.evbevex.fisheye.perforce.db.P4ChangeSetDAO;
import com.evbevex.fisheye.perforce.db.P4RevInfo;
import com.evbevex.fisheye.perforce.db.P4RevInfoDAO;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangesetProcessor;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingState;
import com.evbevex.fisheye.rep.LifecycleRepositoryScanner;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryInfo;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.RevListCache;
import com.evbevex.fisheye.rep.RevidChangeSet;
import com.evbevex.fisheye.util.LineCountingInputStream;
import com.evbevex.fisheye.util.ReversedLongSortedSet;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.util.bitset.BitSets;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;

import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * start must run before any pass. It supplies the cache and the two DAOs that the lazily built
 * client and branch cache depend on, and it creates the ancestry processor used when changesets
 * are stored.
 */
public class P4Scanner extends LifecycleRepositoryScanner<P4Cache> {

    /**
     * Look-ahead buffer of changelist headers filled by updateRevList. processRevisions takes
     * commit-sized blocks from its start and trims it after each committed block.
     */
    private final RevListCache<P4ChangeList> revListCache = new RevListCache<P4ChangeList>();

    private final P4RepositoryInfo p4RepInfo;
    protected P4RevInfoDAO fileRevDao;
    protected P4Client client;
    private P4Cache cache;
    /**
     * Built on first use by getRepoBranchCache, because it needs fileRevDao, which exists only
     * after start.
     */
    private P4RepoBranches repoBranches = null;
    private P4ChangeSetDAO csDAO;

    /**
     * Created in start; processChangeSet runs it on each changeset before the changeset is stored.
     */
    private ChangesetProcessor ancestryProcessor;
    /**
     * Number of changelists handled per commit; the constructor replaces this default of 100 with
     * 200.
     */
    private long commitBlockSize = 100;
    /**
     * Latest changelist id on the server, or -1 when it has not been fetched in the current
     * transaction. doSlurpTransaction resets it and may fill it, and processRevisions fetches it
     * itself when it is still -1.
     */
    private volatile long latestRevision = -1;

    public P4Scanner(P4RepositoryEngine engine) {
        super(engine);
        // The cast requires the engine's repository info to be a P4RepositoryInfo; any other type
        // fails here with a ClassCastException.
        p4RepInfo = (P4RepositoryInfo) engine.getRepoInfo();
        setCommitBlockSize(200); // number of changelists processed before each commit
    }

    /**
     * Keeps the cache and takes the revision and changeset DAOs from it. getClient and
     * getRepoBranchCache build their objects from these fields, so neither may be called before
     * this method has run.
     */
    @Override
    public void start(P4Cache cache) throws DbException, ConfigException {
        super.start(cache);
        this.cache = cache;
        fileRevDao = cache.getFileRevisionDAO();
        csDAO = cache.getChangeSetDAO();
        ancestryProcessor = new P4ChangeSetAncestryProcessor(cache);
    }

    /**
     * Built once and then reused, so branch specs loaded by updateBranchMappings stay available to
     * later changelists in the same scanner.
     */
    private P4RepoBranches getRepoBranchCache() {
        if (repoBranches == null) {
            repoBranches = new P4RepoBranches(fileRevDao, this);
        }
        return repoBranches;
    }

    /**
     * Allocates one client from the cache on first use and returns that same instance afterwards.
     * stop checks the field directly so it never allocates a client just to cancel it.
     */
    public P4Client getClient() {
        if (client == null) {
            client = cache.allocateClient();
        }
        return client;
    }

    /**
     * @param startRevision the starting changelist (incl)
     * @param endRevision   the ending changelist (incl)
     * @return a Long2Object map of revid -> P4ChangeList
     * @throws RepositoryClientException if anything goes wrong
     */
    private Long2ObjectMap<P4ChangeList> getRevList(final long startRevision, final long endRevision) throws RepositoryClientException {
        // Fetches headers in inclusive blocks of up to 8192 ids and merges them into one map. It
        // stops once the map holds at least a commit block of changelists, the end is reached, or
        // repeated failures shrink the block to zero, in which case it throws. Example with start
        // 1, end 20000 and commit block 200: the first block is 1 to 8192, and if that yields 200
        // or more changelists the loop ends there, leaving 8193 onwards for later calls.
        Long2ObjectMap<P4ChangeList> result = null;
        long blockStart = startRevision;
        long blockEnd;
        // A failure divides the look-ahead by four and a success doubles it back toward 8192. From
        // 8192, successive failures give 2048, 512, 128, 32, 8, 2 and then 0, which ends the loop
        // and raises P4ClientException.
        long blockLookAhead = 8192;
        do {
            // pick sizes of chunks that will not cause a big memory hit
            if (endRevision > (blockStart + blockLookAhead)) {
                blockEnd = blockStart + blockLookAhead - 1;
            } else {
                blockEnd = endRevision;
            }
            try {
                boolean storeDiffs = getFeatures().isStoreDiffs();
                final Long2ObjectMap<P4ChangeList> revs = getClient().getChangeLists(blockStart, blockLookAhead, blockEnd, false, storeDiffs, null);
                // The first block's map becomes the result and later blocks are merged into it, so
                // the caller gets one map keyed by changelist id.
                if (result == null) {
                    result = revs;
                } else {
                    result.putAll(revs);
                }

                // fetched successfully, so grow the look-ahead again
                blockStart = blockEnd + 1;
                if (blockLookAhead < 8192) {
                    blockLookAhead = blockLookAhead << 1;
                }

            } catch (P4ClientException e) {
                // back off to a smaller block after a failure
                Logs.APP_LOG.warn(String.format("[%s] Unable to get revlist due to: %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), e.getMessage()));
                blockLookAhead >>= 2;
                // Setting blockEnd back to blockStart keeps the loop condition true while
                // blockStart is below endRevision, so the same start is retried with the smaller
                // look-ahead instead of being skipped.
                blockEnd = blockStart;
            }

        }
        while (blockLookAhead != 0 &&
                (result == null || result.size() < getCommitBlockSize()) &&
                blockEnd < endRevision);

        // Only a look-ahead of zero is reported as failure. The result can still be null when the
        // loop ended with no successful block, for example after a failed retry at the last id;
        // updateRevList checks for that.
        if (blockLookAhead == 0) {
            throw new P4ClientException("Unable to get P4 changelists");
        }
        return result;
    }

    @Override
    protected void validateRepository() throws ConfigException {
        // Validation consists of the connection test on the P4-specific repository info.
        p4RepInfo.testConnection();
    }

    /**
     * Processes the changelists from startRevision to endRevision in ascending id order and
     * returns the id of the last one processed. It returns -1 when the block was empty, a stop
     * came before the first changelist, or the license limit was hit on the first one. Nothing is
     * committed here; processRevisions indexes and commits the returned range.
     */
    private long slurpRevisionBlock(long startRevision, long endRevision) throws RepositoryClientException, DbException {

        Timer timer = new Timer("Slurping from " + startRevision + " to " + endRevision);

        long lastProcessed = -1;

        // Branch mappings are refreshed before any changelist is processed, since
        // createFileRevision asks the branch cache for each path's branch.
        if (!FishEyeSysProps.P4_BRANCH_SPEC_DISABLE) {
            // updateBranchMappings ensures that a list of branch specs available for us on the
            // client, and updates the cache db appropriately.
            getRepoBranchCache().updateBranchMappings();
        }

        ///////////////////////////////////////////////////////
        // now get next block of changelists...
        final Long2ObjectSortedMap<P4ChangeList> changeLists = client.getChangeLists(startRevision, 0, endRevision, true, getFeatures().isStoreDiffs(), getDiffTextCache());

        // fish out the job info
        final Map<String, P4Job> jobInfo = getJobInfo(changeLists);

        // The client field is read directly above. By this point processRevisions has already gone
        // through getClient, which allocates it. Job details for every job the block's changelists
        // name are fetched before processing starts and written back after the loop.
        if (changeLists.size() != 0) {
            final long firstFetched = changeLists.firstLongKey();
            final long lastFetched = changeLists.lastLongKey();

            getStatus().setMessage("Processing changelists " + firstFetched + " to " + lastFetched);

            final Iterator iterator = changeLists.values().iterator();
            while (iterator.hasNext()) {
                final P4ChangeList changeList = (P4ChangeList) iterator.next();

                // The stop check comes before each changelist, so on a stop the changelists
                // already processed stay counted in lastProcessed and the rest are left for the
                // next run.
                if (getStatus().isStopRequested()) {
                    break;
                }
                // A license exception records the limit and ends the block. The changelist that
                // raised it is not counted in lastProcessed, so the phase-1 marker set by
                // processRevisions stays below it.
                try {
                    processChangeList(changeList, false);
                    lastProcessed = changeList.getId();
                    // Each successfully processed changelist clears any limit recorded earlier, so
                    // the limit flag reflects only the most recent changelist.
                    clearLicensePolicyReached();
                } catch (LicensePolicyException e) {
                    setLicensePolicyReached(e);
                    break;
                }
            }
        }
        // clear the diff text cache
        getDiffTextCache().clear();
        // update each job info status and merge it with the DB
        if (!jobInfo.isEmpty() && !getStatus().isStopRequested()) {
            // Jobs are written only when no stop was requested, and each distinct job name is
            // written once because getJobInfo keyed them by name.
            for (final Map.Entry<String, P4Job> entry : jobInfo.entrySet()) {
                final P4Job job = entry.getValue();
                fileRevDao.updateJob(job);
            }
        }

        timer.end();
        return lastProcessed;
    }

    /**
     * inserts the given revision into the database and then indexes its diff text if diffs are stored.
     *
     * @param revInfo  is the revision info to insert
     * @param ancestor is the source ancestor, if this is a copy, branch, move etc.; may be null
     * @return the PK revid
     * @throws DbException               if anything goes wrong
     * @throws LicensePolicyException if the result would violate the current license.
     */
    private int insertNewRevision(P4RevInfo revInfo, AncestorLink ancestor) throws DbException, LicensePolicyException {
        // The parent directory is created before the revision is inserted, and the revid returned
        // by insertNew is the key under which the diff text is indexed when diffs are stored.
        createParentDir(revInfo.getPath().getParent());
        final int revid = fileRevDao.insertNew(revInfo, ancestor, getFeatures().isStoreDiffs());
        if (getFeatures().isStoreDiffs()) {
            getRepositoryIndexer().indexDiffText(revInfo, revid, getDiffTextCache(), fileRevDao.getCommonRevInfoDAO());
        }
        return revid;
    }

    /**
     * Builds the revision record for one file change from changelist-wide fields (author, date,
     * comment, id) plus the path's own data. It writes nothing to the database. The caller sets
     * the action flags, line count and ancestry before insertNewRevision stores it.
     */
    private P4RevInfo createFileRevision(P4ChangeList changeList, P4ChangePath changePath) {
        Logs.APP_LOG.debug(String.format("[%s] Creating revision for %s@%d", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath.getFileSpec(), changeList.getId()));

        final P4RevInfo revision = new P4RevInfo();
        revision.setP4ChangeSetId(changeList.getId());
        revision.setAuthor(changeList.getAuthor());
        revision.setDate(changeList.getDate());
        revision.setComment(changeList.getComment());
        // The server path is mapped to the repository's local path as of this changelist id, so
        // the same server path can map differently at different changelists if the repository
        // configuration makes it depend on the id.
        revision.setPath(getRepositoryInfo().getLocalPath(changePath.getPath(), changeList.getId()));

        // Every revision starts trunk-like with file type 1. indexUpdatedContent later skips heads
        // whose file type is not 1, so this value is what makes these revisions eligible for
        // content indexing.
        revision.setTrunkLike(true);

        revision.setHunks(changePath.getHunks());
        revision.setTmpDiffAddedFile(changePath.getTmpDiffAddedFile());
        revision.setTmpDiffRemovedFile(changePath.getTmpDiffRemovedFile());

        revision.setLinesAdded(changePath.getNumAdded());
        revision.setLinesRemoved(changePath.getNumRemoved());
        //are we unicode enabled?
        revision.setUnicode(changePath.getFileType().equals("unicode"));
        revision.setBinary(changePath.isBinary());
        revision.setFileType(1);

        revision.setFileRev(changePath.getFileRev());
        revision.setFileSize(changePath.getFileSize());
        revision.setP4FileType(changePath.getFileType());

        // we store the branch info
        revision.addBranch(getRepoBranchCache().getChangePathBranch(changePath));
        for (P4Fix fix : changeList.getFixes()) {
            revision.addFixedJob(fix.getJobName());
        }

        // files above the indexable size are marked as oversize
        if (changePath.getFileSize() > getRepositoryConfig().getMaxIndexableSize()) {
            revision.setOversize(true);
        }
        return revision;
    }

    /**
     * The order matters. File revisions are inserted first because processChangeSet decides
     * whether to store a changeset by querying the revids this changelist has just produced. The
     * branches set carries the branch names from the first step to the second. importMode only
     * changes the scope check in processFileRevisions.
     */
    private void processChangeList(P4ChangeList changeList, boolean importMode) throws DbException, P4ClientException, LicensePolicyException {
        final Timer timer = new Timer("Processing changelist " + changeList.getId());

        getStatus().setMessage("Processing changelist " + changeList.getId());

        // populate all the P4RevInfo objects, then store the changeset for them
        Set<String> branches = new HashSet<String>();
        processFileRevisions(changeList, importMode, branches);
        processChangeSet(changeList, branches);
        timer.end();
    }

    /**
     * True only when the revision DAO already holds at least one revid for this changelist id. A
     * changelist whose paths all fall outside the watched area inserts nothing and so gets no
     * changeset.
     */
    private boolean shouldProcessChangeSet(final P4ChangeList changeList) throws DbException {
        // We should not process a changeset if there were no file changes in that changeset
        // that were of interest
        final IntList revids = fileRevDao.getChangeSetRevids(Long.toString(changeList.getId()));
        return revids != null && !revids.isEmpty();
    }

    private void processChangeSet(
            P4ChangeList changeList,
            Set<String> branches)
            throws DbException,
            LicensePolicyException {
        if (shouldProcessChangeSet(changeList)) {
            // The changeset id is the changelist number. The branch list is a copy of the
            // collected set, so its order follows the HashSet's iteration.
            final P4ChangeSetImpl changeset = new P4ChangeSetImpl(changeList.getId(), csDAO, fileRevDao);
            changeset.setAuthor(changeList.getAuthor());
            changeset.setComment(changeList.getComment());
            changeset.setDate(changeList.getDate());
            final List<String> csBranches = new ArrayList<String>(branches.size());
            csBranches.addAll(branches);
            changeset.setBranches(csBranches);
            // process and attach ancestry database items here.
            ancestryProcessor.process(changeset);
            // store the changeset
            csDAO.store(changeset);

            // store the branch
            for (final String branchName : branches) {
                // Branch names that are null or empty are skipped, since StringUtils.isNotEmpty is
                // false for both. A null name can reach this set because HashSet accepts null.
                if (StringUtils.isNotEmpty(branchName)) {
                    final Branch branch = new Branch(branchName, changeset.getId(), null);
                    getCache().storeBranch(branch);
                }
            }
        } else if (Logs.APP_LOG.isDebugEnabled()) {
            Logs.APP_LOG.debug(String.format("[%s]: Ignoring changeset %d; it does not contain any file revisions in the watched area", getRepositoryInfo().getName(), changeList.getId()));
        }
    }

    /**
     * Maximum number of added files passed to one updateAddedFileLineCounts call, which bounds how
     * many file streams are set up at once.
     */
    private static final int ADDEDFILE_BATCHSIZE = 2000;

    /**
     * Turns each in-scope path of the changelist into a stored revision through processAction,
     * gathers the branch names, and then fills in real line counts for the added files in batches.
     */
    private void processFileRevisions(
            final P4ChangeList changeList,
            final boolean importMode,
            final Set<String> branches) throws DbException, LicensePolicyException {
        // structure to hold file paths for later retrieval of the number of added lines
        // in "add" revisions.
        final Map<P4FileSpec, P4ChangePath> addedFiles = new HashMap<P4FileSpec, P4ChangePath>();

        for (final P4ChangePath changePath : changeList.getChangePaths()) {
            // In import mode the scope check uses the configured start revision instead of the
            // synthetic changelist id, which is one below the first real changelist. The path
            // rules in force at start-rev therefore decide which files enter the initial import.
            long changeListId = importMode ? getRepositoryInfo().getStartRev() : changeList.getId();
            if (!getRepositoryInfo().isPathInRepo(changePath.getPath(), changeListId)) {
                continue;
            }

            final P4RevInfo revInfo = createFileRevision(changeList, changePath);

            // processAction may queue this path in addedFiles so that its line count is replaced
            // later by a count taken from the file's full content.
            processAction(changeList, changePath, revInfo, addedFiles);
            // save the branch name for the changeset
            branches.add(revInfo.getBranch());
        }

        // now update these new "added" paths in one or more batches to limit
        // the amount of memory used.
        do {
            // Example: 4500 queued files give calls of 2000, 2000 and then 500. The last call goes
            // through the else branch, which also empties the map. The do-while runs at least
            // once; with an empty map, updateAddedFileLineCounts returns at once and the clear
            // ends the loop.
            if (addedFiles.size() >= ADDEDFILE_BATCHSIZE) {
                // so build up a batch and save it and then remove those items from the current set
                final Map<P4FileSpec, P4ChangePath> batch = new HashMap<P4FileSpec, P4ChangePath>();
                int count = 0;
                for (Iterator<Map.Entry<P4FileSpec, P4ChangePath>> i = addedFiles.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<P4FileSpec, P4ChangePath> entry = i.next();
                    batch.put(entry.getKey(), entry.getValue());
                    // Removing through the iterator shrinks addedFiles while it is being iterated
                    // without a ConcurrentModificationException, and the shrinking is what lets
                    // the outer loop end.
                    i.remove();
                    if (++count >= ADDEDFILE_BATCHSIZE) {
                        break;
                    }
                }
                updateAddedFileLineCounts(changeList.getId(), batch);
            } else {
                // the remainder fits in a single batch
                updateAddedFileLineCounts(changeList.getId(), addedFiles);
                addedFiles.clear();
            }


        } while (!addedFiles.isEmpty());
    }

    /**
     * For the added files of one changelist, reads each file's full content to count its lines,
     * stores the count, and adds a whole-file hunk when diffs are kept. It first tries one
     * combined print for the non-unicode files and then falls back to one stream per file.
     * Failures are logged and skipped, so a file that is never counted keeps the provisional count
     * processAdd computed.
     */
    private void updateAddedFileLineCounts(final long csid, final Map<P4FileSpec, P4ChangePath> addedFiles) {

        // if there is no work to do... then return
        if (addedFiles.isEmpty()) {
            return;
        }

        // now batch up the streams of multiple files into as few queries as possible
        final Set<P4FileSpec> processedFiles = new HashSet<P4FileSpec>();
        // if a given file has two streams provided then we would be better off doing it the old fashioned way.
        final Set<P4FileSpec> duplicateFiles = new HashSet<P4FileSpec>();
        // unicode and utf16 files are streamed one at a time, everything else is tried in a multi-file stream
        final Map<P4FileSpec, P4ChangePath> multiStreamFiles = new HashMap<P4FileSpec, P4ChangePath>();
        final Map<P4FileSpec, P4ChangePath> nonStreamFiles = new HashMap<P4FileSpec, P4ChangePath>();

        for (final Map.Entry<P4FileSpec, P4ChangePath> entry : addedFiles.entrySet()) {
            final String fileType = entry.getValue().getFileType();
            // "unicode" and "utf16" files never take part in the combined stream; they always go
            // through the per-file path below.
            if (fileType.equals("unicode") || fileType.equals("utf16")) {
                nonStreamFiles.put(entry.getKey(), entry.getValue());
            } else {
                multiStreamFiles.put(entry.getKey(), entry.getValue());
            }
        }

        // The callback receives a file spec and its line count for each file found in the combined
        // output. The first count for a file is stored. A second appearance marks the file as a
        // duplicate, and the duplicate check below then leaves it in multiStreamFiles for the
        // per-file retry.
        final P4MultiLineCountStream output = new P4MultiLineCountStream(multiStreamFiles, getDiffTextCache(), csid, (file, count) -> {
            if (processedFiles.contains(file)) {
                duplicateFiles.add(file);
            } else {
                processedFiles.add(file);
                try {
                    // A database failure for one file is only logged, so counts for the other
                    // files in the stream are still stored.
                    updateLineCount(file, count, csid, addedFiles.get(file));
                } catch (DbException e) {
                    Logs.APP_LOG.warn(String.format("[%s] Unable to update line count for : %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), file));
                }
            }
        });

        if (p4RepInfo.isMultiPrintEnabled()) {
            try {
                // The visitor cannot throw IOException, so copy failures are wrapped in
                // RuntimeWrappedException. The input is closed in every case, and the output is
                // closed in the outer finally even when streaming fails.
                getClient().streamMultipleContent(multiStreamFiles.keySet(), (watchdog, is, encoding) -> {
                    try {
                        IOHelper.copyStream(is, output);
                    } catch (IOException e) {
                        throw new RuntimeWrappedException(e);
                    } finally {
                        IOHelper.close(is);
                    }
                });
            } catch (P4ClientException ex) {
                // A failed combined print is logged only at debug level. Files it did not count
                // remain in multiStreamFiles and trigger the fallback below.
                Logs.APP_LOG.debug(String.format("[%s] Multiple streaming failed", getRepositoryInfo().getObfuscatedRepositoryDescriptor()), ex);
            } finally {
                IOHelper.close(output);
            }

            getDiffTextCache().finishFileRevision();


            // remove the successful items from the basket
            processedFiles.removeAll(duplicateFiles);
            multiStreamFiles.keySet().removeAll(processedFiles);
        }

        // now the remaining ones that did not get processed 
        final Map<P4FileSpec, P4ChangePath> files;
        // Any leftover non-unicode file sends every added file, including ones already counted,
        // through the per-file path; otherwise only the unicode and utf16 files go. With
        // multi-print disabled, multiStreamFiles is never reduced, so either branch ends up
        // streaming all added files one at a time.
        if (!multiStreamFiles.isEmpty()) {
            // if any multi stream files are left, stream every added file one by one
            files = new HashMap<P4FileSpec, P4ChangePath>(addedFiles);
        } else {
            files = new HashMap<P4FileSpec, P4ChangePath>(nonStreamFiles);
        }

        if (!files.isEmpty()) {
            // streaming does not work, or multi streaming is not possible so we revert to one off streams.
            for (Map.Entry<P4FileSpec, P4ChangePath> entry : files.entrySet()) {
                final P4FileSpec file = entry.getKey();
                final P4ChangePath changePath = entry.getValue();
                try {
                    getClient().streamContent(file, null, (watchdog, is, encoding) -> {
                        // Counting uses raw bytes by default. It switches to BOM mode only when
                        // the server is not unicode-enabled and the file's type is "unicode".
                        LineCountingInputStream.CharMode charMode = LineCountingInputStream.CharMode.BYTES;
                        if (!p4RepInfo.isUnicode()) {
                            final String fileType = changePath.getFileType();
                            if (fileType.equals("unicode")) {
                                charMode = LineCountingInputStream.CharMode.BOM;
                            }
                        }
                        // The diff text cache, which the counting stream is also given, is opened
                        // for this file before reading and finished after the stream has been read
                        // and closed.
                        getDiffTextCache().startFileRevision(true, changePath);
                        LineCountingInputStream lcis = new LineCountingInputStream(is, charMode, getDiffTextCache());
                        try {
                            lcis.readFully();
                            if (files.containsKey(file)) {
                                updateLineCount(file, lcis.getLineCount(), csid, files.get(file));
                            }
                        } catch (Exception e) {
                            throw new RuntimeWrappedException(e);
                        } finally {
                            IOHelper.close(lcis);
                        }
                        getDiffTextCache().finishFileRevision();
                    });
                } catch (RuntimeWrappedException e) {
                    Logs.APP_LOG.debug(String.format("[%s] Unable to get content for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), file), e);
                } catch (P4ClientException e) {
                    Logs.APP_LOG.debug(String.format("[%s] Unable to get content for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), file), e);
                }
            }
        }
    }

    /**
     * The revision key is built from the local path of the file at this changeset and the
     * changeset id as a decimal string; changeset 1234 gives rev "1234". The count is passed twice
     * with a zero to the DAO. When diffs are stored, a single hunk built from the line count is
     * also added.
     */
    private void updateLineCount(P4FileSpec p4FileSpec, int lineCount, long csid, P4ChangePath p4ChangePath) throws DbException {
        Path repoPath = getRepositoryInfo().getLocalPath(p4FileSpec.getPath(), csid);
        // this revid may not exist!
        RevInfoKey key = new RevInfoKey(repoPath, Long.toString(csid));
        fileRevDao.updateLineCount(key, lineCount, lineCount, 0);

        fileRevDao.getCommonRevInfoDAO().updateTmpDiffAddedFile(key, p4ChangePath.getTmpDiffAddedFile());
        if (getFeatures().isStoreDiffs()) {
            final Hunk hunk = new Hunk(0, 0, 0, lineCount);
            fileRevDao.addHunk(key, hunk);
        }
    }

    /**
     * Makes one getJob call per distinct job name across all changelists in the block. A job named
     * by several changelists reuses the first result, so the number of server requests equals the
     * number of distinct jobs.
     */
    private Map<String, P4Job> getJobInfo(Long2ObjectMap<P4ChangeList> changeLists) throws P4ClientException {
        final Map<String, P4Job> jobs = new HashMap<String, P4Job>();
        final Iterator iterator = changeLists.values().iterator();
        while (iterator.hasNext()) {
            final P4ChangeList changeList = (P4ChangeList) iterator.next();
            for (final P4Fix p4Fix : changeList.getFixes()) {
                final String jobName = p4Fix.getJobName();
                if (!jobs.containsKey(jobName)) {
                    jobs.put(jobName, getClient().getJob(jobName));
                }
            }
        }
        return jobs;
    }

    /**
     * Dispatches one file change to the handler for its action. "move/add" is handled as an add,
     * "move/delete" as a delete, and "import" as an integrate. The handlers mark the revision,
     * choose its ancestor and line counts, and insert it.
     */
    private void processAction(
            P4ChangeList changeList,
            P4ChangePath changePath,
            P4RevInfo revInfo,
            Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {

        // Check for nulls
        if (changePath.getAction() == null) {
            Logs.APP_LOG.error(String.format("[%s] No action on %s in change list: %s",
                    getRepositoryInfo().getObfuscatedRepositoryDescriptor(),
                    changePath,
                    changeList));
            return;
        }
        try {
            final String action = changePath.getAction();
            switch (action) {
                case "add":
                    // An "add" whose integration action is "branch" goes to processBranch, which
                    // can link it to its source.
                    if (changePath.getIntegrationAction() != null && changePath.getIntegrationAction().equals("branch")) {
                        processBranch(changeList, changePath, revInfo, addedFiles);
                    } else {
                        processAdd(changeList, changePath, revInfo, addedFiles);
                    }
                    break;
                case "edit":
                    processEdit(changeList, changePath, revInfo);
                    break;
                case "delete":
                    processDelete(changeList, changePath, revInfo);
                    break;
                case "branch":
                    processBranch(changeList, changePath, revInfo, addedFiles);
                    break;
                case "import":
                    processIntegrate(changeList, changePath, revInfo, addedFiles);
                    break;
                case "integrate":
                    processIntegrate(changeList, changePath, revInfo, addedFiles);
                    break;
                case "purge":
                    processPurge(changeList, changePath, revInfo, addedFiles);
                    break;
                case "move/add":
                    processAdd(changeList, changePath, revInfo, addedFiles);
                    break;
                case "move/delete":
                    processDelete(changeList, changePath, revInfo);
                    break;
                // For an unknown action the error is logged and no revision is stored. The
                // changeset is still stored if other paths in the changelist produced revisions.
                default:
                    Logs.APP_LOG.error(String.format("[%s] Unknown action: %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath.getAction()));
                    break;
            }
        } catch (DbException e) {
            // The path and changelist are logged before the DbException is rethrown, so the
            // failure ends the whole block in slurpRevisionBlock.
            Logs.APP_LOG.debug(String.format("[%s] Error processing path %s in change list %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath, changeList));
            throw e;
        }
    }

    /**
     * A purge is stored with the purged flag set. It is handled as an edit when the cache already
     * has a revision of this path, and as an add otherwise, so the first sighting of a path has no
     * predecessor.
     */
    private void processPurge(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo, Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {
        revInfo.setPurged(true);
        if (getCache().getLatestFileRevision(revInfo.getPath()) != null) {
            processEdit(changeList, changePath, revInfo);
        } else {
            processAdd(changeList, changePath, revInfo, addedFiles);
        }
    }

    /**
     * Branch specs come from the lazily built branch cache, which is created on first call if
     * needed.
     */
    protected Map<String, P4BranchSpec> getBranchSpecs() {
        return getRepoBranchCache().getBranchSpecs();
    }

    // ========================================================================
    // action specialisations
    // ========================================================================

    private void processAdd(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo, Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {
        // Stores the change as a newly added revision and queues non-binary files for a real line
        // count. Only a "move/add" whose source revision is already indexed gets an ancestor, a
        // MOVE link; any other add is stored without one.
        Logs.APP_LOG.debug(String.format("[%s] Processing add in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));
        revInfo.setAdded(true);

        // determine whether we have a move here
        AncestorLink ancestor = null;
        // Without an indexed source revision the move flag stays unset and the add is stored as a
        // plain add.
        if (changePath.getSourceFileSpec() != null && changePath.getAction().equals("move/add")) {
            final P4FileSpec sourceFileSpec = changePath.getSourceFileSpec();
            final Path sourcePath = getRepositoryInfo().getLocalPath(sourceFileSpec.getPath(), changeList.getId());

            // link the move to the source revision if it exists in the index
            final int previousRevid = fileRevDao.getRevIdByFileRev(sourcePath, sourceFileSpec.getFileRev());
            if (previousRevid != -1) {
                revInfo.setMove(true);
                ancestor = new AncestorLink(AncestorLink.Type.MOVE, new int[]{previousRevid});
            }
        }
        // line counts of non-binary added files are filled in later
        if (!revInfo.isBinary()) {
            addedFiles.put(changePath.getFileSpec(), changePath);
        }

        // now insert and work out the line count for the full text.
        revInfo.setLineCount(revInfo.getLinesAdded() - revInfo.getLinesRemoved());
        revInfo.setTmpDiffAddedFile(changePath.getTmpDiffAddedFile());
        revInfo.setTmpDiffRemovedFile(changePath.getTmpDiffRemovedFile());
        insertNewRevision(revInfo, ancestor);
    }

    private void processBranch(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo, Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {
        // Links a branched file to its source when the source lies inside the watched area.
        // Otherwise it falls back to a plain add or edit with no link.
        Logs.APP_LOG.debug(String.format("[%s] Processing branch in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));

        // handle the null first

        if (changePath.getSourceFileSpec() == null) {
            Logs.APP_LOG.debug(String.format("[%s] No source path for branch to %s in %d", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath, changeList.getId()));
            // without a source, treat the branch as a simple new "add"
            processAdd(changeList, changePath, revInfo, addedFiles);
        } else {
            final String sourcePath = changePath.getSourceFileSpec().getPath();

            // if the source path is not inside the watched area then use the rev num to see what to do
            if (!getRepositoryInfo().isPathInRepo(sourcePath, changeList.getId())) {
                // we do a simple add or edit for this sort of thing.
                if (changePath.getFileRev() == 1) {
                    processAdd(changeList, changePath, revInfo, addedFiles);
                } else {
                    processEdit(changeList, changePath, revInfo);
                }
            } else {
                // we do a copy in the usual case
                processCopy(changeList, changePath, revInfo, addedFiles);
            }
        }
    }

    private void processCopy(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo, Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {
        // Stores a revision that came from another file. It is linked to the indexed source
        // revision as a move, a copy within the same branch, or a branch point across branches.
        // When the source revision is not indexed, it becomes an edit or an add with no link to
        // the source.
        Logs.APP_LOG.debug(String.format("[%s] Processing copy in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));

        // check if we have info on the source change path
        final String sourcePath = changePath.getSourceFileSpec().getPath();
        // sourceChangePath is the source file's own entry in this same changelist, if there is
        // one. It is used below to recognise a move, where the source is deleted in the same
        // changelist.
        final P4ChangePath sourceChangePath = changeList.getChangePath(sourcePath);
        final Path sourceRepoPath = getRepositoryInfo().getLocalPath(sourcePath, changeList.getId());

        // check whether the source revision is known in our repo path representation
        final int sourceRevId = fileRevDao.getRevIdByFileRev(sourceRepoPath, changePath.getSourceFileSpec().getFileRev());
        if (sourceRevId == -1) {
            // the source file was not present
            final Path destPath = getRepositoryInfo().getLocalPath(changePath.getPath(), changeList.getId());
            // The destination's latest revision decides the fallback: a live previous revision
            // makes this an edit, while a deleted one or none at all makes it an add.
            final int latestRevId = fileRevDao.getLatestPathRevid(destPath);
            if (latestRevId != -1 && !fileRevDao.isDeleted(latestRevId)) {
                // we're an edit because the source is not represented in the repo, but we have a previous rev
                processEdit(changeList, changePath, revInfo);
            } else {
                // in all other cases we're an add
                processAdd(changeList, changePath, revInfo, addedFiles);
            }
            // we can never link this to a previous revision
            return;
        }
        String sourceBranch = fileRevDao.getBranch(sourceRevId);
        Logs.APP_LOG.debug(String.format("[%s] copy branch is %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), sourceBranch));

        final AncestorLink.Type ancestorType;
        // Example: a file copied from branch "main" into branch "rel" in a changelist that does
        // not delete the source gets a BRANCHPOINT link. The same copy within "main" gets COPY,
        // and a copy whose source is deleted in the same changelist gets MOVE.
        if (sourceChangePath != null && sourceChangePath.getAction().equals("delete")) {
            // this is a real move
            revInfo.setMove(true);
            ancestorType = AncestorLink.Type.MOVE;
        } else {
            revInfo.setCopy(true);
            if (sourceBranch.equals(revInfo.getBranch())) {
                ancestorType = AncestorLink.Type.COPY;
            } else {
                ancestorType = AncestorLink.Type.BRANCHPOINT;
            }
        }
        Logs.APP_LOG.debug(String.format("[%s] ancestorType is %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), ancestorType));

        int currentLineCount = 0;
        final int sourceLineCount = fileRevDao.getLineCount(sourceRevId);
        // check to see if this path has been deleted 
        long lastCsid = fileRevDao.getLatestPathChange(revInfo.getPath());
        // The destination's current line count is 0 when the path was last deleted or has never
        // been seen, and both of those cases mark the revision as added. Otherwise it is the line
        // count of the path's last revision.
        if (lastCsid != -1) {
            int lastRevid = fileRevDao.getRevId(revInfo.getPath(), lastCsid);
            if (fileRevDao.isDeleted(lastRevid)) {
                // this is a change that was last seen to be deleted
                revInfo.setAdded(true);
                currentLineCount = 0;
            } else {
                // calculate how many lines we added such that we create a suitable hunk
                currentLineCount = fileRevDao.getLineCount(lastRevid);
            }
        } else {
            // this is a change that has never been seen before...
            revInfo.setAdded(true);
        }
        Logs.APP_LOG.debug(String.format("[%s] last change for path %d", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), lastCsid));

        revInfo.setLineCount(sourceLineCount);
        // Example: a source of 120 lines copied over a destination of 100 gives a line count of
        // 120 and 20 lines added. A new destination gives 120 lines added, and a destination of
        // 150 lines gives -30.
        int linesAdded = sourceLineCount - currentLineCount;
        revInfo.setLinesAdded(linesAdded);
        Logs.APP_LOG.debug(String.format("[%s] src line count %d", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), sourceLineCount));

        // Only revisions marked as added get an addition hunk here; edits over a live file are
        // stored with just the line numbers.
        if (revInfo.isAdded()) {
            revInfo.createAdditionHunk();
        }
        // now insert that into the SQL DB, we have the hunks included
        final AncestorLink ancestor = new AncestorLink(ancestorType, new int[]{sourceRevId});
        Logs.APP_LOG.debug(String.format("[%s] inserting new revision for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath));
        final int newRevid = insertNewRevision(revInfo, ancestor);
        Logs.APP_LOG.debug(String.format("[%s] inserted new revision for %s, rev id = %d", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changePath, newRevid));
    }

    private void processDelete(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo) throws DbException, LicensePolicyException {
        // Stores a delete as a dead revision with zero lines. It is linked directly to the
        // previous file revision, whose whole line count becomes the removed lines.
        Logs.APP_LOG.debug(String.format("[%s] Processing delete in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));
        int previousRevid;
        // The predecessor is the file revision one below, so a delete at #4 looks up #3. If #3 is
        // not indexed, the delete is stored with no ancestor, no removed lines and no hunk.
        previousRevid = fileRevDao.getRevIdByFileRev(revInfo.getPath(), revInfo.getFileRev() - 1);

        // when we delete a file, then we have no line count, and we mark ourselves as a delete
        revInfo.setLineCount(0);
        revInfo.setDead(true);
        // A "move/delete" with a source is flagged as a move; processAdd flags the matching
        // "move/add" side the same way.
        if (changePath.getSourceFileSpec() != null && changePath.getAction().equals("move/delete")) {
            revInfo.setMove(true);
        }

        // add a link to the parent
        AncestorLink ancestor = null;
        if (previousRevid == -1) {
            // previous revision not present - the delete is stored without an ancestor
            Logs.APP_LOG.warn(String.format("[%s] Processing a delete with no previous revision at %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));
        } else {
            ancestor = new AncestorLink(AncestorLink.Type.DIRECT, new int[]{previousRevid});
            int oldLineCount = fileRevDao.getLineCount(previousRevid);
            revInfo.setLinesRemoved(oldLineCount);
            revInfo.createDeletedHunk();
        }
        revInfo.setTmpDiffAddedFile(changePath.getTmpDiffAddedFile());
        revInfo.setTmpDiffRemovedFile(changePath.getTmpDiffRemovedFile());
        insertNewRevision(revInfo, ancestor);
    }

    private void processIntegrate(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo, Map<P4FileSpec, P4ChangePath> addedFiles) throws DbException, LicensePolicyException {
        // Handles integrations and imports. File revision 1 becomes a copy when the source is in
        // the watched area and an add otherwise. Later revisions follow the integration action: a
        // null action or "merge" is an edit, and "copy", "edit", "branch" and "delete" go to their
        // handlers. Any other action is logged and nothing is stored.
        Logs.APP_LOG.debug(String.format("[%s] Processing integrate in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));

        // revision 1 is a copy or an add, later revisions depend on the integration action
        if (changePath.getFileRev() == 1) {
            final P4FileSpec sourceFileSpec = changePath.getSourceFileSpec();
            // check to see if the source path is actually present
            if (sourceFileSpec != null && getRepositoryInfo().isPathInRepo(sourceFileSpec.getPath(), changeList.getId())) {
                processCopy(changeList, changePath, revInfo, addedFiles);
            } else {
                // where the sourceFileSpec is non-existent it just means treat this as a plain old add.
                processAdd(changeList, changePath, revInfo, addedFiles);
            }
        } else {
            // a merge or missing integration action is an edit, otherwise follow the integration action
            final String integrationAction = changePath.getIntegrationAction();
            if (integrationAction != null && !integrationAction.equals("merge")) {
                if (integrationAction.equals("copy")) {
                    // A "copy" integration from outside the watched area is stored as a plain edit
                    // with no link to the source; from inside it is a copy linked to the source
                    // revision.
                    final String sourcePath = changePath.getSourceFileSpec().getPath();
                    if (!getRepositoryInfo().isPathInRepo(sourcePath, changeList.getId())) {
                        // we do a simple edit for this sort of thing.
                        processEdit(changeList, changePath, revInfo);
                    } else {
                        // we do a copy in the usual case
                        processCopy(changeList, changePath, revInfo, addedFiles);
                    }
                } else if (integrationAction.equals("edit")) {
                    processEdit(changeList, changePath, revInfo);
                } else if (integrationAction.equals("branch")) {
                    processBranch(changeList, changePath, revInfo, addedFiles);
                } else if (integrationAction.equals("delete")) {
                    processDelete(changeList, changePath, revInfo);
                } else {
                    // unknown integration action, nothing is stored
                    Logs.APP_LOG.error(String.format("[%s] Unknown integration action: %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), integrationAction));
                }
            } else {
                // Mere merge operation, so we're an edit of an existing path (in theory)
                processEdit(changeList, changePath, revInfo);
            }
        }
    }

    private void processEdit(P4ChangeList changeList, P4ChangePath changePath, P4RevInfo revInfo) throws DbException, LicensePolicyException {
        // Stores a modification that is linked directly to the previous file revision and carries
        // that revision's line count forward by the diff numbers.
        Logs.APP_LOG.debug(String.format("[%s] Processing edit in %d for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), changeList.getId(), changePath));

        // lookup parent revision for the line count tracking we need

        final int previousRevid;
        previousRevid = fileRevDao.getRevIdByFileRev(revInfo.getPath(), revInfo.getFileRev() - 1);
        AncestorLink ancestor = null;
        int oldLineCount = 0;
        // The predecessor counts only when it exists and is not deleted. Example: 50 old lines
        // with 10 added and 3 removed give 57. After a delete, or when the previous revision is
        // not indexed, the count starts from 0 and no ancestor is stored.
        if (previousRevid != -1 && !fileRevDao.isDeleted(previousRevid)) {
            ancestor = new AncestorLink(AncestorLink.Type.DIRECT, new int[]{previousRevid});
            oldLineCount = fileRevDao.getLineCount(previousRevid);
        }
        revInfo.setLineCount(oldLineCount + revInfo.getLinesAdded() - revInfo.getLinesRemoved());

        //setters for the new diff processing
        revInfo.setTmpDiffAddedFile(changePath.getTmpDiffAddedFile());
        revInfo.setTmpDiffRemovedFile(changePath.getTmpDiffRemovedFile());

        revInfo.setModify(true);
        insertNewRevision(revInfo, ancestor);
    }

    private boolean processTags() throws RepositoryClientException, DbException {
        // The one-element arrays let the label lambda update the change flag and the count, since
        // lambdas may only capture effectively final locals. The method returns true when any
        // label was re-read.
        final boolean changed[] = {false};
        final P4RepositoryInfo repoInfo = (P4RepositoryInfo) getRepositoryInfo();
        if (!repoInfo.isSkipLabels()) {
            getStatus().setMessage("Processing labels");
            try {
                final int[] count = new int[1];
                getClient().visitLabels(getRepositoryInfo().getIncludedPaths(), label -> {
                    count[0]++;
                    try {
                        final String tag = label.getName();
                        if (tag.contains("#")) {
                            // ignore tags that are not addressible
                            Logs.APP_LOG.warn(String.format("[%s] Skipping label with # character: %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), tag));
                        } else {
                            long accessTime = fileRevDao.getTagUpdateTime(tag);
                            // A label is re-read when no update time is stored for it (-1) or its
                            // access time on the server is newer. Example: stored 1000 and server
                            // 1200 means it is re-read; equal times leave it as it is.
                            if (accessTime == -1 || label.getAccessTime() > accessTime) {
                                changed[0] = true;
                                // All existing assignments of the tag are removed before the
                                // label's files are added back, so files that have left the label
                                // lose the tag.
                                fileRevDao.removeTag(tag);
                                getClient().visitLabelFiles(tag, fileSpec -> {
                                    final Path path = getRepositoryInfo().getLocalPath(fileSpec.getPath(), -1);
                                    // log the occurrences of this particular revision for this particular tag
                                    int revid = fileRevDao.getRevIdByFileRev(path, fileSpec.getFileRev());
                                    fileRevDao.addTag(revid, tag);
                                });
                                //update the access time
                                label = getClient().getLabel(label.getName());
                                fileRevDao.setTagUpdateTime(label.getName(), label.getAccessTime());
                            }
                        }
                    } catch (Exception e) {
                        Logs.APP_LOG.warn("Problem visiting label", e);
                        // Any failure is wrapped so that it can get out of the visitor; the catch
                        // below unwraps it into a checked exception.
                        throw new RuntimeWrappedException(e);
                    }
                });
                getStatus().setMessage("Processed " + count[0] + " labels");
            } catch (RuntimeWrappedException e) {
                // RepositoryClientException and DbException causes are rethrown as they are, and
                // any other cause is wrapped in a DbException.
                if (e.getCause() instanceof RepositoryClientException) {
                    throw (RepositoryClientException) e.getCause();
                } else if (e.getCause() instanceof DbException) {
                    throw (DbException) e.getCause();
                } else {
                    throw new DbException(e);
                }
            }
        }
        return changed[0];
    }

    private void createInitialImport(RevListCache<P4ChangeList> revListCache, long startRevision) throws DbException, LicensePolicyException {
        // Stores the files that already exist when indexing starts at the configured start
        // revision, as one synthetic changelist placed just below the first real changelist.
        // Client failures are turned into DbException.
        getStatus().setMessage("Importing initial repository state");
        final P4RepositoryInfo repoInfo = (P4RepositoryInfo) getRepositoryInfo();
        try {
            boolean storeDiffs = getFeatures().isStoreDiffs();
            Long2ObjectSortedMap<P4ChangeList> changes = getClient().getChangeLists(startRevision, 1, startRevision, true, storeDiffs, getDiffTextCache());
            // The start changelist itself is asked for first; when it exists it becomes the base.
            P4ChangeList baseList = changes.get(startRevision);

            // When startRevision is not itself a changelist, all changelists up to the latest are
            // listed and the smallest id at or after startRevision is fetched in full. Example:
            // start 500 with the next changelist at 503 gives base 503 and synthetic changelist
            // 502.
            if (baseList == null) {
                // fallback to the first changelist after the start revision
                changes = getClient().getChangeLists(startRevision, 0, getClient().getLatestRevision(), false, storeDiffs, getDiffTextCache());
                SortedSet<Long> revs = new TreeSet<Long>(changes.keySet());
                revs = revs.tailSet(startRevision);
                if (!revs.isEmpty()) {
                    final long first = revs.first();
                    changes = getClient().getChangeLists(first, 1, first, true, storeDiffs, getDiffTextCache());
                    baseList = changes.get(first);
                }
            }
            if (baseList != null) {
                // The synthetic changelist takes the id one below the base and collects every file
                // under the base path at that id that is in scope at startRevision - 1. Its date
                // is one less than the base changelist's date value and its user is "no_author",
                // so it sorts just before the base.
                final P4ChangeList changeList = new P4ChangeList(baseList.getId() - 1);
                getClient().visitRevisionFiles(repoInfo.getBasePath(), changeList.getId(), fileSpec -> {
                    final P4ChangePath changePath = new P4ChangePath(fileSpec);
                    if (repoInfo.isPathInRepo(changePath.getPath(), startRevision - 1)) {
                        changeList.addChangePath(changePath);
                    }
                });

                changeList.setClient(baseList.getClient());
                changeList.setUser("no_author");
                changeList.setDate(baseList.getDate() - 1);
                changeList.addComment("Created by Fisheye for initial repository import");

                Long2ObjectSortedMap<P4ChangeList> changeLists = new Long2ObjectAVLTreeMap<P4ChangeList>();
                changeLists.put(changeList.getId(), changeList);
                // addChangeFileInfo fills in the per-file details of the synthetic changelist
                // before it goes through the same path as any other changelist, with importMode
                // set.
                getClient().addChangeFileInfo(changeLists, true);

                processChangeList(changeList, true);
            }
        } catch (P4ClientException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the set of path ids touched by revisions whose changesets lie in the given range.
     */
    private SortedIntSet getPhysicalPaths(long startRevision, long endRevision) throws DbException {
        final SortedIntSet revids = fileRevDao.getRevidsInChangeSetRange(startRevision, endRevision);
        return fileRevDao.getPaths(revids);
    }

    private void indexUpdatedContent(final SortedIntSet physicalPaths) throws DbException {
        // For each path id in the set, indexes the content of that path's latest revision, not the
        // revision inside the range. Binary, deleted, non-file and oversize heads are skipped. The
        // remaining files are grouped into blocks limited by the client's maximum file count and
        // byte count for one print.
        int pathIndex = 0; // this is just for progress indication
        final int count = physicalPaths.cardinality();

        // The information needed to do our work
        Object2LongMap<P4FileSpec> contentBlock = new Object2LongOpenHashMap<P4FileSpec>();
        int contentBlockSize = 0;
        Map<P4FileSpec, P4RevInfo> revInfoMap = new HashMap<P4FileSpec, P4RevInfo>();

        for (int physicalPathId = physicalPaths.nextSetBit(0);
             physicalPathId >= 0 && !getStatus().isStopRequested();
             physicalPathId = physicalPaths.nextSetBit(physicalPathId + 1)) {
            pathIndex++;
            final Path path = fileRevDao.getPath(physicalPathId);
            final long csid = fileRevDao.getLatestPathChange(path);
            final int revid = fileRevDao.getRevId(path, csid);
            final P4RevInfo revision = fileRevDao.load(revid);
            // A head that cannot be loaded, or one that is binary or deleted, gets no content
            // indexed; neither does one whose file type is not the 1 set by createFileRevision.
            if (revision == null || revision.isBinary() || revision.isDead()) {
                Logs.APP_LOG.debug(String.format("[%s] Not indexing contents of HEAD of %s as file is binary or deleted",
                        getRepositoryInfo().getObfuscatedRepositoryDescriptor(),
                        path));
            } else if (revision.getFileType() != 1) {
                Logs.APP_LOG.debug(String.format("[%s] Not indexing contents of HEAD of %s as this is not a file",
                        getRepositoryInfo().getObfuscatedRepositoryDescriptor(),
                        path));
            } else if (getRepositoryInfo().isOfIndexableSize(path, revision.getFileSize(), revision.getDisplayRevision())) {
                getStatus().setMessage("Indexing content: " + path + " (" + pathIndex + " of " + count + ")");

                final String serverPath = getRepositoryInfo().getServerPath(revision.getPath(), csid);
                final P4FileSpec fileSpec = new P4FileSpec(serverPath, revision.getFileRev());

                // Sizes add up per block. Example with a byte limit of 10 MB: files of 4, 4 and 3
                // MB reach 11 MB at the third, so those three are sent as one block.
                contentBlock.put(fileSpec, revision.getFileSize());
                contentBlockSize += (int) revision.getFileSize();
                revInfoMap.put(fileSpec, revision);

                // send the block when either the file count limit or the size limit has been reached.
                if (contentBlock.size() >= getClient().getMaxPrint() ||
                        contentBlockSize >= getClient().getMaxPrintBytes()) {

                    // stream the contents...
                    indexContentBlock(contentBlock, revInfoMap);

                    // Release the old block 
                    contentBlock.clear();
                    contentBlockSize = 0;
                    revInfoMap.clear();

                    // set the last path we have seen
                    getCache().setScanProperty(CommonProperties.CONTENT_LASTPATHID.value, physicalPathId);
                    getCache().commit();

                    // clear up the old set of paths we have done
                    BitSets.clear(physicalPaths, 0, physicalPathId);
                }
            }
        }

        // handle the remains of the index.
        indexContentBlock(contentBlock, revInfoMap);

        // The final partial block is indexed even after a stop request. The marker is then reset
        // to -1 and every bit cleared, so the next content pass starts from the first path of its
        // range.
        getCache().setScanProperty(CommonProperties.CONTENT_LASTPATHID.value, -1);
        getCache().commit();

        // clear the lot
        BitSets.clear(physicalPaths, 0, physicalPaths.length() + 1);

    }

    /**
     * Indexes one block of heads, first from a single combined print split per file by
     * P4InputDemuxer using the expected sizes in contentMap, then one file at a time for whatever
     * the combined print did not deliver exactly once.
     */
    private void indexContentBlock(Object2LongMap<P4FileSpec> contentMap, Map<P4FileSpec, P4RevInfo> revInfoMap) {
        final Set<P4FileSpec> processedFiles = new HashSet<P4FileSpec>();
        final Set<P4FileSpec> duplicateFiles = new HashSet<P4FileSpec>();
        try {
            P4Visitor.ProcessOutputVisitor visitor = (watchdog, is, encoding) -> {
                try {
                    final P4InputDemuxer demuxer = new P4InputDemuxer(watchdog, is, contentMap, (fileSpec, inStream) -> {
                        // A spec seen a second time is marked as a duplicate. It is then removed
                        // from the processed set, so it stays in revInfoMap and is indexed again
                        // file by file.
                        if (processedFiles.contains(fileSpec)) {
                            duplicateFiles.add(fileSpec);
                        } else {
                            try {
                                processedFiles.add(fileSpec);
                                final Reader in = new BufferedReader(new InputStreamReader(inStream));
                                final P4RevInfo revInfo = revInfoMap.get(fileSpec);
                                Logs.APP_LOG.debug(String.format("[%s] Indexing streamed content of %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), revInfo.getRevInfoKey()));
                                getRepositoryIndexer().indexContent(revInfo, in);
                            } catch (Exception e2) {
                                Logs.APP_LOG.warn(String.format("[%s] Error indexing %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), fileSpec), e2);
                            }
                        }
                    });
                    demuxer.process();
                } catch (P4ClientException e1) {
                    throw new RuntimeWrappedException(e1);
                } catch (IOException e1) {
                    throw new RuntimeWrappedException(e1);
                }
            };

            // With multi-print disabled the whole block is exported and indexed one file at a
            // time.
            if (p4RepInfo.isMultiPrintEnabled()) {
                //try streaming it
                getClient().streamMultipleContent(contentMap.keySet(), visitor);

                // remove all the ones we did stream successfully from the list
                processedFiles.removeAll(duplicateFiles);
                revInfoMap.keySet().removeAll(processedFiles);
            }

            // the remains are the ones that we do one by one
            if (!revInfoMap.isEmpty()) {
                indexContentFileByFile(revInfoMap);
            }
        } catch (P4ClientException e) {
            // A client failure from the combined print jumps straight here, so that block's
            // per-file fallback does not run either.
            Logs.APP_LOG.warn(String.format("[%s] Problem streaming content for indexing", getRepositoryInfo().getObfuscatedRepositoryDescriptor()), e);
        }

    }

    /**
     * Exports each revision to a temporary file in the repository temp directory at its changeset,
     * then indexes it with the text encoding the cache holds for that revision. Any Throwable is
     * logged so one file cannot stop the rest, and the temporary file is deleted in every case.
     */
    private void indexContentFileByFile(Map<P4FileSpec, P4RevInfo> revInfoMap) {
        for (Map.Entry<P4FileSpec, P4RevInfo> entry : revInfoMap.entrySet()) {
            File contentFile;
            boolean exported;
            final P4RevInfo revision = entry.getValue();
            contentFile = null;
            try {
                contentFile = File.createTempFile("fisheye", null, getRepositoryInfo().getRepoTempDir());
                exported = false;
                try {
                    // The changeset id comes from the revision key's rev string, which elsewhere
                    // in this scanner is built with Long.toString of the changeset id.
                    long csid = Long.parseLong(revision.getRevInfoKey().getRev());
                    String repoPath = getRepositoryInfo().getServerPath(revision.getPath(), csid);
                    exported = getClient().exportContent(repoPath, contentFile, revision.getP4ChangeSetId());
                } catch (RepositoryClientException e) {
                    // exported content is absent
                    Logs.APP_LOG.warn(String.format("[%s] Error exporting content for indexing", getRepositoryInfo().getObfuscatedRepositoryDescriptor()), e);
                }
                if (!exported) {
                    Logs.APP_LOG.warn(String.format("[%s] Skipping %s as content is not available",
                            getRepositoryInfo().getObfuscatedRepositoryDescriptor(),
                            revision.getPath()));
                } else if (!contentFile.exists()) {
                    Logs.APP_LOG.error(String.format("[%s] Not indexing contents of %s because content was not exported",
                            getRepositoryInfo().getObfuscatedRepositoryDescriptor(),
                            revision.getPath()));
                } else {
                    // now do our usual index thing.
                    final Charset encoding = getCache().getTextEncoding(revision.getRevInfoKey());
                    Logs.APP_LOG.debug(String.format("[%s] Indexing content of %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), revision.getRevInfoKey()));
                    getRepositoryIndexer().indexContent(revision, contentFile, encoding);
                }
            } catch (Throwable e) {
                Logs.APP_LOG.warn(String.format("[%s] Error indexing content for %s", getRepositoryInfo().getObfuscatedRepositoryDescriptor(), revision));
            } finally {
                IOHelper.deleteFile(contentFile);
            }
        }
    }

    /**
     * Cancels the client only when one has already been allocated; stop does not create one.
     */
    @Override
    public void stop() {
        if (client != null) {
            getClient().cancel();
        }
    }

    private String updateChangesets(long start, long end) throws DbException, RepositoryClientException, LicensePolicyException {
        // Re-reads the stored changesets whose ids fall between start and end from the server,
        // updates them in the cache, reindexes them as an update and commits.
        long first = -1;
        long last = -1;
        boolean rollbackRequired = false;
        String resultMessage = null;
        try {
            P4Cache cache = getCache();
            LongSet changesets = cache.getChangesets(start, end);
            // The rollback flag is set before the loop and cleared only after the commit. Any
            // exception in between triggers a rollback in the finally block and then propagates;
            // on success the method returns null.
            rollbackRequired = true;
            for (LongIterator i = changesets.iterator(); i.hasNext(); ) {
                long csid = i.nextLong();
                // Tracks the smallest and largest ids regardless of the set's iteration order.
                // Example: ids 7, 3 and 9 give 3 and 9, so changesets 3 to 9 are reindexed.
                if (first == -1 || first > csid) {
                    first = csid;
                }
                if (last == -1 || last < csid) {
                    last = csid;
                }
                Logs.APP_LOG.debug("Updating revision:" + csid);
                P4ChangeSetImpl changeSet = cache.getChangeSet(Long.toString(csid));
                updateChangeSet(getCache(), changeSet);
            }
            if (first != -1 && last != -1) {
                Logs.APP_LOG.debug(String.format("Reindexing changesets %s - %s", first, last));
                indexChangeSets(first, last, true);
            } else {
                Logs.APP_LOG.info(String.format("No changesets found to update between %s and %s", start, end));
            }
            cache.commit();
            rollbackRequired = false;
        } finally {
            if (rollbackRequired) {
                resultMessage = "Some updates were rolledback due to error";
                getCache().rollback();
            }
        }
        return resultMessage;
    }

    /**
     * Fetches the changelist again from the server and lets the cache rewrite the stored changeset
     * from it.
     */
    private void updateChangeSet(P4Cache cache, P4ChangeSetImpl changeSet) throws P4ClientException, DbException, LicensePolicyException {
        final P4ChangeList changeList = getClient().getChangeList(changeSet.getLongId());
        cache.updateChangeSet(changeSet, changeList);
    }

    @Override
    protected boolean updateLocalRepoClone() {
        return false; //Not doing anything in this scanner
    }

    /**
     * Decides whether the transaction needs to do work, fetching the latest changelist only when
     * it is not already known to be needed. After the inherited transaction, the latest changelist
     * seen is recorded for the next comparison.
     */
    @Override
    protected void doSlurpTransaction(boolean updateOccurred) throws DbException, ConfigException {
        //We try to save a roundtrip to the client and find out the latest revision here before calling
        //the inherited slurp method. This means that we can remember the latest revision now and there
        //is no need to re-fetch it in the processRevisions method.
        //The latest revision is only required if we are about to do a transaction that could potentially
        //make updates.
        latestRevision = -1;
        //If updateOccurred is true we know we are going to do some work anyway, so no need to do the roundtrip
        //to the client to find out if there are any new changesets (we lazy load the revision list later on if
        //we actually need it)
        if (!updateOccurred) {
            try {
                latestRevision = getClient().getLatestRevision();
                // Example: seen 4000 and server latest 4005 means new changelists exist, so the
                // transaction runs with updates enabled.
                if (latestRevision > csDAO.getLatestChangelistSeen()) {
                    updateOccurred = true;
                }
            } catch (P4ClientException e) {
                //If we can't get the latest revision we should still do an update.
                Logs.APP_LOG.debug("Unable to get latest revision, forcing update", e);
                updateOccurred = true;
            }

        }
        super.doSlurpTransaction(updateOccurred);
        // Stores latestRevision as it stands after the transaction. When updateOccurred was
        // already true on entry, this is whatever processRevisions fetched, or -1 if it was not
        // fetched.
        csDAO.setLatestChangelistSeen(latestRevision);
    }

    @Override
    public long reindexChangesets(Long endChangesetP4Id, EggTimer eggTimer) throws DbException {
        // A null end means reindexing starts from the last changelist stored by phase 1.
        endChangesetP4Id = endChangesetP4Id == null ? getPhase1Revision() : endChangesetP4Id;
        final long blockSize = 1000;

        // do the work in blocks
        for (long endBatchP4Id = endChangesetP4Id; endBatchP4Id > -1 && endBatchP4Id > 0; ) {

            getStatus().throwOnStopRequested();

            // Asks for up to 1000 changeset ids ending at endBatchP4Id. The last element of the
            // returned set is used as the batch's start id.
            final LongLinkedOpenHashSet changesets = csDAO.getP4ChangeSetIdsWithLimit(endBatchP4Id, blockSize, true);
            final int changesetCount = changesets.size();
            if (changesetCount > 0) {
                final Long startBatchP4Id = changesets.last();
                setStatusReindexingChangesets(endBatchP4Id, startBatchP4Id);
                indexChangeSets(startBatchP4Id, endBatchP4Id, true, changesets);
                // When the time budget runs out, the current batch's start id is returned so a
                // caller can continue from there; -1 means all changesets were reindexed.
                if (eggTimer.isTimeExpired()) {
                    return startBatchP4Id;
                }
            }

            // Have we finished?
            if (changesetCount < blockSize) {
                return -1;
            }
            // Next batch
            endBatchP4Id -= changesetCount;
        }
        return -1;
    }

    @Override
    protected void resetScmMetaData() throws DbException {
        // Resetting phase 2 and both resume markers makes the metadata and content passes start
        // again from changelist 1 up to the phase-1 mark, while stored revisions are kept.
        setPhase2Revision(0);
        getCache().setScanProperty(CommonProperties.META_LASTCHANGESETID.value, -1);
        getCache().setScanProperty(CommonProperties.CONTENT_LASTPATHID.value, -1);
    }

    public long getPhase1Revision() throws DbException {
        // 0 means no changelist has been stored yet; processRevisions treats that as the initial
        // slurp.
        return getCache().getScanProperty(CommonProperties.PHASE1_SLURP.value, 0);
    }

    private void setPhase1Revision(long latestPhase1Revision) throws DbException {
        getCache().setScanProperty(CommonProperties.PHASE1_SLURP.value, latestPhase1Revision);
    }

    public long getPhase2Revision() throws DbException {
        // 0 by default, so the first metadata and content passes start from changelist 1.
        return getCache().getScanProperty(CommonProperties.PHASE2_SLURP.value, 0);
    }

    private void setPhase2Revision(long latestPhase2Revision) throws DbException {
        getCache().setScanProperty(CommonProperties.PHASE2_SLURP.value, latestPhase2Revision);
    }


    /**
     * Phase 1: stores every changelist from the resume point up to the latest one in commit-sized
     * blocks, indexing and committing each block, then refreshes labels. It returns true when
     * anything was stored, and in that case moves the indexing state on to metadata.
     */
    @Override
    protected boolean processRevisions() throws RepositoryClientException, DbException, ConfigException {
        if (latestRevision == -1) {
            // not fetched yet by doSlurpTransaction
            latestRevision = getClient().getLatestRevision();
        }
        long startRevision;
        boolean createOnDemand;
        P4Cache cache = getCache();

        boolean initialSlurp = (getPhase1Revision() == 0);
        if (initialSlurp) {
            long firstRev = 1;
            // firstRev should be set to either the start revision of the repository or the start-rev value
            // that the user has configured
            if (latestRevision != 0 && latestRevision < firstRev) {
                latestRevision = firstRev;
            }
            // createOnDemand is decided from 1 before firstRev is moved up to start-rev. Example:
            // start-rev 500 makes it true and starts at 500; start-rev 0 or 1 makes it false and
            // starts at 1.
            createOnDemand = determineCreateOnDemand(firstRev);
            if (firstRev < getRepositoryInfo().getStartRev()) {
                firstRev = getRepositoryInfo().getStartRev();
            }
            startRevision = firstRev;
        } else {
            // Later runs continue right after the last stored changelist and reuse the
            // create-on-demand flag saved by the first run.
            startRevision = getPhase1Revision() + 1;
            // use the stored create on demand value if there is one
            if (cache.hasScanProperty(CommonProperties.CREATE_ON_DEMAND.value)) {
                createOnDemand = cache.getScanProperty(CommonProperties.CREATE_ON_DEMAND.value, 0) == 1;
            } else {
                // Just in case...
                createOnDemand = determineCreateOnDemand(1);
            }
        }

        // Example: start-rev 900 on a server whose latest changelist is 800 fails with a
        // ConfigException before anything is fetched.
        if (getRepositoryInfo().getStartRev() > latestRevision) {
            throw new ConfigException("The start-rev value [" + getRepositoryInfo().getStartRev() + "] is not in the repository range [" + latestRevision + "]");
        }
        // If not performing a resync, perform an import if we've been configured to do so
        if (initialSlurp &&
                createOnDemand &&
                getRepositoryInfo().getImportMode() != ImportMode.NO_IMPORT) {
            // The initial import runs only on the first run, when start-rev lies above 1 and
            // import is not disabled. It stores the synthetic changelist before the main loop, and
            // hitting the license limit there aborts the run as a configuration error.
            long start = startRevision - 1;
            if (start < 0) {
                // Only a startRevision of 0 makes start negative; it is then raised to 1.
                start = 1;
            }
            updateRevList(start, startRevision);
            try {
                createInitialImport(revListCache, startRevision);
            } catch (LicensePolicyException e) {
                Logs.APP_LOG.error("Unable to import initial state of repository as it exceeds license limits", e);
                throw new ConfigException(e);
            }
        }

        updateRevList(startRevision, latestRevision);
        // we seem to have cleared the slurp status messages, because we got to here.
        getStatus().clearEngineError();
        long lastProcessed;
        long start;
        long end;
        long commitBlockSize = getCommitBlockSize();
        boolean updateOccurred = false;
        // Each pass takes a block of up to commitBlockSize changelists from the front of the
        // cache, stores them, indexes and commits them, advances the phase-1 mark and trims the
        // cache. The loop ends when the cache is empty, a stop is requested, or a block processed
        // nothing.
        while (!revListCache.isEmpty() && !getStatus().isStopRequested()) {
            /**
             * work out how much work we have do and do it timing the log as we go
             */
            start = revListCache.getStartRevision();
            end = revListCache.getBlockEnd(commitBlockSize);

            lastProcessed = slurpRevisionBlock(start, end);
            if (lastProcessed != -1 && !getStatus().isStopRequested()) {
                getStatus().setMessage("Committing changes from " + start + " - " + lastProcessed);

                // print a message to the log so that the casual observer knows
                // that something is actually happening - if a slurp is long...
                Logs.APP_LOG.debug("Committing changes up to revision " + lastProcessed);
                indexChangeSets(start, lastProcessed, false);
                setPhase1Revision(lastProcessed);
                cache.commit();
                updateOccurred = true;
                // clear the revisions we just did from the cache
                revListCache.removeUpto(lastProcessed + 1);
                // if all is processed then get the next cycle of work.
                if (revListCache.isEmpty()) {
                    // The cache is refilled only once it has emptied, fetching from just after the
                    // last stored changelist up to the latest id known at the start of this
                    // method.
                    updateRevList(lastProcessed + 1, latestRevision);
                }
            } else {
                // nothing was processed or a stop was requested
                break;
            }
        }
        getStatus().setMessage("");

        // Labels are processed after the changelists and only when no stop was requested; the
        // cache is committed only when some label changed.
        if (!getStatus().isStopRequested() && processTags()) {
            cache.commit();
            updateOccurred = true;
        }

        // The state moves on to metadata indexing only when something changed and no stop is
        // pending.
        if (!getStatus().isStopRequested() && updateOccurred) {
            cache.setIndexingPhase(IndexingState.INDEXING_METADATA);
        }

        return updateOccurred;
    }

    /**
     * Loads the changeset ids the revision DAO has for the range and passes them on wrapped in a
     * ReversedLongSortedSet.
     */
    private void indexChangeSets(long start, long end, boolean isUpdate) throws DbException {
        LongLinkedOpenHashSet changesets = fileRevDao.getChangeSets(start, end);
        indexChangeSets(start, end, isUpdate, new ReversedLongSortedSet(changesets));
    }

    private void indexChangeSets(long start, long end, boolean isUpdate, Collection<Long> changesets) {

        // Should not happen... but it does
        if (changesets.isEmpty()) {
            return;
        }

        final Timer timer = startIndexingTimer(start, end);

        List<String> indexableChangeSets = new ArrayList<String>();
        // Special handling for pre-24 changesets is considered only for updates, never for freshly
        // stored changesets.
        boolean hasPre24Changesets = isUpdate && indexingContext.getCrossRepLuceneIndex().getRescanStatus(getCache()).needsPre24ChangesetHandling();
        getChangesetIndexer().indexChangesetsAndAuthors(getCache().getCrossRepLuceneConnection(), getCache(),
                changesets.stream().map(Object::toString).collect(Collectors.toList()), getStatus(), isUpdate, indexableChangeSets, hasPre24Changesets);

        // Only the changesets the changeset indexer reported as indexable have their branches
        // indexed.
        getBranchCrossRepoIndexer().indexBranchesForChangeSetIds(indexableChangeSets, getCache().getBranches(), getCache(), getStatus());

        // Paths are indexed here only for updates. For newly stored changesets, path indexing
        // happens later in indexBatch during the metadata pass.
        if (isUpdate) {
            getPathCrossRepoIndexer().indexPathsForChangeSetIds(getRepositoryInfo().getRepositoryName(), getCache(), indexableChangeSets, getPathMatcher(), getStatus());
        }

        stopIndexingTimer(timer, changesets.size());
    }

    /**
     * True when the configured start revision lies above firstRev. It is saved as 1 or 0 under
     * CREATE_ON_DEMAND so later runs reuse the same decision.
     */
    private boolean determineCreateOnDemand(long firstRev) throws DbException {
        boolean createOnDemand;
        createOnDemand = firstRev < getRepositoryInfo().getStartRev();
        getCache().setScanProperty(CommonProperties.CREATE_ON_DEMAND.value, (createOnDemand ? 1 : 0));
        return createOnDemand;
    }

    @Override
    protected boolean processMetadata() throws DbException {
        boolean updateOccurred = false;
        if (!getStatus().isStopRequested()) {
            long startRevision = getPhase2Revision() + 1;
            long latestRevision = getPhase1Revision();
            // Example: phase 2 at 100 and phase 1 at 250 index metadata for changesets 101 to 250.
            // Phase 2 is not advanced here; processContent does that.
            if (startRevision <= latestRevision) {
                indexMetadata(startRevision, latestRevision);
                if (isStopRequested()) {
                    getCache().rollback();
                } else {
                    getCache().commit();
                    updateOccurred = true;
                }
            }
        }

        if (!getStatus().isStopRequested()) {
            // The state moves to content indexing whenever no stop is pending, even when there was
            // no metadata to index.
            getCache().setIndexingPhase(IndexingState.INDEXING_CONTENT);
            getCache().commit();
        }

        return updateOccurred;
    }

    @Override
    protected boolean processContent() throws DbException {
        boolean updateOccurred = false;
        if (!getStatus().isStopRequested()) {
            long startRevision = getPhase2Revision() + 1;
            long latestRevision = getPhase1Revision();
            if (startRevision <= latestRevision) {
                // Covers the same range as the metadata pass, from just after phase 2 up to phase
                // 1.
                indexContent(startRevision, latestRevision);
                if (!getStatus().isStopRequested()) {
                    // We still need to set the latest revision for phase 2 even if there isn't any
                    // new content to index
                    setPhase2Revision(latestRevision);
                    getCache().commit();
                    updateOccurred = true;
                } else {
                    getCache().rollback();
                }
            }
        }

        if (!getStatus().isStopRequested()) {
            // Returning to revision processing completes the cycle, so the next run starts by
            // looking for new changelists.
            getCache().setIndexingPhase(IndexingState.PROCESSING_REVISIONS);
            getCache().commit();
        }

        return updateOccurred;
    }


    /**
     * Updates the revlist for the given startRevision and endRevision values. The revision cache first drops
     * items before startRevision; then, only if the cache does not already reach endRevision, the missing
     * block of changelists is fetched and added.
     *
     * @param startRevision the startRevision to keep
     * @param endRevision   the last revision to use
     * @throws RepositoryClientException if anything goes wrong
     */
    private void updateRevList(long startRevision, long endRevision) throws RepositoryClientException {
        revListCache.removeUpto(startRevision);
        long lastCached = revListCache.getEndRevision();
        // work out where we should start searching.
        long searchStart;
        // Example: a cache holding 100 to 180 with end 180 needs nothing; with end 300 it fetches
        // from 181; an empty cache fetches from startRevision. If the cache already reaches past
        // endRevision, searchStart is beyond it and nothing is fetched.
        if (lastCached == endRevision) {
            // we are up to the latest possible value right now
            return;
        } else if (lastCached == -1) {
            searchStart = startRevision;
        } else {
            searchStart = lastCached + 1;
        }

        // if we end up with an empty list we can skip further processing
        if (searchStart <= endRevision) {
            final Long2ObjectMap<P4ChangeList> newEntries = getRevList(searchStart, endRevision);
            // getRevList returns null when no block was fetched, so an empty result adds nothing
            // to the cache.
            if (newEntries != null) {
                revListCache.add(newEntries);
            }
        }
    }

    /**
     * Returns the P4-specific repository info captured from the engine in the constructor.
     */
    public RepositoryInfo getRepositoryInfo() {
        return p4RepInfo;
    }

    public void indexMetadata(long startChangeset, long endChangeset) throws DbException {
        final Timer timer = new Timer("Indexing revision metadata from changeset " + startChangeset + ":" + endChangeset);
        getStatus().setMessage("Indexing revision metadata from changeset " + startChangeset + " to " + endChangeset);
        // Resumes from the saved marker when it is further along. Example: start 101 with marker
        // 180 indexes 180 to the end; the logged changeset count is end minus that starting point.
        long lastChangeset = getCache().getScanProperty(CommonProperties.META_LASTCHANGESETID.value, -1);
        long start = System.currentTimeMillis();
        indexRevisions(Math.max(startChangeset, lastChangeset), endChangeset);
        long numChangesets = endChangeset - Math.max(startChangeset, lastChangeset);
        Logs.APP_LOG.debug("[" + getRepoName() + "]   metadata index took: " + ((System.currentTimeMillis() - start) / 1000) + "s. " + numChangesets + " changesets");
        timer.end();
    }

    /**
     * Loads each changeset id in the range, skipping ids with no stored changeset, and indexes
     * them in batches. After each batch it saves the last id as the resume marker and commits.
     */
    private void indexRevisions(long startChangeset, long endChangeset) throws DbException {
        int count = 0;
        int totalPending = 0;
        long total = endChangeset - startChangeset + 1;
        final List<RevidChangeSet> changesets = new LinkedList<RevidChangeSet>();
        // batchSize is the number of pending changesets plus their revisions
        int batchSize = 400;
        for (long i = startChangeset; i <= endChangeset && !getStatus().isStopRequested(); i++) {
            final RevidChangeSet cs = (RevidChangeSet) csDAO.load(Long.toString(i));
            if (cs != null) {
                // total pending is the number of revisions
                changesets.add(cs);
                totalPending += 1 + cs.getRevisionInfosCount();
                count++;
            } else {
                // Missing ids lower the total shown in the progress message, so it counts only
                // stored changesets.
                total--;
            }
            // The last id of the range always flushes the batch, even when it is small or empty.
            if (totalPending >= batchSize || i == endChangeset) {
                getStatus().setMessage("Indexing revision metadata item " + count + " of " + total);
                indexBatch(changesets);
                changesets.clear();
                totalPending = 0;
                getCache().setScanProperty(CommonProperties.META_LASTCHANGESETID.value, i);
                getCache().commit();
            }
        }
        getCache().commit();
        Logs.APP_LOG.info(getRepoName() + " finished indexing revisions: " + startChangeset + " - " + endChangeset);

    }

    public void indexContent(long startRevision, long endRevision) throws DbException {
        final Timer timer = new Timer("Indexing content " + startRevision + ":" + endRevision);
        // With content indexing disabled, nothing is deleted or indexed, and the phase-2 mark
        // still advances in processContent.
        if (getRepositoryInfo().isContentIndexingEnabled()) {
            getStatus().setMessage("Indexing content from changeset " + startRevision + " to " + endRevision);

            final SortedIntSet physicalPaths = getPhysicalPaths(startRevision, endRevision);
            final long lastPathId = getCache().getScanProperty(CommonProperties.CONTENT_LASTPATHID.value, -1);
            // Paths up to the saved path id were finished by an earlier interrupted run, so their
            // bits are cleared before anything is deleted or indexed.
            if (lastPathId != -1) {
                BitSets.clear(physicalPaths, 0, lastPathId);
            }

            boolean indexedOk = false;
            try {
                // Old content for every remaining path is deleted before indexing starts, so each
                // path ends up with only its current head indexed.
                deleteContent(physicalPaths);
                indexUpdatedContent(physicalPaths);
                if (!getStatus().isStopRequested()) {
                    indexedOk = true;
                }
            } finally {
                // When indexing did not finish, content is deleted again for the path ids still
                // set in the bitmap, which are those not yet committed in a block.
                if (!indexedOk) {
                    deleteContent(physicalPaths);
                }
            }
        }
        timer.end();
    }

    /**
     * Indexes paths and then branches for one batch of changesets. Any exception is only logged at
     * debug level, so a failed batch neither stops the pass nor keeps indexRevisions from
     * advancing its marker.
     */
    private void indexBatch(List<RevidChangeSet> changesets) throws DbException {
        try {
            final Timer timer = new Timer("Indexing metadata batch sized " + changesets.size());
            getPathCrossRepoIndexer().indexPathsForChangeSets(getRepositoryInfo().getRepositoryName(), changesets, getPathMatcher(), getStatus());

            // now the branches
            getBranchCrossRepoIndexer().indexBranchesForChangeSetIds(changesets.stream().map(ChangeSet::getId).collect(Collectors.toList()), getCache().getBranches(), getCache(), getStatus());
            timer.end();
        } catch (Exception e) {
            Logs.APP_LOG.debug("error in metadata scanning, skipping");
        }
    }

    private void deleteContent(SortedIntSet paths) throws DbException {
        // Does nothing when the indexer holds no content documents. Otherwise it deletes content
        // for the given paths in subsets, and a stop request ends the walk early.
        if (getRepositoryIndexer().hasContentDocuments()) {
            // delete the outdated content
            SortedIntSet subset = new SegmentedIntSet();
            int pathId;
            for (pathId = paths.nextSetBit(0); pathId >= 0 && !getStatus().isStopRequested(); pathId = paths.nextSetBit(pathId + 1)) {
                subset.set(pathId);
                // A subset is flushed once it holds more than 1000 ids, i.e. at 1001. The final,
                // possibly empty, subset is always passed on afterwards.
                if (subset.cardinality() > MAX_DELETE_SIZE) {
                    deleteContentSubSet(subset);
                    subset = new SegmentedIntSet();
                }
            }
            deleteContentSubSet(subset);
        }
    }

    private static final int MAX_DELETE_SIZE = 1000;

    /**
     * Turns the path ids into paths and deletes the indexed content stored under those paths.
     */
    private void deleteContentSubSet(SortedIntSet physicalPaths) throws DbException {
        Collection<Path> outdatedRevids = getPaths(physicalPaths);
        getRepositoryIndexer().deleteContent(outdatedRevids);
    }

    private static final int BATCH_SIZE = 400;

    /**
     * Used both as the stop size in getRevList and as the block size processRevisions takes from
     * the look-ahead cache.
     */
    protected long getCommitBlockSize() {
        return commitBlockSize;
    }

    public void setCommitBlockSize(long commitBlockSize) {
        this.commitBlockSize = commitBlockSize;
    }

    /**
     * Makes one DAO lookup per set bit, in ascending id order.
     */
    protected Collection<Path> getPaths(final SortedIntSet physicalPaths) throws DbException {
        final Collection<Path> paths = new ArrayList<Path>();
        for (int physicalPathId = physicalPaths.nextSetBit(0); physicalPathId >= 0; physicalPathId = physicalPaths.nextSetBit(physicalPathId + 1)) {
            paths.add(fileRevDao.getPath(physicalPathId));
        }
        return paths;
    }
    
    /**
     * Synchronized so that two revision updates cannot run at once on this scanner. The bounds
     * must be decimal changelist numbers; any other string throws NumberFormatException before
     * anything is read.
     */
    @Override
    public synchronized String updateRevisions(String start, String end) throws RepositoryClientException, DbException, LicensePolicyException {
        return updateChangesets(Long.parseLong(start), Long.parseLong(end));
    }

}
