package com.evbevex.fisheye.rep;

import com.atlassian.fecru.properties.RepositoryPropertyManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps count of the repositories that may run, for the passivation statistics.
 */
public class PassivateManager {

    private final RepositoryPropertyManager repositoryPropertyManager;
    /**
     * Keeps names, so a repository is counted once however often it becomes runnable. Names are
     * never removed here.
     */
    private final Set<String> runnable = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    public PassivateManager(RepositoryPropertyManager repositoryPropertyManager) {
        this.repositoryPropertyManager = repositoryPropertyManager;
    }

    /**
     * Starts the manager for a run of the server.
     */
    public void load() {
        // Resets stopped, so load after stopBackgroundThread starts the manager again.
        stopped = false;
    }

    public void repositoryBecameRunnable(RepositoryHandle handle) {
        runnable.add(handle.getName());
    }

    public void stopBackgroundThread() {
        stopped = true;
    }

    public PassivationStats getPassivationStats() {
        return new PassivationStats(runnable.size(), stopped);
    }
}
