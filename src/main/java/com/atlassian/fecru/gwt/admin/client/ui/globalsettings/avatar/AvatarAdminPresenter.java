/*
 * Drives the avatar settings form, keeping a display's radio buttons, two text fields and two
 * buttons in step with the server. The constructor wires the handlers at once, and present then
 * loads the stored settings into the display. Choosing a radio button enables or disables the
 * external fields. Save sends the chosen kind with both text values to the service and, on
 * success, reloads and announces the change on the event bus. Revert only reloads from the server.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events.AvatarAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events.AvatarUsageChangedEvent;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

public class AvatarAdminPresenter<T extends AvatarAdminPresenter.Display>
{
    private final GlobalSettingsAdminRpcServiceAsync service;
    private final AvatarAdminEventBus eventBus;
    private final T display;

    /**
     * Binds during construction, so the display must already expose all of its widgets; handlers
     * are added once per presenter and never removed.
     */
    public AvatarAdminPresenter(GlobalSettingsAdminRpcServiceAsync service, AvatarAdminEventBus eventBus, T display)
    {
        this.service = service;
        this.eventBus = eventBus;
        this.display = display;
        bind();
    }

    private void bind()
    {
        // Each handler ignores the event's value and acts on any value change of its button:
        // internal disables the external fields, external enables them.
        display.getUseInternalRadioButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                display.enableAllFields(false);
            }
        });

        display.getUseExternalRadioButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                display.enableAllFields(true);
            }
        });

        display.getSaveButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // Both text fields are read whatever kind is chosen, so a save with internal
                // selected still sends the URL and suffix currently in the boxes.
                final AvatarUsage avatarUsage = new AvatarUsage(avatarUsageKind(), display.getExternalUrlTextBox().getText(), display.getExternalSuffixTextBox().getText());
                service.setAvatarUsage(avatarUsage, new AsyncAdminCallback<Void>()
                {
                    @Override
                    public void success(Void result)
                    {
                        // reload the settings from the server
                        getAvatarUsage();
                        AvatarUsageChangedEvent.fire(eventBus, avatarUsage);
                    }
                });
            }
        });
        // Revert discards unsaved edits by reading the stored settings back, and sends nothing to
        // the server.
        display.getRevertButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                getAvatarUsage();
            }
        });
    }

    /**
     * Returns EXTERNAL only when the external button reports true; any other state, including
     * neither button selected, counts as INTERNAL.
     */
    private AvatarUsage.Kind avatarUsageKind()
    {
        if (display.getUseExternalRadioButton().getValue())
        {
            return AvatarUsage.Kind.EXTERNAL;
        }
        return AvatarUsage.Kind.INTERNAL;
    }

    /**
     * Starts the asynchronous load and returns the display at once, so the fields show their
     * previous contents until the server answers.
     */
    public T present()
    {
        getAvatarUsage();
        return display;
    }

    private void getAvatarUsage()
    {
        service.getAvatarUsage(new AsyncAdminCallback<AvatarUsage>()
        {
            @Override
            public void success(AvatarUsage result)
            {
                // Fills the form from the stored settings; since setValue without a fire flag
                // raises no value change event, each branch calls enableAllFields itself instead
                // of relying on the radio handlers.
                switch (result.getKind())
                {
                    case EXTERNAL:
                        display.getUseExternalRadioButton().setValue(true);
                        // A null URL or suffix from the server is shown as empty text.
                        display.getExternalUrlTextBox().setText(result.getExternalUrl() == null ? "" : result.getExternalUrl());
                        display.getExternalSuffixTextBox().setText(result.getExternalSuffix() == null ? "" : result.getExternalSuffix());
                        display.enableAllFields(true);
                        break;
                    // Any kind other than EXTERNAL is shown as internal, and the text boxes keep
                    // whatever they held before.
                    case INTERNAL:
                    default:
                        display.getUseInternalRadioButton().setValue(true);
                        display.enableAllFields(false);
                        break;
                }
            }
        });
    }

    public interface Display
    {
        HasValue<Boolean> getUseInternalRadioButton();
        HasValue<Boolean> getUseExternalRadioButton();

        HasText getExternalUrlTextBox();

        HasText getExternalSuffixTextBox();

        HasClickHandlers getSaveButton();
        HasClickHandlers getRevertButton();

        /**
         * Called with true when the external option is chosen and false for internal.
         */
        void enableAllFields(boolean useExternal);
    }
}
