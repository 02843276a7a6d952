package com.atlassian.fecru.gwt.core.client;

/**
 * Something that shows the user that a call is in progress.
 */
public interface Spinner
{
    /**
     * true when a call starts, false when its reply or failure arrives.
     */
    void showSpinner(boolean show);
}
