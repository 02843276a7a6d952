/*
 * Base class for admin RPC callbacks that routes each result to success or to failure, then stops
 * the spinner and calls f1nally even if earlier steps throw. In client code each instance
 * registers itself as a window-closing listener when constructed. This lets failures that arrive
 * while the page is unloading be logged instead of shown, and f1nally removes that registration.
 * Authorization failures send the browser to the login page.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.allen_sauer.gwt.log.client.Log;
import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.core.client.BaseAsyncCallback;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.StatusCodeException;

public abstract class AsyncAdminCallback<T> extends BaseAsyncCallback<T> implements Window.ClosingHandler {
    /**
     * Null outside compiled client code, where GWT.isClient is false, which is why f1nally checks
     * it.
     */
    private final HandlerRegistration closingHandler;
    /**
     * Set by onWindowClosing and never reset for this callback.
     */
    private boolean windowClosing;

    protected AsyncAdminCallback()
    {
        closingHandler = createClosingHandler();
    }

    protected AsyncAdminCallback(Spinner s)
    {
        super(s);
        closingHandler = createClosingHandler();
    }

    private HandlerRegistration createClosingHandler()
    {
        return GWT.isClient() ? Window.addWindowClosingHandler(this) : null;
    }

    @Override
    public final void onSuccess(T t)
    {
        try
        {
            success(t);
        }
        catch (Exception e)
        {
            // Exceptions thrown by subclass success code are reported rather than escaping to the
            // RPC framework.
            reportError(e);
        }
        finally
        {
            // The nested finally makes f1nally run even if stopSpinner throws, so the closing
            // handler is removed on every path.
            try
            {
                stopSpinner();
            }
            finally
            {
                f1nally();
            }
        }
    }

    @Override
    public final void onFailure(Throwable t)
    {
        try
        {
            // Uses the same cleanup order as onSuccess: delegate first, then stop the spinner,
            // then f1nally.
            super.onFailure(t);
        }
        finally
        {
            try
            {
                stopSpinner();
            }
            finally
            {
                f1nally();
            }
        }
    }

    @Override
    public void failure(Throwable t)
    {
        if (t instanceof AuthorizationException)
        {
            handleNonAuthorisation();
        }
        else
        {
            if (windowClosing)
            {
                // While the window is closing, a StatusCodeException with status 0 is dropped
                // silently. Any other error is only logged, not passed to super.failure.
                if (!(t instanceof StatusCodeException) || ((StatusCodeException)t).getStatusCode() != 0)
                {
                    Log.error(t.toString(), t);
                }
            }
            else
            {
                super.failure(t);
            }
        }

    }


    /**
     * Public and not final, so an override that skips calling super leaves the closing handler
     * registered.
     */
    public void f1nally()
    {
        if (closingHandler != null)
        {
            closingHandler.removeHandler();
        }
    }

    /**
     * Overridable hook; the default redirects through Admin.handleNoAuthorization.
     */
    protected void handleNonAuthorisation()
    {
       Admin.handleNoAuthorization();
    }

    public void onWindowClosing(Window.ClosingEvent event)
    {
        windowClosing = true;
    }
}
