package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * Something that shows validation messages next to its fields.
 */
public interface Validatable
{
    /**
     * Shows each message next to the field its validation id names.
     */
    void showMessagesForFields(ValidationMessages validationMessages);

    void clearMessagesForFields();

    /**
     * The number of fields that show a message now.
     */
    int getMessageCountForFields();
}
