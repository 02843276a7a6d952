/*
 * UiBinder-built section that gives the CVS settings presenter its directory text box and charset
 * list box, and exposes its connection details as its only form part.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.List;

public class CvsDetailsSection extends Composite implements HasFormParts, BaseRepositoryPresenter.Displays.CvsSettings {
    interface Binder extends UiBinder<Widget, CvsDetailsSection> {}
    private static final Binder binder = GWT.create(Binder.class);

    /**
     * getFormParts returns only connectionDetails, so validation messages reach the CVS fields
     * through that part.
     */
    @UiField FormPart connectionDetails;
    @UiField TextBox dir;
    @UiField ListBox charset;

    public CvsDetailsSection() {
        initWidget(binder.createAndBindUi(this));
    }

    @Override
    public TextBox getDir() {
        return dir;
    }

    @Override
    public ListBox getCharset() {
        return charset;
    }

    @Override
    public List<FormPart> getFormParts() {
        // The returned list has one element and cannot be changed; calling add on it throws
        // UnsupportedOperationException.
        return Collections.singletonList(connectionDetails);
    }
}
