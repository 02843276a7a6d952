package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

/**
 * A Java wrapper around the AJS AUI library.
 */
public class AJS {
    // Utility attributes:
    // helps ensure uniqueness of auto-generated IDs for the page
    private static int ids = 0;
    /**
     * Differs per compiled permutation, so IDs from two permutations on one page cannot collide.
     */
    private static final String STRONG_NAME = GWT.getPermutationStrongName();

    /**
     * Dialogs aim for 90% of the browser client area, then get clamped to the caller's limits.
     */
    private static final double HEIGHT_RATIO = .9;
    private static final double WIDTH_RATIO = .9;

    /**
     * Attempts to generate a reasonable default AJS.Options setup for a dialog
     *
     * @param minWidth      minimum width in pixels
     * @param minHeight     minimum height in pixels
     * @param maxWidth      maximum width in pixels
     * @param maxHeight     maximum height in pixels
     * @return an Options instance suitable for creating the dialog
     */
    public static AJSDialog.Options getDefaultOptions(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // Example: a 1000px-wide window gives ideal 900; with min 400 and max 800 the width is
        // 800.
        int width = clamp(minWidth, maxWidth, idealWidth());
        int height = clamp(minHeight, maxHeight, idealHeight());

        return AJSDialog.Options.newInstance().width(width).height(height);
    }

    // Clamps the "desired" value between the two limit parameters
    private static int clamp(int min, int max, int desired) {
        // Max wins over min: if min > max the result is max.
        return Math.min(max, Math.max(desired, min));
    }

    // Calculates the pixel height we want our modal dialog to take up
    private static int idealHeight() {
        // Truncates toward zero, so 555 * 0.9 = 499.5 becomes 499.
        return (int) (Window.getClientHeight() * HEIGHT_RATIO);
    }

    // Calculates the pixel width we want our modal dialog to take up
    private static int idealWidth() {
        return (int) (Window.getClientWidth() * WIDTH_RATIO);
    }

    /**
     * Dims the page.
     */
    public native static void dim() /*-{
        $wnd.AJS.dim();
    }-*/;

    /**
     * Undims the page.
     */
    public native static void undim() /*-{
        $wnd.AJS.undim();
    }-*/;

    /**
     * Generates a unique ID for the page.
     *
     * @return unique ID String for the current page
     */
    public static String uniqueId() {
        // add the compiler permutation ID so there is less chance of IDs clashing across compilations
        return "-ajs-" + STRONG_NAME + "-" + Integer.toString(++ids);
    }
}
