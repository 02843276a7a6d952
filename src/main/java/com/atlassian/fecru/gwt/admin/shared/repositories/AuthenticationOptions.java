/*
 * Carries one repository's login settings: the AuthenticationStyle, the key name, public key,
 * passphrase and password that a style may use, and two password flags. Every value except
 * wasPasswordInitiallySet is fixed by the constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import com.atlassian.fecru.gwt.admin.shared.auth.AuthenticationStyle;

import java.io.Serializable;

/**
 * How to log in to a repository: the style, and the key or password it needs.
 */
public class AuthenticationOptions implements Serializable
{
    private AuthenticationStyle style;
    private String keyName;
    private String publicKey;
    private String passphrase;
    private String password;
    /**
     * Fields that the chosen style does not use are kept as passed; nothing here checks them
     * against the style.
     */
    private boolean updatePassword;
    private boolean wasPasswordInitiallySet;

    public AuthenticationOptions()
    {
    }

    /**
     * updatePassword says whether the password given replaces the stored one.
     */
    public AuthenticationOptions(AuthenticationStyle style, String keyName, String publicKey, String passphrase,
                                 String password, boolean updatePassword)
    {
        this.style = style;
        this.keyName = keyName;
        this.publicKey = publicKey;
        this.passphrase = passphrase;
        this.password = password;
        this.updatePassword = updatePassword;
    }

    public AuthenticationStyle getStyle()
    {
        return style;
    }

    public String getKeyName()
    {
        return keyName;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public String getPassphrase()
    {
        return passphrase;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean isUpdatePassword()
    {
        return updatePassword;
    }

    public boolean getWasPasswordInitiallySet()
    {
        return wasPasswordInitiallySet;
    }

    /**
     * The only mutator in the class; the constructor leaves this flag false, so it must be called
     * after construction for the flag to read true.
     */
    public void setWasPasswordInitiallySet(boolean wasPasswordInitiallySet)
    {
        this.wasPasswordInitiallySet = wasPasswordInitiallySet;
    }
}
