/*
 * Per-repository hidden directories tab that passes the presenter's requests for the grid, the add
 * anchor and bulk enabling to a HiddenDirsPanel. The tab itself only shows or hides the defaults
 * warning message. Both fields are filled by the template binding in the constructor.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryHiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.HiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.HiddenDirsPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;

public class HiddenDirsTab extends BaseTabImpl implements PerRepositoryHiddenDirsPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    HiddenDirsPanel hiddenDirsPanel;

    @UiField
    AJSMessage defaultsWarnings;

    public HiddenDirsTab() {
        initWidget(binder.createAndBindUi(this));
    }

    public void enableAll(final boolean enable) {
        // Only the hidden directories panel is switched; the warning message and the inherited
        // ClearCase section keep their state.
        hiddenDirsPanel.enableAll(enable);
    }

    public void showDefaultsWarningLink(final boolean show) {
        defaultsWarnings.setVisible(show);
    }

    public HiddenDirsPresenter.Displays.HiddenDirsGrid getHiddenDirsGrid() {
        return hiddenDirsPanel.getHiddenDirsGrid();
    }

    @Override
    public HasClickHandlers getAddAnchor() {
        return hiddenDirsPanel.getAddAnchor();
    }


    interface Binder extends UiBinder<Widget, HiddenDirsTab> {
    }
}
