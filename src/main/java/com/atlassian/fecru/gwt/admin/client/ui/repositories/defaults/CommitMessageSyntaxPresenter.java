/*
 * Edits the commit message syntax setting: plain text or wiki markup, where wiki can apply either
 * always or only from a start date. Settings arrive through the event bus. On each options-loaded
 * event the presenter stores them, fills the list box and radios, then recomputes which widgets
 * are enabled. Changes to the list box or either radio rerun the enablement rules.
 * getEditedSettings reads the widgets back into a new settings object and turns an unparseable
 * date into a ValidationException. Subclasses can replace the shown settings, the event bus type
 * and the enablement rules through the protected hooks.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.CommitMessageSyntaxSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

import java.util.Date;

/**
 * Edits CommitMessageSyntax
 *
 * @param <B> type of the event bus, the derived class can augment behavior or needed additional state logic
 * @param <D> type of display
 */
public class CommitMessageSyntaxPresenter<D extends CommitMessageSyntaxPresenter.Display, B extends RepositoryOptionsAdminEventBus> implements Presenter<D>, Validatable
{
    protected static final int START_YEAR = 1975;
    protected final D display;
    protected final B eventBus;
    protected CommitMessageSyntaxSettings settings;

    /**
     * One static format serves both writing and parsing, so a date written by
     * populateSyntaxDateFields is read back the same way in getEditedSettings.
     */
    protected static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyy-MM-dd"); // ISO date format

    public CommitMessageSyntaxPresenter(D display, B eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public void bindEvents()
    {
        // Settings are only assigned through this handler, so populateFields depends on this event
        // having arrived first; until then settings is null and selectFieldValues would switch on
        // a null value.
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler()
        {
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                initWithSettings(event.getOptions().getCommitMessageSyntaxSettings());
            }
        });

        display.getCommitMessageSyntaxListBox().addChangeHandler(new ChangeHandler()
                {
                public void onChange(ChangeEvent event)
                {
                    recalcFieldEnablement();
                }
                });
        display.getSyntaxStartAlwaysRadio().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
            }
        });
        display.getSyntaxStartAfterRadio().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
            }
        });
    }
    /**
     * Settings are stored before populateFields because selectFieldValues reads them through
     * getDisplayableSettings. The explicit enablement pass is needed because HasValue.setValue
     * without the fire flag raises no ValueChangeEvent, so the radio handlers bound above do not
     * run during population.
     */
    protected void initWithSettings(CommitMessageSyntaxSettings settings) {
        this.settings = settings;
        populateFields();
        recalcFieldEnablement();
    }

    public void populateFields()
    {
        populateFieldValues();
        selectFieldValues();
    }
    protected void populateFieldValues()
    {
        // Clearing first keeps repeated load events from stacking duplicate entries. The order of
        // the two addItem calls puts Plain at index 0 and Wiki at index 1, which
        // selectFieldValues, shouldEnableDateCheckBoxes and getEditedSettings all rely on.
        display.getCommitMessageSyntaxListBox().clear();
        display.getCommitMessageSyntaxListBox().addItem("Plain text", CommitMessageSyntaxSettings.SyntaxType.PLAIN.name());
        display.getCommitMessageSyntaxListBox().addItem("Wiki markup", CommitMessageSyntaxSettings.SyntaxType.WIKI.name());

        // Default the calendar to today's date
        display.getSyntaxStartDateTextEdit().setText(DATE_FORMAT.format(new Date()));
    }

    protected void selectFieldValues()
    {
        CommitMessageSyntaxSettings optionsToDisplay = getDisplayableSettings();
        // Only WIKI uses the stored start date. PLAIN and any other type select index 0 and the
        // Always radio, which leaves the date box holding today's date from populateFieldValues.
        switch(optionsToDisplay.getSyntaxType())
        {
            case WIKI:
                display.getCommitMessageSyntaxListBox().setSelectedIndex(1);
                populateSyntaxDateFields(optionsToDisplay.getStartDate());
                break;
            case PLAIN:
            default:
                display.getCommitMessageSyntaxListBox().setSelectedIndex(0);
                populateSyntaxDateFields(null);
        }
    }

    /**
     * Base rule for the list box, which every other enablement rule builds on; a subclass
     * returning false here disables all four widgets.
     */
    protected boolean shouldEnableSyntaxListBox()
    {
        return true;
    }

    /**
     * Example: with Wiki selected and the list box enabled, both radios are enabled; with Plain
     * selected both are disabled.
     */
    protected boolean shouldEnableDateCheckBoxes()
    {
        return (display.getCommitMessageSyntaxListBox().getSelectedIndex() == 1)
                && (shouldEnableSyntaxListBox());
    }

    /**
     * Builds on the radio rule, so the date box is enabled only for Wiki with the After radio
     * chosen; Wiki with Always, or Plain with After, leaves it disabled.
     */
    protected boolean shouldEnableDateTextEdits()
    {
        return display.getSyntaxStartAfterRadio().getValue()
                && (shouldEnableDateCheckBoxes());
    }

    /**
     * Only returns the view; nothing is shown or bound here.
     */
    public D present()
    {
        return display;
    }
    protected void populateSyntaxDateFields(Date date)
    {
        // A null date means wiki syntax applies always. Otherwise the After radio is chosen and
        // the date is written in the shared format.
        if(date == null)
        {
            display.getSyntaxStartAlwaysRadio().setValue(true);
        }
        else
        {
            display.getSyntaxStartAfterRadio().setValue(true);
            display.getSyntaxStartDateTextEdit().setText(DATE_FORMAT.format(date));
        }
    }
    public void recalcFieldEnablement()
    {
        // Every widget is set on each pass, so a widget disabled earlier is re-enabled as soon as
        // its rule becomes true again.
        display.enable(display.getCommitMessageSyntaxListBox(), shouldEnableSyntaxListBox());
        display.enable(display.getSyntaxStartAlwaysRadio(), shouldEnableDateCheckBoxes());
        display.enable(display.getSyntaxStartAfterRadio(), shouldEnableDateCheckBoxes());
        display.enable(display.getSyntaxStartDateTextEdit(), shouldEnableDateTextEdits());
    }

    /**
     * @return commit message syntax settings to display, override to show something other than what's stored in the
     *         presenter.
     */
    protected CommitMessageSyntaxSettings getDisplayableSettings()
    {
        return settings;
    }


    /**
     * Builds a fresh settings object from the current widgets rather than from the stored
     * settings. If the date text cannot be parsed, DateTimeFormat.parse throws
     * IllegalArgumentException, which is reported under validationPrefix plus
     * "commitMessageSyntax.syntaxStartDate"; for example, the prefix "repo." gives
     * "repo.commitMessageSyntax.syntaxStartDate".
     */
    public CommitMessageSyntaxSettings getEditedSettings(String validationPrefix) throws ValidationException
    {
        try
        {
            final boolean isPlain = display.getCommitMessageSyntaxListBox().getSelectedIndex() == 0;
            // The date is parsed whenever the After radio is on, whatever the syntax type, and
            // null is passed as the date when Always is chosen.
            final boolean hasStartDate = display.getSyntaxStartAfterRadio().getValue();
            return new CommitMessageSyntaxSettings(
                    isPlain ? CommitMessageSyntaxSettings.SyntaxType.PLAIN : CommitMessageSyntaxSettings.SyntaxType.WIKI,
                    hasStartDate ? DATE_FORMAT.parse(display.getSyntaxStartDateTextEdit().getText()) : null);
        }
        catch (IllegalArgumentException e)
        {
            throw new ValidationException(validationPrefix + "commitMessageSyntax.syntaxStartDate", "Must be a valid date in yyyy-MM-dd format");
        }
    }

    public int getMessageCountForFields()
    {
        return display.getMessageCountForFields();
    }

    public void clearMessagesForFields()
    {
        display.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages)
    {
        display.showMessagesForFields(validationMessages);
    }

    public interface Display extends HasEnableableFields, Validatable
    {
        HasSelectedValue<String> getCommitMessageSyntaxListBox();

        HasValue<Boolean> getSyntaxStartAlwaysRadio();

        HasValue<Boolean> getSyntaxStartAfterRadio();

        HasText getSyntaxStartDateTextEdit();

        void enable(Object widget, boolean enable);
    }


}
