/*
 * Rescans a span of Subversion changesets that are already stored. It rereads each changeset's
 * revision properties from the server and, under a database write lock, writes any changed log,
 * author, date or other properties into the changeset and its file revisions. Afterwards it
 * refreshes the Lucene metadata index and the path and branch indexes for the span.
 * updateChangesets fixes the order: first the property updates, then indexChangeSets, then
 * reindexMetadata, all over the smallest and largest ids found. A pooled client is borrowed for
 * the whole run and returned in a finally block.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.fisheye.Visitor;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevidChangeSet;
import com.evbevex.fisheye.rep.impl.CommonIndexer;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.svn.util.SvnPropertyUtil;
import com.evbevex.fisheye.util.ISO8601DateHelper;
import com.evbevex.fisheye.util.Timer;
import com.google.common.base.Functions;
import com.google.common.collect.Iterables;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.lucene.index.IndexWriter;
import org.apache.subversion.javahl.types.Revision;

public class Svn2RescanProcessor  {
    private final Svn2Cache cache;
    private final Svn2ClientPool clientPool;
    private final SvnRepositoryInfo repositoryInfo;

    private final PathIndexer pathIndexer;

    private static final int BATCH_SIZE = 100;

    private final BranchIndexer branchIndexer;
    private CommonIndexer indexer;

    private ChangesetIndexer changesetIndexer;
    private RepositoryStatus status;

    private final SvnRevInfoDAO fileRevDAO;
    private final SvnChangeSetDAO changesetDAO;

    public Svn2RescanProcessor(Svn2Cache cache, Svn2ClientPool clientPool, SvnRepositoryInfo repositoryInfo,
                               CommonIndexer indexer, ChangesetIndexer changesetIndexer,
                               PathIndexer pathIndexer, BranchIndexer branchIndexer,
                               RepositoryStatus status) {
        this.cache = cache;
        this.clientPool = clientPool;
        this.repositoryInfo = repositoryInfo;
        this.indexer = indexer;
        this.changesetIndexer = changesetIndexer;
        this.status = status;
        this.pathIndexer = pathIndexer;
        this.branchIndexer = branchIndexer;
        // Both DAOs are fetched once here and shared by the per-revision visitors below.
        fileRevDAO = cache.getFileRevisionDAO();
        changesetDAO = cache.getChangeSetDAO();
    }

    /**
     * Updates some or all of the details of a number of changesets for some repository.
     *
     * @param start         starting changeset
     * @param end           ending changeset
     * @throws com.evbevex.fisheye.rep.DbException
     * @throws com.evbevex.fisheye.rep.RepositoryClientException
     * @throws com.evbevex.fisheye.LicensePolicyException
     */
    public String  updateChangesets(long start, long end) throws DbException, RepositoryClientException, LicensePolicyException {

        final StringBuilder resultMessage = new StringBuilder();
        SvnThrottledClient client = clientPool.allocateClient();
        try {
            // Only ids stored in the database between start and end are visited. No iteration
            // order is assumed, since first and last are tracked as the minimum and maximum.
            LongSet changesets = changesetDAO.getSvnChangeSetIds(start, end);
            long first = -1;
            long last = -1;

            LongIterator i = changesets.iterator();
            while (i.hasNext()) {
                long csid = i.nextLong();
                // -1 means no id has been seen yet. For example, ids 7, 3 and 9 in any order leave
                // first at 3 and last at 9.
                if (first == -1 || first > csid) {
                    first = csid;
                }
                if (last == -1 || last < csid) {
                    last = csid;
                }
                Logs.APP_LOG.debug("Updating revision:" + csid);
                final SvnChangeSet changeSet = cache.getChangeSet(Long.toString(csid));
                // A changeset that is not fully indexed only adds a retry note to the result; its
                // properties are still updated below.
                if (changeSet.getIndexingState() != ChangeSetIndexingState.COMPLETE) {
                    resultMessage.append("Changeset ").append(csid).append(" is still indexing. Please retry\n");
                }

                // Properties are fetched before the write lock is taken, so the lock covers only
                // the database writes.
                Map<String, byte[]> revProps = client.revProperties(repositoryInfo.getRepositoryRoot(csid),
                        new Revision.Number(csid));
                // DbTask cannot throw the checked LicensePolicyException, so it is wrapped here
                // and unwrapped in the catch below.
                cache.withDbWriteLock(20, new DbTask<Void>() {
                    public Void perform(ItemSpace itemSpace) {
                        try {
                            updateChangeSet(cache, changeSet, revProps);
                            return null;
                        } catch (LicensePolicyException e) {
                            throw new RuntimeWrappedException(e);
                        }
                    }

                });
            }
            // Both stay -1 when no stored changeset falls in the range, and reindexing is then
            // skipped.
            if (first != -1 && last != -1) {
                indexChangeSets(first, last, true);
                reindexMetadata(first, last);
            }
        } catch (RuntimeWrappedException e){
            // A wrapped license error is surfaced as its checked type first; any other wrapped
            // cause is rethrown as a runtime exception.
            e.rethrowCause(LicensePolicyException.class);
            e.rethrowAsRuntime();
        }finally {
            clientPool.returnClient(client);
        }
        return resultMessage.toString();
    }


    /**
     * Skips properties with null values and writes only values that differ from the stored
     * changeset. svn:log, svn:author and svn:date update both the changeset and each of its file
     * revisions. Any other name is written as a changeset revision property without comparison.
     * The changeset is stored once at the end, even when nothing changed.
     */
    private void updateChangeSet(Svn2Cache cache, SvnChangeSet changeSet, Map<String, byte[]> revProps) throws DbException, LicensePolicyException {
        Set<String> revPropSet = new HashSet<String>();
        for (Map.Entry<String, byte[]> entry : revProps.entrySet()) {
            String name = entry.getKey();
            if (entry.getValue() == null) {
                continue;
            }

            String value = SvnPropertyUtil.getStringValue(entry.getValue());
            if (name.equals("svn:log")) {
                if (!value.equals(changeSet.getComment())) {
                    Logs.APP_LOG.debug("Updating svn:log for " + changeSet.getId());
                    changeSet.setComment(value);
                    updateRevisionComment(changeSet, value);
                }
            } else if (name.equals("svn:author")) {
                if (!value.equals(changeSet.getAuthor())) {
                    Logs.APP_LOG.debug("Updating svn:author for " + changeSet.getId());
                    changeSet.setAuthor(value);
                    updateRevisionAuthor(changeSet, value);
                }
            } else if (name.equals("svn:date")) {
                try {
                    // Parsed as ISO 8601 in UTC and compared in epoch milliseconds. An unparsable
                    // value is logged, and the remaining properties are still applied.
                    long newDate = ISO8601DateHelper.parseAsUTC(value).getTime();
                    if (newDate != changeSet.getDate()) {
                        Logs.APP_LOG.debug("Updating svn:date for " + changeSet.getId());
                        changeSet.setDate(newDate);
                        updateRevisionDate(changeSet, newDate);
                    }
                } catch (ISO8601DateHelper.InvalidDateException e) {
                    Logs.APP_LOG.error("Unable to update date value: " + value, e);
                }
            } else {
                Logs.APP_LOG.debug("Updating " + name + " revprop for " + changeSet.getId());
                updateRevisionProperty(cache, changeSet, name, value);
                revPropSet.add(name);
            }
        }

        cache.getChangeSetDAO().store(changeSet);
    }

    private void updateRevisionProperty(Svn2Cache cache, SvnChangeSet changeSet, String name, String value) throws DbException {
        // The changeset id string is parsed back into the numeric key the DAO takes.
        long csid = Long.parseLong(changeSet.getId());
        cache.getChangeSetDAO().updateRevProp(csid, name, value);
    }

    private void updateRevisionComment(SvnChangeSet changeSet, final String value) throws DbException {
        // Each file revision's comment is rewritten by its own revision id.
        changeSet.visitRevisions(new Visitor<FileRevision>() {
            public void visit(FileRevision revision) {
                fileRevDAO.updateComment(revision.getRevID(), value);
            }
        });
    }

    private void updateRevisionAuthor(SvnChangeSet changeSet, final String value) throws DbException {
        changeSet.visitRevisions(new Visitor<FileRevision>() {
            public void visit(FileRevision revision) {
                fileRevDAO.updateAuthor(revision.getRevID(), value);
            }
        });
    }

    private void updateRevisionDate(SvnChangeSet changeSet, final long date) throws DbException {
        changeSet.visitRevisions(new Visitor<FileRevision>() {
            public void visit(FileRevision revision) {
                fileRevDAO.updateDate(revision.getRevID(), date);
            }
        });
    }

    /**
     * First deletes from the cross-repository metadata index every id in start..end that has no
     * stored changeset, then reindexes the stored ones with their authors. Example: with start 10,
     * end 12 and only 10 and 12 stored, the documents for 11 are deleted and 10 and 12 are
     * reindexed.
     */
    protected void indexChangeSets(long start, long end, boolean isUpdate) throws DbException {
        Timer timer = new Timer("Indexing changesets of " + repositoryInfo.getName());
        List<String> indexableChangeSets = new ArrayList<String>();
        final LongSet changesets = changesetDAO.getSvnChangeSetIds(start, end);

        cache.getCrossRepLuceneConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            @Override
            public Void perform(IndexWriter writer) throws IOException, DbException {
                // Remove changesets that are not in the database
                for (long csid = start; csid <= end; ++csid) {
                    if (!changesets.contains(csid)) {
                        Logs.APP_LOG.debug(String.format("Removing changeset %s from index, as it doesn't exist anymore", csid));
                        writer.deleteDocuments(ChangesetQueryBuilder.newBuilder(repositoryInfo.getName()).changesetsOnly().changesetId(String.valueOf(csid)).build());
                    }
                }
                return null;
            }
        });


        if (!changesets.isEmpty()) {
            changesetIndexer.indexChangesetsAndAuthors(cache.getCrossRepLuceneConnection(), cache,
                    Iterables.transform(changesets, Functions.toStringFunction()), status, isUpdate, indexableChangeSets, false);
        }

        timer.end();
    }

    /**
     * Walks the range id by id and groups stored changesets into batches sized by pending work,
     * where each changeset counts as one plus its revision-info count. A batch is flushed once
     * that sum reaches 100, or at the last id. Example: changesets with 40, 30 and 35 revision
     * infos bring the sum to 41, 72 and then 108, so all three are flushed together at the third.
     * Ids with no stored changeset lower the total shown in the status message.
     */
    private void reindexMetadata(long startChangeset, long endChangeset) throws DbException {
        int count=0;
        int totalPending=0;
        long total = (endChangeset-startChangeset)+1;
        List<RevidChangeSet> changesets = new LinkedList<RevidChangeSet>();
        int batchSize = 100;

        for(long i=startChangeset;i<=endChangeset;i++){
            status.throwOnStopRequested();

            SvnChangeSet cs = cache.getChangeSet(Long.toString(i));
            if(cs!=null){
                changesets.add(cs);
                totalPending+=cs.getRevisionInfosCount()+1;
                count++;
            }else{
                total--;
            }

            // At the last id the batch is flushed even if it is small or empty. count is
            // cumulative, so the message reports progress across all batches.
            if(totalPending>=batchSize || i==endChangeset){
                status.setMessage("Indexing revision metadata item " + count + " of " + total);

                indexBatch(changesets);
                changesets.clear();

                totalPending=0;
            }
        }
    }

    /**
     * Paths are indexed before branches, and branches are keyed by changeset id. Because one catch
     * covers both calls, a failure in path indexing also skips branch indexing for that batch, and
     * the rescan moves on to the next batch.
     */
    private void indexBatch(List<RevidChangeSet> changesets) throws DbException {
        try{
            Timer timer = new Timer("Indexing metadata batch sized " + changesets.size());

            pathIndexer.indexPathsForChangeSets(
                    repositoryInfo.getRepositoryName(), changesets, repositoryInfo.getPathMatcher(),status);
            branchIndexer.indexBranchesForChangeSetIds(
                    changesets.stream().map(ChangeSet::getId).collect(Collectors.toList()),
                    cache.getBranches(), cache,status
            );
            timer.end();
        }catch(Exception e){
            // failures are logged at debug level and the batch is skipped
            Logs.APP_LOG.debug("error in metadata scanning, skipping");
        }

    }
}
