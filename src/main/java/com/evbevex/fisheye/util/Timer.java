package com.evbevex.fisheye.util;

import com.evbevex.fisheye.logging.Logs;
import org.apache.log4j.Logger;

/**
 * Measures how long a named task takes and logs its marks and its end at debug level.
 */
public class Timer {
    private static final Logger LOG = Logs.loggerFor(Timer.class);

    private final Logger log;
    private final String name;
    private final long start;
    private long lastMark;

    public Timer(String name) {
        this(LOG, name);
    }

    public Timer(Logger log, String name) {
        this.log = log;
        this.name = name;
        this.start = System.currentTimeMillis();
        this.lastMark = start;
        if (log.isDebugEnabled()) {
            log.debug("start: " + name);
        }
    }

    /**
     * Logs a step of the task with the time since the last mark.
     */
    public void mark(String what) {
        final long now = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug(name + ": " + what + " (" + (now - lastMark) + "ms, total " + (now - start) + "ms)");
        }
        lastMark = now;
    }

    /**
     * Logs the end of the task with the whole time it took.
     *
     * @return the milliseconds since the timer started
     */
    public long end() {
        return end(null);
    }

    public long end(String what) {
        final long elapsed = System.currentTimeMillis() - start;
        if (log.isDebugEnabled()) {
            log.debug("end: " + name + (what == null ? "" : " " + what) + " (" + elapsed + "ms)");
        }
        return elapsed;
    }
}
