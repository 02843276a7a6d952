package com.atlassian.fisheye.event;

/**
 * Published once the server has started: web server, Spring context, repositories and scheduler.
 */
public class ApplicationStartedEventImpl {
    /**
     * Taken when the event object is built, in milliseconds since the epoch.
     */
    private final long time = System.currentTimeMillis();

    /** When the server finished starting. */
    public long getTime() {
        return time;
    }
}
