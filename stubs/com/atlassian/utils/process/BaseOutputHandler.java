// Stand-in for the platform process utilities (com.atlassian.utils.process): the base of output handlers.
package com.atlassian.utils.process;

public abstract class BaseOutputHandler implements OutputHandler
{
    private volatile Watchdog watchdog;

    @Override
    public void setWatchdog(Watchdog watchdog)
    {
        this.watchdog = watchdog;
    }

    protected Watchdog getWatchdog()
    {
        return watchdog;
    }

    @Override
    public void complete() throws ProcessException
    {
    }

    /**
     * Tells the process's watchdog that output is still flowing.
     */
    public void resetWatchdog()
    {
        final Watchdog w = watchdog;
        if (w != null)
        {
            w.resetWatchdog();
        }
    }

    /**
     * Stops the process, for example once enough of its output has been read.
     */
    public void cancelProcess()
    {
        final Watchdog w = watchdog;
        if (w != null)
        {
            w.cancel();
        }
    }
}
