/*
 * Lays out the allow-process settings: an includes grid and an excludes grid, each with an add
 * link, all bound from a UiBinder template. The presenter reads the grids and links through the
 * getters and asks the panel for add or update dialogs, getting a new instance on each call, each
 * one a preset of the shared path-and-checkbox dialog. Includes take a path prefix, while excludes
 * take a pattern and also carry glob help text and an external help topic. enableAll switches both
 * grids and both add links together.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddAllowProcessExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AddAllowProcessIncludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateAllowProcessExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdateAllowProcessIncludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

public class AllowProcessPanel extends Composite implements AllowProcessPresenter.Displays.Main, HasEnableableFields
{
	private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

	interface ThisUiBinder extends UiBinder<HTMLPanel, AllowProcessPanel> {}

	public AllowProcessPanel()
	{
		setWidget(binder.createAndBindUi(this));
	}

	/**
	 * These four fields are filled by createAndBindUi in the constructor, before any getter or
	 * enableAll can use them.
	 */
	@UiField AllowProcessIncludesGrid includesGrid;
	@UiField Anchor addIncludeLink;
	@UiField AllowProcessExcludesGrid excludesGrid;
	@UiField Anchor addExcludeLink;

	public HasClickHandlers getAddIncludeAnchor()
	{
		return addIncludeLink;
	}

	public AllowProcessPresenter.Displays.IncludesGrid getIncludesGrid()
	{
		return includesGrid;
	}

	public HasClickHandlers getAddExcludeAnchor()
	{
		return addExcludeLink;
	}

	public AllowProcessPresenter.Displays.ExcludesGrid getExcludesGrid()
	{
		return excludesGrid;
	}

	/**
	 * Each factory call builds a fresh dialog, which in turn builds its own AJS dialog; nothing is
	 * reused between calls.
	 */
	public AddAllowProcessIncludePresenter.Display newAddIncludeDisplay()
	{
		return new AddAllowProcessIncludeDialog();
	}

	public UpdateAllowProcessIncludePresenter.Display newUpdateIncludeDisplay()
	{
		return new UpdateAllowProcessIncludeDialog();
	}

	public AddAllowProcessExcludePresenter.Display newAddExcludeDisplay()
	{
		return new AddAllowProcessExcludeDialog();
	}

	public UpdateAllowProcessExcludePresenter.Display newUpdateExcludeDisplay()
	{
		return new UpdateAllowProcessExcludeDialog();
	}

	/**
	 * The add links are hidden rather than disabled, so while disabled no add action is offered,
	 * and the grids get the same flag.
	 */
	public void enableAll(final boolean enable)
	{
		includesGrid.setEnabled(enable);
		addIncludeLink.setVisible(enable);

		excludesGrid.setEnabled(enable);
		addExcludeLink.setVisible(enable);
	}

	/**
	 * Include dialog whose path field carries the validation id tree, and the short constructor,
	 * so no help text is shown.
	 */
	private static class AddAllowProcessIncludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements AddAllowProcessIncludePresenter.Display
	{
		private AddAllowProcessIncludeDialog()
		{
			super("Add an Include", "Add", "Path Prefix:", "tree", "Case Sensitive:");
		}

		public HasText getTreeTextBox()
		{
			return getPath();
		}

        public HasValue<Boolean> getCaseSensitiveCheckBox()
        {
            return getCheckBox();
        }
	}

	/**
	 * Same fields as the add variant; only the title and the confirm button text differ.
	 */
	private static class UpdateAllowProcessIncludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements UpdateAllowProcessIncludePresenter.Display
	{
		private UpdateAllowProcessIncludeDialog()
		{
			super("Include", "Update", "Path Prefix:", "tree", "Case Sensitive:");
		}

		public HasText getTreeTextBox()
		{
			return getPath();
		}

        public HasValue<Boolean> getCaseSensitiveCheckBox()
        {
            return getCheckBox();
        }
	}

	private static class AddAllowProcessExcludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements AddAllowProcessExcludePresenter.Display
	{
		private AddAllowProcessExcludeDialog()
		{
			// Uses the seven-argument constructor so the pattern field shows the shared glob help
			// text and an external help topic.
			super("Add an Exclude", "Add", "Pattern:", "pattern", HELP_GLOB, "Pattern+matching+guide", "Case Sensitive:");
		}

		public HasText getPatternTextBox()
		{
			return getPath();
		}

        public HasValue<Boolean> getCaseSensitiveCheckBox()
        {
            return getCheckBox();
        }
	}

	private static class UpdateAllowProcessExcludeDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements UpdateAllowProcessExcludePresenter.Display
	{
		private UpdateAllowProcessExcludeDialog()
		{
			// Same fields and help as the add-exclude dialog; only the title and the confirm
			// button text differ.
			super("Exclude", "Update", "Pattern:", "pattern", HELP_GLOB, "Pattern+matching+guide", "Case Sensitive:");

		}

		public HasText getPatternTextBox()
		{
			return getPath();
		}

        public HasValue<Boolean> getCaseSensitiveCheckBox()
        {
            return getCheckBox();
        }
	}
}
