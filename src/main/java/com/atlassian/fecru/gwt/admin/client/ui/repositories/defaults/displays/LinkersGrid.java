/*
 * Lists linkers in a four-column admin grid: a clickable description, the linker kind, its regular
 * expression and an edit/delete menu button. For each linker, addAndDisplay fills the row and
 * returns a row object whose description anchor and menu let the presenter attach click handlers.
 * The linker itself is the underlying model on both the row and its menu.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.LinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.EditDeleteMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Label;

public class LinkersGrid extends AdminGrid<AbstractLinker, LinkersPresenter.Displays.LinkerRow> implements LinkersPresenter.Displays.LinkersGrid
{
    public LinkersGrid()
    {
        super("Description", "Type", "Regular Expression", "");
        // Column 3 is the narrow menu column, and column 1 holds the short type label.
        getColumnFormatter().setWidth(3, "32px");
        getColumnFormatter().setWidth(1, "80px");
    }

    protected LinkersPresenter.Displays.LinkerRow addAndDisplay(int rowIndex, final AbstractLinker row)
    {
        final Anchor descriptionAnchor = new Anchor(row.getDescription());
        setWidget(rowIndex, 0, descriptionAnchor);
        // Only a SimpleLinker has a regex to show. Any other AbstractLinker subclass is labelled
        // Advanced and gets N/A in the expression column.
        if (row instanceof SimpleLinker)
        {
            setWidget(rowIndex, 1, new Label("Simple"));
            setWidget(rowIndex, 2, new Label(((SimpleLinker)row).getRegex()));
        }
        else
        {
            setWidget(rowIndex, 1, new Label("Advanced"));
            setWidget(rowIndex, 2, new Label("N/A"));
        }

        HTMLTable.RowFormatter rowFormatter = getRowFormatter();
        // Removes the isEmpty style name from this row now that it holds a linker.
        rowFormatter.removeStyleName(rowIndex, "isEmpty");

        final EditDeleteMenuPopup popup = new EditDeleteMenuPopup();
        addMenuButtonForRow(rowIndex, 3, popup);
        // Unlike the hidden directories menu, this menu also carries the linker, so a handler
        // given only the menu can still tell which linker was clicked.
        final LinkersPresenter.Displays.LinkerRowMenu rowMenu = new LinkersPresenter.Displays.LinkerRowMenu()
        {
            public HasClickHandlers getEditButton()
            {
                return popup.getEditAnchor();
            }

            public HasClickHandlers getDeleteButton()
            {
                return popup.getDeleteAnchor();
            }

            public void hide()
            {
                popup.hide();
            }

            public AbstractLinker getUnderlyingModel()
            {
                return row;
            }
        };

        LinkersPresenter.Displays.LinkerRow linkerRow = new LinkersPresenter.Displays.LinkerRow()
        {
            public HasClickHandlers getDescriptionAnchor()
            {
                return descriptionAnchor;
            }

            public LinkersPresenter.Displays.LinkerRowMenu getMenu()
            {
                return rowMenu;
            }

            public AbstractLinker getUnderlyingModel()
            {
                return row;
            }
        };

        return linkerRow;
    }


    public int getMinDisplayableRows()
    {
        return 4;
    }

    protected String getEmptyMessage()
    {
        return "No linkers defined.";
    }


    protected void setRowEnabled(int row, boolean enabled)
    {
        if (enabled)
          getWidget(row, 0).removeStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
        else
          getWidget(row, 0).addStyleName(AdminResources.INSTANCE.style().adminDisabledLink());
        // A disabled row keeps its description visible but styled as a disabled link, and its menu
        // button in column 3 is hidden.
        getWidget(row, 3).setVisible(enabled);
    }
}
