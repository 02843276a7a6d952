/*
 * Builds a panel around a UiBinder span that acts as a plain-text holder and as a container for
 * child widgets.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Widget;

/**
 * Implements HasText over the bound span while still accepting child widgets like the other form
 * panels.
 */
public class Value extends ComplexPanel implements HasText
{
    private static final Binder binder = GWT.create(Binder.class);
    
    @UiField
    SpanElement span;

    public Value()
    {
        setElement(binder.createAndBindUi(this));
    }

    public SpanElement getSpan()
    {
        return span;
    }

    public String getText()
    {
        return span.getInnerText();
    }

    /**
     * Writes plain text into the bound span, replacing its existing child nodes; HTML in the text
     * is shown literally.
     */
    public void setText(String text)
    {
        span.setInnerText(text);
    }

    /**
     * Appends the child under the root element from getElement rather than through the span field.
     */
    public void add(Widget child)
    {
        add(child, getElement());
    }

    interface Binder extends UiBinder<SpanElement, Value> {}
}
