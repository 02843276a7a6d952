package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.logging.Logs;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What a repository is doing, for its status pages and for its own tasks: the current message,
 * the last engine error, whether a stop has been asked for, and how many changesets are in each
 * indexing state.
 */
public class RepositoryStatus {

    /**
     * How many recent activities are kept.
     */
    private static final int MAX_RECENT_ACTIVITIES = 50;

    private final String name;
    /**
     * Never null: an empty string means no current activity.
     */
    private volatile String message = "";
    private volatile String engineError;
    private volatile Throwable engineErrorCause;
    private volatile long engineErrorTime;
    private volatile boolean stopRequested;
    private volatile boolean locSlurpInProgress;
    private volatile boolean initialIndexingComplete;
    private volatile boolean initialCrucibleIndexingComplete;
    /**
     * The constructor gives every state a counter, so callers can call
     * get(state).incrementAndGet() without a null check.
     */
    private final ConcurrentMap<ChangeSetIndexingState, AtomicInteger> indexingStateCounts =
            new ConcurrentHashMap<ChangeSetIndexingState, AtomicInteger>();
    /**
     * Reached only through BoundedList, which locks on this list for every access.
     */
    private final LinkedList<String> recentActivities = new LinkedList<String>();

    public RepositoryStatus(String name) {
        this.name = name;
        for (ChangeSetIndexingState state : ChangeSetIndexingState.values()) {
            indexingStateCounts.put(state, new AtomicInteger());
        }
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @param message what the repository is doing now; null clears it
     */
    public void setMessage(String message) {
        // Null is stored as the empty string, so readers never get null.
        this.message = message == null ? "" : message;
    }

    /**
     * Shows progress through the content indexing of a list of paths.
     */
    public void setMessageForIndexingContent(Object path, int index, int count) {
        // For example, "Indexing content 3/10: /trunk/a.c".
        setMessage("Indexing content " + index + "/" + count + ": " + path);
    }

    public String getEngineError() {
        return engineError;
    }

    public Throwable getEngineErrorCause() {
        return engineErrorCause;
    }

    public void setEngineError(String engineError) {
        setEngineError(engineError, null);
    }

    public void setEngineError(String engineError, Throwable cause) {
        this.engineError = engineError;
        this.engineErrorCause = cause;
        // The time is taken on every call, even when the message is unchanged. It is 0 whenever
        // the error is cleared.
        this.engineErrorTime = engineError == null ? 0L : System.currentTimeMillis();
    }

    /**
     * @return when the current engine error was set, in milliseconds; 0 when there is none
     */
    public long getEngineErrorTime() {
        return engineErrorTime;
    }

    /**
     * Sets the engine error and logs it against the repository.
     */
    public void setEngineError(String engineError, Throwable cause, RepositoryConfig config) {
        // Logs first and then records the error. The config is used only for its display name.
        Logs.APP_LOG.error("Repository " + config.getDisplayName() + ": " + engineError, cause);
        setEngineError(engineError, cause);
    }

    public void clearEngineError() {
        setEngineError(null, null);
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    /**
     * Lets a long task end at a safe point once a stop has been asked for.
     *
     * @throws StopRequestedException if a stop has been asked for
     */
    public void throwOnStopRequested() throws StopRequestedException {
        // stopRequested is volatile, so a stop set from another thread is seen at the next check.
        if (stopRequested) {
            throw new StopRequestedException("Stop requested for repository " + name);
        }
    }

    public boolean isLocSlurpInProgress() {
        return locSlurpInProgress;
    }

    public void setLocSlurpInProgress(boolean locSlurpInProgress) {
        this.locSlurpInProgress = locSlurpInProgress;
    }

    public boolean isInitialIndexingComplete() {
        return initialIndexingComplete;
    }

    public void setInitialIndexingComplete(boolean initialIndexingComplete) {
        this.initialIndexingComplete = initialIndexingComplete;
    }

    public boolean isInitialCrucibleIndexingComplete() {
        return initialCrucibleIndexingComplete;
    }

    public void setInitialCrucibleIndexingComplete(boolean initialCrucibleIndexingComplete) {
        this.initialCrucibleIndexingComplete = initialCrucibleIndexingComplete;
    }

    /**
     * @return the number of changesets in each indexing state; every state has a counter
     */
    public ConcurrentMap<ChangeSetIndexingState, AtomicInteger> getIndexingStateCounts() {
        return indexingStateCounts;
    }

    /**
     * @return a copy of the counts, for display
     */
    public Map<ChangeSetIndexingState, Integer> getIndexingStateCountsSnapshot() {
        // The EnumMap lists states in declaration order. Each counter is read separately, so the
        // totals are not taken at one instant.
        Map<ChangeSetIndexingState, Integer> result = new EnumMap<ChangeSetIndexingState, Integer>(ChangeSetIndexingState.class);
        for (Map.Entry<ChangeSetIndexingState, AtomicInteger> e : indexingStateCounts.entrySet()) {
            result.put(e.getKey(), e.getValue().get());
        }
        return result;
    }

    /**
     * @return the list the repository's client adds its recent activities to, latest last
     */
    public List<String> getRecentActivities() {
        // Each call gives a new view over the same shared list. Entries added through any view
        // land in that one list.
        return new BoundedList(recentActivities);
    }

    /**
     * A view of the activity list that keeps only the latest MAX_RECENT_ACTIVITIES entries.
     */
    private static final class BoundedList extends java.util.AbstractList<String> {
        private final LinkedList<String> list;

        BoundedList(LinkedList<String> list) {
            this.list = list;
        }

        @Override
        public String get(int index) {
            // Each call locks on its own. A loop over the view takes the lock per step, not for
            // the whole loop.
            synchronized (list) {
                return list.get(index);
            }
        }

        @Override
        public int size() {
            synchronized (list) {
                return list.size();
            }
        }

        /**
         * Only add, get, size and clear are overridden. set and remove keep AbstractList's default
         * of throwing UnsupportedOperationException.
         */
        @Override
        public boolean add(String activity) {
            synchronized (list) {
                list.addLast(activity);
                // Drops the oldest entries. The 51st add removes the first entry, keeping 50.
                while (list.size() > MAX_RECENT_ACTIVITIES) {
                    list.removeFirst();
                }
            }
            return true;
        }

        @Override
        public void clear() {
            synchronized (list) {
                list.clear();
            }
        }
    }
}
