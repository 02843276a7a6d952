/*
 * Builds a panel from a UiBinder div template and appends widgets passed to add directly under
 * that root element, while also exposing the div bound by the template.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class FieldGroup extends ComplexPanel
{
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    DivElement div;

    public FieldGroup()
    {
        setElement(binder.createAndBindUi(this));
    }

    /**
     * Returns the element bound by the template's ui:field, which createAndBindUi fills in during
     * the constructor.
     */
    public DivElement getDiv()
    {
        return div;
    }

    public void add(Widget child)
    {
        add(child, getElement());
    }

    interface Binder extends UiBinder<DivElement, FieldGroup> {}
}
