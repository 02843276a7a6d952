package com.atlassian.fisheye.stars.events;

import com.atlassian.fisheye.stars.StarType;

/**
 * Published when a user removes a star.
 */
public class StarDeletedEvent {
    private final StarType starType;

    /**
     * Carries the type of the starred item only, not the star itself.
     */
    public StarDeletedEvent(StarType starType) {
        this.starType = starType;
    }

    public StarType getStarType() {
        return starType;
    }
}
