/*
 * Builds the add-linker dialog: a UiBinder template supplies the form fields, and the constructor
 * then wraps this composite's element in a fixed-size AJS dialog with Add and Cancel buttons. The
 * presenter reads the fields and buttons through getters, drives field visibility, enabling and
 * validation messages through the bound form, and opens or closes the dialog with show and hide.
 * Construction order matters, because createDialog passes getElement() into the dialog panel and
 * so needs initWidget to have run first.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddLinkerPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminDialog;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class AddLinkerDialog extends Composite implements AddLinkerPresenter.Display
{
	/**
	 * Minimum and maximum are equal, so the dialog is pinned at 500 by 375 pixels.
	 */
	private static final int MIN_WIDTH = 500;
	private static final int MIN_HEIGHT = 375;
	private static final int MAX_WIDTH = 500;
	private static final int MAX_HEIGHT = 375;
	private static final Binder binder = GWT.create(Binder.class);
	interface Binder extends UiBinder<Widget, AddLinkerDialog> {}

	@UiField DynamicForm form;
	@UiField ListBox linkerType;
	@UiField TextBox description;
	@UiField TextBox simpleRegex;
	@UiField TextBox simpleHref;
	@UiField TextArea advancedSyntaxdef;
	private AdminDialog dialog;
	private Button add;
	private Button cancel;

	public AddLinkerDialog()
	{
		final Widget widget = binder.createAndBindUi(this);

		initWidget(widget);

        // Runs after initWidget so that getElement() returns the bound template, which becomes the
        // dialog's Contents panel.
        createDialog();
}

    protected void createDialog()
	{
		// Held in a final local so the AdminDialog's dispose override below can release this
		// wrapper; dispose does nothing else here.
		final AJSDialogContents<AddLinkerDialog> thisContents = AJSDialogContents.wrap(this);

		final AJSDialog ajsDialog = AJSDialog.newInstance(AJS.getDefaultOptions(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT));
		
		ajsDialog.addHeader("Add a Linker");
        ajsDialog.addPanel("Contents", getElement());

        // These buttons come from the AJS dialog, not from the template, which is why they are
        // plain fields set here rather than @UiField fields.
        add = ajsDialog.addButton("Add");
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

	public ListBox getLinkerTypeSelect()
	{
		return linkerType;
	}

	public TextBox getDescription()
	{
		return description;
	}

	public TextBox getSimpleRegex()
	{
		return simpleRegex;
	}

	public TextBox getSimpleHref()
	{
		return simpleHref;
	}

	public TextArea getAdvancedSyntaxdef()
	{
		return advancedSyntaxdef;
	}

	public HasClickHandlers getAddButton()
	{
		return add;
	}

	public HasClickHandlers getCancelButton()
	{
		return cancel;
	}

	/**
	 * Each list is forwarded unchanged to the form, which decides which fields to show; a call
	 * with no arguments passes an empty array.
	 */
	public void showFieldsOfKind(final List<String>... kindTuple)
	{
		form.showFieldsOfKind(kindTuple);
	}

	public int getMessageCountForFields()
	{
		return form.getMessageCountForFields();
	}

	public void clearMessagesForFields()
	{
		form.clearMessagesForFields();
	}

	public void showMessagesForFields(final ValidationMessages validationMessages)
	{
		form.showMessagesForFields(validationMessages);
	}

	/**
	 * Delegates to the form, so only the form's fields are affected; the Add and Cancel buttons
	 * are left as they are.
	 */
	public void enableAll(final boolean enable)
	{
		form.enableAll(enable);
	}

	public void show()
	{
		dialog.show();
	}

	public void hide()
	{
		dialog.hide();
	}
}
