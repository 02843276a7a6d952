/*
 * Describes a Mercurial repository. The shared DVCS fields go up to the superclass constructor,
 * this class adds only an AdvancedOptions group, and getKind always answers MERCURIAL. Unlike the
 * Git group, the nested options have no rename detection and name their timeout opTimeout.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A Mercurial repository: where to clone it from and how to log in.
 */
public class MercurialRepositoryDetails extends DvcsRepositoryDetails
{
    private AdvancedOptions advancedOptions;

    public MercurialRepositoryDetails()
    {
    }

    public MercurialRepositoryDetails(String name, String displayName, String description, String repoLocation,
                                      AuthenticationOptions authenticationOptions, AdvancedOptions advancedOptions)
    {
        super(name, displayName, description, repoLocation, authenticationOptions);
        this.advancedOptions = advancedOptions;
    }

    public AdvancedOptions getAdvancedOptions()
    {
        return advancedOptions;
    }

    @Override
    public RepositoryKind getKind()
    {
        // Fixed regardless of field values, so RepositoryKind.map on these details always calls
        // forMercurial.
        return RepositoryKind.MERCURIAL;
    }

    public static class AdvancedOptions implements Serializable
    {
        private boolean storeDiffInfo;
        /**
         * Boxed, so it may be null when unset; a caller unboxing it into an int must check for
         * null first.
         */
        private Integer blockSize;
        /**
         * Kept as a string; nothing in this class parses it or checks its range.
         */
        private String opTimeout;

        public AdvancedOptions()
        {
        }

        public AdvancedOptions(boolean storeDiffInfo, Integer blockSize, String opTimeout)
        {
            this.storeDiffInfo = storeDiffInfo;
            this.blockSize = blockSize;
            this.opTimeout = opTimeout;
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
    }
}
