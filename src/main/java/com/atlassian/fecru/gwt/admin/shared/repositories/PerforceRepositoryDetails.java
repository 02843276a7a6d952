/*
 * Describes a Perforce repository. The shared name fields go to RepositoryDetails, and this class
 * adds the server host and port, the depot path, the login and an AdvancedOptions group; getKind
 * always answers PERFORCE. Password state rests on two flags. updatePassword arrives through the
 * constructor. wasPasswordInitiallySet is the one field the constructor leaves alone, and only its
 * setter changes it.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A Perforce repository: its server's host and port, the depot path, and the login.
 */
public class PerforceRepositoryDetails extends RepositoryDetails
{
    private String host;
    /**
     * Boxed, so it is null when no port was given; unboxing it then throws.
     */
    private Integer port;
    private String path;
    private String username;
    private String password;
    /**
     * Set only by the constructor, beside password; nothing here ties the two together, so a
     * password can be present while this flag is false.
     */
    private boolean updatePassword;
    /**
     * Not a constructor argument: it stays false until setWasPasswordInitiallySet is called, so
     * whoever builds the object must call the setter to make it true.
     */
    private boolean wasPasswordInitiallySet;
    private AdvancedOptions advancedOptions;

    public PerforceRepositoryDetails()
    {
    }

    /**
     * Path, username and password are three String arguments in a row, so swapping any two still
     * compiles but stores each value in the wrong field.
     */
    public PerforceRepositoryDetails(String name, String displayName, String description, String host, Integer port,
                                     String path, String username, String password, boolean updatePassword,
                                     AdvancedOptions advancedOptions)
    {
        super(name, displayName, description);
        this.host = host;
        this.port = port;
        this.path = path;
        this.username = username;
        this.password = password;
        this.updatePassword = updatePassword;
        this.advancedOptions = advancedOptions;
    }

    public String getHost()
    {
        return host;
    }

    public Integer getPort()
    {
        return port;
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
     * Named with get rather than is even though it returns a primitive boolean.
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
        return RepositoryKind.PERFORCE;
    }

    /**
     * Tuning values for a Perforce repository; the boxed fields blockSize, filelogLimit, throttle
     * and startRevision may be null, while each primitive flag is false until the constructor sets
     * it.
     */
    public static class AdvancedOptions implements Serializable
    {
        private boolean storeDiffInfo;
        private Integer blockSize;
        private Integer filelogLimit;
        private String opTimeout;
        /**
         * A Float, so it can be null or hold any number, including a negative one or NaN; no range
         * is checked here.
         */
        private Float throttle;
        private String charset;
        private boolean unicode;
        private boolean skipLabels;
        private boolean caseSensitive;
        private boolean disableMultiPrint;
        /**
         * A Long, so null can stand for no starting revision; unboxing it without a check throws.
         */
        private Long startRevision;
        private boolean initialImport;

        public AdvancedOptions()
        {
        }

        /**
         * Four booleans run in a row from unicode to disableMultiPrint, so swapping two of them
         * still compiles but silently stores the wrong flag.
         */
        public AdvancedOptions(boolean storeDiffInfo, Integer blockSize, Integer filelogLimit, String opTimeout,
                               Float throttle, String charset, boolean unicode, boolean skipLabels, boolean caseSensitive,
                               boolean disableMultiPrint, Long startRevision, boolean initialImport)
        {
            this.storeDiffInfo = storeDiffInfo;
            this.blockSize = blockSize;
            this.filelogLimit = filelogLimit;
            this.opTimeout = opTimeout;
            this.throttle = throttle;
            this.charset = charset;
            this.unicode = unicode;
            this.skipLabels = skipLabels;
            this.caseSensitive = caseSensitive;
            this.disableMultiPrint = disableMultiPrint;
            this.startRevision = startRevision;
            this.initialImport = initialImport;
        }

        public boolean isStoreDiffInfo()
        {
            return storeDiffInfo;
        }

        public Integer getBlockSize()
        {
            return blockSize;
        }

        public Integer getFilelogLimit()
        {
            return filelogLimit;
        }

        public String getOpTimeout()
        {
            return opTimeout;
        }

        public Float getThrottle()
        {
            return throttle;
        }

        public String getCharset()
        {
            return charset;
        }

        public boolean isUnicode()
        {
            return unicode;
        }

        public boolean isSkipLabels()
        {
            return skipLabels;
        }

        public boolean isCaseSensitive()
        {
            return caseSensitive;
        }

        public boolean isDisableMultiPrint()
        {
            return disableMultiPrint;
        }

        public Long getStartRevision()
        {
            return startRevision;
        }

        public boolean isInitialImport()
        {
            return initialImport;
        }
    }
}
