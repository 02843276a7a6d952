/*
 * Holds static helpers used by the indexing widgets. They create a fixed-size progress bar with no
 * text, turn counts into a percentage, and format that percentage with at most one decimal.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.widgetideas.client.ProgressBar;

public class ProgressBarUtil {
    private static NumberFormat percentageFormat = NumberFormat.getFormat("0.#");
    
    public static ProgressBar createProgressBar(Element progressBarContainer) {
        // The bar's range is 0 to 100, with an initial progress of 50.
        ProgressBar progressBar = new ProgressBar(0, 100, 50);
        progressBar.setTextVisible(false);
        progressBar.setWidth("300px");
        progressBar.setHeight("20px");
        progressBarContainer.appendChild(progressBar.getElement());
        return progressBar;
    }
    
    /**
     * Returns 0 for a total of 0 or less, and 100 only when value equals total after the clamp.
     * All other results are capped at 99.9, so unfinished work never reads 100. Example: 9999 of
     * 10000 gives 99.99, which is capped to 99.9, and 1 of 3 gives 33.33.
     */
    public static double toPercentage(int value, int total) {
        if (total > 0 && value > total) {
            total = value;
        }

        if (total <= 0){
            return 0;
        }else if (total == value){
            return 100;
        }else{
            return Math.min(99.9, 100.0 * value/(double)total);
        }
    }

    /**
     * Returns the percentage-formatted number followed by a percent sign.
     */
    public static String formatPercentage(double percent) {
        // The "0.#" pattern prints 33.33 as "33.3" and 50.0 as "50".
        return percentageFormat.format(percent)+"%";
    }
}
