/*
 * Combines an add link and a HiddenDirsGrid from a UiBinder template into the main hidden
 * directories view that the presenter drives. The presenter hooks the add link and the grid's rows
 * through the two getters.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.HiddenDirsPresenter;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

public class HiddenDirsPanel extends Composite implements HiddenDirsPresenter.Displays.Main
{
    interface ThisUiBinder extends UiBinder<HTMLPanel, HiddenDirsPanel>
    {
    }

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField
    Anchor addAnchor;
    @UiField
    HiddenDirsGrid hiddenDirsGrid;

    public HiddenDirsPanel()
    {
        setWidget(binder.createAndBindUi(this));
    }

    public HiddenDirsPresenter.Displays.HiddenDirsGrid getHiddenDirsGrid()
    {
        return hiddenDirsGrid;
    }

    public HasClickHandlers getAddAnchor()
    {
        return addAnchor;
    }

    public void enableAll(boolean enable)
    {
        // Disabling hides the add link rather than greying it out, then hands the same flag to the
        // grid's own setEnabled.
        addAnchor.setVisible(enable);
        hiddenDirsGrid.setEnabled(enable);
    }
}
