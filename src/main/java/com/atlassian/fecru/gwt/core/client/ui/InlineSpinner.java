package com.atlassian.fecru.gwt.core.client.ui;

import com.atlassian.fecru.gwt.core.client.Spinner;
import com.google.gwt.user.client.ui.InlineLabel;

/**
 * An inline element that is visible while a call is in progress.
 */
public class InlineSpinner extends InlineLabel implements Spinner
{
    public InlineSpinner()
    {
        setStyleName("fecru-inline-spinner");
        // Hidden at start; only showSpinner(true) makes it visible.
        setVisible(false);
    }

    public void showSpinner(boolean show)
    {
        setVisible(show);
    }
}
