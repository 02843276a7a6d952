// Stand-in for the platform process utilities (com.atlassian.utils.process): reads a process's standard
// output or error stream.
package com.atlassian.utils.process;

import java.io.InputStream;

public interface OutputHandler
{
    /**
     * Reads the stream to its end.
     */
    void process(InputStream output) throws ProcessException;

    /**
     * Called once the process has ended and its output has been read.
     */
    void complete() throws ProcessException;

    void setWatchdog(Watchdog watchdog);
}
