package com.atlassian.fecru.gwt.admin.shared.auth;

import java.io.Serializable;

/**
 * A generated SSH key pair as the client sees it: its name and public key (the private key stays on the server).
 */
public class GwtSshKey implements Serializable
{
    private String keyName;
    private String publicKey;

    /**
     * Needed for deserialisation. keyName and publicKey stay null, and there are no setters to
     * fill them later.
     */
    public GwtSshKey()
    {
    }

    public GwtSshKey(String keyName, String publicKey)
    {
        this.keyName = keyName;
        this.publicKey = publicKey;
    }

    public String getKeyName()
    {
        return keyName;
    }

    public String getPublicKey()
    {
        return publicKey;
    }
}
