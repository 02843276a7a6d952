/*
 * XML Type:  securityType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.SecurityType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML securityType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface SecurityType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, through the class loader that loaded SecurityType. Every factory method below
     * creates instances of it, so a failed lookup stops the interface from initializing and leaves
     * no usable factory.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SecurityType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("securitytype08cftype");
    
    /**
     * Gets the "usernames" element
     */
    com.evbevex.fisheye.config1.UsernameType getUsernames();
    
    /**
     * True if has "usernames" element
     */
    boolean isSetUsernames();
    
    /**
     * Sets the "usernames" element
     */
    void setUsernames(com.evbevex.fisheye.config1.UsernameType usernames);
    
    /**
     * Appends and returns a new empty "usernames" element
     */
    com.evbevex.fisheye.config1.UsernameType addNewUsernames();
    
    /**
     * Unsets the "usernames" element
     */
    void unsetUsernames();
    
    /**
     * Gets the "built-in" element
     */
    com.evbevex.fisheye.config1.BuiltInConfigType getBuiltIn();
    
    /**
     * True if has "built-in" element
     */
    boolean isSetBuiltIn();
    
    /**
     * Sets the "built-in" element
     */
    void setBuiltIn(com.evbevex.fisheye.config1.BuiltInConfigType builtIn);
    
    /**
     * Appends and returns a new empty "built-in" element
     */
    com.evbevex.fisheye.config1.BuiltInConfigType addNewBuiltIn();
    
    /**
     * Unsets the "built-in" element
     */
    void unsetBuiltIn();
    
    /**
     * Gets the "ldap" element
     */
    com.evbevex.fisheye.config1.LdapConfigType getLdap();
    
    /**
     * True if has "ldap" element
     */
    boolean isSetLdap();
    
    /**
     * Sets the "ldap" element
     */
    void setLdap(com.evbevex.fisheye.config1.LdapConfigType ldap);
    
    /**
     * Appends and returns a new empty "ldap" element
     */
    com.evbevex.fisheye.config1.LdapConfigType addNewLdap();
    
    /**
     * Unsets the "ldap" element
     */
    void unsetLdap();
    
    /**
     * Gets the "host-auth" element
     */
    com.evbevex.fisheye.config1.HostauthConfigType getHostAuth();
    
    /**
     * True if has "host-auth" element
     */
    boolean isSetHostAuth();
    
    /**
     * Sets the "host-auth" element
     */
    void setHostAuth(com.evbevex.fisheye.config1.HostauthConfigType hostAuth);
    
    /**
     * Appends and returns a new empty "host-auth" element
     */
    com.evbevex.fisheye.config1.HostauthConfigType addNewHostAuth();
    
    /**
     * Unsets the "host-auth" element
     */
    void unsetHostAuth();
    
    /**
     * Gets the "ajp" element
     */
    com.evbevex.fisheye.config1.AjpAuthConfigType getAjp();
    
    /**
     * True if has "ajp" element
     */
    boolean isSetAjp();
    
    /**
     * Sets the "ajp" element
     */
    void setAjp(com.evbevex.fisheye.config1.AjpAuthConfigType ajp);
    
    /**
     * Appends and returns a new empty "ajp" element
     */
    com.evbevex.fisheye.config1.AjpAuthConfigType addNewAjp();
    
    /**
     * Unsets the "ajp" element
     */
    void unsetAjp();
    
    /**
     * Gets the "crowd" element
     */
    com.evbevex.fisheye.config1.CrowdAuthConfigType getCrowd();
    
    /**
     * True if has "crowd" element
     */
    boolean isSetCrowd();
    
    /**
     * Sets the "crowd" element
     */
    void setCrowd(com.evbevex.fisheye.config1.CrowdAuthConfigType crowd);
    
    /**
     * Appends and returns a new empty "crowd" element
     */
    com.evbevex.fisheye.config1.CrowdAuthConfigType addNewCrowd();
    
    /**
     * Unsets the "crowd" element
     */
    void unsetCrowd();
    
    /**
     * Gets the "custom" element
     */
    com.evbevex.fisheye.config1.CustomSecurityConfigType getCustom();
    
    /**
     * True if has "custom" element
     */
    boolean isSetCustom();
    
    /**
     * Sets the "custom" element
     */
    void setCustom(com.evbevex.fisheye.config1.CustomSecurityConfigType custom);
    
    /**
     * Appends and returns a new empty "custom" element
     */
    com.evbevex.fisheye.config1.CustomSecurityConfigType addNewCustom();
    
    /**
     * Unsets the "custom" element
     */
    void unsetCustom();
    
    /**
     * Gets the "admins" element
     */
    com.evbevex.fisheye.config1.Admins getAdmins();
    
    /**
     * True if has "admins" element
     */
    boolean isSetAdmins();
    
    /**
     * Sets the "admins" element
     */
    void setAdmins(com.evbevex.fisheye.config1.Admins admins);
    
    /**
     * Appends and returns a new empty "admins" element
     */
    com.evbevex.fisheye.config1.Admins addNewAdmins();
    
    /**
     * Unsets the "admins" element
     */
    void unsetAdmins();
    
    /**
     * Gets the "avatar" element
     */
    com.evbevex.fisheye.config1.AvatarType getAvatar();
    
    /**
     * True if has "avatar" element
     */
    boolean isSetAvatar();
    
    /**
     * Sets the "avatar" element
     */
    void setAvatar(com.evbevex.fisheye.config1.AvatarType avatar);
    
    /**
     * Appends and returns a new empty "avatar" element
     */
    com.evbevex.fisheye.config1.AvatarType addNewAvatar();
    
    /**
     * Unsets the "avatar" element
     */
    void unsetAvatar();
    
    /**
     * Gets the "emailVisibility" element
     */
    com.evbevex.fisheye.config1.EmailVisibilityType getEmailVisibility();
    
    /**
     * True if has "emailVisibility" element
     */
    boolean isSetEmailVisibility();
    
    /**
     * Sets the "emailVisibility" element
     */
    void setEmailVisibility(com.evbevex.fisheye.config1.EmailVisibilityType emailVisibility);
    
    /**
     * Appends and returns a new empty "emailVisibility" element
     */
    com.evbevex.fisheye.config1.EmailVisibilityType addNewEmailVisibility();
    
    /**
     * Unsets the "emailVisibility" element
     */
    void unsetEmailVisibility();
    
    /**
     * Gets the "rawPolicy" element
     */
    com.evbevex.fisheye.config1.RawPolicyType getRawPolicy();
    
    /**
     * True if has "rawPolicy" element
     */
    boolean isSetRawPolicy();
    
    /**
     * Sets the "rawPolicy" element
     */
    void setRawPolicy(com.evbevex.fisheye.config1.RawPolicyType rawPolicy);
    
    /**
     * Appends and returns a new empty "rawPolicy" element
     */
    com.evbevex.fisheye.config1.RawPolicyType addNewRawPolicy();
    
    /**
     * Unsets the "rawPolicy" element
     */
    void unsetRawPolicy();
    
    /**
     * Gets the "restApiKey" element
     */
    com.evbevex.fisheye.config1.RestApiKeyType getRestApiKey();
    
    /**
     * True if has "restApiKey" element
     */
    boolean isSetRestApiKey();
    
    /**
     * Sets the "restApiKey" element
     */
    void setRestApiKey(com.evbevex.fisheye.config1.RestApiKeyType restApiKey);
    
    /**
     * Appends and returns a new empty "restApiKey" element
     */
    com.evbevex.fisheye.config1.RestApiKeyType addNewRestApiKey();
    
    /**
     * Unsets the "restApiKey" element
     */
    void unsetRestApiKey();
    
    /**
     * Gets the "allow-anon" attribute
     */
    boolean getAllowAnon();
    
    /**
     * Gets (as xml) the "allow-anon" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowAnon();
    
    /**
     * Sets the "allow-anon" attribute
     */
    void setAllowAnon(boolean allowAnon);
    
    /**
     * Sets (as xml) the "allow-anon" attribute
     */
    void xsetAllowAnon(org.apache.xmlbeans.XmlBoolean allowAnon);
    
    /**
     * Gets the "allow-write-anon" attribute
     */
    boolean getAllowWriteAnon();
    
    /**
     * Gets (as xml) the "allow-write-anon" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowWriteAnon();
    
    /**
     * True if has "allow-write-anon" attribute
     */
    boolean isSetAllowWriteAnon();
    
    /**
     * Sets the "allow-write-anon" attribute
     */
    void setAllowWriteAnon(boolean allowWriteAnon);
    
    /**
     * Sets (as xml) the "allow-write-anon" attribute
     */
    void xsetAllowWriteAnon(org.apache.xmlbeans.XmlBoolean allowWriteAnon);
    
    /**
     * Unsets the "allow-write-anon" attribute
     */
    void unsetAllowWriteAnon();
    
    /**
     * Gets the "allow-logged-in" attribute
     */
    boolean getAllowLoggedIn();
    
    /**
     * Gets (as xml) the "allow-logged-in" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowLoggedIn();
    
    /**
     * True if has "allow-logged-in" attribute
     */
    boolean isSetAllowLoggedIn();
    
    /**
     * Sets the "allow-logged-in" attribute
     */
    void setAllowLoggedIn(boolean allowLoggedIn);
    
    /**
     * Sets (as xml) the "allow-logged-in" attribute
     */
    void xsetAllowLoggedIn(org.apache.xmlbeans.XmlBoolean allowLoggedIn);
    
    /**
     * Unsets the "allow-logged-in" attribute
     */
    void unsetAllowLoggedIn();
    
    /**
     * Gets the "allow-logged-in-write" attribute
     */
    boolean getAllowLoggedInWrite();
    
    /**
     * Gets (as xml) the "allow-logged-in-write" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowLoggedInWrite();
    
    /**
     * True if has "allow-logged-in-write" attribute
     */
    boolean isSetAllowLoggedInWrite();
    
    /**
     * Sets the "allow-logged-in-write" attribute
     */
    void setAllowLoggedInWrite(boolean allowLoggedInWrite);
    
    /**
     * Sets (as xml) the "allow-logged-in-write" attribute
     */
    void xsetAllowLoggedInWrite(org.apache.xmlbeans.XmlBoolean allowLoggedInWrite);
    
    /**
     * Unsets the "allow-logged-in-write" attribute
     */
    void unsetAllowLoggedInWrite();
    
    /**
     * Gets the "allow-user-lists-anon" attribute
     */
    boolean getAllowUserListsAnon();
    
    /**
     * Gets (as xml) the "allow-user-lists-anon" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowUserListsAnon();
    
    /**
     * True if has "allow-user-lists-anon" attribute
     */
    boolean isSetAllowUserListsAnon();
    
    /**
     * Sets the "allow-user-lists-anon" attribute
     */
    void setAllowUserListsAnon(boolean allowUserListsAnon);
    
    /**
     * Sets (as xml) the "allow-user-lists-anon" attribute
     */
    void xsetAllowUserListsAnon(org.apache.xmlbeans.XmlBoolean allowUserListsAnon);
    
    /**
     * Unsets the "allow-user-lists-anon" attribute
     */
    void unsetAllowUserListsAnon();
    
    /**
     * Gets the "enable-user-lists" attribute
     */
    boolean getEnableUserLists();
    
    /**
     * Gets (as xml) the "enable-user-lists" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnableUserLists();
    
    /**
     * True if has "enable-user-lists" attribute
     */
    boolean isSetEnableUserLists();
    
    /**
     * Sets the "enable-user-lists" attribute
     */
    void setEnableUserLists(boolean enableUserLists);
    
    /**
     * Sets (as xml) the "enable-user-lists" attribute
     */
    void xsetEnableUserLists(org.apache.xmlbeans.XmlBoolean enableUserLists);
    
    /**
     * Unsets the "enable-user-lists" attribute
     */
    void unsetEnableUserLists();
    
    /**
     * Gets the "allow-cru-anon" attribute
     */
    boolean getAllowCruAnon();
    
    /**
     * Gets (as xml) the "allow-cru-anon" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowCruAnon();
    
    /**
     * True if has "allow-cru-anon" attribute
     */
    boolean isSetAllowCruAnon();
    
    /**
     * Sets the "allow-cru-anon" attribute
     */
    void setAllowCruAnon(boolean allowCruAnon);
    
    /**
     * Sets (as xml) the "allow-cru-anon" attribute
     */
    void xsetAllowCruAnon(org.apache.xmlbeans.XmlBoolean allowCruAnon);
    
    /**
     * Unsets the "allow-cru-anon" attribute
     */
    void unsetAllowCruAnon();
    
    /**
     * Gets the "allow-user-mapping" attribute
     */
    boolean getAllowUserMapping();
    
    /**
     * Gets (as xml) the "allow-user-mapping" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowUserMapping();
    
    /**
     * True if has "allow-user-mapping" attribute
     */
    boolean isSetAllowUserMapping();
    
    /**
     * Sets the "allow-user-mapping" attribute
     */
    void setAllowUserMapping(boolean allowUserMapping);
    
    /**
     * Sets (as xml) the "allow-user-mapping" attribute
     */
    void xsetAllowUserMapping(org.apache.xmlbeans.XmlBoolean allowUserMapping);
    
    /**
     * Unsets the "allow-user-mapping" attribute
     */
    void unsetAllowUserMapping();
    
    /**
     * Gets the "max-login-failures" attribute
     */
    java.math.BigInteger getMaxLoginFailures();
    
    /**
     * Gets (as xml) the "max-login-failures" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMaxLoginFailures();
    
    /**
     * True if has "max-login-failures" attribute
     */
    boolean isSetMaxLoginFailures();
    
    /**
     * Sets the "max-login-failures" attribute
     */
    void setMaxLoginFailures(java.math.BigInteger maxLoginFailures);
    
    /**
     * Sets (as xml) the "max-login-failures" attribute
     */
    void xsetMaxLoginFailures(org.apache.xmlbeans.XmlNonNegativeInteger maxLoginFailures);
    
    /**
     * Unsets the "max-login-failures" attribute
     */
    void unsetMaxLoginFailures();
    
    /**
     * Gets the "enable-login-captcha" attribute
     */
    boolean getEnableLoginCaptcha();
    
    /**
     * Gets (as xml) the "enable-login-captcha" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnableLoginCaptcha();
    
    /**
     * True if has "enable-login-captcha" attribute
     */
    boolean isSetEnableLoginCaptcha();
    
    /**
     * Sets the "enable-login-captcha" attribute
     */
    void setEnableLoginCaptcha(boolean enableLoginCaptcha);
    
    /**
     * Sets (as xml) the "enable-login-captcha" attribute
     */
    void xsetEnableLoginCaptcha(org.apache.xmlbeans.XmlBoolean enableLoginCaptcha);
    
    /**
     * Unsets the "enable-login-captcha" attribute
     */
    void unsetEnableLoginCaptcha();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Every child element of securityType is single and optional, each with an isSet and unset
         * pair. The allow-anon attribute has no isSet or unset pair, so it is the one attribute
         * that must always be present. The other attributes are optional and can be removed with
         * their unset methods. max-login-failures is typed as a non-negative integer and read as
         * BigInteger, so values are never bounded by int or long. A negative value is outside the
         * declared type.
         */
        public static com.evbevex.fisheye.config1.SecurityType newInstance() {
          // Creates an empty securityType that is not yet part of any document and has no elements
          // or attributes, so allow-anon is absent until it is set. The thread's context type
          // loader does the creating while type was resolved through this interface's class
          // loader. Both must reach the same schema classes for the returned object to satisfy the
          // cast.
          return (com.evbevex.fisheye.config1.SecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except the given options apply to the new instance. The
         * no-argument form passes null here, so a null options value behaves the same way.
         */
        public static com.evbevex.fisheye.config1.SecurityType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.SecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /**
         * The private constructor keeps Factory a holder for static creation methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
