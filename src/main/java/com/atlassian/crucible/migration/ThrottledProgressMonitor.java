package com.atlassian.crucible.migration;

import com.atlassian.crucible.migration.item.Message;

/**
 * Passes updates on to a monitor at most once per interval; forced updates always pass.
 */
public class ThrottledProgressMonitor implements ProgressMonitor {

    private final ProgressMonitor delegate;
    private final long intervalMillis;
    private long lastUpdate;
    private boolean sent;

    /**
     * @param intervalMillis the shortest time between two updates that are passed on
     */
    public ThrottledProgressMonitor(ProgressMonitor delegate, long intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }

    public void update(Message message) {
        final long now = System.currentTimeMillis();
        // The first update after creation or reset always passes. After that, with an interval of
        // 1000 ms, updates at 0, 400 and 1000 ms pass the first and the last.
        if (!sent || now - lastUpdate >= intervalMillis) {
            forceUpdate(message);
        }
    }

    public void forceUpdate(Message message) {
        sent = true;
        // A forced update also restarts the interval.
        lastUpdate = System.currentTimeMillis();
        // With no delegate, updates are dropped but the timing still runs.
        if (delegate != null) {
            delegate.update(message);
        }
    }

    /**
     * Lets the next update pass whatever the time since the last one.
     */
    public void reset() {
        sent = false;
    }
}
