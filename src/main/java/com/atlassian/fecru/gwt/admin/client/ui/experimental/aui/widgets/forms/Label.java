/*
 * Builds a panel around a UiBinder label template that exposes the bound label element and reads
 * and writes its plain text.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.LabelElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;

public class Label extends ComplexPanel
{
    private static final Binder binder = GWT.create(Binder.class);
    @UiField
    LabelElement label;

    public Label()
    {
        setElement(binder.createAndBindUi(this));
    }

    public LabelElement getLabel()
    {
        return label;
    }

    /**
     * setInnerText replaces all existing content of the label, and any HTML in the text is shown
     * literally rather than parsed.
     */
    public void setText(String text)
    {
        label.setInnerText(text);
    }

    public String getText()
    {
        return label.getInnerText();
    }

    interface Binder extends UiBinder<LabelElement, Label> {}
}
