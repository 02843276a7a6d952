/*
 * UiBinder-built form section for choosing and entering repository authentication, acting as the
 * display behind AuthOptionsPresenter. It exposes its widgets to the presenter and shows or hides
 * the password, private-key, passphrase, generated-key and uploaded-key field groups on request,
 * while the password widgets come from a nested ScmPasswordSection. Apart from the widgets, it
 * holds only the key name and the spinner shown during key generation, which also disables the
 * generate button. Its form parts are its own FormPart followed by the nested password section's
 * parts, so validation can reach both.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.AuthOptionsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmPasswordPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FieldGroup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.PasswordTextBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Text;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ToggleImageVisiblitySpinner;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.InlineHyperlink;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import gwtupload.client.IUploader;
import gwtupload.client.SingleUploader;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AuthenticationSection extends Composite implements HasFormParts, AuthOptionsPresenter.Display {
    interface Binder extends UiBinder<FormPart, AuthenticationSection> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    ScmPasswordSection scmPasswordSection;

    @UiField
    FormPart formPart;

    @UiField
    TextArea publicKey;

    @UiField
    Button generateKeyButton;

    @UiField
    Image generateSpinnerImage;

    @UiField
    ListBox authenticationListBox;

    @UiField
    FieldGroup publicKeySection;

    @UiField
    FieldGroup passwordSection;

    @UiField
    FieldGroup privateKeySection;

    @UiField
    FieldGroup passphraseSection;

    @UiField
    Anchor removeGeneratedKeyLink;

    @UiField
    TextBox passphrase;

    @UiField
    Text publicKeyHelp;

    @UiField
    Text generatedKeyHelp;

    @UiField
    Text uploadedKeyHelp;

    @UiField
    Anchor removeUploadedKeyLink;

    @UiField
    SingleUploader uploader;

    @UiField
    HTMLPanel ungeneratedKeySection;

    @UiField
    HTMLPanel unuploadedKeySection;

    @UiField
    Text authStyleHelp;

    /**
     * Name of the private key, which the presenter sets and reads through setKeyName and
     * getKeyName; it is null after clearKeyName or clearAll.
     */
    private String keyName;

    /**
     * Created in the constructor and handed to the presenter by getGenerateSpinner.
     */
    private Spinner generateSpinner;


    public AuthenticationSection() {
        // Must run first, because every @UiField, including generateSpinnerImage and
        // generateKeyButton used below, is null until the template is bound.
        initWidget(binder.createAndBindUi(this));

        AdminResources.SPINNER_SPRITE.applyTo(generateSpinnerImage);

        if (!Admin.isDecorating()) {
            // only display the spinner images when we're in a decorating dev environment
            generateSpinnerImage.setVisible(false);
        }

        // The override disables the generate button while the spinner is showing and re-enables it
        // when the spinner is hidden, so that button cannot start another generation while one is
        // running.
        generateSpinner = new ToggleImageVisiblitySpinner(generateSpinnerImage) {
            @Override
            protected void doShowSpinner(boolean show) {
                generateKeyButton.setEnabled(!show);
                super.doShowSpinner(show);
            }
        };
    }

    @Override
    public ScmPasswordPresenter.Display getScmPasswordSection() {
        return scmPasswordSection;
    }

    /**
     * Counts messages only on this section's own FormPart, not on the nested password section.
     */
    @Override
    public int getMessageCountForFields() {
        return formPart.getFieldMessageCount();
    }

    @Override
    public void clearMessagesForFields() {
        formPart.clearFieldMessages();
    }

    /**
     * Shows messages only on this section's own FormPart; the nested section's parts are reached
     * through getFormParts.
     */
    @Override
    public void showMessagesForFields(ValidationMessages validationMessages) {
        formPart.showMessagesForFields(validationMessages);
    }

    @Override
    public TextArea getPublicKey() {
        return publicKey;
    }

    @Override
    public HasClickHandlers getGenerateSshKeyButton() {
        return generateKeyButton;
    }

    @Override
    public Anchor getRemoveGeneratedKeyLink() {
        return removeGeneratedKeyLink;
    }

    @Override
    public Anchor getRemoveUploadedKeyLink() {
        return removeUploadedKeyLink;
    }

    @Override
    public String getKeyName() {
        return keyName;
    }

    @Override
    public void setKeyName(String privateKeyName) {
        this.keyName = privateKeyName;
    }

    @Override
    public TextBox getPassphrase() {
        return passphrase;
    }

    /**
     * The password box, cancel link and update checkbox all come from the nested
     * ScmPasswordSection, so this display shares those widgets with getScmPasswordSection.
     */
    @Override
    public PasswordTextBox getPassword() {
        return scmPasswordSection.getPassword();
    }

    @Override
    public InlineHyperlink getCancelPasswordChange() {
        return scmPasswordSection.getCancelPasswordChange();
    }

    @Override
    public CheckBox getShouldUpdatePassword() {
        return scmPasswordSection.getShouldUpdatePassword();
    }

    @Override
    public ListBox getAuthenticationListBox() {
        return authenticationListBox;
    }

    public void setTitle(String title) {
        formPart.setTitle(title);
    }

    public void setCategories(String categories) {
        formPart.setCategories(categories);
    }

    /**
     * Returns a new list on each call, with this section's FormPart first and the nested password
     * section's parts after it.
     */
    @Override
    public List<FormPart> getFormParts() {
        List<FormPart> formParts = new LinkedList<FormPart>();
        formParts.addAll(Arrays.asList(formPart));
        formParts.addAll(scmPasswordSection.getFormParts());
        return formParts;
    }

    @Override
    public void showPrivateKeySection(boolean show) {
        privateKeySection.setVisible(show);
    }

    @Override
    public void showPassphraseSection(boolean show) {
        passphraseSection.setVisible(show);
    }

    @Override
    public void showPassword(boolean show) {
        passwordSection.setVisible(show);
    }

    /**
     * Toggles the public key box, its remove link and both help texts together.
     */
    @Override
    public void showGeneratedKeyFields(boolean show) {
        publicKeySection.setVisible(show);
        removeGeneratedKeyLink.setVisible(show);
        publicKeyHelp.setVisible(show);
        generatedKeyHelp.setVisible(show);
    }

    @Override
    public void showUngeneratedKeyFields(boolean show) {
        ungeneratedKeySection.setVisible(show);
    }

    /**
     * An uploaded key has no field to show, only its help text and remove link.
     */
    @Override
    public void showUploadedKeyFields(boolean show) {
        uploadedKeyHelp.setVisible(show);
        removeUploadedKeyLink.setVisible(show);
    }

    @Override
    public void showUnuploadedKeyFields(boolean show) {
        unuploadedKeySection.setVisible(show);
    }

    @Override
    public void clearPassword() {
        scmPasswordSection.clearPassword();
    }

    /**
     * Resets the public key, password and key name; the passphrase is left unchanged and is
     * cleared separately by clearPassphrase.
     */
    @Override
    public void clearAll() {
        clearPublicKey();
        clearPassword();
        clearKeyName();
    }

    @Override
    public void clearPublicKey() {
        publicKey.setValue("");
    }

    @Override
    public void clearPassphrase() {
        passphrase.setValue("");
    }

    @Override
    public IUploader getUploader() {
        return uploader;
    }

    @Override
    public void clearKeyName() {
        keyName = null;
    }

    @Override
    public Text getAuthStyleHelp() {
        return authStyleHelp;
    }

    @Override
    public Spinner getGenerateSpinner() {
        return generateSpinner;
    }
}
