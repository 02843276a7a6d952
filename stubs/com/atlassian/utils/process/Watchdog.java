// Stand-in for the platform process utilities (com.atlassian.utils.process): what a handler calls to
// show the process is still making progress, or to stop it.
package com.atlassian.utils.process;

public interface Watchdog
{
    /**
     * Restarts the idle timeout.
     */
    void resetWatchdog();

    /**
     * Stops the process.
     */
    void cancel();
}
