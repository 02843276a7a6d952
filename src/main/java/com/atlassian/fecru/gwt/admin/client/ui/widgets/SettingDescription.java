/*
 * Paragraph panel whose text is read and written through its bound paragraph element; added
 * widgets are appended into the root element built from the same template.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.ParagraphElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class SettingDescription extends ComplexPanel {
    interface Binder extends UiBinder<ParagraphElement, SettingDescription> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    ParagraphElement paragraph;

    public SettingDescription() {
        setElement(binder.createAndBindUi(this));
    }

    public String getText() {
        return paragraph.getInnerText();
    }

    public void setText(String text) {
        // Setting inner text replaces every node inside the paragraph, so call it before adding
        // child widgets to keep their DOM nodes.
        paragraph.setInnerText(text);
    }

    @Override
    public void add(Widget child) {
        add(child, getElement());
    }
}
