/*
 * Builds a three-page wizard for adding a repository and hands its widgets to the presenter
 * through the Display interface. The constructor calls buildAJSDialog, which fills each page in
 * turn with a header, a panel holding a page composite, and buttons, and calls addPage between
 * them. That order makes pages 0, 1 and 2 the start, SCM settings and final settings pages, and
 * the goto methods rely on it. The presenter adds handlers to the buttons and reads or writes
 * field values through the getters, while validation calls go to the DynamicForm of all three
 * pages.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.add;

import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.AddRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.TestRepositoryDialog;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminDialog;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.UIObject;

import java.util.List;

public class AddRepositoryDialog extends AdminDialog implements AddRepositoryPresenter.Display
{
    /**
     * Size bounds passed to AJS.getDefaultOptions when the dialog is built.
     */
    private static final int MIN_WIDTH = 500;
    private static final int MIN_HEIGHT = 400;
    private static final int MAX_WIDTH = 800;
    private static final int MAX_HEIGHT = 800;

    /**
     * Field initializers run before the constructor body, so all three page composites exist when
     * buildAJSDialog adds their elements as panels.
     */
    private AJSDialogContents<StartPage> startPage = AJSDialogContents.wrap(new StartPage());
    private AJSDialogContents<SCMSettingsPage> scmSettingsPage = AJSDialogContents.wrap(new SCMSettingsPage());
    private AJSDialogContents<FinalSettingsPage> finishPage = AJSDialogContents.wrap(new FinalSettingsPage());
    private Button startPageNextButton;
    private Button startPageCancelButton;
    private Button scmSettingsPageTestConnectionButton;
    private Button scmSettingsBackButton;
    private Button scmSettingsNextButton;
    private Button scmSettingsCancelButton;
    private Button finishPageTestConnectionButton;
    private Button finishPageBackButton;
    private Button finishPageCancelButton;
    private Button finishPageAddButton;
    /**
     * Set in buildAJSDialog, which places it in the second page's button panel rather than in a
     * page body.
     */
    private AJSDialogContents<CheckBox> advancedCheckbox;

    public AddRepositoryDialog()
    {
        // ajsDialog is not declared in this class; it is the inherited field that show and the
        // goto methods work on.
        ajsDialog = buildAJSDialog();
    }

    /**
     * Protected, so a subclass can override it, but the constructor stores its result as the one
     * dialog every other method uses.
     */
    protected AJSDialog buildAJSDialog() {
        AJSDialog.Options options = AJS.getDefaultOptions(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT);
        options.id("temp-adg-add-repository-dialog");
        AJSDialog dialog = AJSDialog.newInstance(options);

        // On the first page Back and Add are created disabled and kept only as locals for the
        // debug-id call below, so the presenter can only reach Next and Cancel here.
        dialog.addHeader("Add Repository - Page 1 of 3");
        dialog.addPanel("Contents", startPage.get().getElement());
        Button startPageBackButton = dialog.addButton("Back");
        startPageBackButton.setEnabled(false);
        startPageNextButton = dialog.addButton("Next");
        Button startPageAddButton = dialog.addButton("Add");
        startPageAddButton.setEnabled(false);
        startPageCancelButton = dialog.addButton("Cancel");

        // Starts a new page; the header, panel and buttons that follow attach to it, not to the
        // first page.
        dialog.addPage();

        dialog.addHeader("Add Repository - Page 2 of 3");
        dialog.addPanel("Contents", scmSettingsPage.get().getElement());
        scmSettingsPageTestConnectionButton = dialog.addButton("Test Connection");
        scmSettingsBackButton = dialog.addButton("Back");
        scmSettingsNextButton = dialog.addButton("Next");
        Button scmSettingsAddButton = dialog.addButton("Add");
        scmSettingsAddButton.setEnabled(false);
        scmSettingsCancelButton = dialog.addButton("Cancel");

        dialog.addPage();

        dialog.addHeader("Add Repository - Page 3 of 3");
        dialog.addPanel("Contents", finishPage.get().getElement());
        finishPageTestConnectionButton = dialog.addButton("Test Connection");
        finishPageBackButton = dialog.addButton("Back");
        // Next on the last page is created disabled, and finishPageAddButton is the Add button
        // that getAddButton hands out.
        Button finishPageNextButton = dialog.addButton("Next");
        finishPageNextButton.setEnabled(false);
        finishPageAddButton = dialog.addButton("Add");
        finishPageCancelButton = dialog.addButton("Cancel");

        // Advanced button
        CheckBox checkbox = new CheckBox("Show advanced settings");
        advancedCheckbox = AJSDialogContents.wrap(checkbox);
        advancedCheckbox.get().addStyleName(RepositoryResources.INSTANCE.style().repoAddAdvancedButton());
        // Button panel 1 belongs to the SCM settings page, so the advanced checkbox is placed
        // before that page's buttons.
        dialog.getButtonPanel(1).insertFirst(advancedCheckbox.get().getElement());

        // add debug ids
        checkbox.ensureDebugId(AddRepositoryNav.ADD_REPO_SHOW_ADVANCED_SETTINGS);
        // After the pages are built the dialog switches to the basic details page, so it opens on
        // the first step.
        dialog.gotoPage(AddRepositoryNav.PageId.BASIC_DETAILS.get());

        // Finds the dialog's element through the id set on the options and gives it a debug id;
        // this needs the element that AJSDialog.newInstance created.
        UIObject.ensureDebugId(Utils.getElementById(options.id()), "add-repository");
        
        // The Test Connection buttons are not passed here, so they get no per-page debug ids.
        ensureButtonDebugIds(AddRepositoryNav.PageId.BASIC_DETAILS, startPageBackButton, startPageNextButton, startPageAddButton, startPageCancelButton);
        ensureButtonDebugIds(AddRepositoryNav.PageId.CONNECTION_DETAILS, scmSettingsBackButton, scmSettingsNextButton, scmSettingsAddButton, scmSettingsCancelButton);
        ensureButtonDebugIds(AddRepositoryNav.PageId.FINAL_SETTINGS, finishPageBackButton, finishPageNextButton, finishPageAddButton, finishPageCancelButton);

        return dialog;
    }

    /**
     * The parameters are named after the start page, but the method is called once for each page
     * with that page's four buttons.
     */
    private void ensureButtonDebugIds(AddRepositoryNav.PageId pageIndex, Button startPageBackButton, Button startPageNextButton, Button startPageAddButton, Button startPageCancelButton)
    {
        startPageBackButton.ensureDebugId(AddRepositoryNav.buttonIdForPage(pageIndex, AddRepositoryNav.ADD_REPO_BACK_BUTTON_PREFIX));
        startPageNextButton.ensureDebugId(AddRepositoryNav.buttonIdForPage(pageIndex, AddRepositoryNav.ADD_REPO_NEXT_BUTTON_PREFIX));
        startPageAddButton.ensureDebugId(AddRepositoryNav.buttonIdForPage(pageIndex, AddRepositoryNav.ADD_REPO_ADD_BUTTON_PREFIX));
        startPageCancelButton.ensureDebugId(AddRepositoryNav.buttonIdForPage(pageIndex, AddRepositoryNav.ADD_REPO_CANCEL_BUTTON_PREFIX));
    }

    /**
     * Forwards the handler to the dialog built in the constructor.
     */
    public void setKeyDownHandler(AJSDialog.KeyEventHandler keyEventHandler) {
        ajsDialog.setKeyDownHandler(keyEventHandler);
    }

    /**
     * Returns a new, separate TestRepositoryDialog for each call; it is not added to this dialog's
     * pages.
     */
    public AdminChoicePresenter.Display newTestConnectionDisplay(int width, int height, String title, String body, CloseHandler<AdminChoicePresenter.Display> closeHandler)
    {
        return new TestRepositoryDialog(width, height, title, body, closeHandler);
    }

    public void show()
    {
        super.show();
    }

    public HasValue<Boolean> getStoreDiffInfo()
    {
        // The cast exposes the final page's CheckBox as a HasValue<Boolean>.
        return (HasValue<Boolean>)finishPage.get().storeDiffInfo;
    }

    public HasValue<Boolean> getUseDefaultShowCheckoutURLsSetting() {
        return finishPage.get().checkoutURLsSection.useDefaultCheckoutURLsSettings.getUseDefaultCheckBox();
    }

    public HasValue<Boolean> getShowCheckoutURLs()
    {
        return finishPage.get().checkoutURLsSection.showCheckoutURLs;
    }

    /**
     * The checkout URLs section is itself the HasValue<CheckoutURLAttributes>, so the presenter
     * reads and writes the whole set of checkout URL attributes through it.
     */
    public HasValue<CheckoutURLAttributes> getCheckoutURL()
    {
        return finishPage.get().checkoutURLsSection;
    }

    public void enableShowCheckoutURLs(boolean enable)
    {
        finishPage.get().checkoutURLsSection.showCheckoutURLs.setEnabled(enable);
    }

    public HasSelectedValue<String> getType()
    {
        return startPage.get().typeSelection;
    }

    public HasValue<Boolean> getEnableImmediately()
    {
        return (HasValue<Boolean>)finishPage.get().enableImmediately;
    }

    public HasValue<String> getDescription()
    {
        return (HasValue<String>)startPage.get().description;
    }

    public BaseRepositoryPresenter.Displays.CvsSettings getCvsSettings()
    {
        return scmSettingsPage.get().cvsSection;
    }

    public BaseRepositoryPresenter.Displays.SvnSettings getSvnSettings()
    {
        return scmSettingsPage.get().svnDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.PerforceSettings getPerforceSettings()
    {
        return scmSettingsPage.get().perforceDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.GitSettings getGitSettings()
    {
        return scmSettingsPage.get().gitDetailsSection;
    }

    public BaseRepositoryPresenter.Displays.MercurialSettings getMercurialSettings()
    {
        return scmSettingsPage.get().mercurialDetailsSection;
    }

    public HasValue<String> getName()
    {
        return (HasValue<String>)startPage.get().name;
    }

    /**
     * The last page holds the only enabled Add button; the Add buttons on the other two pages were
     * created disabled.
     */
    public HasClickHandlers getAddButton()
    {
        return finishPageAddButton;
    }

    /**
     * Page indices follow the order in which buildAJSDialog added the pages: 0 start, 1 SCM
     * settings, 2 final settings.
     */
    public void gotoStartPage()
    {
        ajsDialog.gotoPage(0);
    }

    public void gotoSCMSettingsPage()
    {
        ajsDialog.gotoPage(1);
    }

    public void gotoFinishPage()
    {
        ajsDialog.gotoPage(2);
    }

    public HasClickHandlers getStartPageNextButton()
    {
        return startPageNextButton;
    }

    public HasClickHandlers getStartPageCancelButton()
    {
        return startPageCancelButton;
    }

    public HasClickHandlers getSCMSettingsPageNextButton()
    {
        return scmSettingsNextButton;
    }

    public HasClickHandlers getSCMSettingsPageBackButton()
    {
        return scmSettingsBackButton;
    }

    public HasClickHandlers getSCMSettingsPageCancelButton()
    {
        return scmSettingsCancelButton;
    }

    public HasClickHandlers getSCMSettingsPageTestConnectionButton()
    {
        return scmSettingsPageTestConnectionButton;
    }

    public HasClickHandlers getFinishPageBackButton()
    {
        return finishPageBackButton;
    }

    public HasClickHandlers getFinishPageCancelButton()
    {
        return finishPageCancelButton;
    }

    public HasClickHandlers getFinishPageTestConnectionButton()
    {
        return finishPageTestConnectionButton;
    }

    /**
     * Returns the checkbox from the SCM settings page's button panel; the getter gives no way to
     * change it except by its value.
     */
    public HasValue<Boolean> getAdvanced()
    {
        return advancedCheckbox.get();
    }

    /**
     * The same kind lists go to all three forms, so the visible fields on every page follow one
     * choice.
     */
    public void showFieldsOfKind(List<String>... kindTuple)
    {
        startPage.get().settingsForm.showFieldsOfKind(kindTuple);
        scmSettingsPage.get().settingsForm.showFieldsOfKind(kindTuple);
        finishPage.get().settingsForm.showFieldsOfKind(kindTuple);
    }

    public void clearMessagesForFields()
    {
        startPage.get().settingsForm.clearMessagesForFields();
        scmSettingsPage.get().settingsForm.clearMessagesForFields();
        finishPage.get().settingsForm.clearMessagesForFields();
    }

    /**
     * Each page's form gets the whole ValidationMessages object.
     */
    public void showMessagesForFields(ValidationMessages validationMessages)
    {
        startPage.get().settingsForm.showMessagesForFields(validationMessages);
        scmSettingsPage.get().settingsForm.showMessagesForFields(validationMessages);
        finishPage.get().settingsForm.showMessagesForFields(validationMessages);
    }

    /**
     * Sum of the three page counts; for example, 1 message on the start page, 2 on the SCM page
     * and 0 on the final page gives 3.
     */
    public int getMessageCountForFields()
    {
        return startPage.get().settingsForm.getMessageCountForFields() +
                scmSettingsPage.get().settingsForm.getMessageCountForFields() +
                finishPage.get().settingsForm.getMessageCountForFields();
    }

    /**
     * Counts only the start page's form, so the presenter can check one step on its own before
     * going to the next page.
     */
    public int getStartPageValidationMessageCount()
    {
        return startPage.get().settingsForm.getMessageCountForFields();
    }

    public int getSCMSettingsPageValidationMessageCount()
    {
        return scmSettingsPage.get().settingsForm.getMessageCountForFields();
    }

    public int getFinishPageValidationMessageCount()
    {
        return finishPage.get().settingsForm.getMessageCountForFields();
    }

    /**
     * Disposes the four wrapped contents, that is the three pages and the advanced checkbox.
     */
    public void dispose()
    {
        startPage.dispose();
        scmSettingsPage.dispose();
        finishPage.dispose();
        advancedCheckbox.dispose();
    }

    /**
     * Only a FocusWidget can be enabled or disabled here; any other object, and null, is left as
     * it is with no error.
     */
    public void enableField(Object field, boolean enable)
    {
        if (field instanceof FocusWidget)
            ((FocusWidget) field).setEnabled(enable);
    }
}
