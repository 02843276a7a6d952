/*
 * A three-column grid of tarball exclude rules: base directory, subdirectory flag, and a menu
 * button. addAndDisplay fills one row and returns a row object that gives the presenter the row's
 * path anchor, its edit and delete menu, and its exclude model. setRowEnabled greys out the path
 * link and hides the menu for disabled rows.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.TarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.EditDeleteMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;

public class TarballExcludesGrid extends AdminGrid<TarballSettings.Exclude, TarballsPresenter.Displays.ExcludeRow>
							implements TarballsPresenter.Displays.ExcludeGrid
{

	public TarballExcludesGrid() {
		// The third header is blank because that column holds only the per-row menu button, which
		// is why it is set to 32px.
		super("Base Directory", "Exclude Subdirs", "");
		getColumnFormatter().setWidth(1, "120px");
		getColumnFormatter().setWidth(2, "32px");
	}

	@Override
	public int getMinDisplayableRows()
	{
		return 4;
	}

	@Override
	protected TarballsPresenter.Displays.ExcludeRow addAndDisplay(int rowIndex, final TarballSettings.Exclude row)
	{
		// The path is shown as an anchor rather than plain text so the presenter can attach a
		// click handler to it through getDirectoryPathAnchor.
		final Anchor directoryPathAnchor = new Anchor(row.getDirectoryPath());
		setWidget(rowIndex, 0, directoryPathAnchor);
		// The flag is shown as the literal text "true" or "false".
		setText(rowIndex, 1, Boolean.toString(row.isExcludeSubDirs()));

		final EditDeleteMenuPopup menuPopup = new EditDeleteMenuPopup();
		addMenuButtonForRow(rowIndex, 2, menuPopup);

		// This adapts the popup to the presenter's menu interface, so the presenter sees only the
		// edit and delete click sources and hide.
		final TarballsPresenter.Displays.ExcludeRowMenu menu = new TarballsPresenter.Displays.ExcludeRowMenu() {
			@Override public HasClickHandlers getEditAnchor() { return menuPopup.getEditAnchor(); }
			@Override public HasClickHandlers getDeleteAnchor() { return menuPopup.getDeleteAnchor(); }
			@Override public void hide() { menuPopup.hide(); }
		};
		
		return new TarballsPresenter.Displays.ExcludeRow()
		{
			@Override public HasClickHandlers getDirectoryPathAnchor() { return directoryPathAnchor; }
			@Override public TarballsPresenter.Displays.ExcludeRowMenu getMenu() { return menu; }
			@Override public TarballSettings.Exclude getUnderlyingModel() { return row; }
		};
	}

	@Override
	protected String getEmptyMessage()
	{
		return "No tarball excludes configured.";
	}

	@Override
	protected void setRowEnabled(int rowIndex, boolean enabled)
	{
		// Disabling a row adds the disabled-link style to the column-0 anchor, and enabling it
		// removes that style. Column 2 is the cell that addAndDisplay gave to the menu button, and
		// hiding it removes the edit and delete actions.
		if (enabled) {
			getWidget(rowIndex , 0).removeStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
		} else {
			getWidget(rowIndex , 0).addStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
		}
		
		getWidget(rowIndex , 2).setVisible(enabled);
	}
}
