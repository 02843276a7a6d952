/*
 * Describes a Subversion repository for the admin screens, adding URL, path, login and a nested
 * group of advanced options to the name, display name and description held by RepositoryDetails.
 * The password travels together with updatePassword, which tells the receiver whether it replaces
 * the stored one, and wasPasswordInitiallySet, which records whether one was already stored.
 * getKind is fixed to SUBVERSION whatever the fields hold. SvnRepositoryClientValidator checks the
 * URL and the numeric advanced options of these objects.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A Subversion repository: its URL, the path within it, and the login.
 */
public class SvnRepositoryDetails extends RepositoryDetails
{
    private String url;
    private String path;
    private String username;
    private String password;
    /**
     * A primitive that reads false when the no-argument constructor is used.
     */
    private boolean updatePassword;
    /**
     * The constructor leaves this false; only setWasPasswordInitiallySet changes it, so the caller
     * must set it after building the details if a password was stored.
     */
    private boolean wasPasswordInitiallySet;
    /**
     * May be null; SvnRepositoryClientValidator then skips every advanced check.
     */
    private AdvancedOptions advancedOptions;

    public SvnRepositoryDetails()
    {
    }

    /**
     * updatePassword says whether the password given replaces the stored one.
     */
    public SvnRepositoryDetails(String name, String displayName, String description, String url, String path,
                                String username, String password, boolean updatePassword, AdvancedOptions advancedOptions)
    {
        // Hands name, display name and description to RepositoryDetails; the Subversion fields
        // below are set afterwards.
        super(name, displayName, description);
        this.url = url;
        this.path = path;
        this.username = username;
        this.password = password;
        this.updatePassword = updatePassword;
        this.advancedOptions = advancedOptions;
    }

    public String getUrl()
    {
        return url;
    }

    public String getPath()
    {
        return path;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean isUpdatePassword()
    {
        return updatePassword;
    }

    /**
     * Whether the repository had a password stored when these details were loaded.
     */
    public boolean getWasPasswordInitiallySet()
    {
        return wasPasswordInitiallySet;
    }

    public void setWasPasswordInitiallySet(boolean wasPasswordInitiallySet)
    {
        this.wasPasswordInitiallySet = wasPasswordInitiallySet;
    }

    public AdvancedOptions getAdvancedOptions()
    {
        return advancedOptions;
    }

    @Override
    public RepositoryKind getKind()
    {
        // Always SUBVERSION, whatever the fields hold, which lets callers tell Subversion details
        // apart without an instanceof test.
        return RepositoryKind.SUBVERSION;
    }

    /**
     * Groups the less common Subversion settings, all fixed by the constructor; the boxed numeric
     * fields may be null and then pass the validator's range checks.
     */
    public static class AdvancedOptions implements Serializable
    {
        private boolean storeDiffInfo;
        /**
         * SvnRepositoryClientValidator reports "svn.blocksize" when this is below 1, so 0 fails
         * while null and 1 pass.
         */
        private Integer blockSize;
        private String opTimeout;
        /**
         * SvnRepositoryClientValidator requires this to be at least 0 when set, so 0.0 passes and
         * -0.5 fails.
         */
        private Float throttle;
        private String charset;
        private String accessCode;
        /**
         * Must be 0 or more when set; SvnRepositoryClientValidator reports -1 under
         * "svn.startrevision".
         */
        private Long startRevision;
        private boolean initialImport;
        private boolean followBaseMoves;
        /**
         * Held apart from customSymbolicRules; nothing here stops both from being set at once, so
         * a reader must decide which to honour.
         */
        private boolean useBuiltinSymbolicRules;
        private SvnSymbolicRules customSymbolicRules;

        public AdvancedOptions()
        {
        }

        public AdvancedOptions(boolean storeDiffInfo, Integer blockSize, String opTimeout, Float throttle, String charset,
                               String accessCode, Long startRevision, boolean initialImport, boolean followBaseMoves,
                               boolean useBuiltinSymbolicRules, SvnSymbolicRules customSymbolicRules)
        {
            this.storeDiffInfo = storeDiffInfo;
            this.blockSize = blockSize;
            this.opTimeout = opTimeout;
            this.throttle = throttle;
            this.charset = charset;
            this.accessCode = accessCode;
            this.startRevision = startRevision;
            this.initialImport = initialImport;
            this.followBaseMoves = followBaseMoves;
            this.useBuiltinSymbolicRules = useBuiltinSymbolicRules;
            this.customSymbolicRules = customSymbolicRules;
        }

        public boolean isStoreDiffInfo()
        {
            return storeDiffInfo;
        }

        public Integer getBlockSize()
        {
            return blockSize;
        }

        public String getOpTimeout()
        {
            return opTimeout;
        }

        /**
         * Connections per second; null for no throttle.
         */
        public Float getThrottle()
        {
            return throttle;
        }

        public String getCharset()
        {
            return charset;
        }

        public String getAccessCode()
        {
            return accessCode;
        }

        public Long getStartRevision()
        {
            return startRevision;
        }

        public boolean getInitialImport()
        {
            return initialImport;
        }

        public boolean isFollowBaseMoves()
        {
            return followBaseMoves;
        }

        public boolean isUseBuiltinSymbolicRules()
        {
            return useBuiltinSymbolicRules;
        }

        public SvnSymbolicRules getCustomSymbolicRules()
        {
            return customSymbolicRules;
        }
    }
}
