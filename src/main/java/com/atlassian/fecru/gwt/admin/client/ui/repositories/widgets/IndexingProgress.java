/*
 * Shows a repository's indexing progress as a title, a progress bar, a percentage text, an
 * optional processed and total count, and a status lozenge. setCompletion derives all of these
 * from one processed/total pair plus the repository state, so each call replaces the previous
 * display. appendItem lets callers put extra elements inside the bar's div.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.widgetideas.client.ProgressBar;

public class IndexingProgress extends Composite {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField SpanElement title;
    @UiField SpanElement percentage;
    @UiField SpanElement lozenge;
    @UiField SpanElement progressBarContainer;
    @UiField SpanElement noProcessed;
    @UiField SpanElement total;
    @UiField SpanElement countContainer;
    @UiField HTMLPanel htmlPanel;
    @UiField DivElement progressBarDiv;
    private ProgressBar progressBar;
    
    public IndexingProgress(String titleString, boolean showCount){
        initWidget(binder.createAndBindUi(this));
        title.setInnerText(titleString);
        progressBar = ProgressBarUtil.createProgressBar(progressBarContainer);
        // When showCount is false the count container is only hidden, and setCompletion still
        // writes the counts into it.
        if (!showCount) {
            Utils.hideElement(countContainer);
        }
    }

    public void setCompletion(RepositoryState repositoryState, int processedCount, int totalCount) {
        // guard against a processed count that exceeds the total
        if (totalCount > 0 && processedCount > totalCount) {
            totalCount = processedCount;
        }
        double percent = ProgressBarUtil.toPercentage(processedCount, totalCount);
        // Complete means processed equals total after the clamp above. So 0 of 0 counts as
        // complete, and so does a processed count above a positive total.
        boolean complete = processedCount == totalCount;
        // toPercentage returns 100 only in the complete case, and then a non-breaking space
        // replaces the number, so "100%" is never shown.
        percentage.setInnerHTML(complete ? "&nbsp;" :ProgressBarUtil.formatPercentage(percent));
        progressBar.setProgress(percent);
        noProcessed.setInnerText(Integer.toString(processedCount));
        total.setInnerText(totalCount < 0? "?" : Integer.toString(totalCount));
        // The lozenge text and its CSS suffix follow the same three cases. Complete gives
        // Completed and success. Otherwise an active repository gives In Progress and current, and
        // any other gives Stopped and error.
        lozenge.setInnerText(complete ? "Completed" : (isRepoActive(repositoryState) ? "In Progress" : "Stopped"));
        lozenge.setClassName("aui-lozenge aui-lozenge-" + (complete ? "success" : (isRepoActive(repositoryState) ? "current" : "error")));
    }

    public void appendItem(Element InputList) {
        progressBarDiv.appendChild(InputList);
    }

    /**
     * Any state other than DISABLED and STOPPED counts as active, null included.
     */
    private boolean isRepoActive(RepositoryState repositoryState) {
        return repositoryState != RepositoryState.DISABLED && repositoryState != RepositoryState.STOPPED;
    }

    interface Binder extends UiBinder<Widget, IndexingProgress> {}
}
