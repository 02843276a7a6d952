package com.atlassian.fisheye.dvcs.client;

import com.evbevex.fisheye.logging.Logs;

import com.atlassian.utils.process.LineOutputHandler;
import com.atlassian.utils.process.Watchdog;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads a command's output line by line. While it works through a line it may run other
 * commands; their handlers are given this handler's watchdog as an outer watchdog, so the outer
 * command does not time out while the inner ones keep producing output.
 */
public abstract class BaseLineOutputHandler extends LineOutputHandler {
    private final String description;
    /**
     * A copy-on-write list lets resetWatchdog walk the list while other threads add or clear
     * watchdogs.
     */
    private final List<Watchdog> outerWatchdogs = new CopyOnWriteArrayList<Watchdog>();

    public BaseLineOutputHandler(Charset charset) {
        this(charset, null);
    }

    /**
     * @param description the command, for messages
     */
    public BaseLineOutputHandler(Charset charset, String description) {
        super(charset);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Watchdog getWatchdog() {
        return super.getWatchdog();
    }

    public void addOuterWatchdog(Watchdog watchdog) {
        // A null watchdog is ignored.
        if (watchdog != null) {
            outerWatchdogs.add(watchdog);
        }
    }

    /**
     * Logs a line of the output that is not in the form expected.
     */
    protected void reportNonMatchingLine(String line) {
        // The log is written at debug level; the command is named only when a description was
        // given.
        Logs.APP_LOG.debug("Unexpected output" + (description == null ? "" : " of " + description) + ": " + line);
    }

    public void clearWatchdogs() {
        // Only the outer watchdogs are dropped; this handler's own watchdog is left as it is.
        outerWatchdogs.clear();
    }

    @Override
    public void resetWatchdog() {
        // This handler's watchdog is reset first, then each outer one, so output here keeps the
        // outer commands from timing out.
        super.resetWatchdog();
        for (Watchdog w : outerWatchdogs) {
            w.resetWatchdog();
        }
    }
}
