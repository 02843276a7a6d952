/*
 * Shows exclude patterns as a three-column admin grid: a pattern link, a case-sensitivity flag and
 * a row menu. For each glob, addAndDisplay fills the row's cells and returns a row view exposing
 * the pattern link, the edit/delete menu and the underlying glob, so the presenter can attach
 * click handlers to that row. setRowEnabled greys the link and hides the menu cell when editing is
 * turned off.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter.Displays.ExcludeRow;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter.Displays.IncludeExcludeRowMenu;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.EditDeleteMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;

public class AllowProcessExcludesGrid extends AdminGrid<CaseAwarePathGlob, AllowProcessPresenter.Displays.ExcludeRow> implements AllowProcessPresenter.Displays.ExcludesGrid
{
	public AllowProcessExcludesGrid()
	{
		// Column indexes used throughout: 0 holds the pattern link, 1 the case-sensitivity text,
		// and 2 the menu button under an empty header.
		super("Pattern", "Case Sensitive", "");

		getColumnFormatter().setWidth(1, "120px");
		getColumnFormatter().setWidth(2, "32px");
	}

	protected ExcludeRow addAndDisplay(final int rowIndex, final CaseAwarePathGlob row)
	{
		final Anchor patternAnchor;
		patternAnchor = new Anchor(row.getGlob());
		setWidget(rowIndex, 0, patternAnchor);

		// The flag is shown as the literal text true or false.
		setText(rowIndex, 1, String.valueOf(row.isCaseSensitive()));

		final EditDeleteMenuPopup menuPopup;
		menuPopup = new EditDeleteMenuPopup();
		// The menu must stay in column 2, because setRowEnabled toggles the visibility of whatever
		// widget sits in that cell.
		addMenuButtonForRow(rowIndex, 2, menuPopup);

		final IncludeExcludeRowMenu menu;
		menu = new IncludeExcludeRowMenu()
		{
			public HasClickHandlers getEditAnchor()
			{
				return menuPopup.getEditAnchor();
			}

			public HasClickHandlers getDeleteAnchor()
			{
				return menuPopup.getDeleteAnchor();
			}

			public void hide()
			{
				menuPopup.hide();
			}
		};

		// The row view returns the same anchor and popup placed in the grid, so handlers the
		// presenter attaches react to clicks on this row, and getUnderlyingModel hands back the
		// glob the row was built from.
		return new ExcludeRow()
		{
			public HasClickHandlers getTreeAnchor()
			{
				return patternAnchor;
			}

			public IncludeExcludeRowMenu getMenu()
			{
				return menu;
			}

			public CaseAwarePathGlob getUnderlyingModel() {
                return row;
            }
		};
	}

	public int getMinDisplayableRows()
	{
		return 2;
	}

	protected String getEmptyMessage()
	{
		return "No excludes defined. Nothing will be excluded by default.";
	}

	protected void setRowEnabled(final int row, final boolean enabled)
	{
		// Disabling adds the disabled-link style to the pattern anchor in column 0 and hides the
		// menu in column 2; enabling removes the style and shows the menu again.
		if (enabled)
		{
			getWidget(row, 0).removeStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
		}
		else
		{
			getWidget(row, 0).addStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
		}

		getWidget(row, 2).setVisible(enabled);
	}

}
