/*
 * Shows hidden directory patterns as rows of a three-column admin grid: a clickable pattern, its
 * case sensitivity and an edit/delete menu button. For each path added, addAndDisplay fills the
 * cells and returns a row object. That object exposes the pattern anchor, the menu's anchors and
 * the path itself, so the presenter can attach click handlers without touching the table.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.HiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.EditDeleteMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;

public class HiddenDirsGrid extends AdminGrid<CaseAwarePath, HiddenDirsPresenter.Displays.HiddenDirRow> implements HiddenDirsPresenter.Displays.HiddenDirsGrid
{
    public HiddenDirsGrid()
    {
        super("Pattern", "Case Sensitive", "");
        // Column indexes follow the header order passed to super, so 1 is the case-sensitivity
        // column and 2 is the narrow menu column.
        getColumnFormatter().setWidth(1,"120px");
        getColumnFormatter().setWidth(2,"32px");
    }

    protected HiddenDirsPresenter.Displays.HiddenDirRow addAndDisplay(int rowIndex, final CaseAwarePath row)
    {
        final Anchor patternAnchor = new Anchor(row.getPath());
        setWidget(rowIndex, 0, patternAnchor);
        // String.valueOf renders the flag as the text true or false.
        setText(rowIndex, 1, String.valueOf(row.isCaseSensitive()));
        final EditDeleteMenuPopup menuPopup = new EditDeleteMenuPopup();
        addMenuButtonForRow(rowIndex, 2, menuPopup);

        // The menu wraps the popup so the presenter sees only the edit and delete click sources,
        // and can hide the popup after handling a click.
        final HiddenDirsPresenter.Displays.HiddenDirRowMenu menu = new HiddenDirsPresenter.Displays.HiddenDirRowMenu()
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

        return new HiddenDirsPresenter.Displays.HiddenDirRow()
        {
            public HasClickHandlers getPatternAnchor()
            {
                return patternAnchor;
            }

            public HiddenDirsPresenter.Displays.HiddenDirRowMenu getMenu()
            {
                return menu;
            }

            public CaseAwarePath getUnderlyingModel()
            {
                return row;
            }
        };
    }

    public int getMinDisplayableRows()
    {
        return 4;
    }

    @Override
    protected String getEmptyMessage()
    {
        return "No hidden directories defined.";
    }

    protected void setRowEnabled(int row, boolean enabled)
    {
        if (enabled)
          getWidget(row, 0).removeStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
        else
          getWidget(row, 0).addStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
        // When a row is disabled, its pattern stays visible but is styled as a disabled link, and
        // the menu cell in column 2 is hidden so edit or delete cannot be opened.
        getWidget(row, 2).setVisible(enabled);
    }
}
