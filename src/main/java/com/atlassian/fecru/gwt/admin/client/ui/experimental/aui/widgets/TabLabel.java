/*
 * A tab list item built from a UiBinder li template that holds an anchor. Once a tab id is known,
 * clicking the anchor calls AJSTabs.change with "#" plus the id and cancels the browser's
 * navigation. Setters toggle the active-tab and first CSS classes on the li, and setText renders
 * the label escaped and in bold.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSTabs;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.ComplexPanel;

public class TabLabel extends ComplexPanel {
    interface ThisUiBinder extends UiBinder<LIElement, TabLabel> {
    }
    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);
    private Anchor anchor;
    private String text;
    private String tabName;
    private String tabId;

    public TabLabel() {
        setElement(binder.createAndBindUi(this));

        anchor = new Anchor();
        // Adds the anchor as a logical child with the li as its DOM container, so the anchor is
        // adopted and receives click events.
        add(getAnchor(), (Element) getElement());

        anchor.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                // Without an id, the link's default behaviour runs instead.
                if (tabId != null) {
                    select();
                    clickEvent.preventDefault();
                }
            }
        });
    }

    public TabLabel(String tabId, String text) {
        setElement(binder.createAndBindUi(this));

        anchor = new Anchor(text);
        // Here the anchor shows the raw text; setText later replaces it with the bold, escaped
        // form.
        this.tabId = tabId;
        add(getAnchor(), (Element) getElement());

        anchor.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                if (TabLabel.this.tabId != null) {
                    select();
                    clickEvent.preventDefault();
                }
            }
        });
    }

    public void select() {
        AJSTabs.change("#" + tabId);
    }

    protected final void refreshText() {
        // appendEscaped turns any markup in the text into literal characters, so only the strong
        // tags are real HTML.
        anchor.setHTML(new SafeHtmlBuilder().appendHtmlConstant("<strong>")
                .appendEscaped(text).appendHtmlConstant("</strong>")
                .toSafeHtml());
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(final String tabName) {
        this.tabName = tabName;
    }

    public void setText(String text) {
        this.text = text;
        refreshText();
    }

    public String getTabId() {
        return tabId;
    }

    /**
     * Also sets the href to "#" plus the id, the same form that select passes to AJSTabs.change.
     */
    public void setTabId(String tabId) {
        this.tabId = tabId;
        anchor.setHref("#" + tabId);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setActiveTab(boolean active) {
        if (active) {
            getElement().addClassName("active-tab");
        } else
            getElement().removeClassName("active-tab");
    }

    public void setFirstTab(boolean first) {
        if (first) {
            getElement().addClassName("first");
        } else
            getElement().removeClassName("first");
    }
}
