package com.atlassian.fisheye.trustedapplications;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

/**
 * Hears how trusted-application sign-ins went; failures are logged unless muted, as they are
 * while a link to another application is being set up.
 */
@Component
public class FisheyeAuthenticationListener {

    /**
     * A count rather than a flag, so nested mute/unmute pairs, from any thread, work. Logging
     * resumes only when the count is back at zero.
     */
    private final AtomicInteger muted = new AtomicInteger();

    /**
     * Mutes failure logging until the matching {@link #unmuteFailureLogging}; calls nest.
     */
    public void muteFailureLogging() {
        muted.incrementAndGet();
    }

    public void unmuteFailureLogging() {
        // Floors at zero, so an extra unmute cannot cancel a later mute.
        muted.updateAndGet(n -> n > 0 ? n - 1 : 0);
    }

    public boolean isFailureLoggingMuted() {
        return muted.get() > 0;
    }
}
