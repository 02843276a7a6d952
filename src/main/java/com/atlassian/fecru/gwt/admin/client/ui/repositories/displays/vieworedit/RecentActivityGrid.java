/*
 * A three-column admin grid of recent activity log entries, with columns for command, start time
 * and duration. The constructor fixes the column widths and styles the body. addAndDisplay renders
 * each entry into its row, and the grid supplies its own empty-state message and minimum row
 * count.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.SummaryTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminGrid;
import com.atlassian.fecru.gwt.admin.shared.repositories.ActivityLog;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;

public class RecentActivityGrid extends AdminGrid<ActivityLog, RowDisplay.None<ActivityLog>> implements SummaryTabPresenter.Displays.RecentActivityGridDisplay
{

    /**
     * Unlike the other two widths, this one is given without a unit.
     */
    public static final String COMMAND_COLUMN_WIDTH = "600";

    public RecentActivityGrid()
    {
        super("Command", "Started", "Duration");
        // Column indexes 0, 1 and 2 follow the header order passed to super.
        getColumnFormatter().setWidth(0, COMMAND_COLUMN_WIDTH);
        getColumnFormatter().setWidth(1, "150px");
        getColumnFormatter().setWidth(2, "50px");
        getBodyElement().addClassName(RepositoryResources.INSTANCE.style().repoActivityLogBody());
    }

    @Override
    protected RowDisplay.None<ActivityLog> addAndDisplay(int row, ActivityLog activityLog)
    {
        Element td = getCellFormatter().getElement(row, 0);
        // Clearing the cell first means that rendering into the same row again replaces the
        // command div instead of adding a second one.
        td.setInnerHTML("");
        Element div = DOM.createDiv();
        // setInnerText puts the activity in as text, not HTML, and the title attribute repeats it
        // as a tooltip.
        div.setInnerText(activityLog.getActivity());
        div.setClassName(RepositoryResources.INSTANCE.style().repoActivityCommand());
        div.setAttribute("title", activityLog.getActivity());
        td.appendChild(div);
        setText(row, 1, activityLog.getStartTime().toString());
        // A null duration leaves column 2 as it is; a duration of 250 shows as "250ms".
        if (activityLog.getDuration() != null)
        {
            setText(row, 2, activityLog.getDuration().toString() + "ms");
        }
        // Rows have no controls of their own, so the shared None instance is returned.
        return RowDisplay.None.getInstance();
    }


    public int getMinDisplayableRows()
    {
        return 3;
    }

    @Override
    protected String getEmptyMessage()
    {
        return "No recent activity detected.";
    }

}
