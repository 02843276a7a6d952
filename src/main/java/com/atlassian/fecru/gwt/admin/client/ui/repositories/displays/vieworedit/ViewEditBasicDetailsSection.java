/*
 * Basic repository details section holding an editable display name and description, a read-only
 * key, and a store-diff-info checkbox, bound from a UiBinder template whose root is a FormPart.
 * Callers reach the widgets through the getters and register the section with a form through
 * getFormParts.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Text;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.List;

public class ViewEditBasicDetailsSection extends Composite implements HasFormParts {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField TextBox displayName;
    @UiField Text repositoryKey;
    @UiField TextBox description;
    @UiField CheckBox storeDiffInfo;

    public ViewEditBasicDetailsSection(){
        initWidget(binder.createAndBindUi(this));
    }

    public TextBox getDescription() {
        return description;
    }

    public TextBox getDisplayName() {
        return displayName;
    }

    public Text getRepositoryKey() {
        return repositoryKey;
    }

    public CheckBox getStoreDiffInfo() {
        return storeDiffInfo;
    }

    @Override
    public List<FormPart> getFormParts() {
        // The binder's root type is FormPart, so this cast of the wrapped widget holds; the
        // section reports exactly one part, in an immutable list.
        return Collections.singletonList((FormPart)getWidget());
    }

    interface Binder extends UiBinder<FormPart, ViewEditBasicDetailsSection> {}

}
