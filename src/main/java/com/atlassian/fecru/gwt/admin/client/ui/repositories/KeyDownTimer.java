/*
 * Fires a listener once typing has paused for at least one delay period. Each run compares the
 * last key press with the time of the previous check. If a key was pressed since then, the timer
 * reschedules for another delay; otherwise it calls the listener and stops.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.google.gwt.user.client.Timer;

public class KeyDownTimer extends Timer {

    private final TimeoutListener listener;
    private final int keyDelay;
    private long lastKeyCheck;
    private long lastKeyPress;

    KeyDownTimer(int keyDelay, TimeoutListener listener) {
        this.keyDelay = keyDelay;
        this.listener = listener;
        this.lastKeyCheck = this.lastKeyPress = System.currentTimeMillis();
    }

    public void setLastKeyPress(long lastKeyPress) {
        this.lastKeyPress = lastKeyPress;
    }

    public void schedule()
    {
        this.schedule(keyDelay);
    }

    public void run() {
        // lastKeyCheck starts equal to lastKeyPress, so the first run always reschedules. For
        // example, with a 200 ms delay and no further keys, the listener fires on the second run,
        // about 400 ms after creation.
        if(this.lastKeyPress >= this.lastKeyCheck) {
            this.lastKeyCheck = System.currentTimeMillis();
            this.schedule(keyDelay);
        } else {
            listener.onKeyDownTimeout();
        }
    }

    public interface TimeoutListener {
        void onKeyDownTimeout();
    }
}
