/*
 * Builds a panel around a UiBinder form template, appending child widgets under the root element
 * and keeping a top-label flag only as a CSS class on that root. Because the flag lives in the
 * class attribute, setTopLabel and getTopLabel can't disagree with what the stylesheet sees.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.FormElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class Form extends ComplexPanel
{
    private static final String TOP_LABEL_CSS_CLASS = "top-label";
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    FormElement form;

    public Form()
    {
        setElement(binder.createAndBindUi(this));
    }

    public void add(Widget child)
    {
        add(child, getElement());
    }

    /**
     * Calling it twice with the same value is harmless, since addClassName skips a class already
     * present and removeClassName ignores one that is absent.
     */
    public void setTopLabel(boolean topLabel)
    {
        if (topLabel)
        {
            getElement().addClassName(TOP_LABEL_CSS_CLASS);
        }
        else
        {
            getElement().removeClassName(TOP_LABEL_CSS_CLASS);
        }
    }

    public boolean getTopLabel()
    {
        // Reads the flag back with a substring test on the whole class attribute rather than
        // matching a single class name.
        return getElement().getClassName().contains(TOP_LABEL_CSS_CLASS);
    }

    public FormElement getForm()
    {
        return form;
    }

    interface Binder extends UiBinder<FormElement, Form> {}
}
