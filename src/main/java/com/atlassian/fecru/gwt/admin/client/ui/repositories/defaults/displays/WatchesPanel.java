/*
 * Binds a template holding one allow-watches check box and hands it out through getAllowButton, so
 * callers read or set its value directly.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class WatchesPanel extends Composite {
    interface Binder extends UiBinder<Widget, WatchesPanel> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    CheckBox allowWatches;

    public WatchesPanel() {
        initWidget(binder.createAndBindUi(this));
    }

    /**
     * Returns the bound allowWatches box, which is non-null once the constructor has run.
     */
    public CheckBox getAllowButton() {
        return allowWatches;
    }
}
