// Stand-in for the platform process utilities (com.atlassian.utils.process): writes a process's
// standard input.
package com.atlassian.utils.process;

import java.io.OutputStream;

public interface InputHandler
{
    /**
     * Writes the input; the stream is closed afterwards.
     */
    void process(OutputStream input) throws ProcessException;

    void setWatchdog(Watchdog watchdog);
}
