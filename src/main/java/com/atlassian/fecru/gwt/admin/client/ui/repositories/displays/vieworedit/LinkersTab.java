/*
 * Per-repository linkers tab that wraps a LinkersPanel and a defaults warning message. The
 * presenter gets the linker grid, the add anchor and the add and update dialog displays from this
 * tab, each passed straight through from the panel. The tab itself owns only the warning's
 * visibility.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryLinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.LinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.LinkersPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;

public class LinkersTab extends BaseTabImpl implements PerRepositoryLinkersPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    LinkersPanel linkersPanel;

    @UiField
    AJSMessage defaultsWarnings;

    public LinkersTab() {
        initWidget(binder.createAndBindUi(this));
    }

    public HasClickHandlers getAddLinkerAnchor() {
        return linkersPanel.getAddLinkerAnchor();
    }

    public LinkersPresenter.Displays.LinkersGrid getLinkerGrid() {
        return linkersPanel.getLinkerGrid();
    }

    /**
     * The add and update displays come from the panel, so both dialogs use whatever display
     * objects the panel creates.
     */
    public AddLinkerPresenter.Display createAddDisplay() {
        return linkersPanel.createAddDisplay();
    }

    public UpdateLinkerPresenter.Display createUpdateDisplay() {
        return linkersPanel.createUpdateDisplay();
    }

    public void showDefaultsLink(final boolean show) {
        // Plays the same role as showDefaultsWarningLink in the sibling tabs: it only switches the
        // warning's visibility and leaves its content as it is.
        defaultsWarnings.setVisible(show);
    }

    public void enableAll(final boolean enable) {
        // Disabling reaches the linkers panel only; the warning message is left alone.
        linkersPanel.enableAll(enable);
    }

    interface Binder extends UiBinder<Widget, LinkersTab> {
    }
}
