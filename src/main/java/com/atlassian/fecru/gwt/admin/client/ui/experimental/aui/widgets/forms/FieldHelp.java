/*
 * Builds a panel from a UiBinder div template and appends each child widget added to it under that
 * root div.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class FieldHelp extends ComplexPanel
{
    private static final Binder binder = GWT.create(Binder.class);

    public FieldHelp()
    {
        setElement(binder.createAndBindUi(this));
    }

    public void add(Widget child)
    {
        // Passing the root element both appends the widget's element there and records it as this
        // panel's child, so attach and removal follow the panel.
        super.add(child, getElement());
    }

    interface Binder extends UiBinder<DivElement, FieldHelp> {}
}
