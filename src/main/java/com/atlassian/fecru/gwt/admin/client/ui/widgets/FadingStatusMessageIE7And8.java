package com.atlassian.fecru.gwt.admin.client.ui.widgets;

/**
 * A status message that fades itself out on timer, using the alpha filter for opacity.
 */
public class FadingStatusMessageIE7And8 extends FadingStatusMessage {

    @Override
    protected void setOpacity(final double opacity) {
        // Uses the alpha filter instead of CSS opacity, e.g. 0.42 becomes alpha(opacity=42).
        statusElement.getStyle().setProperty("filter", "alpha(opacity=" + (int) (opacity * 100) + ")");
    }

    @Override
    protected double getOpacity() {
        // Strips the 14-character prefix and the closing parenthesis, so the filter must already
        // be set as setOpacity writes it. The constructor does that before any read.
        String opacity = statusElement.getStyle().getProperty("filter");
        // 14 are "alpha(opacity="
        String opacityValue = opacity.substring(14, opacity.length() - 1);
        try {
            return Double.parseDouble(opacityValue) / 100.0;
        } catch (final NumberFormatException e) {
            // must be totally faded
            return 0.0;
        }
    }
}
