/*
 * Drives the front page settings form, which offers a default or custom welcome message and a
 * default or custom support message. The constructor binds the radio, save and revert handlers to
 * the display. present() starts an async load, and its callback stores the result in messages
 * before it fills and enables the fields. Save sends the text to the service and fires
 * MessageChangedEvent on the bus after a successful call.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events.FrontPageAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events.MessageChangedEvent;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage.FrontPageMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

public class FrontPageAdminPresenter<T extends FrontPageAdminPresenter.Display> implements Presenter<T>
{
    private final GlobalSettingsAdminRpcServiceAsync service;
    private final FrontPageAdminEventBus eventBus;
    private final T display;
    /**
     * Null until the first getFrontPageMessages callback arrives. populateFields and
     * recalcFieldEnablement read it without checking, so they must only run after that callback.
     */
    private FrontPageMessages messages;

    public FrontPageAdminPresenter(GlobalSettingsAdminRpcServiceAsync service, FrontPageAdminEventBus eventBus, T display) {
        this.service = service;
        this.eventBus = eventBus;
        this.display = display;

        // Handlers are bound here, before present() loads any data, so the form reacts even before
        // the load finishes.
        bindEvents();
    }

    public void bindEvents()
    {
        display.getDefaultWelcomeMessageButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                // A change to the default welcome button toggles only the welcome text box. The
                // support state is read back from its own radio button. For example, with default
                // welcome on and custom support on, the call is enable(false, true, true).
                display.enable(!event.getValue(), display.getCustomSupportMessageButton().getValue(), true);
                display.focusCustomWelcomeMessage(!event.getValue());
            }
        });

        display.getCustomWelcomeMessageButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                display.enable(event.getValue(), display.getCustomSupportMessageButton().getValue(), true);
                display.focusCustomWelcomeMessage(event.getValue());
            }
        });

        display.getDefaultSupportMessageButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                display.enable(display.getCustomWelcomeMessageButton().getValue(), !event.getValue(), true);
                display.focusCustomSupportMessage(!event.getValue());
            }
        });

        display.getCustomSupportMessageButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                display.enable(display.getCustomWelcomeMessageButton().getValue(), event.getValue(), true);
                display.focusCustomSupportMessage(event.getValue());
            }
        });

        display.getSaveButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent clickEvent)
            {
                // Choosing a default sends an empty string instead of the box's text. For example,
                // custom welcome "Hi" with default support sends ("Hi", ""). The messages field is
                // not updated here, so a later revert reloads from the service.
                service.setMessages(
                        display.getDefaultWelcomeMessageButton().getValue() ? "" : display.getWelcomeMessageTextBox().getText(),
                        display.getDefaultSupportMessageButton().getValue() ? "" : display.getSupportMessageTextBox().getText(),
                        new AsyncAdminCallback<Void>()
                        {
                            public void success(Void result)
                            {
                                // Runs only after the service reports success, so listeners learn
                                // of saved changes only.
                                MessageChangedEvent.fire(eventBus);
                            }
                        });
            }
        });

        display.getRevertAnchor().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // Disables both text boxes and the buttons until the reload finishes. The
                // callback's recalcFieldEnablement turns the buttons back on with enable(...,
                // true).
                display.enable(false, false, false);
                loadSettings();
            }
        });
    }

    /**
     * Returns right away with the display. The fields fill in only when the async load completes.
     */
    public T present() {
        loadSettings();
        return display;
    }

    public void populateFields()
    {
        display.getDefaultWelcomeMessageButton().setValue(messages.isDefaultWelcomeMessage());
        display.getCustomWelcomeMessageButton().setValue(!messages.isDefaultWelcomeMessage());
        // A default message clears the box rather than showing the stored text, which matches save
        // sending "" for defaults.
        display.getWelcomeMessageTextBox().setText(messages.isDefaultWelcomeMessage() ? "" : messages.getWelcomeMessage());

        display.getDefaultSupportMessageButton().setValue(messages.isDefaultSupportMessage());
        display.getCustomSupportMessageButton().setValue(!messages.isDefaultSupportMessage());
        display.getSupportMessageTextBox().setText(messages.isDefaultSupportMessage() ? "" : messages.getSupportMessage());
    }

    public void recalcFieldEnablement()
    {
        // The buttons are always enabled here. Each text box is enabled only when its message is
        // custom.
        display.enable(!messages.isDefaultWelcomeMessage(),
                !messages.isDefaultSupportMessage(),
                true);
    }

    private void loadSettings()
    {
        // AsyncAdminCallback handles the failure path. Only success stores the result and updates
        // the form.
        service.getFrontPageMessages(new AsyncAdminCallback<FrontPageMessages>()
        {
            public void success(FrontPageMessages result)
            {
                messages = result;
                populateFields();
                recalcFieldEnablement();
            }
        });
    }

    /**
     * View contract that the presenter needs. The widget behind each getter is left to the
     * implementing class.
     */
    public interface Display
    {
        HasText getWelcomeMessageTextBox();

        HasValue<Boolean> getDefaultWelcomeMessageButton();

        HasValue<Boolean> getCustomWelcomeMessageButton();

        HasText getSupportMessageTextBox();

        HasValue<Boolean> getDefaultSupportMessageButton();

        HasValue<Boolean> getCustomSupportMessageButton();

        HasClickHandlers getSaveButton();

        HasClickHandlers getRevertAnchor();

        void focusCustomWelcomeMessage(boolean customEnabled);

        void focusCustomSupportMessage(boolean customEnabled);

        /**
         * The first two flags control the welcome and support text boxes. The third controls the
         * save and revert controls.
         */
        void enable(boolean customWelcomeEnabled, boolean customSupportEnabled, boolean enableButtons);
    }
}
