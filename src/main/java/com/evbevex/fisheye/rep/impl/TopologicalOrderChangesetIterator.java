package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang.NotImplementedException;

/**
 * Iterator over a cache's ChangeSets that returns them in dependency order: parents of a CS are returned from the Iterator
 * before the CS itself.
 * CSs are added to a queue as they're discovered (by date or by revision id), and the queue is re-ordered when a CS turns out
 * to have parents that follow it in the queue.
 * When the first pass is exhausted it walks through all the changesets to get any that the first pass missed.
 */
class TopologicalOrderChangesetIterator implements Iterator<MutableChangeSet> {
    /** Used to hold intermediate data when doing the topological sort of the CS's */
    private LinkedList<MutableChangeSet> toProcess = new LinkedList<MutableChangeSet>();

    /** Ids of the CSs that have been returned or are queued */
    private Set<String> processedOrScheduled = new HashSet<String>();

    private ChangeSetDAO<?, ?> csDAO;
    private ItemSpace db;
    private Cu cuRevid;
    private int csRevIdOffset;
    private Cu cuDate;
    private int dateOffset;
    private Cu cuCSIter;
    private int cuCSIterOffset;
    private Cu cuCsid;
    private String repName;

    boolean doneFirstPass = false;
    private CommonStringTables stringTables;
    private final boolean useDateOrdering;

    public TopologicalOrderChangesetIterator(InternalRevisionCache<?> cache) {
        // Only CVS repositories are walked in date order. Every other type uses the revision id
        // table.
        this(cache, cache.getRepositoryType() == ScmType.CVS);
    }

    public TopologicalOrderChangesetIterator(InternalRevisionCache<?> cache, boolean useDateOrdering) {
        this.useDateOrdering = useDateOrdering;
        csDAO = cache.getChangeSetDAO();
        // db is resolved once here, so the iterator keeps reading the same item space for its
        // whole life.
        db = cache.getInfDb().get();
        cuRevid = Cu.alloc(CommonSchema.RevInfo.ENTITY);
        // Each cursor's prefix length is saved as its offset, so db.next only advances within that
        // entity and the id is read just past the prefix.
        csRevIdOffset = cuRevid.length();
        cuDate = Cu.alloc(CommonSchema.E_DATE_TO_REVID);
        dateOffset = cuDate.length();
        cuCSIter = Cu.alloc(CommonSchema.ChangeSetInfo.ENTITY);
        cuCSIterOffset = cuCSIter.length();
        cuCsid = Cu.alloc();
        repName = cache.getRepositoryName();
        stringTables = cache.getStringTables();
    }

    /**
     * Gets one or more of the next CSs to process and adds them to the toProcess queue
     */
    private void getNextChangeset() {
        try {
            if (!doneFirstPass) {
                // queue the next CS from the date table or the revision table
                if (useDateOrdering) {
                    getNextChangesetFromDateTable();
                } else {
                    getNextChangesetFromRevTable();
                }
                // If the first-pass source added nothing, it is exhausted. From here on, the
                // changeset table is the only source.
                if (toProcess.isEmpty()) {
                    doneFirstPass = true;
                }
            }

            // This is not an else branch. When the first pass ends on this same call, the
            // changeset walk begins at once, so hasNext does not report false too early.
            if (doneFirstPass) {
                // do a walk over the actual changesets to find any that we've missed
                getNextChangesetFromChangesetTable();
            }
        } catch (IOException ex) {
            throw new DbException(ex);
        }
    }

    /** Iterate over the Date DB until a CS is found that we haven't yet processed (as we may get duplicate dates) */
    private void getNextChangesetFromDateTable() throws IOException {
        // Several revisions can share one changeset, and addToQueue skips ids it has already seen.
        // The loop keeps reading dates until one actually queues something.
        while (toProcess.isEmpty()) {
            Long revid = getDateRevId();
            if (revid == null) {
                return;
            }
            addToQueue(revid);
        }
    }

    private Long getDateRevId() throws IOException {
        if (db.next(cuDate, dateOffset)) {
            // Date entries hold the date followed by the revid. Skipping the long date gives the
            // revid's offset.
            int revIdOffset = cuDate.skipLong(dateOffset);
            return cuDate.longAt(revIdOffset);
        }
        return null;
    }

    /** Iterate over the revid -> revinfo table once to get all CS's */
    private void getNextChangesetFromRevTable() throws IOException {
        // At most one new changeset is queued per call. A revid whose changeset is already seen,
        // or has no csid, just moves the cursor on.
        while (toProcess.isEmpty() && db.next(cuRevid, csRevIdOffset)) {
            long revId = cuRevid.longAt(csRevIdOffset);
            addToQueue(revId);
        }
    }

    /** Iterate over the changeset.info entities to get the CSs */
    private void getNextChangesetFromChangesetTable() throws IOException {
        // This second pass finds changesets that no revision reached in the first pass. Ids
        // already returned or queued are skipped by addToQueue.
        while (toProcess.isEmpty() && db.next(cuCSIter, cuCSIterOffset)) {
            long id = cuCSIter.longAt(cuCSIterOffset);
            String csid = stringTables.changeSetIdDB.get(id);
            addToQueue(csid);
        }
    }

    private void addToQueue(long revId) {
        String csid = getCsIdforRevId(revId);
        if (csid != null) {
            addToQueue(csid);
        }
    }

    /** Loads the CS from disk and adds it to the queue if we haven't already queued it */
    private void addToQueue(String csid) {
        // An id is marked as seen even if its load fails, so a missing changeset is warned about
        // only once.
        if (!processedOrScheduled.contains(csid)) {
            processedOrScheduled.add(csid);
            MutableChangeSet cs = csDAO.load(csid);
            if (cs != null) {
                toProcess.add(cs);
            } else {
                Logs.APP_LOG.warn("Couldn't find changeset " + csid + " in " + repName);
            }
        }
    }

    private String getCsIdforRevId(long revId) {
        cuCsid.clear().append(CommonSchema.RevInfo.ENTITY).append(revId).append(CommonSchema.RevInfo.A_CSID);
        try {
            int l = cuCsid.length();
            // This reads the first A_CSID value under the revid. If there is none, the revision is
            // skipped with a warning instead of failing the iteration.
            if (db.next(cuCsid, l)) {
                return cuCsid.stringAt(l);
            } else {
                Logs.APP_LOG.warn("No A_CSID in RevInfo for revid: " + revId);
                return null;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns whether another CS is available, queueing more from the DB if needed.
     */
    @Override
    public boolean hasNext() {
        if (toProcess.isEmpty()) {
            getNextChangeset();
        }
        return !toProcess.isEmpty();
    }

    @Override
    public MutableChangeSet next() {
        if (toProcess.isEmpty()) {
            getNextChangeset();
        }
        // take the head of the toProcess queue once none of its parents still need to go before it.
        // algorithm: scan the parents of the head of the queue. Parents that are unseen or still queued
        // are moved in front of it, and the new head is looked at again.
        MutableChangeSet nextCs = null;
        // The loop repeats until the head has no queued or unseen parents. Each parent pass can
        // bring new changesets to the front, and those must be checked in turn.
        while (!toProcess.isEmpty() && nextCs == null) {

            MutableChangeSet first = toProcess.peek();
            // look for any parents of FIRST.
            for (String parent : first.getParents()) {
                // Set.add returns true only for an id never seen before. That one call both tests
                // the id and marks it, so a parent is loaded at most once.
                if (processedOrScheduled.add(parent)) {
                    // unseen parent: load it and put it (with its queued parents) in front of the queue
                    ChangeSetImpl<?> parentCs = csDAO.load(parent);
                    if (parentCs != null) {
                        addCsAndParentsToFront(parentCs);
                    } else {
                        Logs.APP_LOG.warn("Couldn't find parent changeset " + parent + " for child changeset " + first.getId() + " in " + first.getRepName());
                    }
                } else {
                    // parent may still be in the queue - if so move it (with its queued parents) in front
                    MutableChangeSet parentCs = removeFromToProcess(parent);
                    if (parentCs != null) {
                        addCsAndParentsToFront(parentCs);
                    }
                }
            }
            // if we're still at the head of the queue after processing the parents then it's ready to output
            if (first == toProcess.peek()) {
                nextCs = toProcess.poll();
            }
        }
        // nextCs is null only when the queue drained, for example when every remaining entry was
        // consumed while reordering.
        if (nextCs == null && toProcess.isEmpty()) {
            throw new NoSuchElementException("There are no more changesets available");
        }
        return nextCs;
    }


    /**
     * Take back a single changeset and place at the head of the queue
     */
    public void takeBack(MutableChangeSet cs) {
        if (Logs.APP_LOG.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("take back ");
            sb.append(cs.getDisplayId()).append("; parents:[");
            // This is a live view over toProcess, built only for the debug message. indexOf gives
            // -1 for a parent that is not queued.
            final List<String> toProcessIds = Lists.transform(toProcess, new Function<ChangeSet, String>() {
                @Override
                public String apply(@Nullable ChangeSet input) {
                    return input.getId();
                }
            });
            for (String p : cs.getParents()) {
                sb.append(p).append("; considered:")
                        .append(processedOrScheduled.contains(p)).append("; queued: ")
                        .append(toProcessIds.indexOf(p)).append(";");
            }
            sb.append("]");
            Logs.APP_LOG.debug(sb);
        }
        // The returned changeset goes back in front, together with any of its parents still
        // queued, so next will offer it again after those parents.
        addCsAndParentsToFront(cs);
    }


    /** Adds the CS (and its queued parents, recursively) to the front of the list */
    private void addCsAndParentsToFront(MutableChangeSet cs) {

        // force cycle ancestry break by cumulative toProcess scan-size 
        // 0. none     -> 1 iter 
        // 1  A    B   -> 3 iter A (A,B) B 
        // 2. A  B  C  -> 6 iter A (A,B) B (B,C) C 
        // 3. A B C D  -> 10   A (A,B) B (B,C) C (C,D) D 
        // 4. 15  ...
        // 5. 21  ...
        // 10. 66 ...        
        final int maxRemovesFromToProcess = toProcess.size() * (toProcess.size() + 1) / 2; // n(n+1)/2        
        int numRemovesFromToProcess = 0;
        LinkedList<MutableChangeSet> parents = new LinkedList<MutableChangeSet>();
        // recurse on a work list
        parents.add(cs);
        while (!parents.isEmpty()) {
            MutableChangeSet head = parents.remove(0);
            // add to head of toProcess
            toProcess.add(0, head);
            processedOrScheduled.add(head.getId());
            for (String parentId : head.getParents()) {
                // also move any of its parents that are still queued
                MutableChangeSet parentCs = removeFromToProcess(parentId);
                if (parentCs != null) {
                    numRemovesFromToProcess++;
                    parents.add(parentCs);
                }
            }

            // break cycle ancestry by testing cumulative scan-size
            if (!parents.isEmpty() && (numRemovesFromToProcess > maxRemovesFromToProcess)) {
                Logs.APP_LOG.warn(makeLoopWarningMessage(parents));
                break;   // too many removals, break potential loop by not re-adding 
                // the (potentially) loopback parents 
            }
        }
    }

    private String makeLoopWarningMessage(LinkedList<MutableChangeSet> parents) {
        StringBuilder sb = new StringBuilder("TopologicalOrderChangesetIterator.addCsAndParentsToFront: Cyclic Ancestry Detected: [");
        for (MutableChangeSet csp : parents) {
            sb.append(csp.getDisplayId()).append("(");
            for (String p : csp.getParents()) {
                sb.append(p).append(",");
            }
            sb.append("), ");
        }
        sb.append("][");
        for (MutableChangeSet csp : toProcess) {
            sb.append(csp.getDisplayId()).append("(");
            for (String p : csp.getParents()) {
                sb.append(p).append(",");
            }
            sb.append("), ");
        }
        sb.append("]");
        return sb.toString();
    }


    /** Scan toProcess, find and remove the MutableChangeSet for this id and return it, or null if it isn't queued */
    private MutableChangeSet removeFromToProcess(String id) {
        for (Iterator<MutableChangeSet> iterator = toProcess.iterator(); iterator.hasNext();) {
            MutableChangeSet cs = iterator.next();
            if (cs.getId().equals(id)) {
                iterator.remove();
                // The id is dropped from the seen set, so callers that move the changeset must
                // re-mark it, as addCsAndParentsToFront does.
                processedOrScheduled.remove(id);
                return cs;
            }
        }
        return null; // not found.
    }

    @Override
    public void remove() {
        throw new NotImplementedException();
    }
}
