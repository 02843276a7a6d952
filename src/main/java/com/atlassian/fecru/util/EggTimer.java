package com.atlassian.fecru.util;

import java.util.concurrent.TimeUnit;

/**
 * A time limit that starts when it is made; work checks {@link #isTimeExpired()} and stops once
 * the time is up.
 */
public class EggTimer {
    /** A timer that never runs out. */
    public static final EggTimer UNLIMITED_TIMER = new EggTimer(Long.MAX_VALUE, TimeUnit.MILLISECONDS);

    private final long deadline;

    public EggTimer(long duration, TimeUnit unit) {
        final long millis = unit.toMillis(duration);
        final long now = System.currentTimeMillis();
        // Clamped so that now plus a huge duration cannot wrap to a negative deadline. E.g.
        // Long.MAX_VALUE ms stays Long.MAX_VALUE. A zero or negative duration is expired at once.
        this.deadline = millis >= Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millis;
    }

    public boolean isTimeExpired() {
        // A deadline of Long.MAX_VALUE never expires.
        return deadline != Long.MAX_VALUE && System.currentTimeMillis() >= deadline;
    }
}
