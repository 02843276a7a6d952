package com.evbevex.fisheye.util;

/**
 * Limits how often an operation may start: {@link #apply()} blocks until the next start is
 * allowed. A throttle made without a rate, or with a rate of zero or less, never blocks.
 */
public class Throttle {
    /** minimum time between two starts, in nanoseconds */
    private final long intervalNanos;
    private long nextStart;

    public Throttle() {
        this(0f);
    }

    /**
     * @param perSecond the most starts allowed in one second
     */
    public Throttle(float perSecond) {
        this.intervalNanos = perSecond > 0 ? (long) (1000000000L / perSecond) : 0;
    }

    public void apply() {
        if (intervalNanos == 0) {
            return;
        }
        long wait;
        synchronized (this) {
            long now = System.nanoTime();
            long start = Math.max(now, nextStart);
            nextStart = start + intervalNanos;
            wait = start - now;
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
