package com.evbevex.fisheye.config1;

/**
 * An XML ldapConfig type.
 *
 * This is a complex type.
 */
public interface LdapConfigType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once when the interface is first loaded, from the same compiled type system as the
     * other config types. If the type system cannot be found through this interface's class
     * loader, class initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LdapConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("ldapconfigtype35d2type");
    
    /**
     * Gets the url value
     */
    java.lang.String getUrl();
    
    /**
     * Gets (as xml) the url value
     */
    org.apache.xmlbeans.XmlString xgetUrl();
    
    /**
     * Sets the url value
     */
    void setUrl(java.lang.String url);
    
    /**
     * Sets (as xml) the url value
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
    
    /**
     * Gets the baseDn value
     */
    java.lang.String getBaseDn();
    
    /**
     * Gets (as xml) the baseDn value
     */
    org.apache.xmlbeans.XmlString xgetBaseDn();
    
    /**
     * Sets the baseDn value
     */
    void setBaseDn(java.lang.String baseDn);
    
    /**
     * Sets (as xml) the baseDn value
     */
    void xsetBaseDn(org.apache.xmlbeans.XmlString baseDn);
    
    /**
     * Gets the uidAttr value
     */
    java.lang.String getUidAttr();
    
    /**
     * Gets (as xml) the uidAttr value
     */
    org.apache.xmlbeans.XmlString xgetUidAttr();
    
    /**
     * Sets the uidAttr value
     */
    void setUidAttr(java.lang.String uidAttr);
    
    /**
     * Sets (as xml) the uidAttr value
     */
    void xsetUidAttr(org.apache.xmlbeans.XmlString uidAttr);
    
    /**
     * Gets the emailAttr value
     */
    java.lang.String getEmailAttr();
    
    /**
     * Gets (as xml) the emailAttr value
     */
    org.apache.xmlbeans.XmlString xgetEmailAttr();
    
    /**
     * True if emailAttr is set
     */
    boolean isSetEmailAttr();
    
    /**
     * Sets the emailAttr value
     */
    void setEmailAttr(java.lang.String emailAttr);
    
    /**
     * Sets (as xml) the emailAttr value
     */
    void xsetEmailAttr(org.apache.xmlbeans.XmlString emailAttr);
    
    /**
     * Unsets the emailAttr value
     */
    void unsetEmailAttr();
    
    /**
     * Gets the displaynameAttr value
     */
    java.lang.String getDisplaynameAttr();
    
    /**
     * Gets (as xml) the displaynameAttr value
     */
    org.apache.xmlbeans.XmlString xgetDisplaynameAttr();
    
    /**
     * True if displaynameAttr is set
     */
    boolean isSetDisplaynameAttr();
    
    /**
     * Sets the displaynameAttr value
     */
    void setDisplaynameAttr(java.lang.String displaynameAttr);
    
    /**
     * Sets (as xml) the displaynameAttr value
     */
    void xsetDisplaynameAttr(org.apache.xmlbeans.XmlString displaynameAttr);
    
    /**
     * Unsets the displaynameAttr value
     */
    void unsetDisplaynameAttr();
    
    /**
     * Gets the filter value
     */
    java.lang.String getFilter();
    
    /**
     * Gets (as xml) the filter value
     */
    org.apache.xmlbeans.XmlString xgetFilter();
    
    /**
     * Sets the filter value
     */
    void setFilter(java.lang.String filter);
    
    /**
     * Sets (as xml) the filter value
     */
    void xsetFilter(org.apache.xmlbeans.XmlString filter);
    
    /**
     * Gets the initialDn value
     */
    java.lang.String getInitialDn();
    
    /**
     * Gets (as xml) the initialDn value
     */
    org.apache.xmlbeans.XmlString xgetInitialDn();
    
    /**
     * True if initialDn is set
     */
    boolean isSetInitialDn();
    
    /**
     * Sets the initialDn value
     */
    void setInitialDn(java.lang.String initialDn);
    
    /**
     * Sets (as xml) the initialDn value
     */
    void xsetInitialDn(org.apache.xmlbeans.XmlString initialDn);
    
    /**
     * Unsets the initialDn value
     */
    void unsetInitialDn();
    
    /**
     * Gets the initialSecret value
     */
    java.lang.String getInitialSecret();
    
    /**
     * Gets (as xml) the initialSecret value
     */
    org.apache.xmlbeans.XmlString xgetInitialSecret();
    
    /**
     * True if initialSecret is set
     */
    boolean isSetInitialSecret();
    
    /**
     * Sets the initialSecret value
     */
    void setInitialSecret(java.lang.String initialSecret);
    
    /**
     * Sets (as xml) the initialSecret value
     */
    void xsetInitialSecret(org.apache.xmlbeans.XmlString initialSecret);
    
    /**
     * Unsets the initialSecret value
     */
    void unsetInitialSecret();
    
    /**
     * Gets the autoAdd value
     */
    boolean getAutoAdd();
    
    /**
     * Gets (as xml) the autoAdd value
     */
    org.apache.xmlbeans.XmlBoolean xgetAutoAdd();
    
    /**
     * Sets the autoAdd value
     */
    void setAutoAdd(boolean autoAdd);
    
    /**
     * Sets (as xml) the autoAdd value
     */
    void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd);
    
    /**
     * Gets the refreshExistingUsers value
     */
    boolean getRefreshExistingUsers();
    
    /**
     * Gets (as xml) the refreshExistingUsers value
     */
    org.apache.xmlbeans.XmlBoolean xgetRefreshExistingUsers();
    
    /**
     * True if refreshExistingUsers is set
     */
    boolean isSetRefreshExistingUsers();
    
    /**
     * Sets the refreshExistingUsers value
     */
    void setRefreshExistingUsers(boolean refreshExistingUsers);
    
    /**
     * Sets (as xml) the refreshExistingUsers value
     */
    void xsetRefreshExistingUsers(org.apache.xmlbeans.XmlBoolean refreshExistingUsers);
    
    /**
     * Unsets the refreshExistingUsers value
     */
    void unsetRefreshExistingUsers();
    
    /**
     * Gets the resync value
     */
    boolean getResync();
    
    /**
     * Gets (as xml) the resync value
     */
    org.apache.xmlbeans.XmlBoolean xgetResync();
    
    /**
     * True if resync is set
     */
    boolean isSetResync();
    
    /**
     * Sets the resync value
     */
    void setResync(boolean resync);
    
    /**
     * Sets (as xml) the resync value
     */
    void xsetResync(org.apache.xmlbeans.XmlBoolean resync);
    
    /**
     * Unsets the resync value
     */
    void unsetResync();
    
    /**
     * Gets the resyncPeriod value
     */
    java.lang.String getResyncPeriod();
    
    /**
     * Gets (as xml) the resyncPeriod value
     */
    org.apache.xmlbeans.XmlString xgetResyncPeriod();
    
    /**
     * True if resyncPeriod is set
     */
    boolean isSetResyncPeriod();
    
    /**
     * Sets the resyncPeriod value
     */
    void setResyncPeriod(java.lang.String resyncPeriod);
    
    /**
     * Sets (as xml) the resyncPeriod value
     */
    void xsetResyncPeriod(org.apache.xmlbeans.XmlString resyncPeriod);
    
    /**
     * Unsets the resyncPeriod value
     */
    void unsetResyncPeriod();
    
    /**
     * Gets the positiveCacheTtl value
     */
    java.lang.String getPositiveCacheTtl();
    
    /**
     * Gets (as xml) the positiveCacheTtl value
     */
    org.apache.xmlbeans.XmlString xgetPositiveCacheTtl();
    
    /**
     * True if positiveCacheTtl is set
     */
    boolean isSetPositiveCacheTtl();
    
    /**
     * Sets the positiveCacheTtl value
     */
    void setPositiveCacheTtl(java.lang.String positiveCacheTtl);
    
    /**
     * Sets (as xml) the positiveCacheTtl value
     */
    void xsetPositiveCacheTtl(org.apache.xmlbeans.XmlString positiveCacheTtl);
    
    /**
     * Unsets the positiveCacheTtl value
     */
    void unsetPositiveCacheTtl();
    
    /**
     * Gets the serverTimeout value
     */
    java.lang.String getServerTimeout();
    
    /**
     * Gets (as xml) the serverTimeout value
     */
    org.apache.xmlbeans.XmlString xgetServerTimeout();
    
    /**
     * True if serverTimeout is set
     */
    boolean isSetServerTimeout();
    
    /**
     * Sets the serverTimeout value
     */
    void setServerTimeout(java.lang.String serverTimeout);
    
    /**
     * Sets (as xml) the serverTimeout value
     */
    void xsetServerTimeout(org.apache.xmlbeans.XmlString serverTimeout);
    
    /**
     * Unsets the serverTimeout value
     */
    void unsetServerTimeout();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty ldapConfig. Required string fields such as url, baseDn, uidAttr and
         * filter are absent until set, so any document saved before they are filled will not
         * validate against the type.
         */
        public static com.evbevex.fisheye.config1.LdapConfigType newInstance() {
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as the no-argument form, but the given options control how the instance is
          // created.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses an XML string into an ldapConfig. Optional elements missing from the input are
          // reported through the isSet methods, not through exceptions.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options, for example to turn on validation during load.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses a configuration file; I/O and XML errors both reach the caller.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads and parses from a URL; fetch failures surface as IOException.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
            
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream that stays owned, and closed, by the caller.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte stream parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
            
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream; any encoding declaration in the XML has no effect on
          // decoding here.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character stream parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader starting at its current event.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Gives an ldapConfig view of an existing DOM node.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XmlBeans XMLInputStream API.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.LdapConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream parse with options.
          return (com.evbevex.fisheye.config1.LdapConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against ldapConfig while they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * The private constructor means this class only ever holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
