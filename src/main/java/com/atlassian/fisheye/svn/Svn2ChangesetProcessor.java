/*
 * Base for Subversion changeset pipeline stages, each of which moves changesets from the state
 * just before getResultingState() into that state. processChangesetEntry turns a single id or a
 * range into changeset ids from the DAO and splits them into two groups. Ids already handled by
 * this stage's version only get their state record updated under a DB write lock. Ids in the
 * required prior state are passed to the subclass's processChangesets. Subclasses supply the
 * resulting state, a version number, the lock priority and the actual processing.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.pipeline.ChangeSetEntry;
import com.atlassian.fisheye.pipeline.ChangeSetProcessor;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.StopRequestedException;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.util.Disposer;
import com.evbevex.fisheye.util.Timer;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongRBTreeSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.log4j.NDC;

public abstract class Svn2ChangesetProcessor implements ChangeSetProcessor {
    /**
     * Records that the changeset reached getResultingState() at getVersion(); the callers in these
     * files invoke it inside a DB write lock.
     */
    protected void updateIndexingState(SvnChangeSetDAO changeSetDAO, long csid) {
        changeSetDAO.updateIndexingState(Long.toString(csid), getVersion(), getResultingState());
    }

    /**
     * Accepts a changeset only when its current state equals the state returned by previous() on
     * this stage's result; otherwise it logs an error and returns false so the changeset is
     * skipped.
     */
    protected boolean checkIndexingState(String csid, ChangeSetIndexingState currentState) {
        ChangeSetIndexingState requiredState = getResultingState().previous();
        if (currentState != requiredState) {
            String message = "Changeset " + csid + " is not in correct state (it is " + currentState + ") for this processor: " + getClass().getSimpleName() + ". Should be " + requiredState;
            Logs.APP_LOG.error(message);
            return false;
        }
        return true;
    }

    @Override
    public final boolean processChangesetEntry(RepositoryHandle handle, final ChangeSetEntry entry) throws RepositoryHandle.StateException {
        // A handle that is not running gets no work, and false reports the entry as not processed.
        if (!handle.isRunning()) {
            return false;
        }

        final ChangeSetIndexingState nextState = getResultingState();

        final Timer timer = new Timer(nextState.toString() + " Processing " + entry.getId());
        // Pushes the repository name onto the log4j diagnostic context so log lines from this run
        // carry it; the finally block pops it.
        NDC.push(handle.getName());
        Svn2RepositoryEngine engine = null;

        // Opens a thread-scoped disposer; the nested finally pops it even if ending the timer or
        // popping the context throws.
        Disposer.pushThreadInstance();
        try {
            engine = (Svn2RepositoryEngine) handle.acquireEngine();

            // Checks for a stop request after the engine is acquired and before any DB work; the
            // resulting StopRequestedException is caught below and yields false.
            handle.getStatus().throwOnStopRequested();

            final Svn2Cache cache = engine.getInternalRevisionCache();
            long start, end;
            // A range entry covers fromID through toID, and a single entry uses its id for both
            // ends, e.g. id 42 gives start = end = 42. A non-numeric id throws
            // NumberFormatException, which the generic catch below handles.
            if (entry.isRange()) {
                start = Long.parseLong(entry.getFromID());
                end = Long.parseLong(entry.getToID());
            } else {
                end = start = Long.parseLong(entry.getId());
            }

            final SvnChangeSetDAO changesetDAO = cache.getChangeSetDAO();
            LongSortedSet csids = changesetDAO.getSvnChangeSetIds(start, end);

            final LongSortedSet alreadyProcessedCsids = new LongRBTreeSet();
            final LongSortedSet toProcessCsids = new LongRBTreeSet();

            classifyChangesets(cache, csids, alreadyProcessedCsids, toProcessCsids);

            // Changesets already handled by this version are not reprocessed; only their state
            // rows are updated, in one write-locked task at the subclass's priority.
            if (!alreadyProcessedCsids.isEmpty()) {
                cache.withDbWriteLock(getDbLockPriority(), new DbTask<Void>() {
                    @Override
                    public Void perform(ItemSpace ispace) {
                        for (long csid : alreadyProcessedCsids) {
                            updateIndexingState(changesetDAO, csid);
                        }

                        return null;
                    }
                });
            }

            boolean result;
            // With nothing left to process the entry counts as successful, so a range whose ids
            // were all skipped or already handled still returns true.
            if (!toProcessCsids.isEmpty()) {
                result = processChangesets(engine, toProcessCsids);
                engine.getStatus().setMessage("");
                Logs.APP_LOG.info("Done " + nextState + " Processing " + entry.getId() + " result = " + result);
            } else {
                result = true;
            }

            return result;
        } catch (StopRequestedException e) {
            return false;
        } catch (CancellationException e) {
            return false;
        } catch (Exception e) {
            if (handle.getStatus().isStopRequested()) {
                return false;
            }
            Logs.APP_LOG.error("Error processing changeset " + entry.getId(), e);
            if (engine != null) {
                engine.startPause(e);
            }
        } finally {
            try {
                timer.end();
                NDC.pop();

            } finally {
                Disposer.popThreadInstance();
            }
        }

        return false;
    }

    /**
     * Sorts each id into one outcome. An id is skipped if it has no changeset row, is already in
     * the target state, or fails checkIndexingState. It counts as already processed if its handler
     * version for the target state equals getVersion(). It is queued for processing if it is in
     * the required prior state.
     */
    private void classifyChangesets(Svn2Cache cache, LongSortedSet csids, LongSortedSet alreadyProcessedCsids, LongSortedSet toProcessCsids) {
        ChangeSetIndexingState nextState = getResultingState();
        SvnChangeSetDAO changesetDAO = cache.getChangeSetDAO();

        for (long longCsid : csids) {
            String csid = Long.toString(longCsid);
            if (!changesetDAO.exists(csid)) {
                continue;
            }

            ChangeSetIndexingState currentIndexingState = changesetDAO.getIndexingState(csid);
            if (currentIndexingState == nextState) {
                continue;
            }

            Long handlerVersion = changesetDAO.getChangesetHandlerVersion(csid, nextState);
            // handlerVersion is a Long, so the null check guards the unboxing in the comparison
            // with getVersion().
            if (handlerVersion != null && handlerVersion == getVersion()) {
                alreadyProcessedCsids.add(longCsid);
                continue;
            }

            if (checkIndexingState(csid, currentIndexingState)) {
                toProcessCsids.add(longCsid);
            }
        }
    }

    protected abstract boolean processChangesets(Svn2RepositoryEngine engine, LongSortedSet csids) throws RepositoryClientException, LicensePolicyException, IOException;

    protected abstract ChangeSetIndexingState getResultingState();

    protected abstract long getVersion();

    protected abstract int getDbLockPriority();

}
