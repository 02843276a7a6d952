// Stand-in for the platform process utilities (com.atlassian.utils.process): what an ExternalProcess
// hands its streams and its outcome to.
package com.atlassian.utils.process;

import java.io.InputStream;
import java.io.OutputStream;

public interface ProcessHandler
{
    /** Whether {@link #provideInput} has anything to write; without input, stdin is closed at once. */
    boolean hasInput();

    void provideInput(OutputStream stdin) throws ProcessException;

    void processOutput(InputStream stdout) throws ProcessException;

    void processError(InputStream stderr) throws ProcessException;

    /**
     * Called once the process has ended and its streams are read.
     *
     * @param exitCode  the process's exit code, or -1 when it did not run
     * @param exception what went wrong running it, or null
     */
    void complete(int exitCode, ProcessException exception);

    /** The first failure of the run, or null when it succeeded. */
    ProcessException getException();

    void setWatchdog(Watchdog watchdog);
}
