/*
 * Mutable holder of one user's settings from the old store. The username is fixed at construction;
 * every other field has a getter and a setter and keeps its Java default (0, false or null) until
 * set. The class has no equals, so instances compare by identity. LegacyUserProfileManager fills
 * one with a null username to serve as the defaults.
 */
package com.evbevex.crucible.hibernate.upgrade.user;

/**
 * A user's settings as the old store kept them, read for the move into the database.
 */
public class LegacyUserProfile {
    /**
     * May be null, as it is in the shared default profile.
     */
    private final String username;
    /**
     * A zone ID held as text. Nothing here checks that it names a real zone.
     */
    private String timezone;
    /**
     * No setter checks its range: any int, including 0 or a negative, is stored as given.
     */
    private int tabwidth;
    private String cookiePrefs;
    private int watchMode;
    private int emailFormat;
    private int changesetsPerPage;
    private int maxFilesPerChangeset;
    private int ideConnectorPort;
    private boolean enableIde;
    /**
     * The default profile sets 3; stored unchecked like the other ints.
     */
    private int context;
    /**
     * A free string. The default profile uses "patch", and it is not checked against any list.
     */
    private String uploadType;
    private String uploadMethod;
    /**
     * A charset name held as text. It is never resolved here, so an unknown name is stored without
     * complaint.
     */
    private String uploadCharset;
    /**
     * The default profile sets this to true, unlike the Java default of false.
     */
    private boolean autoMarkFilesRead;

    public LegacyUserProfile(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public int getTabwidth() { return tabwidth; }
    public void setTabwidth(int tabwidth) { this.tabwidth = tabwidth; }
    public String getCookiePrefs() { return cookiePrefs; }
    public void setCookiePrefs(String cookiePrefs) { this.cookiePrefs = cookiePrefs; }
    public int getWatchMode() { return watchMode; }
    public void setWatchMode(int watchMode) { this.watchMode = watchMode; }
    public int getEmailFormat() { return emailFormat; }
    public void setEmailFormat(int emailFormat) { this.emailFormat = emailFormat; }
    public int getChangesetsPerPage() { return changesetsPerPage; }
    public void setChangesetsPerPage(int changesetsPerPage) { this.changesetsPerPage = changesetsPerPage; }
    public int getMaxFilesPerChangeset() { return maxFilesPerChangeset; }
    public void setMaxFilesPerChangeset(int maxFilesPerChangeset) { this.maxFilesPerChangeset = maxFilesPerChangeset; }
    public int getIdeConnectorPort() { return ideConnectorPort; }
    public void setIdeConnectorPort(int ideConnectorPort) { this.ideConnectorPort = ideConnectorPort; }
    public boolean isEnableIde() { return enableIde; }
    public void setEnableIde(boolean enableIde) { this.enableIde = enableIde; }
    public int getContext() { return context; }
    public void setContext(int context) { this.context = context; }
    public String getUploadType() { return uploadType; }
    public void setUploadType(String uploadType) { this.uploadType = uploadType; }
    public String getUploadMethod() { return uploadMethod; }
    public void setUploadMethod(String uploadMethod) { this.uploadMethod = uploadMethod; }
    public String getUploadCharset() { return uploadCharset; }
    public void setUploadCharset(String uploadCharset) { this.uploadCharset = uploadCharset; }
    public boolean isAutoMarkFilesRead() { return autoMarkFilesRead; }
    public void setAutoMarkFilesRead(boolean autoMarkFilesRead) { this.autoMarkFilesRead = autoMarkFilesRead; }
}
