/*
 * Builds one shared default profile when the class is loaded. It has no username, and its setters
 * stay open, so a change made through them is seen by every later reader of the constant.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.upgrade.user.LegacyUserProfile;

import java.util.TimeZone;

/**
 * The settings a user of the old store had unless set otherwise.
 */
public class LegacyUserProfileManager {

    public static final LegacyUserProfile DEFAULT_PROFILE = new LegacyUserProfile(null);

    static {
        // The zone ID is the JVM default at class-load time, so it follows the machine running
        // this code.
        DEFAULT_PROFILE.setTimezone(TimeZone.getDefault().getID());
        DEFAULT_PROFILE.setTabwidth(4);
        DEFAULT_PROFILE.setCookiePrefs("");
        DEFAULT_PROFILE.setWatchMode(0);
        DEFAULT_PROFILE.setEmailFormat(0);
        // Numbers are stored as given: 4, 30, 100 and 3, with no checks on them here.
        DEFAULT_PROFILE.setChangesetsPerPage(30);
        DEFAULT_PROFILE.setMaxFilesPerChangeset(100);
        DEFAULT_PROFILE.setIdeConnectorPort(0);
        DEFAULT_PROFILE.setEnableIde(false);
        DEFAULT_PROFILE.setContext(3);
        DEFAULT_PROFILE.setUploadType("patch");
        DEFAULT_PROFILE.setUploadMethod("paste");
        DEFAULT_PROFILE.setUploadCharset("UTF-8");
        DEFAULT_PROFILE.setAutoMarkFilesRead(true);
    }
}
