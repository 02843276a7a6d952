package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.HasHTML;

import java.util.LinkedList;

/**
 * A status message that fades itself out on timer.
 */
public class FadingStatusMessage extends ComplexPanel implements HasHTML {

    @UiField SpanElement statusElement;

    private static final Binder binder = GWT.create(Binder.class);

    /**
     * Queue of messages waiting to be shown; the head is taken off when its fade begins.
     */
    private LinkedList<String> statusMessages;

    private FadeTime fadeTimer;

    /**
     * One fade tick every 100 ms; the decrement of 0.02 per tick means a full fade from 1.0 to 0.0
     * takes about 50 ticks, or 5 seconds.
     */
    private static final int FADE_FRAME_MILLIS = 100;

    public FadingStatusMessage() {
        setElement((Element) binder.createAndBindUi(this));
        statusMessages = new LinkedList<String>();
        fadeTimer = new FadeTime();
        // Starts invisible, so the first tick always takes the next message at once.
        setOpacity(0.0);
    }

    /**
     * Update the opacity of the status element.
     * 
     * @param opacity
     */
    protected void setOpacity(final double opacity) {
        statusElement.getStyle().setOpacity(opacity);
    }

    /**
     * Derive the opacity of the element.
     * 
     * @return returns a double between 0.0 and 1.0 with the current opacity of the element.
     */
    protected double getOpacity() {
        // An empty or unset opacity fails to parse and counts as fully faded.
        String opacity = statusElement.getStyle().getOpacity();
        try {
            return Double.parseDouble(opacity);
        } catch (final NumberFormatException e) {
            // must be totally faded
            return 0.0;
        }
    }

    /**
     * Shows the given message with moving its opacity from 100% to 0%. Starts fading out immediately. Delays if another message is still being animated.
     * 
     * @param message
     */
    public void show(String message) {
        statusMessages.add(message);
        // The timer starts only when the queue goes from empty to one message; later messages wait
        // for the running timer.
        if (statusMessages.size() == 1) {
            // start a timer
            fadeTimer.scheduleRepeating(FADE_FRAME_MILLIS);
            // render immediately
            fadeTimer.run();
        }
    }

    private class FadeTime extends Timer {
        private static final double OPACITY_DECREMENT = 0.02;

        /**
         * A queued message replaces the current one once opacity has fallen to 0.5 or below.
         * Otherwise the opacity keeps falling, and the timer stops when it reaches 0.
         */
        public void run() {
            double opacity = getOpacity();
            // are we done?
            if (statusMessages.isEmpty() || opacity > 0.5) {
                if (opacity <= 0.0) {
                    // we're done here
                    cancel();
                } else {
                    // let the opacity fall
                    setOpacity(Math.max(opacity - OPACITY_DECREMENT, 0.0));
                }
                return;
            } else {
                // immediately show the next status and get ready to fade
                statusElement.setInnerText(statusMessages.removeFirst());
                setOpacity(1.0);
            }
        }
    }

    public String getHTML() {
        return getElement().getInnerHTML();
    }

    public void setHTML(String html) {
        getElement().setInnerHTML(html);
    }

    public String getText() {
        return getElement().getInnerText();
    }

    public void setText(String text) {
        getElement().setInnerText(text);
    }

    interface Binder extends UiBinder<SpanElement, FadingStatusMessage> {
    }
}
