/*
 * Builds the linker edit dialog by binding its form fields from a UiBinder template and then
 * wrapping its own element as the single panel of an AJS dialog with Update and Cancel buttons.
 * The presenter reads the description, regex, href and syntax fields, attaches handlers to the two
 * buttons, and calls show and hide. Field visibility by kind, validation messages and enabling are
 * all passed on to the DynamicForm.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminDialog;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class UpdateLinkerDialog extends Composite implements UpdateLinkerPresenter.Display
{

	/**
	 * The minimum and maximum values are equal, so the dialog is fixed at 500 by 375.
	 */
	private final static int MIN_WIDTH = 500;
	private final static int MIN_HEIGHT = 375;
	private final static int MAX_WIDTH = 500;
	private final static int MAX_HEIGHT = 375;

	interface Binder extends UiBinder<Widget, UpdateLinkerDialog>
	{
	}

	private static final Binder binder = (Binder) GWT.create(Binder.class);

	@UiField DynamicForm form;
	@UiField TextBox description;
	@UiField TextBox simpleRegex;
	@UiField TextBox simpleHref;
	@UiField TextArea advancedSyntaxdef;

	private AdminDialog dialog;
	private Button update;
	private Button cancel;

	public UpdateLinkerDialog()
	{
		initWidget(binder.createAndBindUi(this));
		
		// createDialog must run after initWidget, because it passes getElement() into the dialog
		// panel.
		createDialog();
	}

	protected void createDialog()
	{
		AJSDialogContents<UpdateLinkerDialog> thisContents = AJSDialogContents.wrap(this);
		AJSDialog ajsDialog = AJSDialog.newInstance(AJS.getDefaultOptions(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT));
		ajsDialog.addHeader("Linker");
		ajsDialog.addPanel("Contents", getElement());
		// The button fields are set only here, so getUpdateButton and getCancelButton rely on the
		// constructor having run createDialog.
		update = ajsDialog.addButton("Update");
		cancel = ajsDialog.addButton("Cancel");
		// dispose is overridden to release the wrapper made by AJSDialogContents.wrap around this
		// widget.
		dialog = new AdminDialog(ajsDialog) {
			@Override public void dispose() { thisContents.dispose(); }
		};
	}

	@Override
	public HasClickHandlers getUpdateButton()
	{
		return update;
	}

	@Override
	public HasText getDescription()
	{
		return description;
	}

	@Override
	public HasText getSimpleRegex()
	{
		return simpleRegex;
	}

	@Override
	public HasText getSimpleHref()
	{
		return simpleHref;
	}

	@Override
	public HasText getAdvancedSyntaxdef()
	{
		return advancedSyntaxdef;
	}

	@Override
	public HasClickHandlers getCancelButton()
	{
		return cancel;
	}

	@Override
	public void show()
	{
		dialog.show();
	}

	@Override
	public void hide()
	{
		dialog.hide();
	}

	@Override
	public void showFieldsOfKind(List<String>... kindTuple)
	{
		form.showFieldsOfKind(kindTuple);
	}
	

	@Override
	public void clearMessagesForFields()
	{
		form.clearMessagesForFields();
	}

	@Override
	public void showMessagesForFields(ValidationMessages validationMessages)
	{
		form.showMessagesForFields(validationMessages);
		
	}

	@Override
	public int getMessageCountForFields()
	{
		return form.getMessageCountForFields();
	}

	/**
	 * Only the form fields are switched; the Update and Cancel buttons are not affected.
	 */
	@Override
	public void enableAll(boolean enable)
	{
		form.enableAll(enable);
	}
}
