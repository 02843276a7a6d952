/*
 * Per-repository tab that shows the allow-process include and exclude rules by wrapping an
 * AllowProcessPanel and a warning message from its UiBinder template. A presenter drives it
 * through the Display interface, and nearly every call is passed unchanged to the panel: the
 * grids, the add anchors and the add and update dialog displays all come from that one panel. The
 * tab itself only owns the visibility of the defaults warning. The constructor binds the template
 * first, so both fields are filled before any other method runs.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryAllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddAllowProcessExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddAllowProcessIncludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateAllowProcessExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateAllowProcessIncludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.AllowProcessPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;

public class AllowProcessTab extends BaseTabImpl implements PerRepositoryAllowProcessPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);

    /**
     * Warning message whose visibility showDefaultsWarningLink switches; getDefaultsWarningsPanel
     * also returns this same widget as is.
     */
    @UiField
    AJSMessage defaultsWarnings;


    @UiField
    AllowProcessPanel allowProcess;

    public AllowProcessTab() {
        // createAndBindUi fills every @UiField, including the ClearCase warning inherited from
        // BaseTabImpl. It must run before any of the forwarding methods, or they would reach null
        // fields.
        initWidget(binder.createAndBindUi(this));
    }

    public AJSMessage getDefaultsWarningsPanel() {
        return defaultsWarnings;
    }

    @Override
    public void enableAll(final boolean enable) {
        // Only the panel's controls are switched; the defaults warning and the inherited ClearCase
        // section keep their state.
        allowProcess.enableAll(enable);
    }

    public void showDefaultsWarningLink(final boolean show) {
        defaultsWarnings.setVisible(show);
    }

    public HasClickHandlers getAddIncludeAnchor() {
        return allowProcess.getAddIncludeAnchor();
    }

    public AllowProcessPresenter.Displays.IncludesGrid getIncludesGrid() {
        return allowProcess.getIncludesGrid();
    }

    public HasClickHandlers getAddExcludeAnchor() {
        return allowProcess.getAddExcludeAnchor();
    }

    public AllowProcessPresenter.Displays.ExcludesGrid getExcludesGrid() {
        return allowProcess.getExcludesGrid();
    }

    /**
     * Each of the four dialog-display methods returns what the panel supplies, with nothing added
     * by the tab.
     */
    public AddAllowProcessIncludePresenter.Display newAddIncludeDisplay() {
        return allowProcess.newAddIncludeDisplay();
    }

    public UpdateAllowProcessIncludePresenter.Display newUpdateIncludeDisplay() {
        return allowProcess.newUpdateIncludeDisplay();
    }

    public AddAllowProcessExcludePresenter.Display newAddExcludeDisplay() {
        return allowProcess.newAddExcludeDisplay();
    }

    public UpdateAllowProcessExcludePresenter.Display newUpdateExcludeDisplay() {
        return allowProcess.newUpdateExcludeDisplay();
    }

    interface Binder extends UiBinder<Widget, AllowProcessTab> {
    }
}
