/*
 * Provides the main linkers view: an add link and a LinkersGrid bound from a UiBinder template.
 * Besides exposing these to the presenter, it acts as a factory for the add and update dialogs.
 * The presenter therefore gets a new dialog display on each request without depending on the
 * dialog classes.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.LinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

public class LinkersPanel extends Composite implements LinkersPresenter.Displays.Main, HasEnableableFields
{
    interface Binder extends UiBinder<HTMLPanel, LinkersPanel> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    Anchor addLinkerLink;
    @UiField
    LinkersGrid linkersGrid;

    public LinkersPanel()
    {
        setWidget(binder.createAndBindUi(this));
    }

    public HasClickHandlers getAddLinkerAnchor()
    {
        return addLinkerLink;
    }
    public LinkersPresenter.Displays.LinkersGrid getLinkerGrid()
    {
        return linkersGrid;
    }


    public AddLinkerPresenter.Display createAddDisplay()
    {
        // A fresh dialog is built on every call; no instance is cached or reused between adds.
        return new AddLinkerDialog();
    }

    public UpdateLinkerPresenter.Display createUpdateDisplay()
    {
        return new UpdateLinkerDialog();
    }

    public void enableAll(boolean enable)
    {
        // As in the hidden directories panel, disabling hides the add link and forwards the flag
        // to the grid.
        addLinkerLink.setVisible(enable);
        linkersGrid.setEnabled(enable);
    }
}
