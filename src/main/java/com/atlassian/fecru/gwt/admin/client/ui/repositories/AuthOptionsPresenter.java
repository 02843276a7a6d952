/*
 * Drives the repository authentication part of an admin form: a dropdown of four authentication
 * styles decides which key, passphrase and password fields the display shows, while buttons, links
 * and a file uploader fill or clear those fields. populateFields is expected to run before
 * recalcFieldEnablement, because entries are added in ORDERED_AUTH_STYLES order and a selected
 * index is turned back into a style by its position in that same list. Every style change goes
 * through showAuthSectionsForStyleSelection, which hides all sections and lets an
 * AuthenticationStyle visitor show those the style needs. A nested ScmPasswordPresenter handles
 * the SCM password section alongside.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.auth.AuthenticationStyle;
import com.atlassian.fecru.gwt.admin.shared.auth.GwtSshKey;
import com.atlassian.fecru.gwt.admin.shared.repositories.AuthenticationOptions;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.InlineHyperlink;

import gwtupload.client.IUploader;

import java.util.ArrayList;
import java.util.List;

public abstract class AuthOptionsPresenter<D extends AuthOptionsPresenter.Display> implements Presenter<D> {

    protected final D display;
    protected final RepositoryAdminRpcServiceAsync rpcService;
    /**
     * Position in this list is the dropdown index: index 0 is NO_AUTH and index 3 is PASSWORD, so
     * adding, removing or reordering entries changes which style every index means.
     */
    protected static final List<AuthenticationStyle> ORDERED_AUTH_STYLES = new ArrayList<AuthenticationStyle>();

    static {
        ORDERED_AUTH_STYLES.add(AuthenticationStyle.NO_AUTH);
        ORDERED_AUTH_STYLES.add(AuthenticationStyle.GEN_SSH_KEY_PAIR);
        ORDERED_AUTH_STYLES.add(AuthenticationStyle.UPLOAD_PRIVATE_KEY_WITH_NO_PASSPHRASE);
        ORDERED_AUTH_STYLES.add(AuthenticationStyle.PASSWORD);
    }

    /**
     * Both constructors build it over the display's SCM password section, and populateFields,
     * bindEvents and recalcFieldEnablement each forward to it after doing their own work.
     */
    protected ScmPasswordPresenter<ScmPasswordPresenter.Display> scmPasswordPresenter;

    /**
     * Used for a repository being added, so the SCM password section is told that no password was
     * set before.
     */
    public AuthOptionsPresenter(final D display, RepositoryAdminRpcServiceAsync rpcService) {
        this.display = display;
        this.rpcService = rpcService;
        this.scmPasswordPresenter = new ScmPasswordPresenter<ScmPasswordPresenter.Display>(display.getScmPasswordSection(), false);
    }

    /**
     * Used when editing stored options; whether a password was already set is taken from them and
     * passed to the SCM password section.
     */
    public AuthOptionsPresenter(final AuthenticationOptions authOptions, final D display, RepositoryAdminRpcServiceAsync rpcService) {
        this.display = display;
        this.rpcService = rpcService;
        scmPasswordPresenter = new ScmPasswordPresenter<ScmPasswordPresenter.Display>(display.getScmPasswordSection(), authOptions.getWasPasswordInitiallySet());
    }

    /**
     * Adds one entry per style title in list order, which keeps dropdown indexes aligned with
     * ORDERED_AUTH_STYLES.
     */
    public void populateFields() {
        HasSelectedValue<String> authListBox = display.getAuthenticationListBox();
        for (AuthenticationStyle authStyle : ORDERED_AUTH_STYLES) {
            authListBox.addItem(authStyle.getTitle());
        }
        scmPasswordPresenter.populateFields();
    }

    private AuthenticationStyle getSelectedAuthStyle() {
        // the dropdown is populated with auth style options. We pick the corresponding authstyle object from
        // our ordered list of AuthenticationStyle objects to feed to showAuthSectionsForStyleSelection
        final int selectedIndex = display.getAuthenticationListBox().getSelectedIndex();
        // Looks the style up by dropdown index; the NO_AUTH fallback covers a null list entry.
        final AuthenticationStyle authStyle = ORDERED_AUTH_STYLES.get(selectedIndex);
        return authStyle != null ? authStyle : AuthenticationStyle.NO_AUTH;
    }

    public void bindEvents() {
        HasSelectedValue<String> authListBox = display.getAuthenticationListBox();
        authListBox.addChangeHandler(new ChangeHandler() {
            public void onChange(ChangeEvent changeEvent) {
                showAuthSectionsForStyleSelection(getSelectedAuthStyle());
            }
        });

        display.getCancelPasswordChange().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                display.clearMessagesForFields();
            }
        });

        display.getGenerateSshKeyButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                // The repository name comes from the subclass and the generate spinner is handed
                // to the callback; on success the new key's name and public key are filled in and
                // the ungenerated fields are swapped for the generated ones.
                rpcService.generateSSHKey(getRepoName(), new AsyncAdminCallback<GwtSshKey>(display.getGenerateSpinner()) {

                    protected void success(GwtSshKey result) {
                        display.clearMessagesForFields();
                        display.setKeyName(result.getKeyName());
                        display.getPublicKey().setValue(result.getPublicKey());
                        display.showGeneratedKeyFields(true);
                        display.showUngeneratedKeyFields(false);
                    }
                });
            }
        });

        display.getRemoveGeneratedKeyLink().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                display.showUngeneratedKeyFields(true);
                display.showGeneratedKeyFields(false);
                // An empty public key is what later makes the generate-key style show the
                // ungenerated fields again.
                display.getPublicKey().setValue("");
                display.clearKeyName();
            }
        });

        display.getRemoveUploadedKeyLink().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                display.showUnuploadedKeyFields(true);
                display.showUploadedKeyFields(false);
                display.clearKeyName();
                // Resetting the uploader drops the uploaded file so that another one can be
                // chosen.
                display.getUploader().reset();
            }
        });

        display.getUploader().addOnFinishUploadHandler(new IUploader.OnFinishUploaderHandler() {
            public void onFinish(IUploader iUploader) {
                display.clearMessagesForFields();
                // The server replies with a plain string: text after "ERROR:" is reported as an
                // error, text after "INVALID:" is shown as a validation message on the auth.ssh
                // field, and anything else is taken as the uploaded key's name. For example,
                // "INVALID:bad key" shows "bad key"; a null or empty reply only clears the
                // existing messages.
                String serverMessage = iUploader.getServerInfo().message;
                if (!isEmpty(serverMessage)) {
                    if (serverMessage.startsWith("ERROR:")) {
                        String errorMessage = serverMessage.substring("ERROR:".length());
                        Utils.reportError(errorMessage);
                    } else if (serverMessage.startsWith("INVALID:")) {
                        String validationMessage = serverMessage.substring("INVALID:".length());
                        ValidationMessage message = new ValidationMessage("auth.ssh", validationMessage);
                        ValidationMessages messages = new ValidationMessages(message);
                        display.showMessagesForFields(messages);
                    } else {
                        display.clearMessagesForFields();
                        display.setKeyName(serverMessage);
                        display.showUnuploadedKeyFields(false);
                        display.showUploadedKeyFields(true);
                    }
                }
            }
        });

        scmPasswordPresenter.bindEvents();
    }

    /**
     * Supplies the repository name sent with SSH key generation requests.
     */
    protected abstract String getRepoName();

    public D present() {
        return display;
    }

    /**
     * Reads the currently selected index, so the dropdown must already be populated and the right
     * entry selected; subclasses set that selection before calling this.
     */
    public void recalcFieldEnablement() {
        showAuthSectionsForStyleSelection(ORDERED_AUTH_STYLES.get(display.getAuthenticationListBox().getSelectedIndex()));
        scmPasswordPresenter.recalcFieldEnablement();
    }

    private boolean isEmpty(String keyName) {
        return keyName == null || "".equals(keyName);
    }

    /**
     * Hides all seven key, passphrase and password sections, so each visitor branch below only has
     * to show what its own style needs.
     */
    private void hideAll() {
        display.showGeneratedKeyFields(false);
        display.showUngeneratedKeyFields(false);
        display.showPassphraseSection(false);
        display.showPassword(false);
        display.showPrivateKeySection(false);
        display.showUploadedKeyFields(false);
        display.showUnuploadedKeyFields(false);
    }

    protected void showAuthSectionsForStyleSelection(AuthenticationStyle authStyle) {
        // Old messages are cleared and everything is hidden before the visitor runs, so switching
        // styles never leaves a previous style's sections or errors visible.
        display.clearMessagesForFields();
        hideAll();
        authStyle.accept(new AuthenticationStyle.Visitor() {
            public void visitNoAuth() {
                display.clearAll();
            }

            public void visitGenSSHKeyPairAuth() {
                display.getUploader().reset();
                display.clearPassword();
                display.showPrivateKeySection(true);
                // A non-empty public key means a key was already generated, so its fields are
                // shown; otherwise the key name is cleared and the fields for generating a key are
                // shown.
                if (!isEmpty(display.getPublicKey().getValue())) {
                    display.showGeneratedKeyFields(true);
                } else {
                    display.showUngeneratedKeyFields(true);
                    display.clearKeyName();
                }
            }

            public void visitUploadPrivateKeyAuth() {
                // A key name with no public key is treated as an uploaded key, because generating
                // a key sets both; in either branch the public key, passphrase and password are
                // cleared afterwards.
                if (!isEmpty(display.getKeyName()) && isEmpty(display.getPublicKey().getValue())) {
                    display.showUploadedKeyFields(true);
                } else {
                    display.clearKeyName();
                    display.showUnuploadedKeyFields(true);
                }
                display.clearPublicKey();
                display.clearPassphrase();
                display.clearPassword();
                display.showPrivateKeySection(true);
            }

            public void visitPasswordAuth() {
                display.clearPublicKey();
                display.clearKeyName();
                display.getUploader().reset();
                display.clearPassphrase();
                display.showPassword(true);
            }
        });
        // The help text is set after the visitor runs so that it matches the style just shown.
        display.getAuthStyleHelp().setText(authStyle.getInlineHelp());
    }

    public interface Display extends Validatable {
        HasSelectedValue<String> getAuthenticationListBox();

        HasValue<String> getPublicKey();

        String getKeyName();

        void setKeyName(String keyName);

        HasValue<String> getPassphrase();

        HasValue<String> getPassword();

        InlineHyperlink getCancelPasswordChange();

        HasValue<Boolean> getShouldUpdatePassword();

        HasText getAuthStyleHelp();

        void showPassphraseSection(boolean show);

        void showPassword(boolean show);

        void showGeneratedKeyFields(boolean show);

        void showUngeneratedKeyFields(boolean show);

        void showPrivateKeySection(boolean show);

        void showUploadedKeyFields(boolean show);

        void showUnuploadedKeyFields(boolean show);

        HasClickHandlers getGenerateSshKeyButton();

        Spinner getGenerateSpinner();

        HasClickHandlers getRemoveGeneratedKeyLink();

        HasClickHandlers getRemoveUploadedKeyLink();

        IUploader getUploader();

        void clearPassword();

        void clearAll();

        void clearPublicKey();

        void clearKeyName();

        void clearPassphrase();

        ScmPasswordPresenter.Display getScmPasswordSection();
    }
}
