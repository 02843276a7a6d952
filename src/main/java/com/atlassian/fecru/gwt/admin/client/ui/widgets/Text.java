package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Widget;

/**
 * A span of plain text.
 */
public class Text extends Widget implements HasText
{
    public Text()
    {
        setElement(Document.get().createSpanElement());
    }

    public String getText()
    {
        return getElement().getInnerText();
    }

    public void setText(String text)
    {
        getElement().setInnerText(text);
    }
}
