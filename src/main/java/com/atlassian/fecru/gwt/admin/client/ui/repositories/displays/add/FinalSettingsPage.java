/*
 * Holds the last wizard step, a UiBinder composite with options for after the repository is added
 * and its checkout URL settings. Its fields are package-private so AddRepositoryDialog can read
 * them directly in its getters.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.add;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.CheckoutURLsSection;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class FinalSettingsPage extends Composite
{
    private static final Binder binder = GWT.create(Binder.class);

    interface Binder extends UiBinder<Widget, FinalSettingsPage> {}

    @UiField
    DynamicForm settingsForm;

    @UiField
    FormPart finalSettings;

    @UiField
    CheckBox enableImmediately;

    @UiField
    CheckBox storeDiffInfo;

    @UiField
    CheckoutURLsSection checkoutURLsSection;

    public FinalSettingsPage()
    {
        // The @UiField fields are set only inside createAndBindUi, so the debug-id calls below
        // must come after it.
        initWidget(binder.createAndBindUi(this));

        finalSettings.ensureDebugId(AddRepositoryNav.ADD_REPO_FINAL_SETTINGS_PREFIX);
        enableImmediately.ensureDebugId(AddRepositoryNav.ADD_REPO_FINAL_SETTINGS_ENABLE_REPO_AFTER_ADDING);
    }
}
