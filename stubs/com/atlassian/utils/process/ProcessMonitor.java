// Stand-in for the platform process utilities (com.atlassian.utils.process): told when each process
// starts and ends.
package com.atlassian.utils.process;

public interface ProcessMonitor
{
    /**
     * Called in the executing thread before the process starts.
     */
    void onBeforeStart(ExternalProcess process);

    /**
     * Called in the executing thread once the process and its handlers are done, whatever the outcome.
     */
    void onAfterFinished(ExternalProcess process);
}
