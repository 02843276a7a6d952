/*
 * Wraps a single UiBinder-built TextBox so the repositories presenter can read and set the filter
 * text and listen for its change and key-down events without reaching the widget itself. The
 * constructor must bind the UI first, because filterBox is only assigned by createAndBindUi. The
 * placeholder is written straight onto the DOM input element through a JSNI method.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class FilteredTextBox extends Composite
        implements RepositoriesAdminPresenter.Displays.RepositoryFilterTextBox {

    private static final Binder binder = GWT.create(Binder.class);

    interface Binder extends UiBinder<Widget, FilteredTextBox> {
    }

    @UiField
    TextBox filterBox;

    public FilteredTextBox() {
        initWidget(binder.createAndBindUi(this));
        // The debug id is set after binding because filterBox is null until createAndBindUi has
        // run.
        filterBox.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_FILTER_ID);
    }

    public void setPlaceholderText(String placeHolderText) {
        // Passes the box's underlying input element to the native overload, which assigns the DOM
        // placeholder property directly.
        setPlaceholderText(filterBox.getElement(), placeHolderText);
    }

    //TODO: Use Elemental to check the "placeholder" attribute and then use "setAttribute(name, value)" instead
    private native void setPlaceholderText(Element e, String s) /*-{
        e.placeholder = s;
    }-*/;

    /**
     * Handlers are registered on the inner box, so removing the returned registration detaches
     * them from that box.
     */
    public HandlerRegistration addChangeHandler(ChangeHandler changeHandler) {
        return filterBox.addChangeHandler(changeHandler);
    }

    public HandlerRegistration addKeyDownHandler(KeyDownHandler keyDownHandler) {
        return filterBox.addKeyDownHandler(keyDownHandler);
    }

    public String getText() {
        return filterBox.getText();
    }

    public void setText(String text) {
        filterBox.setText(text);
    }
}
