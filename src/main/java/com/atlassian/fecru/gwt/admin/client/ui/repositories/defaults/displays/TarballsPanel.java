/*
 * Holds the tarball settings tab: an enable checkbox, a pair of radio buttons choosing between no
 * limit and a file limit, the limit text box, the excludes grid, and an add-exclude link. The
 * presenter gets each control through a getter and switches them with enableFields or enableAll.
 * It gets fresh add and update dialogs from the two factory methods. Validation uses one error
 * div: clearMessagesForFields empties and hides it, showMessagesForFields fills it from messages
 * keyed by the id set in setMaxFilesValidationId, and getMessageCountForFields reports whether it
 * holds text.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateTarballExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.TarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class TarballsPanel extends Composite
		implements TarballsPresenter.Displays.Main, HasEnableableFields, Validatable
{

	interface Binder extends UiBinder<HTMLPanel, TarballsPanel>
	{
	}

	private static final Binder binder = (Binder) GWT.create(Binder.class);

	@UiField CheckBox enableTarballs;
	@UiField RadioButton noTarballFileLimit;
	@UiField RadioButton hasTarballFileLimit;
	@UiField TextBox tarballFileLimit;
	@UiField TarballExcludesGrid excludesGrid;
	@UiField Anchor addExcludeLink;
	@UiField DivElement tarballFileLimitErrorDiv;

	/**
	 * The key used to look up file-limit messages in showMessagesForFields. It is set by
	 * setMaxFilesValidationId and keeps its initial value until that is called.
	 */
	private String maxFileValidationId = "";

	public TarballsPanel()
	{
		setWidget(binder.createAndBindUi(this));
	}

	/**
	 * Reuses the shared path-with-checkbox dialog and exposes its path field as the base directory
	 * and its checkbox as the exclude-subdirectories flag.
	 */
	@SuppressWarnings("serial")
	private static class AddExcludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements BaseAddOrUpdateTarballExcludePresenter.Display
	{
		public AddExcludeDialog()
		{
			super("Add an Exclude", "Add", "Base Directory:", "basedirectory", "Exclude Subdirectories:");
		}

		public HasText getBaseDirectory()
		{
			return getPath();
		}

		public HasValue<Boolean> getExcludeSubdirs()
		{
			return getCheckBox();
		}
	}

	/**
	 * The same mapping as AddExcludeDialog, differing only in its title and action button text.
	 */
	private static class UpdateExcludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements BaseAddOrUpdateTarballExcludePresenter.Display
	{
		public UpdateExcludeDialog()
		{
			super("Exclude", "Update", "Base Directory:", "basedirectory", "Exclude Subdirectories:");
		}
	
		public HasText getBaseDirectory()
		{
			return getPath();
		}
	
		public HasValue<Boolean> getExcludeSubdirs()
		{
			return getCheckBox();
		}
	}

	@Override
	public CheckBox getEnableTarballsCheckBox()
	{
		return enableTarballs;
	}

	@Override
	public RadioButton getNoTarballFileLimitRadioButton()
	{
		return noTarballFileLimit;
	}

	@Override
	public RadioButton getHasTarballFileLimitRadioButton()
	{
		return hasTarballFileLimit;
	}

	@Override
	public TextBox getTarballFileLimitTextBox()
	{
		return tarballFileLimit;
	}

	@Override
	public Anchor getAddExcludeAnchor()
	{
		return addExcludeLink;
	}

	@Override
	public TarballsPresenter.Displays.ExcludeGrid getExcludeGrid()
	{
		return excludesGrid;
	}

	/**
	 * Each control group gets its own flag, so the presenter can, for example, keep the limit text
	 * box disabled while the "no limit" radio button is chosen. The grid and the add link share
	 * the last flag.
	 */
	@Override
	public void enableFields(boolean enableTarballsCheckbox, boolean enableFileLimitRadioButtons,
			boolean enableFileLimitTextBox, boolean enableExcludeGrid)
	{
		enableTarballs.setEnabled(enableTarballsCheckbox);
		noTarballFileLimit.setEnabled(enableFileLimitRadioButtons);
		hasTarballFileLimit.setEnabled(enableFileLimitRadioButtons);
		tarballFileLimit.setEnabled(enableFileLimitTextBox);
		excludesGrid.setEnabled(enableExcludeGrid);
		addExcludeLink.setEnabled(enableExcludeGrid);
	}

	@Override
	public BaseAddOrUpdateTarballExcludePresenter.Display newAddTarballDisplay()
	{
		return new AddExcludeDialog();
	}

	@Override
	public BaseAddOrUpdateTarballExcludePresenter.Display newUpdateTarballDisplay()
	{
		return new UpdateExcludeDialog();
	}

	/**
	 * Unlike enableFields, the add-exclude link is hidden here rather than disabled, so
	 * enableAll(false) removes it from view.
	 */
	@Override
	public void enableAll(boolean enable)
	{
		enableTarballs.setEnabled(enable);
		noTarballFileLimit.setEnabled(enable);
		hasTarballFileLimit.setEnabled(enable);
		tarballFileLimit.setEnabled(enable);
		excludesGrid.setEnabled(enable);
		addExcludeLink.setVisible(enable);
	}

	@Override
	public int getMessageCountForFields()
	{
		// The div holds at most one message, so the count is 1 when it has any text and 0 when it
		// is empty.
		return tarballFileLimitErrorDiv.getInnerText().length() == 0 ? 0 : 1;
	}

	@Override
	public void clearMessagesForFields()
	{
		// The text is cleared and the hidden class is added, so an empty error box takes no
		// visible space.
		tarballFileLimitErrorDiv.setInnerText("");
		tarballFileLimitErrorDiv.addClassName(AdminResources.INSTANCE.style().hidden());
	}

	@Override
	public void showMessagesForFields(ValidationMessages validationMessages)
	{
		// Only the first message for the key is shown. When there are none, the div is left
		// unchanged, so callers clear it first to avoid showing a stale error.
		List<ValidationMessage>messages = validationMessages.getFor(maxFileValidationId);
		if (messages != null && messages.size() > 0) {
			tarballFileLimitErrorDiv.setInnerText(messages.get(0).getMessage());
			tarballFileLimitErrorDiv.removeClassName(AdminResources.INSTANCE.style().hidden());
		}
	}

	public void setMaxFilesValidationId(String fieldId)
	{
		this.maxFileValidationId = fieldId;
	}
}
