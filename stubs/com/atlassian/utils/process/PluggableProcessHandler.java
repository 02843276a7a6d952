// Stand-in for the platform process utilities (com.atlassian.utils.process): a process handler made of
// separate input, output and error handlers.
package com.atlassian.utils.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Without an output or error handler, that stream is read and dropped. A non-zero exit code
 * counts as a failure.
 */
public class PluggableProcessHandler implements ProcessHandler
{
    private InputHandler inputHandler;
    private OutputHandler outputHandler;
    private OutputHandler errorHandler;
    private volatile ProcessException exception;
    private volatile int exitCode = -1;

    public void setInputHandler(InputHandler inputHandler)
    {
        this.inputHandler = inputHandler;
    }

    public void setOutputHandler(OutputHandler outputHandler)
    {
        this.outputHandler = outputHandler;
    }

    public void setErrorHandler(OutputHandler errorHandler)
    {
        this.errorHandler = errorHandler;
    }

    public InputHandler getInputHandler()
    {
        return inputHandler;
    }

    public OutputHandler getOutputHandler()
    {
        return outputHandler;
    }

    public OutputHandler getErrorHandler()
    {
        return errorHandler;
    }

    @Override
    public boolean hasInput()
    {
        return inputHandler != null;
    }

    @Override
    public void provideInput(OutputStream stdin) throws ProcessException
    {
        if (inputHandler != null)
        {
            inputHandler.process(stdin);
        }
    }

    @Override
    public void processOutput(InputStream stdout) throws ProcessException
    {
        read(outputHandler, stdout);
    }

    @Override
    public void processError(InputStream stderr) throws ProcessException
    {
        read(errorHandler, stderr);
    }

    private static void read(OutputHandler handler, InputStream in) throws ProcessException
    {
        if (handler != null)
        {
            handler.process(in);
            return;
        }
        try
        {
            final byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1)
            {
                // dropped
            }
        }
        catch (IOException e)
        {
            throw new ProcessException(e);
        }
    }

    @Override
    public void complete(int exitCode, ProcessException exception)
    {
        this.exitCode = exitCode;
        setException(exception);
        try
        {
            if (outputHandler != null)
            {
                outputHandler.complete();
            }
            if (errorHandler != null)
            {
                errorHandler.complete();
            }
        }
        catch (ProcessException e)
        {
            setException(e);
        }
        if (this.exception == null && exitCode != 0)
        {
            setException(new ProcessException("Non-zero exit code: " + exitCode));
        }
    }

    /** Keeps the first failure. */
    protected void setException(ProcessException e)
    {
        if (e != null && exception == null)
        {
            exception = e;
        }
    }

    @Override
    public ProcessException getException()
    {
        return exception;
    }

    public int getExitCode()
    {
        return exitCode;
    }

    public boolean succeeded()
    {
        return exception == null;
    }

    @Override
    public void setWatchdog(Watchdog watchdog)
    {
        if (inputHandler != null)
        {
            inputHandler.setWatchdog(watchdog);
        }
        if (outputHandler != null)
        {
            outputHandler.setWatchdog(watchdog);
        }
        if (errorHandler != null)
        {
            errorHandler.setWatchdog(watchdog);
        }
    }
}
