package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;

/**
 * Base class for repositories grids.
 */
public abstract class BaseRepositoriesGrid<R, RD extends RowDisplay<R>> extends AdminGrid<R, RD> {
    private String customEmptyMessage;

    /**
     * Creates a new grid with the passed column names
     *
     * @param colNames the column names
     */
    public BaseRepositoriesGrid(final String... colNames) {
        super(colNames);
    }

    /**
     * The grid always reserves space for at least twenty rows, whatever the row count.
     */
    @Override
    public int getMinDisplayableRows() {
        return 20;
    }

    public void setCustomEmptyMessage(String customEmptyMessage) {
        this.customEmptyMessage = customEmptyMessage;
    }

    @Override
    protected String getEmptyMessage() {
        // A null message falls back to the default text; an empty string is kept and shown as it
        // is.
        if (customEmptyMessage != null) {
            return customEmptyMessage;
        }
        return  "No repositories configured.";
    }

}
