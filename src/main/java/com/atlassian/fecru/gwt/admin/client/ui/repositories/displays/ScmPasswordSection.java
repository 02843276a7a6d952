/*
 * Renders the SCM password part of a repository form: a password box, an update-password checkbox,
 * and change and cancel links. These reach the password presenter through its Display interface.
 * The template's root is a FormPart, and getFormParts returns the bound formPart as this section's
 * only part.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmPasswordPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.PasswordTextBox;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.InlineHyperlink;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.List;

public class ScmPasswordSection extends Composite implements HasFormParts, ScmPasswordPresenter.Display {

    interface Binder extends UiBinder<FormPart, ScmPasswordSection> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField FormPart formPart;
    @UiField PasswordTextBox password;
    @UiField CheckBox shouldUpdatePassword;
    @UiField InlineHyperlink changePassword;
    @UiField InlineHyperlink cancelPasswordChange;

    public ScmPasswordSection() {
        // The binder's root is typed as FormPart and is cast to Widget so that initWidget can wrap
        // it.
        initWidget((Widget) binder.createAndBindUi(this));
        
        password.ensureDebugId(AddRepositoryNav.ADD_REPO_CONNECTION_DETAILS_PASSWORD);
    }

    public void setCategories(String categories) {
        // Forwards to the form part, so the enclosing form can set this section's categories.
        this.formPart.setCategories(categories);
    }

    @Override
    public PasswordTextBox getPassword() {
        return password;
    }

    @Override
    public CheckBox getShouldUpdatePassword() {
        return shouldUpdatePassword;
    }

    @Override
    public InlineHyperlink getChangePassword() {
        return changePassword;
    }

    @Override
    public InlineHyperlink getCancelPasswordChange() {
        return cancelPasswordChange;
    }

    public void clearPassword() {
        // Sets the box to the empty string through setValue, not by replacing the widget, so the
        // same instance stays bound to any holder of getPassword.
        password.setValue("");
    }

    @Override
    public List<FormPart> getFormParts() {
        // Returns an immutable list of one element.
        return Collections.singletonList(formPart);
    }
}
