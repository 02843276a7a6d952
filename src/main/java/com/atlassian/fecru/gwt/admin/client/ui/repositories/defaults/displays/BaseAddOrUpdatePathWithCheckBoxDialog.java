/*
 * Base for dialogs that edit one path-like text field plus one checkbox: the constructor binds the
 * UiBinder template, labels both field groups, and then builds a fixed 600 by 270 AJS dialog
 * around the bound form with a confirm button and a Cancel button. Subclasses choose the title,
 * button text, labels, validation id and optional help, and expose the text box and checkbox under
 * presenter-specific getter names. Validation messages go through the form, while show and hide go
 * through the AdminDialog wrapper.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminDialog;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FieldGroup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public abstract class BaseAddOrUpdatePathWithCheckBoxDialog extends Composite implements Validatable
{
	/**
	 * Minimum and maximum are equal, so every dialog built from this class is pinned at 600 by 270
	 * pixels.
	 */
	private static final int MIN_WIDTH = 600;
	private static final int MIN_HEIGHT = 270;
	private static final int MAX_WIDTH = 600;
	private static final int MAX_HEIGHT = 270;
    /**
     * Shared help text that the exclude-pattern subclasses pass to the seven-argument constructor.
     */
    protected static final String HELP_GLOB = "Ant-style globs are allowed. e.g. exclude/**/*.jar";


    private static final Binder binder = GWT.create(Binder.class);
    interface Binder extends UiBinder<Widget, BaseAddOrUpdatePathWithCheckBoxDialog> {}

	@UiField FieldGroup pathGroup;
	@UiField TextBox path;
@UiField CheckBox checkbox;
	@UiField DynamicForm form;
    @UiField FieldGroup checkboxGroup;
	private Button confirm;
	private Button cancel;
	private AdminDialog dialog;

	public BaseAddOrUpdatePathWithCheckBoxDialog(final String dialogTitle, final String confirmButtonTitle, final String pathLabel, final String pathValidationId, final String checkboxLabel)
	{
		// The short form passes null as both the help text and the external help topic.
		this(dialogTitle, confirmButtonTitle, pathLabel, pathValidationId, null, null, checkboxLabel);
	}

	public BaseAddOrUpdatePathWithCheckBoxDialog(final String dialogTitle, final String confirmButtonTitle, final String pathLabel, final String pathValidationId, final String pathHelpText, final String externalHelpTopic, final String checkboxLabel)
	{
		// Binding must come first: pathGroup, checkboxGroup and form stay null until
		// createAndBindUi fills them, and createDialog needs this composite's element, which
		// initWidget supplies.
		final Widget widget = binder.createAndBindUi(this);

		initWidget(widget);
		pathGroup.setLabel(pathLabel);
		pathGroup.setValidationId(pathValidationId);
		pathGroup.setHelpText(pathHelpText);
		pathGroup.setExternalHelpTopic(externalHelpTopic);
        checkboxGroup.setLabel(checkboxLabel);
		createDialog(dialogTitle, confirmButtonTitle);
	}

	protected void createDialog(final String dialogTitle, final String confirmButtonTitle)
	{
		// Held in a final local so the AdminDialog's dispose override can release the wrapper
		// around this composite.
		final AJSDialogContents<BaseAddOrUpdatePathWithCheckBoxDialog> thisContents = AJSDialogContents.wrap(this);

		final AJSDialog ajsDialog = AJSDialog.newInstance(AJS.getDefaultOptions(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT));
		ajsDialog.addHeader(dialogTitle);
		ajsDialog.addPanel("Contents", getElement());

		// Confirm and cancel come from the AJS dialog rather than the template, so they are set
		// only here, and their getters return null until this has run.
		confirm = ajsDialog.addButton(confirmButtonTitle);
		cancel = ajsDialog.addButton("Cancel");
			
		dialog = new AdminDialog(ajsDialog)
		{
			@Override
			public void dispose()
			{
				thisContents.dispose();
			}
		};
	}


	/**
	 * Exposed as HasText so callers can read and set the text without depending on the concrete
	 * TextBox.
	 */
	public HasText getPath()
	{
		return path;
	}

    /**
     * Exposed as HasValue of Boolean, so the checked state is read and written as a Boolean value.
     */
    public HasValue<Boolean> getCheckBox()
    {
        return checkbox;
    }

	public HasClickHandlers getConfirmButton()
	{
		return confirm;
	}

	public HasClickHandlers getCancelButton()
	{
		return cancel;
	}

	public void show()
	{
		dialog.show();
	}

	public void hide()
	{
		dialog.hide();
	}

	public void clearMessagesForFields()
	{
		form.clearMessagesForFields();
	}

	public void showMessagesForFields(final ValidationMessages validationMessages)
	{
		form.showMessagesForFields(validationMessages);
	}

	public int getMessageCountForFields()
	{
		return form.getMessageCountForFields();
	}
}
