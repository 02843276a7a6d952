/*
 * A UiBinder-built view for a repository's SCM settings: basic details, one section each for CVS,
 * Subversion, Perforce, Git and Mercurial, and a checkout URL section, all inside one DynamicForm.
 * Most methods delegate. Getters return a section, or one of its widgets, typed as the interface
 * the presenter expects. Form-wide work goes to detailsForm: showing the fields of a kind,
 * validation messages and enabling everything. A single field is enabled through DisplayUtils. The
 * view also builds the test-connection dialog when asked.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmSettingsTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.CvsDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GitDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.MercurialDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.PerforceDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.SvnDetailsSection;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class SCMSettingsTab extends BaseTabImpl implements ScmSettingsTabPresenter.Display
{
    /**
     * GWT.create generates the binder from the Binder interface and its template, and one instance
     * is shared by every tab.
     */
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    DynamicForm detailsForm;

    @UiField
    ViewEditBasicDetailsSection basicDetailsSection;

    @UiField
    CvsDetailsSection cvsDetailsSection;

    @UiField
    SvnDetailsSection svnDetailsSection;

    @UiField
    PerforceDetailsSection perforceDetailsSection;

    @UiField
    GitDetailsSection gitDetailsSection;

    @UiField
    MercurialDetailsSection mercurialDetailsSection;

    @UiField
    CheckoutURLsSection checkoutURLsSection;

    public SCMSettingsTab()
    {
        // Binding fills every @UiField section, so it must run before any getter or delegating
        // method is used.
        initWidget(binder.createAndBindUi(this));
    }

    public HasValue<String> getDescription()
    {
        return basicDetailsSection.getDescription();
    }

    public HasText getRepositoryKey()
    {
        return basicDetailsSection.getRepositoryKey();
    }

    public HasValue<String> getDisplayName()
    {
        return basicDetailsSection.getDisplayName();
    }

    /**
     * Returns the whole section, which serves as the presenter's CVS settings display.
     */
    public BaseRepositoryPresenter.Displays.CvsSettings getCvsSettings()
    {
        return cvsDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.SvnSettings getSvnSettings()
    {
        return svnDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.PerforceSettings getPerforceSettings()
    {
        return perforceDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.GitSettings getGitSettings()
    {
        return gitDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.MercurialSettings getMercurialSettings()
    {
        return mercurialDetailsSection;
    }

    public HasValue<Boolean> getStoreDiffInfo()
    {
        // Reads the section's field directly rather than through a getter, which package access
        // allows.
        return basicDetailsSection.storeDiffInfo;
    }

    public HasValue<Boolean> getUseDefaultShowCheckoutURLsSetting()
    {
        // The checkbox comes from the "use default" panel nested inside the checkout URL section.
        return checkoutURLsSection.useDefaultCheckoutURLsSettings.getUseDefaultCheckBox();
    }

    public HasValue<Boolean> getShowCheckoutURLs()
    {
        return checkoutURLsSection.showCheckoutURLs;
    }

    public HasValue<CheckoutURLAttributes> getCheckoutURL()
    {
        // The section itself is the HasValue of CheckoutURLAttributes, so the presenter gets and
        // sets the checkout URL through it.
        return checkoutURLsSection;
    }

    public void enableShowCheckoutURLs(boolean enabled)
    {
        // Touches only the show checkbox and leaves its "use default" checkbox alone.
        checkoutURLsSection.showCheckoutURLs.setEnabled(enabled);
    }

    public void enableField(Object fieldObject, boolean enabled)
    {
        // The field arrives untyped, and DisplayUtils decides how to enable or disable it.
        DisplayUtils.enable(fieldObject, enabled);
    }

    public void showFieldsOfKind(List<String>... fieldsSet)
    {
        // The varargs arrive as an array and go straight to the form, which decides which fields
        // to show.
        detailsForm.showFieldsOfKind(fieldsSet);
    }

    public int getMessageCountForFields()
    {
        // Validation messages live on the form as a whole, so the count covers all sections
        // together.
        return detailsForm.getMessageCountForFields();
    }

    public void clearMessagesForFields()
    {
        detailsForm.clearMessagesForFields();
    }

    /**
     * Callers usually clear the messages first, because this method doesn't clear the earlier
     * ones.
     */
    public void showMessagesForFields(ValidationMessages messages)
    {
        detailsForm.showMessagesForFields(messages);
    }

    public void enableAll(boolean enabled)
    {
        // Covers the whole form, unlike enableField and enableShowCheckoutURLs, which each change
        // one control.
        detailsForm.enableAll(enabled);
    }

    public AdminChoicePresenter.Display newTestConnectionDisplay(int width, int height, String title, String useTemplate, CloseHandler<AdminChoicePresenter.Display> closeHandler)
    {
        // Each call creates a new dialog and passes every argument through unchanged.
        return new TestRepositoryDialog(width, height, title, useTemplate, closeHandler);
    }

    // binder declarations

    interface Binder extends UiBinder<Widget, SCMSettingsTab>
    {
    }
}
