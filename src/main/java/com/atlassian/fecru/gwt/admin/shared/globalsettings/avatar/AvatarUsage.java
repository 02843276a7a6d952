package com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar;

import java.io.Serializable;

/**
 * Where user avatars come from: the server itself, or an external service at externalUrl (the user's hash and externalSuffix appended).
 */
public class AvatarUsage implements Serializable
{
    private Kind kind;
    private String externalUrl;
    private String externalSuffix;

    /**
     * Deserialisation only. kind is then null, neither INTERNAL nor EXTERNAL.
     */
    public AvatarUsage()
    {
    }

    /**
     * Nothing here checks that externalUrl and externalSuffix are set when kind is EXTERNAL, so
     * readers should test the kind first.
     */
    public AvatarUsage(Kind kind, String externalUrl, String externalSuffix)
    {
        this.kind = kind;
        this.externalUrl = externalUrl;
        this.externalSuffix = externalSuffix;
    }

    public Kind getKind()
    {
        return kind;
    }

    public String getExternalUrl()
    {
        return externalUrl;
    }

    public String getExternalSuffix()
    {
        return externalSuffix;
    }

    public enum Kind
    {
        INTERNAL, EXTERNAL
    }
}
