/*
 * Shows the avatar settings form and implements the presenter's Display contract. The UiBinder
 * fills the @UiField widgets when the constructor runs. The presenter reads and drives the radio
 * buttons, text boxes and save/revert controls only through the narrow HasValue, HasText and
 * HasClickHandlers views that the getters return.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.displays;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.AvatarAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.SaveOrRevertPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class AvatarAdminPanel extends Composite implements AvatarAdminPresenter.Display
{
    interface ThisUiBinder extends UiBinder<Widget, AvatarAdminPanel>
    {
    }

    /**
     * Sent as the s= size parameter of both sample avatar URLs, so each preview asks for a
     * 40-pixel image.
     */
    private static final int AVATAR_DIMENSIONS_PX = 40;
    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);
    @UiField Image internalAvatar;
    @UiField Image externalAvatar;
    @UiField RadioButton internalButton;
    @UiField RadioButton externalButton;
    @UiField TextBox externalUrl;
    @UiField TextBox externalSuffix;
    @UiField SaveOrRevertPanel saveOrRevertPanel;

    public AvatarAdminPanel()
    {
        // Must run before the setUrl calls below, because the @UiField widgets are null until
        // createAndBindUi assigns them.
        initWidget(binder.createAndBindUi(this));

        // sample avatars shown next to the internal and external options
        internalAvatar.setUrl(Admin.getContextPathFor("/avatar/?s="+AVATAR_DIMENSIONS_PX));
        // Points at the public Gravatar service, not the context path, so this preview depends on
        // outside network access.
        externalAvatar.setUrl("http://gravatar.com/avatar/?s="+AVATAR_DIMENSIONS_PX);
    }

    public HasValue<Boolean> getUseInternalRadioButton()
    {
        return internalButton;
    }

    public HasValue<Boolean> getUseExternalRadioButton()
    {
        return externalButton;
    }

    public HasText getExternalUrlTextBox()
    {
        return externalUrl;
    }

    public HasText getExternalSuffixTextBox()
    {
        return externalSuffix;
    }

    public HasClickHandlers getSaveButton()
    {
        return saveOrRevertPanel.getSaveButton();
    }

    public HasClickHandlers getRevertButton()
    {
        // The revert control is an anchor rather than a button, but callers see only its click
        // handlers.
        return saveOrRevertPanel.getRevertAnchor();
    }

    /**
     * Only the two external-avatar text boxes follow the flag. The radio buttons and the save and
     * revert controls are always enabled, so calling this with false still leaves the form usable.
     */
    public void enableAllFields(boolean enableExternalOptions)
    {
        externalUrl.setEnabled(enableExternalOptions);
        externalSuffix.setEnabled(enableExternalOptions);
        internalButton.setEnabled(true);
        externalButton.setEnabled(true);
        saveOrRevertPanel.getSaveButton().setEnabled(true);
        saveOrRevertPanel.getRevertAnchor().setEnabled(true);
    }
}
