package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.AnchorElement;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;

/**
 * A help link: an anchor with a help icon.
 */
public class FecruHelpLink extends ComplexPanel {

    private static final Binder binder = GWT.create(Binder.class);

    @UiField SpanElement helpIcon;

    private AnchorElement anchor;

    protected FecruHelpLink() {
        // The UiBinder root is the anchor itself, and it also becomes this panel's element.
        anchor = binder.createAndBindUi(this);
        setElement(anchor);
    }

    public void setHref(final String href) {
        anchor.setHref(href);
    }

    public String getHref() {
        return anchor.getHref();
    }

    /**
     * Sets the text of the anchor.
     * 
     * @param text
     *            content for the anchor link
     */
    public void setHelpText(String text) {
        // Sets the anchor's inner text. This replaces the anchor's children, so the bound help icon
        // is put back after the text.
        anchor.setInnerText(text);
        anchor.appendChild(helpIcon);
    }

    interface Binder extends UiBinder<AnchorElement, FecruHelpLink> {
    }

}
