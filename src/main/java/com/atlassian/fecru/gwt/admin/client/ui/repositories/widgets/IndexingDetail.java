/*
 * Shows one titled indexing step as a progress bar with a processed and total count, built from a
 * UiBinder template. The constructor sets the title and inserts the bar into its container. Each
 * setCompletion call then updates the bar and both counts together.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.LabelElement;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.widgetideas.client.ProgressBar;

public class IndexingDetail extends Composite {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField LabelElement title;
    @UiField SpanElement progressBarContainer;
    @UiField SpanElement numProcessed;
    @UiField SpanElement total;

    private final ProgressBar progressBar;

    public IndexingDetail(String titleString){
        initWidget(binder.createAndBindUi(this));
        title.setInnerText(titleString);
        // The bar is created after createAndBindUi, because progressBarContainer is only bound
        // once that call has run.
        progressBar = ProgressBarUtil.createProgressBar(progressBarContainer);
    }
    
    /**
     * Example: 120 processed of 100 raises the total to 120, so the bar is full and both counts
     * read 120. A negative total shows "?", and the bar shows 0 because toPercentage returns 0 for
     * any total of 0 or less.
     */
    public void setCompletion(int processedCount, int totalCount) {
        // guard against a processed count that exceeds the total
        if (totalCount > 0 && processedCount > totalCount) {
            totalCount = processedCount;
        }
        double percent = ProgressBarUtil.toPercentage(processedCount, totalCount);
        progressBar.setProgress(percent);
        numProcessed.setInnerText(Integer.toString(processedCount));
        total.setInnerText(totalCount < 0 ? "?" : Integer.toString(totalCount));
    }

    interface Binder extends UiBinder<Widget, IndexingDetail> {
    }
}
