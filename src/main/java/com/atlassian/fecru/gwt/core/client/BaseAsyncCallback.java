package com.atlassian.fecru.gwt.core.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * RPC callback that shows its spinner (if any) from creation until the reply, and reports failures
 * and exceptions from success through {@link Utils#reportError}.
 */
public abstract class BaseAsyncCallback<T> implements AsyncCallback<T>
{
    private final Spinner spinner;

    protected BaseAsyncCallback()
    {
        this(null);
    }

    protected BaseAsyncCallback(Spinner spinner)
    {
        this.spinner = spinner;
        if (spinner != null)
        {
            // Shown at construction, so create the callback just before making the call.
            spinner.showSpinner(true);
        }
    }

    protected abstract void success(T t);

    public void onSuccess(T t)
    {
        try
        {
            success(t);
        }
        catch (Exception e)
        {
            // Exceptions from success are reported here and don't reach the uncaught exception
            // handler.
            reportError(e);
        }
        finally
        {
            stopSpinner();
        }
    }

    public void onFailure(Throwable t)
    {
        try
        {
            // No catch here: an exception from an overriding failure propagates, after the spinner
            // stops.
            failure(t);
        }
        finally
        {
            stopSpinner();
        }
    }

    /**
     * Called with the failure of the call; reports it to the user by default.
     */
    public void failure(Throwable t)
    {
        Utils.reportError("The server call failed", t);
    }

    protected void reportError(Exception e)
    {
        Utils.reportError("Error while processing the server's reply", e);
    }

    protected void stopSpinner()
    {
        if (spinner != null)
        {
            spinner.showSpinner(false);
        }
    }
}
