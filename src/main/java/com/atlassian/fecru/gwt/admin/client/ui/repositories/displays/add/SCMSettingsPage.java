/*
 * Holds the second wizard step, a UiBinder composite with one details section for each source
 * control type. AddRepositoryDialog returns these package-private sections as the settings
 * displays for each type, and uses settingsForm for field visibility and validation messages.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.add;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.CvsDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GitDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.MercurialDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.PerforceDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.SvnDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class SCMSettingsPage extends Composite
{
    private static final Binder binder = GWT.create(Binder.class);

    interface Binder extends UiBinder<Widget, SCMSettingsPage> {}

    /**
     * The form to which AddRepositoryDialog sends showFieldsOfKind, validation messages and
     * message counts for this page.
     */
    @UiField
    DynamicForm settingsForm;

    /**
     * The five sections are returned as CvsSettings, SvnSettings, PerforceSettings, GitSettings
     * and MercurialSettings by the matching getters in AddRepositoryDialog.
     */
    @UiField
    CvsDetailsSection cvsSection;

    @UiField
    SvnDetailsSection svnDetailsSection;

    @UiField
    PerforceDetailsSection perforceDetailsSection;

    @UiField
    GitDetailsSection gitDetailsSection;

    @UiField
    MercurialDetailsSection mercurialDetailsSection;

    public SCMSettingsPage()
    {
        // Binding builds the template and fills all six fields; they are null until this line has
        // run.
        initWidget(binder.createAndBindUi(this));
    }
}
