package com.evbevex.fisheye.rep;

/**
 * A snapshot of passivation: how many repositories may run, and whether passivation has stopped.
 */
public class PassivationStats {

    /**
     * Copied when the snapshot is made; later changes in the manager do not show here.
     */
    private final int runnableRepositories;
    private final boolean stopped;

    public PassivationStats(int runnableRepositories, boolean stopped) {
        this.runnableRepositories = runnableRepositories;
        this.stopped = stopped;
    }

    public int getRunnableRepositories() {
        return runnableRepositories;
    }

    public boolean isStopped() {
        return stopped;
    }
}
