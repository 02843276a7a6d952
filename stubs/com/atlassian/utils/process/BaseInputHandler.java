// Stand-in for the platform process utilities (com.atlassian.utils.process): the base of input handlers.
package com.atlassian.utils.process;

public abstract class BaseInputHandler implements InputHandler
{
    private volatile Watchdog watchdog;

    @Override
    public void setWatchdog(Watchdog watchdog)
    {
        this.watchdog = watchdog;
    }

    /**
     * Tells the process's watchdog that input is still flowing.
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
     * Stops the process.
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
