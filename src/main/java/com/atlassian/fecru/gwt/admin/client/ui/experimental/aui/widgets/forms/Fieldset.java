/*
 * Builds a panel around a UiBinder fieldset template, appending child widgets directly under the
 * root fieldset element.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.FieldSetElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class Fieldset extends ComplexPanel
{
    private static final Binder binder = GWT.create(Binder.class);

    /**
     * Filled in by createAndBindUi in the constructor from the template's ui:field; no code shown
     * here reads it afterwards.
     */
    @UiField
    FieldSetElement fieldset;

    public Fieldset()
    {
        setElement(binder.createAndBindUi(this));
    }

    public void add(Widget child)
    {
        add(child, getElement());
    }

    interface Binder extends UiBinder<FieldSetElement, Fieldset> {}
}
