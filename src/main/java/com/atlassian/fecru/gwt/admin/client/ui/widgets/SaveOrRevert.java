/*
 * Composite built from a UiBinder template holding a save button and a revert link, both handed
 * out through getters so callers attach their own handlers.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class SaveOrRevert extends Composite {

    interface Binder extends UiBinder<Widget, SaveOrRevert> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    Button saveButton;
    @UiField
    Anchor revertAnchor;

    public SaveOrRevert() {
        initWidget(binder.createAndBindUi(this));
        // Must follow binding, because saveButton is only set once createAndBindUi returns; every
        // instance receives this same debug id.
        saveButton.ensureDebugId("repository-defaults-save");
    }

    public Button getSaveButton() {
        return saveButton;
    }

    public Anchor getRevertAnchor() {
        return revertAnchor;
    }
}
