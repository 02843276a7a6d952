/*
 * Holds one user's display settings as a persistent bean. A new instance carries the defaults that
 * DefaultUserProfileManager hands to users with no stored profile.
 */
package com.atlassian.fecru.user;

import java.io.Serializable;

/**
 * A user's display settings.
 */
public class UserProfile implements Serializable {
    public static final int DEFAULT_CHANGESETS_PER_PAGE = 30;
    public static final int DEFAULT_CONTEXT = 3;

    /**
     * Null until the profile is stored; DefaultUserProfileManager clears it so the profile is
     * saved as a new row.
     */
    private Integer id;
    private FecruUser user;
    /**
     * A new profile shows 30 changesets per page and 3 lines of context.
     */
    private int changesetsPerPage = DEFAULT_CHANGESETS_PER_PAGE;
    private int context = DEFAULT_CONTEXT;
    /**
     * Both start at 0, the int default.
     */
    private int emailFormat;
    private int watchMode;
    /**
     * On unless the user turns it off.
     */
    private boolean autoMarkFilesRead = true;
    /** null means the server's time zone */
    private String timezone;
    private String cookiePrefs = "";

    public UserProfile() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public FecruUser getUser() {
        return user;
    }

    /**
     * The owning user; DefaultUserProfileManager.setProfile sets it before saving, so a caller
     * need not.
     */
    public void setUser(FecruUser user) {
        this.user = user;
    }

    public int getChangesetsPerPage() {
        return changesetsPerPage;
    }

    public void setChangesetsPerPage(int changesetsPerPage) {
        this.changesetsPerPage = changesetsPerPage;
    }

    /** Lines of context shown around a change. */
    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    public int getEmailFormat() {
        return emailFormat;
    }

    public void setEmailFormat(int emailFormat) {
        this.emailFormat = emailFormat;
    }

    public int getWatchMode() {
        return watchMode;
    }

    public void setWatchMode(int watchMode) {
        this.watchMode = watchMode;
    }

    public boolean isAutoMarkFilesRead() {
        return autoMarkFilesRead;
    }

    public void setAutoMarkFilesRead(boolean autoMarkFilesRead) {
        this.autoMarkFilesRead = autoMarkFilesRead;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCookiePrefs() {
        return cookiePrefs;
    }

    public void setCookiePrefs(String cookiePrefs) {
        this.cookiePrefs = cookiePrefs;
    }
}
