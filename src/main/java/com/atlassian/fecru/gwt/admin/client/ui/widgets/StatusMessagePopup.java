package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSInlineDialog;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.HeadingElement;
import com.google.gwt.dom.client.Node;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Merge text into the popup arrow dialog
 */
public class StatusMessagePopup extends Composite {
    /**
     * Builds popup content from a multi-line message and sizes an inline dialog to fit it. The
     * constructor renders each line as a text node, the first as an h2 heading when there is more
     * than one line, stops with a truncation notice after the line limit, and records the longest
     * rendered line at six pixels per character. getAUIPopupOptions clamps that width into 120 to
     * 600 pixels and asks for hover display.
     */
    interface ThisUiBinder extends UiBinder<Widget, StatusMessagePopup> {
    }

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField
    HTMLPanel contents;

    private static final int MAX_LINES = 10;
    private static final int MAX_CHARS = 100;
    private static final int MIN_CHARS = 20;
    private static final int PIXELS_PER_CHAR = 6;

    private final int longestLineWidthPx;

    public StatusMessagePopup(final String message) {
        initWidget(binder.createAndBindUi(this));

        // Splits on each newline, carriage return or form feed, so "\r\n" leaves an empty line
        // between its two characters.
        String[] lines = message.split("[\\n\\r\\f]");
        int longestLineWidth = 0;
        for (int i = 0; i < lines.length; ++i) {
            // Indices 0 to 10 are rendered, so a 15-line message shows 11 lines plus the notice,
            // and only rendered lines count toward the width.
            if (i > MAX_LINES) {
                contents.getElement().appendChild(makeLineText("Truncated message - see log for details"));
                break;
            }
            String line = lines[i];
            // A one-line message becomes a plain div, not a heading.
            if (i == 0 && lines.length > 1) {
                contents.getElement().appendChild(makeHeadingText(line));
            } else {
                contents.getElement().appendChild(makeLineText(line));
            }
            longestLineWidth = Math.max(line.length(), longestLineWidth);
        }
        // A longest line of 50 characters gives 300 pixels.
        longestLineWidthPx = longestLineWidth * PIXELS_PER_CHAR;
    }


    /**
     * @param line can be arbitrarily large.
     * @return h2 text to show in the content.
     */
    private Node makeHeadingText(String line) {
        Document d = Document.get();
        HeadingElement h = d.createHElement(2);
        // Added as a text node, so markup in the message is shown literally.
        h.appendChild(d.createTextNode(line));
        return h;
    }

    /**
     * @param line can be arbitrarily large.
     * @return div text to show in the content.
     */
    private Node makeLineText(String line) {
        Document d = Document.get();
        DivElement div = d.createDivElement();
        // Added as a text node, so markup in the line is shown literally.
        div.appendChild(d.createTextNode(line));
        return div;
    }

    public AJSInlineDialog.Options getAUIPopupOptions() {
        int width = clamp(longestLineWidthPx);
        return AJSInlineDialog.Options.newInstance().onHover(true).width(width);
    }

    private int clamp(int width) {
        // Keeps the width between 20 and 100 characters' worth: 30 pixels rises to 120, 1200 falls
        // to 600.
        return Math.max(MIN_CHARS * PIXELS_PER_CHAR,
                Math.min(width, MAX_CHARS * PIXELS_PER_CHAR));
    }
}
