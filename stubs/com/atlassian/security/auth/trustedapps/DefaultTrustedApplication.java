// Stand-in for the trusted-applications security library (com.atlassian.security): a trusted application with
// fixed details.
package com.atlassian.security.auth.trustedapps;

import java.security.PublicKey;

public class DefaultTrustedApplication implements TrustedApplication
{
    /**
     * This stub keeps the encryption provider only to return it from the getter, whereas the
     * library's trusted application uses it to decode the certificates that incoming requests
     * carry.
     */
    private final EncryptionProvider encryptionProvider;
    private final PublicKey publicKey;
    private final String id;
    private final String name;
    private final RequestConditions requestConditions;

    public DefaultTrustedApplication(EncryptionProvider encryptionProvider, PublicKey publicKey, String id,
                                     RequestConditions requestConditions)
    {
        this(encryptionProvider, publicKey, id, null, requestConditions);
    }

    public DefaultTrustedApplication(EncryptionProvider encryptionProvider, PublicKey publicKey, String id, String name,
                                     RequestConditions requestConditions)
    {
        if (publicKey == null || id == null || requestConditions == null)
        {
            throw new IllegalArgumentException("A trusted application needs a public key, an id and request conditions");
        }
        this.encryptionProvider = encryptionProvider;
        this.publicKey = publicKey;
        this.id = id;
        this.name = name;
        this.requestConditions = requestConditions;
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public PublicKey getPublicKey()
    {
        return publicKey;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public RequestConditions getRequestConditions()
    {
        return requestConditions;
    }

    public EncryptionProvider getEncryptionProvider()
    {
        return encryptionProvider;
    }

    @Override
    public String toString()
    {
        return name != null ? name + " (" + id + ")" : id;
    }
}
