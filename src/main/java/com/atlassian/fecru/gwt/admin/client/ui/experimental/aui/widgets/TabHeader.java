/*
 * Panel rendered as a ul with class tabs-menu, into which tab labels are appended.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.UListElement;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

/**
 * Wraps up the tab headers in a ul tags
 */
public class TabHeader extends ComplexPanel {
	private UListElement mainElement;

	public TabHeader(){
		UListElement ulElement = Document.get().createULElement();
		ulElement.setClassName("tabs-menu");
		setElement(ulElement);
	}

	/**
	 * Only moves the DOM element. The object is not tracked as a child or adopted, so it gets no
	 * attach events.
	 */
	public void add(UIObject w) {
		getElement().appendChild(w.getElement());
	}

	@Override
	public void add(Widget w) {
		add(w, getElement());
	}
}
