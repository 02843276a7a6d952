package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.HasText;

/**
 * Reads and writes the text of a DOM element that is no widget.
 */
public class ElementHasText implements HasText
{
    private final Element element;

    public ElementHasText(Element element)
    {
        this.element = element;
    }

    public String getText()
    {
        return element.getInnerText();
    }

    public void setText(String text)
    {
        element.setInnerText(text);
    }
}
