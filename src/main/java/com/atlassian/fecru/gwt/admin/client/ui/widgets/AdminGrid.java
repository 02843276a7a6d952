package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AUIGrid;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.BaseMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.MenuButton;
import com.google.gwt.user.client.ui.Widget;

/**
 * An AUI grid that shows an empty message when it holds no rows and carries one enabled flag
 * across all of its row widgets.
 */
public abstract class AdminGrid<R, RD extends RowDisplay<R>> extends AUIGrid<R, RD> {
    private boolean enabled = true;
    
    /**
     * The data-skate-ignore attribute keeps client-side behaviours from attaching to this grid's
     * element.
     */
    protected AdminGrid(String...colNames) {
        super(colNames);
        // do not make client side behaviors for AdminGrid
        this.getElement().setAttribute("data-skate-ignore", "true");
    }

    /**
     * @return The message to display when the grid has no items
     */
    protected abstract String getEmptyMessage();
    
    /**
     * Clearing always leaves the empty message visible in cell 0,0.
     */
    @Override
    public void clear(){
        super.clear();
        showEmptyMessages();
    }
    
    private void showEmptyMessages() {
        setEmptyText(0, 0, getEmptyMessage());
    }
    
    /**
     * Puts an action-sprite menu button at the given cell, attaches the popup, and returns the
     * button. The enabled state is applied through setWidget.
     */
    protected <P extends BaseMenuPopup> MenuButton<P> addMenuButtonForRow(int rowIdx, int col, P popup) {
        // add the menu button
        MenuButton<P> menuButton = new MenuButton<P>();
        AdminResources.ACTION_SPRITE.applyTo(menuButton.getImage());
        // Style it
        menuButton.addStyleName(AdminResources.INSTANCE.style().adminImageButton());
        menuButton.addStyleName(AdminResources.INSTANCE.style().adminImageButtonEnabled());
        // Add it
        this.setWidget(rowIdx, col, menuButton);
        // attach the popup and return the button too 
        menuButton.setPopup(popup);
        return menuButton;
    }

    /**
     * Counts existing row displays, so this is the index the next row will take.
     */
    protected int getCurrentRowIndex() {
        return this.rowDisplays.size();
    }

    /**
     * The flag is stored first so widgets added later through setWidget take on the same state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < this.rowDisplays.size(); i++) {
            setRowEnabled(i, enabled);
        }
    }

    /**
     * Enables/disables a row. The default implementation does nothing.
     * @param row the row
     * @param enabled whether or not to enable the widgets for this row.
     */
    protected void setRowEnabled(final int row, final boolean enabled) {
    // nothing to do in base class
    }

    @Override
    public void setWidget(int row, int column, Widget widget) {
        // Every widget placed in the grid matches the grid's current enabled flag.
        super.setWidget(row, column, widget);
        // after setting a widget, update it's enabled state.
        DisplayUtils.enable(widget, enabled, false);
    }

    @Override
    public void delete(final R rowModelObject) {
        // The empty message comes back only once the last row is deleted.
        super.delete(rowModelObject);
        if (this.rowDisplays.size() == 0) {
            // the grid is empty now
            showEmptyMessages();
        }
    }
}
