/*
 * Describes a CVS repository by the directory that holds it, plus optional advanced options that
 * hold only a character set; getKind always reports CVS. The name, display name and description
 * are passed to the RepositoryDetails constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A CVS repository: the directory holding it.
 */
public class CvsRepositoryDetails extends RepositoryDetails
{
    private String dir;
    /**
     * May be null, and getAdvancedOptions returns it unchanged, so callers must check for null
     * before reading the charset.
     */
    private AdvancedOptions advancedOptions;

    public CvsRepositoryDetails()
    {
    }

    public CvsRepositoryDetails(String name, String displayName, String description, String dir, AdvancedOptions advancedOptions)
    {
        super(name, displayName, description);
        this.dir = dir;
        this.advancedOptions = advancedOptions;
    }

    public String getDir()
    {
        return dir;
    }

    /**
     * Null when the advanced settings were not given.
     */
    public AdvancedOptions getAdvancedOptions()
    {
        return advancedOptions;
    }

    @Override
    public RepositoryKind getKind()
    {
        return RepositoryKind.CVS;
    }

    /**
     * It is a static nested class, so it serialises on its own, without an enclosing instance.
     */
    public static class AdvancedOptions implements Serializable
    {
        private String charset;

        public AdvancedOptions()
        {
        }

        public AdvancedOptions(String charset)
        {
            this.charset = charset;
        }

        /**
         * Null for the default character set.
         */
        public String getCharset()
        {
            return charset;
        }
    }
}
