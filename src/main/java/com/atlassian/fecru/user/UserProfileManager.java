package com.atlassian.fecru.user;

import com.evbevex.fisheye.rep.DbException;

/**
 * Reads users' display settings.
 */
public interface UserProfileManager {
    /** The settings of anonymous users, and of users whose settings cannot be read. */
    UserProfile DEFAULT_PROFILE = new UserProfile();

    UserProfile getProfile(String username) throws DbException;
}
