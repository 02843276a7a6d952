/*
 * Renders one web item as a list-item element holding a link whose text, URL and optional CSS
 * class come from the WebItem.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.AnchorElement;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;

public class RepoWebItemLink extends ComplexPanel {

    interface Binder extends UiBinder<LIElement, RepoWebItemLink> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField AnchorElement link;

    public RepoWebItemLink(WebItem webItem) {
        // The template root is an LI element, so this panel's element is the list item, not the
        // anchor.
        setElement(binder.createAndBindUi(this));
        link.setInnerText(webItem.getLinkText());
        link.setHref(webItem.getUrl());
        // A null or empty style class is skipped and adds nothing to the anchor.
        if (!Utils.isEmptyOrNull(webItem.getStyleClass())) {
            link.addClassName(webItem.getStyleClass());
        }
    }

}
