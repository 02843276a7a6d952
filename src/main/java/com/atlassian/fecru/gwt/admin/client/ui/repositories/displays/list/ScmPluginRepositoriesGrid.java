/*
 * Two-column grid of plugin repository summaries that shows each display name and description as
 * plain text. No per-row display object is needed, so addAndDisplay returns the shared
 * RowDisplay.None instance for every row.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.shared.repositories.ScmPluginRepositorySummary;

public class ScmPluginRepositoriesGrid extends BaseRepositoriesGrid<ScmPluginRepositorySummary, RowDisplay.None<ScmPluginRepositorySummary>>
        implements RepositoriesAdminPresenter.Displays.ScmPluginRepositoriesGrid
{
    public ScmPluginRepositoriesGrid()
    {
        super("Name", "Description");
    }

    @Override
    protected RowDisplay.None<ScmPluginRepositorySummary> addAndDisplay(int rowIndex, ScmPluginRepositorySummary row)
    {
        // setText keeps names and descriptions as literal text rather than HTML.
        setText(rowIndex, 0, row.getDisplayName());
        setText(rowIndex, 1, row.getDescription());
        return RowDisplay.None.getInstance();
    }
}
