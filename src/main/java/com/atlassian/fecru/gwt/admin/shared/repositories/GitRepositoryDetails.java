/*
 * Describes a Git repository for the admin screens. The fields shared by DVCS repositories pass to
 * the superclass constructor, and this class adds a path and an AdvancedOptions group; getKind
 * always reports GIT. The nested RenameDetection enum and AdvancedOptions class hold the tuning
 * values, which, like the rest, are set only through constructors.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A Git repository: where to clone it from, the path within it, and how to log in.
 */
public class GitRepositoryDetails extends DvcsRepositoryDetails
{
    /**
     * How git looks for copied and moved files: not at all, copies, moves, or both in detail.
     */
    public enum RenameDetection
    {
        NONE, COPIES, MOVES, DETAILED
    }

    private String path;
    private AdvancedOptions advancedOptions;

    public GitRepositoryDetails()
    {
    }

    public GitRepositoryDetails(String name, String displayName, String description, String repoLocation, String path,
                                AuthenticationOptions authenticationOptions, AdvancedOptions advancedOptions)
    {
        // Name, display name, description, location and authentication are handed to
        // DvcsRepositoryDetails; only path and the advanced options are stored in this class.
        super(name, displayName, description, repoLocation, authenticationOptions);
        this.path = path;
        this.advancedOptions = advancedOptions;
    }

    public String getPath()
    {
        return path;
    }

    public AdvancedOptions getAdvancedOptions()
    {
        return advancedOptions;
    }

    @Override
    public RepositoryKind getKind()
    {
        // Fixed regardless of field values, so even an instance built by the empty constructor
        // reports GIT, and RepositoryKind.map on it calls forGit.
        return RepositoryKind.GIT;
    }

    public static class AdvancedOptions implements Serializable
    {
        private boolean storeDiffInfo;
        /**
         * Boxed, so it can be null when unset, whereas storeDiffInfo is a primitive and is false
         * until the constructor sets it.
         */
        private Integer blockSize;
        private RenameDetection renameDetection;
        /**
         * Held as a string, so nothing here parses it or checks a unit or range.
         */
        private String commandTimeout;

        public AdvancedOptions()
        {
        }

        public AdvancedOptions(boolean storeDiffInfo, Integer blockSize, RenameDetection renameDetection, String commandTimeout)
        {
            this.storeDiffInfo = storeDiffInfo;
            this.blockSize = blockSize;
            this.renameDetection = renameDetection;
            this.commandTimeout = commandTimeout;
        }

        public boolean isStoreDiffInfo()
        {
            return storeDiffInfo;
        }

        public Integer getBlockSize()
        {
            return blockSize;
        }

        public RenameDetection getRenameDetection()
        {
            return renameDetection;
        }

        public String getCommandTimeout()
        {
            return commandTimeout;
        }
    }
}
