package com.atlassian.fecru.gwt.admin.client.ui;

import com.atlassian.fecru.gwt.core.client.Spinner;
import com.google.gwt.user.client.Timer;

/**
 * A base class for a spinner implementation that provides a delay before removing the spinners so a 
 * little activity doesn't make them flicker
 */
public abstract class AdminSpinner implements Spinner
{
    /**
     * The number of millis to hold the spinner after the operation as finished before hiding them
     */
    private static final int SPINNER_HIDE_DELAY = 500;

    /**
     * Whether this spinner is currently spinning or not
     */
    private boolean isSpinning = false;

    /**
     * Showing takes effect at once, but hiding waits SPINNER_HIDE_DELAY ms. Several hide calls
     * each start their own timer.
     */
    public final void showSpinner(final boolean show)
    {
        if (show)
        {
            // always show the spinner when requested
            doShowSpinner(true);
            // Set after the widget is shown, so isSpinning is true only once the spinner is
            // visible.
            isSpinning = true;
        }
        else
        {
            // ... hide them with a delay
            new Timer()
            {
                // A show that arrives during the delay does not cancel this timer, so a pending
                // hide can still hide a spinner that was just shown again.
                public void run()
                {
                    doShowSpinner(false);
                    isSpinning = false;
                }
            }.schedule(SPINNER_HIDE_DELAY);
        }
    }

    /**
     * Override to control the a particular GWT Widget's visiblity
     *
     * @param show whether to show the spinner or not.
     */
    protected abstract void doShowSpinner(boolean show);

    /**
     * Stays true for the whole hide delay, until the timer fires.
     */
    public boolean isSpinning()
    {
        return isSpinning;
    }
}
