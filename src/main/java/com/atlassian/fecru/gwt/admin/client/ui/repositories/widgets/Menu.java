/*
 * Acts as a panel whose root is a templated div holding a list. Each added item gets a new li
 * appended to that list, and an Anchor or Button is adopted into that li as a child of this panel.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.dom.client.UListElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.Widget;

public class Menu extends ComplexPanel {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField UListElement linkHolder;

    public Menu() {
        setElement(binder.createAndBindUi(this));
    }

    /**
     * This always passes false, so the widget built is an Anchor and the cast holds.
     */
    public Anchor addMenuItem(String name) {
        return (Anchor)addMenuItem(name, false);
    }
    
    public FocusWidget addMenuItem(String name, boolean button) {
        com.google.gwt.user.client.Element li = DOM.createElement("li");
        LIElement liElement = LIElement.as(li);
        linkHolder.appendChild(liElement);
        Widget widget = button ? new Button(name) : new Anchor(name);
        // ComplexPanel.add with li as the container places the widget's element under that li and
        // records it as a child. This lets the widget receive attach events and its handlers.
        add(widget, li);
        return (FocusWidget)widget;
    }
    
    interface Binder extends UiBinder<DivElement, Menu> {}
}
