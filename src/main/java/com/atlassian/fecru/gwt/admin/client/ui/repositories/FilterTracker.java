/*
 * Turns key presses in the repository filter box into one delayed callback. Enter calls the
 * listener at once. Any other key starts a 200 ms KeyDownTimer when none is pending, or else moves
 * the pending timer's last-press time forward so it waits longer. The timer field is shared by the
 * key handler and the timer callback and is cleared before each firing, so the next key press
 * starts a fresh timer.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;

public class FilterTracker
{
    private RepositoriesAdminPresenter.Displays.RepositoryFilterTextBox filter;
    private KeyDownTimer timer;

    public FilterTracker(RepositoriesAdminPresenter.Displays.RepositoryFilterTextBox filter)
    {
        this.filter = filter;
    }

    /**
     * Each call adds another key-down handler, so calling this twice registers the listener twice.
     */
    public void trackKeyDownTimeout(final KeyDownTimer.TimeoutListener listener)
    {
        filter.addKeyDownHandler(new KeyDownHandler()
        {
            @Override
            public void onKeyDown(KeyDownEvent keyDownEvent)
            {
                final int keyCode = keyDownEvent.getNativeKeyCode();
                if(keyCode == KeyCodes.KEY_ENTER) {
                    // The field is cleared before the listener runs so that a timer still counting
                    // down sees null in its callback and skips, unless another key has started a
                    // new timer by then.
                    timer = null;
                    listener.onKeyDownTimeout();
                } else {
                    if (timer == null) {
                        timer = new KeyDownTimer(200,
                                new KeyDownTimer.TimeoutListener() {
                                            @Override
                                            public void onKeyDownTimeout() {
                                                if (timer != null) {
                                                    timer = null;
                                                    listener.onKeyDownTimeout();
                                                }
                                            }
                                        }
                        );
                        timer.schedule();
                    } else {
                        timer.setLastKeyPress(System.currentTimeMillis());
                    }
                }
            }
        });
    }
}
