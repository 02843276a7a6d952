/*
 * Fills the Updates column cell with a single div describing repository progress. setStatus picks
 * a message from the row's summary, inserts it as HTML and makes the div visible; setText does the
 * same with plain text.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.ProgressBarUtil;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Widget to display the status of a repository in <code>BaseRepositoriesGrid</code>.  For running
 * repositories this shows the repository operation state; otherwise it displays when the repository was last updated.
 */
public class UpdatesCellWidget extends Composite
{
    private static final Binder binder = GWT.create(Binder.class);
    interface Binder extends UiBinder<Widget, UpdatesCellWidget>{}

    /**
     * Div bound from the UiBinder template; both setters write into it and then show it as a block
     * element.
     */
    @UiField DivElement text;

    public UpdatesCellWidget()
    {
        initWidget(binder.createAndBindUi(this));
    }

    public void setText(String message)
    {
        text.setInnerText(message);
        Utils.showElementBlock(text);
    }

    /**
     * Uses setInnerHTML because the status strings contain "&nbsp;".
     */
    public void setStatus(RepositoriesAdminPanel.RepositoryRow status)
    {
        text.setInnerHTML(createStatusMessage(status));
        Utils.showElementBlock(text);
    }

    /**
     * Checks run in a fixed order and the first true flag wins: paused, awaiting manual poll,
     * waiting for first slurp ("Queued"), upgrading, then pipelined scanning or indexing. For
     * example, a running repository that is both paused and upgrading shows "Paused". Every other
     * case, including a repository that is not running or a pipelined one that is neither scanning
     * nor indexing, falls through to the last-update description.
     */
    private String createStatusMessage(RepositoriesAdminPanel.RepositoryRow status)
    {
        if (status.getUnderlyingModel().getState() == RepositoryState.RUNNING)
        {
            final RepositorySummary summary = status.getUnderlyingModel();
            RepositoryOperationalSummary operationalSummary = summary.getOperationalSummary();
            if (operationalSummary.isPaused())
                return "Paused";
            else if (operationalSummary.isWaitingManualPoll())
                return "Awaiting Poll";
            else if (operationalSummary.isWaitingForFirstSlurp())
                return "Queued";
            else if (operationalSummary.isUpgrading())
            {
                return "Upgrading";
            }
            else if (operationalSummary.isPipelined())
            {
                if (operationalSummary.isScanning())
                {
                    // "&nbsp;" keeps the label and percentage on one line in the narrow 110px
                    // column.
                    return "Scanning&nbsp;" + ProgressBarUtil.formatPercentage(ProgressBarUtil.toPercentage(operationalSummary.getCompletedScanningWork(), operationalSummary.getTotalChangesets()));
                }
                else if (operationalSummary.isIndexing())
                {
                    // Like scanning, but measured as completed indexing work over total indexing
                    // work.
                    return "Indexing&nbsp;" + ProgressBarUtil.formatPercentage(ProgressBarUtil.toPercentage(operationalSummary.getCompletedIndexingWork(), operationalSummary.getTotalIndexingWork()));
                }
            }
        }

        // Also reached by pipelined repositories that are neither scanning nor indexing; this
        // string is inserted with setInnerHTML as well.
        return status.getLastUpdateDescription();
    }
}
