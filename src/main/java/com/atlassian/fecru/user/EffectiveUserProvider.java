package com.atlassian.fecru.user;

import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserLogin;

import java.util.TimeZone;

/**
 * The user that the current request or task acts for.
 */
public interface EffectiveUserProvider {
    /** The acting principal; the anonymous one when nobody is signed in. */
    Principal getEffectivePrincipal();

    /** The acting user's login, or null when nobody is signed in. */
    UserLogin getEffectiveUserLogin();

    /** The acting user, or null when nobody is signed in. */
    FecruUser getEffectiveUser();

    /**
     * Whether the acting user is a system administrator.
     */
    boolean isAdmin();

    /** The time zone that times are shown in for the acting user: the server's. */
    default TimeZone getEffectiveTimezone() {
        // A time zone in the user's profile is not consulted here.
        return TimeZone.getDefault();
    }
}
