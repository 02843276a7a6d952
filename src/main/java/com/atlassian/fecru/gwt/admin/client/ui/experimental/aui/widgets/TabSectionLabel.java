/*
 * An li-rooted panel built from a UiBinder template that exposes the bound li element, so callers
 * can fill or style it directly.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;

public class TabSectionLabel extends ComplexPanel {
    interface ThisUiBinder extends UiBinder<LIElement, TabSectionLabel> {
    }

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    /**
     * Filled by createAndBindUi in the constructor and null until then.
     */
    @UiField
    LIElement li;

    public TabSectionLabel(){
        setElement(binder.createAndBindUi(this));
    }

    public LIElement getLi() {
        return li;
    }
}
