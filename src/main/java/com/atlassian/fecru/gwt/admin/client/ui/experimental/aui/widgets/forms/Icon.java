/*
 * Builds a span-based panel from a UiBinder template whose look is chosen entirely by CSS class
 * names set through setName.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.ComplexPanel;

public class Icon extends ComplexPanel
{
    private static final Binder binder = GWT.create(Binder.class);

    public Icon()
    {
        setElement(binder.createAndBindUi(this));
    }

    /**
     * Adds the name as one more class, so a second call keeps the earlier names instead of
     * replacing them.
     */
    public void setName(String name)
    {
        getElement().addClassName(name);
    }

    interface Binder extends UiBinder<SpanElement, Icon> {}
}
