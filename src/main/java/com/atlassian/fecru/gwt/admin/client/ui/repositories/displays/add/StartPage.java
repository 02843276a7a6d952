/*
 * Holds the first wizard step, a UiBinder composite with the name, description and repository type
 * fields. After binding it gives each field a debug id from AddRepositoryNav, and
 * AddRepositoryDialog reads the package-private fields in its getters.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.add;

import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class StartPage extends Composite
{
    private static final Binder binder = GWT.create(Binder.class);

    interface Binder extends UiBinder<Widget, StartPage> {}

    @UiField
    DynamicForm settingsForm;

    @UiField
    FormPart basicDetails;

    @UiField
    TextBox name;

    @UiField
    TextBox description;

    /**
     * The project's own ListBox, which AddRepositoryDialog returns as a HasSelectedValue<String>
     * for the repository type.
     */
    @UiField
    ListBox typeSelection;

    public StartPage()
    {
        // createAndBindUi must run first because it sets basicDetails, name, description and
        // typeSelection, which the debug-id calls then use.
        initWidget(binder.createAndBindUi(this));

        basicDetails.ensureDebugId(AddRepositoryNav.ADD_REPO_BASIC_DETAILS_PREFIX);
        name.ensureDebugId(AddRepositoryNav.ADD_REPO_BASIC_DETAILS_NAME);
        description.ensureDebugId(AddRepositoryNav.ADD_REPO_BASIC_DETAILS_DESCRIPTION);
        typeSelection.ensureDebugId(AddRepositoryNav.ADD_REPO_BASIC_DETAILS_REPO_TYPE);
    }
}
