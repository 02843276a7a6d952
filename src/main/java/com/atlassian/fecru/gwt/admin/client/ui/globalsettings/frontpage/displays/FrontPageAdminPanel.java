/*
 * Holds the widgets of the front page admin form and exposes them to FrontPageAdminPresenter
 * through its Display interface. The UiBinder template builds the widget tree and fills the
 * @UiField members in the constructor. The getters hand out the welcome and support text areas,
 * the default and custom radio buttons for each message, and the save and revert controls of the
 * shared SaveOrRevertPanel. The enable and focus methods let the presenter change widget state
 * without depending on the concrete widget types.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.displays;

import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.FrontPageAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.SaveOrRevertPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;

public class FrontPageAdminPanel extends Composite implements FrontPageAdminPresenter.Display
{

    interface ThisUiBinder extends UiBinder<Widget, FrontPageAdminPanel> { }
    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField TextArea welcomeMessage;
    @UiField RadioButton defaultWelcomeMessage;
    @UiField RadioButton customWelcomeMessage;
    @UiField TextArea supportMessage;
    @UiField RadioButton defaultSupportMessage;
    @UiField RadioButton customSupportMessage;
    @UiField SaveOrRevertPanel saveOrRevertPanel;

    public FrontPageAdminPanel()
    {
        // initWidget must run before the composite is used, and createAndBindUi also fills the
        // @UiField members that every other method here reads.
        initWidget(binder.createAndBindUi(this));
    }

    public HasText getWelcomeMessageTextBox()
    {
        return welcomeMessage;
    }

    public HasValue<Boolean> getDefaultWelcomeMessageButton()
    {
        return defaultWelcomeMessage;
    }

    public HasValue<Boolean> getCustomWelcomeMessageButton()
    {
        return customWelcomeMessage;
    }

    public HasText getSupportMessageTextBox()
    {
        return supportMessage;
    }

    public HasValue<Boolean> getDefaultSupportMessageButton()
    {
        return defaultSupportMessage;
    }

    public HasValue<Boolean> getCustomSupportMessageButton()
    {
        return customSupportMessage;
    }

    public HasClickHandlers getSaveButton()
    {
        return saveOrRevertPanel.getSaveButton();
    }

    public HasClickHandlers getRevertAnchor()
    {
        return saveOrRevertPanel.getRevertAnchor();
    }

    /**
     * This generic variant hands any field object to DisplayUtils, unlike the three-flag overload
     * below, which sets a fixed group of widgets.
     */
    public void enable(final Object field, final boolean enable)
    {
        DisplayUtils.enable(field, enable);
    }

    public void focusCustomWelcomeMessage(final boolean focus)
    {
        welcomeMessage.setFocus(focus);
    }

    public void focusCustomSupportMessage(final boolean focus)
    {
        supportMessage.setFocus(focus);
    }

    /**
     * The two text areas follow their own flags, while the four radio buttons and the save and
     * revert controls all share enableRest; for example, enable(false, true, true) disables only
     * the welcome text area.
     */
    public void enable(final boolean enableCustomWelcomeMessage, final boolean enableCustomSupportMessage,
                       final boolean enableRest)
    {
        welcomeMessage.setEnabled(enableCustomWelcomeMessage);
        supportMessage.setEnabled(enableCustomSupportMessage);
        defaultWelcomeMessage.setEnabled(enableRest);
        defaultSupportMessage.setEnabled(enableRest);
        customWelcomeMessage.setEnabled(enableRest);
        customSupportMessage.setEnabled(enableRest);
        saveOrRevertPanel.getSaveButton().setEnabled(enableRest);
        saveOrRevertPanel.getRevertAnchor().setEnabled(enableRest);
    }

    public void focus(final Object field, final boolean focus)
    {
        DisplayUtils.focus(field, focus);
    }
}
