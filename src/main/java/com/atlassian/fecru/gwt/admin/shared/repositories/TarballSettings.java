package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * Whether tarballs of directories can be downloaded, the most files one may hold (0: no limit) and the directories left out of them.
 */
public class TarballSettings implements Serializable
{
    private boolean enabled;
    /**
     * A long, so 0 is a real value and cannot mean unset.
     */
    private long maxFiles;
    /**
     * Null after the no-arg constructor; the list is kept by reference.
     */
    private List<Exclude> excludes;

    public TarballSettings()
    {
    }

    public TarballSettings(boolean enabled, long maxFiles, List<Exclude> excludes)
    {
        this.enabled = enabled;
        this.maxFiles = maxFiles;
        this.excludes = excludes;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public long getMaxFiles()
    {
        return maxFiles;
    }

    public List<Exclude> getExcludes()
    {
        return excludes;
    }

    /**
     * A directory (and, if excludeSubdirs, the directories below it) of which no tarball is made.
     */
    public static class Exclude implements Serializable
    {
        private String directoryPath;
        private boolean excludeSubdirs;

        public Exclude()
        {
        }

        public Exclude(String directoryPath, boolean excludeSubdirs)
        {
            this.directoryPath = directoryPath;
            this.excludeSubdirs = excludeSubdirs;
        }

        public String getDirectoryPath()
        {
            return directoryPath;
        }

        /**
         * The getter is spelled isExcludeSubDirs while the field is excludeSubdirs; bean-style
         * binding by name must use the getter's spelling.
         */
        public boolean isExcludeSubDirs()
        {
            return excludeSubdirs;
        }
    }
}
