/*
 * Composite toolbar built from its UiBinder template; its HasWidgets methods pass straight to the
 * bound FlowPanel, so added, removed, cleared or iterated widgets live in that panel.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public class AdminToolbar extends Composite implements HasWidgets {

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);
    
    @UiField FlowPanel toolbar;

	public AdminToolbar() {

		// The binding sets the toolbar field, so it must run before any add, clear, iterator or
		// remove call.
		initWidget(binder
				.createAndBindUi(this));
	}

	public void add(Widget w) {
		toolbar.add(w);
	}

	public void clear() {
		toolbar.clear();
	}

	public Iterator<Widget> iterator() {
		return toolbar.iterator();
	}

	public boolean remove(Widget w) {
		return toolbar.remove(w);
	}
    
    interface ThisUiBinder extends UiBinder<Widget, AdminToolbar> {}

}
