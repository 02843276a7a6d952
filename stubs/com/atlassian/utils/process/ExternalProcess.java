// Stand-in for the platform process utilities (com.atlassian.utils.process): runs one external
// process, feeding its input and reading its output through a handler.
package com.atlassian.utils.process;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * {@link #execute()} runs the process to its end in the calling thread, with its three streams
 * handled in helper threads, then reports the outcome to the handler's
 * {@link ProcessHandler#complete}. The process is stopped when it is cancelled, when the calling
 * thread is interrupted, or when it goes longer than the timeout without output or a
 * {@link #resetWatchdog()}.
 */
public class ExternalProcess implements Watchdog
{
    private static final long POLL_MILLIS = 100;

    private final List<String> command;
    private final ProcessHandler handler;
    private final File workingDir;
    private final Map<String, String> environment;
    private final long timeout;
    private final List<ProcessMonitor> monitors;

    private final Object lock = new Object();
    private Process process;
    private volatile boolean canceled;
    private volatile long lastActivity;
    private ProcessException failure;

    ExternalProcess(List<String> command, ProcessHandler handler, File workingDir, Map<String, String> environment,
                    long timeout, List<ProcessMonitor> monitors)
    {
        this.command = command;
        this.handler = handler;
        this.workingDir = workingDir;
        this.environment = environment;
        this.timeout = timeout;
        this.monitors = monitors;
    }

    public ProcessHandler getHandler()
    {
        return handler;
    }

    public List<String> getCommand()
    {
        return command;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    @Override
    public void resetWatchdog()
    {
        lastActivity = System.currentTimeMillis();
    }

    /**
     * Stops the process; a run that has not started yet will not start.
     */
    @Override
    public void cancel()
    {
        canceled = true;
        synchronized (lock)
        {
            if (process != null)
            {
                process.destroyForcibly();
            }
        }
    }

    /**
     * Runs the process; failures go to the handler, nothing is thrown.
     */
    public void execute()
    {
        for (ProcessMonitor monitor : monitors)
        {
            monitor.onBeforeStart(this);
        }
        try
        {
            run();
        }
        finally
        {
            for (ProcessMonitor monitor : monitors)
            {
                monitor.onAfterFinished(this);
            }
        }
    }

    private void run()
    {
        handler.setWatchdog(this);
        final ProcessBuilder builder = new ProcessBuilder(command);
        if (workingDir != null)
        {
            builder.directory(workingDir);
        }
        builder.environment().putAll(environment);
        final Process p;
        synchronized (lock)
        {
            if (canceled)
            {
                handler.complete(-1, new ProcessException("Process cancelled before it started: " + command.get(0)));
                return;
            }
            try
            {
                p = builder.start();
            }
            catch (IOException e)
            {
                handler.complete(-1, new ProcessException("Could not start " + command.get(0) + ": " + e.getMessage(), e));
                return;
            }
            process = p;
        }
        resetWatchdog();

        final Thread stdin = new Thread(() -> {
            try (OutputStream in = p.getOutputStream())
            {
                if (handler.hasInput())
                {
                    handler.provideInput(in);
                }
            }
            catch (ProcessException e)
            {
                fail(e);
            }
            catch (IOException e)
            {
                // the process closed its input early; what it printed tells why
            }
            catch (RuntimeException e)
            {
                fail(new ProcessException(e));
            }
        }, "process stdin: " + command.get(0));
        final Thread stdout = reader(p.getInputStream(), true);
        final Thread stderr = reader(p.getErrorStream(), false);
        stdin.start();
        stdout.start();
        stderr.start();

        boolean timedOut = false;
        boolean interrupted = false;
        try
        {
            while (!p.waitFor(POLL_MILLIS, TimeUnit.MILLISECONDS))
            {
                if (timeout > 0 && System.currentTimeMillis() - lastActivity > timeout)
                {
                    timedOut = true;
                    p.destroyForcibly();
                }
            }
            // the streams may still hold output after the process has ended
            while (stdout.isAlive() || stderr.isAlive())
            {
                stdout.join(POLL_MILLIS);
                stderr.join(POLL_MILLIS);
                if (timeout > 0 && System.currentTimeMillis() - lastActivity > timeout)
                {
                    timedOut = true;
                    closeQuietly(p.getInputStream());
                    closeQuietly(p.getErrorStream());
                }
            }
            stdin.join(POLL_MILLIS);
        }
        catch (InterruptedException e)
        {
            interrupted = true;
            canceled = true;
            p.destroyForcibly();
        }

        ProcessException exception;
        synchronized (lock)
        {
            exception = failure;
        }
        if (timedOut)
        {
            exception = new ProcessException("Process timed out after " + timeout + " ms without activity: " + command.get(0));
        }
        else if (canceled && exception == null)
        {
            exception = new ProcessException("Process cancelled: " + command.get(0));
        }
        int exitCode;
        try
        {
            exitCode = p.exitValue();
        }
        catch (IllegalThreadStateException e)
        {
            exitCode = -1;
        }
        handler.complete(exitCode, exception);
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    private Thread reader(final InputStream stream, final boolean output)
    {
        final Thread thread = new Thread(() -> {
            try
            {
                if (output)
                {
                    handler.processOutput(stream);
                }
                else
                {
                    handler.processError(stream);
                }
                drain(stream);
            }
            catch (ProcessException e)
            {
                fail(e);
            }
            catch (RuntimeException e)
            {
                fail(new ProcessException(e));
            }
            finally
            {
                closeQuietly(stream);
            }
        }, (output ? "process stdout: " : "process stderr: ") + command.get(0));
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Keeps the first failure and stops the process. Once the process is cancelled, the stream
     * errors that the stop causes are not failures of their own.
     */
    private void fail(ProcessException e)
    {
        synchronized (lock)
        {
            if (failure == null && !canceled)
            {
                failure = e;
            }
            if (process != null)
            {
                process.destroyForcibly();
            }
        }
    }

    /** Reads what a handler left, so the process is not blocked on a full pipe. */
    private static void drain(InputStream in)
    {
        final byte[] buffer = new byte[8192];
        try
        {
            while (in.read(buffer) != -1)
            {
                // dropped
            }
        }
        catch (IOException e)
        {
            // closed
        }
    }

    private static void closeQuietly(InputStream in)
    {
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            // already closed
        }
    }

    @Override
    public String toString()
    {
        return String.join(" ", command);
    }
}
