package com.atlassian.fisheye.dvcs.handler;

import com.atlassian.utils.process.LineOutputHandler;
import com.atlassian.utils.process.PluggableProcessHandler;
import com.atlassian.utils.process.StringOutputHandler;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.nio.charset.Charset;

/**
 * Runs a long command such as a clone or a fetch: its output is kept, and each line of its error
 * stream (where git and hg report progress) is shown on the repository status and kept as the
 * error text.
 */
public class StatusProcessHandler extends PluggableProcessHandler {
    private final StringOutputHandler stdOut;
    /**
     * Appended to by the error-stream handler and read by getError, both under this builder's
     * lock.
     */
    private final StringBuilder error = new StringBuilder();

    public StatusProcessHandler(final String repoName, Charset encoding, final RepositoryStatus status) {
        stdOut = new StringOutputHandler(encoding.name());
        setOutputHandler(stdOut);
        setErrorHandler(new LineOutputHandler(encoding) {
            @Override
            protected void processLine(int lineNum, String line) {
                synchronized (error) {
                    // Lines are joined by newlines, with none before the first line or after the
                    // last.
                    if (error.length() > 0) {
                        error.append('\n');
                    }
                    error.append(line);
                }
                Logs.APP_LOG.debug("[" + repoName + "] " + line);
                // A blank line, or a null status, leaves the status message as it was.
                if (status != null && line.trim().length() > 0) {
                    status.setMessage(line.trim());
                }
            }
        });
    }

    /**
     * @return what the command printed on its error stream
     */
    public String getError() {
        synchronized (error) {
            return error.toString();
        }
    }

    /**
     * @return what the command printed on its output stream
     */
    public String getStdOut() {
        return stdOut.getOutput();
    }
}
