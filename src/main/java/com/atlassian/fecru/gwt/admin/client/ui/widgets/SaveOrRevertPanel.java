/*
 * Wraps a template-bound SaveOrRevert widget and forwards its save button and revert link, so
 * callers reach them without touching the inner widget.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class SaveOrRevertPanel extends Composite {

    interface Binder extends UiBinder<Widget, SaveOrRevertPanel> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    SaveOrRevert saveOrRevert;

    public SaveOrRevertPanel() {
        // The forwarding getters depend on this binding having set saveOrRevert.
        initWidget(binder.createAndBindUi(this));
    }

    public Button getSaveButton() {
        return saveOrRevert.getSaveButton();
    }

    public Anchor getRevertAnchor() {
        return saveOrRevert.getRevertAnchor();
    }

}
