/*
 * Builds the commit message syntax form from a UiBinder template: a syntax list box, two radio
 * buttons choosing whether the syntax applies always or only after a start date, and a date text
 * box wired to a date picker. The presenter reads and drives these widgets through the getters and
 * enable methods. The Validatable methods show or clear a single error message for the start date.
 * The validation id must be set before showMessagesForFields, because it is the key used to pick
 * that field's messages out of the returned set.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.DatePicker;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.CommitMessageSyntaxPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class CommitMessageSyntaxPanel extends Composite
        implements CommitMessageSyntaxPresenter.Display, Validatable
{
     interface ThisUiBinder extends UiBinder<HTMLPanel, CommitMessageSyntaxPanel> {
    }

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField
    ListBox commitMessageSyntax;
    @UiField
    RadioButton syntaxStartAlways;
    @UiField
    RadioButton syntaxStartAfter;
    @UiField
    TextBox syntaxStartDate;
    @UiField
    DivElement syntaxStartDateErrorDiv;

    /**
     * Key used to look up the start date's messages in ValidationMessages; it holds whatever the
     * caller passes to setSyntaxDateValidationId.
     */
    private String syntaxDateValidationId = "";


    public CommitMessageSyntaxPanel()
    {
        setWidget(binder.createAndBindUi(this));
        // The date picker attaches to the text box's DOM element, so it can only run after
        // createAndBindUi has filled syntaxStartDate.
        DatePicker.setup(syntaxStartDate.getElement());
    }

    public ListBox getCommitMessageSyntaxListBox()
    {
        return commitMessageSyntax;
    }

    public RadioButton getSyntaxStartAlwaysRadio()
    {
        return syntaxStartAlways;
    }

    public RadioButton getSyntaxStartAfterRadio()
    {
        return syntaxStartAfter;
    }

    public HasText getSyntaxStartDateTextEdit()
    {
        return syntaxStartDate;
    }

    public void enable(Object field, boolean enable)
    {
        DisplayUtils.enable(field, enable);        
    }

    public void enableAll(boolean enable)
    {
        commitMessageSyntax.setEnabled(enable);
        syntaxStartAlways.setEnabled(enable);
        syntaxStartAfter.setEnabled(enable);
        syntaxStartDate.setEnabled(enable);
    }

    public void setSyntaxDateValidationId(String id)
    {
        syntaxDateValidationId = id;
    }
    public String getSyntaxDateValidationId()
    {
        return syntaxDateValidationId;
    }

    public int getMessageCountForFields()
    {
        // The count comes from the error div's text rather than from stored state: a shown date
        // error gives 1, and the empty text left by clearMessagesForFields gives 0.
        return syntaxStartDateErrorDiv.getInnerText().length() == 0 ? 0: 1;
    }


    public void clearMessagesForFields()
    {
        syntaxStartDateErrorDiv.setInnerText("");
        syntaxStartDateErrorDiv.addClassName(AdminResources.INSTANCE.style().hidden());
    }

    public void showMessagesForFields(ValidationMessages validationMessages)
    {
        List<ValidationMessage> syntaxStartDateMessages = validationMessages.getFor(syntaxDateValidationId);
        // Only the first message is shown. When the list is null or empty the div is left as it
        // was, so any earlier text stays until clearMessagesForFields runs.
        if (syntaxStartDateMessages != null && syntaxStartDateMessages.size() > 0)
        {
            syntaxStartDateErrorDiv.setInnerText(syntaxStartDateMessages.get(0).getMessage());
            syntaxStartDateErrorDiv.removeClassName(AdminResources.INSTANCE.style().hidden());
        }
    }
}
