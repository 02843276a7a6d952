package com.atlassian.fecru.user;

import com.evbevex.fisheye.rep.DbException;

/**
 * Reads and stores users' display settings.
 */
public interface UserProfileManager {
    /** The settings of anonymous users, and of users whose settings cannot be read. */
    UserProfile DEFAULT_PROFILE = new UserProfile();

    /**
     * DefaultUserProfileManager returns a fresh default profile when none is stored.
     */
    UserProfile getProfile(String username) throws DbException;

    /** Stores the user's settings. */
    void setProfile(String username, UserProfile profile) throws DbException;

    /** The profile of a visitor who is not logged in: the defaults. */
    default UserProfile getDefaultProfile() {
        // A new instance on each call, so changing it touches neither DEFAULT_PROFILE nor other
        // callers.
        return new UserProfile();
    }
}
