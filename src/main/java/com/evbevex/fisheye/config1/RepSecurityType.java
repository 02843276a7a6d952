/*
 * Binds a repository security element to an XMLBeans XmlObject. It has five optional children,
 * typed GroupListType (twice), LdapRepositoryConfigType, HostAuthRepositoryConfigType and
 * CustomRepositoryConfigType, and five optional boolean values. Every optional item uses one set
 * of methods: get reads it, isSet reports whether it is present, set writes it, addNew creates a
 * new empty child and returns it, and unset removes it. The booleans also have xget and xset,
 * which work on the XmlBoolean node instead of a Java boolean. Instances come from the nested
 * Factory, and every Factory method passes the shared type constant to the context type loader.
 */
package com.evbevex.fisheye.config1;

public interface RepSecurityType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, by looking up a fixed handle in the
     * type system bound to this interface's class loader. Because this is a static initializer,
     * any failure in the lookup appears as an initialization error on first use of the interface,
     * not at a later call. Every Factory method passes this constant, so the objects it creates or
     * parses take on this one schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RepSecurityType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repsecuritytypea490type");
    
    /**
     * Returns the child as a live XMLBeans object, so changes made through it alter this document.
     * The result is null when the child is absent.
     */
    com.evbevex.fisheye.config1.GroupListType getRequiredGroups();
    
    boolean isSetRequiredGroups();
    
    /**
     * Writes the argument's content into this document and creates the child if it is absent. To
     * build a fresh value in place without a separate object, use addNewRequiredGroups.
     */
    void setRequiredGroups(com.evbevex.fisheye.config1.GroupListType requiredGroups);
    
    /**
     * Creates an empty GroupListType child attached to this object and returns it, so the caller
     * fills it in directly instead of building one separately and passing it to set.
     */
    com.evbevex.fisheye.config1.GroupListType addNewRequiredGroups();
    
    /**
     * After this call, isSetRequiredGroups reports false and getRequiredGroups returns null.
     */
    void unsetRequiredGroups();
    
    /**
     * The write-group list is a separate child with the same five methods as the group list above,
     * so changing one never touches the other.
     */
    com.evbevex.fisheye.config1.GroupListType getRequiredWriteGroups();
    
    boolean isSetRequiredWriteGroups();
    
    void setRequiredWriteGroups(com.evbevex.fisheye.config1.GroupListType requiredWriteGroups);
    
    com.evbevex.fisheye.config1.GroupListType addNewRequiredWriteGroups();
    
    void unsetRequiredWriteGroups();
    
    /**
     * The ldap, hostAuth and custom children below use the same five-method pattern, each with its
     * own config type.
     */
    com.evbevex.fisheye.config1.LdapRepositoryConfigType getLdap();
    
    boolean isSetLdap();
    
    void setLdap(com.evbevex.fisheye.config1.LdapRepositoryConfigType ldap);
    
    com.evbevex.fisheye.config1.LdapRepositoryConfigType addNewLdap();
    
    void unsetLdap();
    
    com.evbevex.fisheye.config1.HostAuthRepositoryConfigType getHostAuth();
    
    boolean isSetHostAuth();
    
    void setHostAuth(com.evbevex.fisheye.config1.HostAuthRepositoryConfigType hostAuth);
    
    com.evbevex.fisheye.config1.HostAuthRepositoryConfigType addNewHostAuth();
    
    void unsetHostAuth();
    
    com.evbevex.fisheye.config1.CustomRepositoryConfigType getCustom();
    
    boolean isSetCustom();
    
    void setCustom(com.evbevex.fisheye.config1.CustomRepositoryConfigType custom);
    
    com.evbevex.fisheye.config1.CustomRepositoryConfigType addNewCustom();
    
    void unsetCustom();
    
    /**
     * A Java boolean cannot show absence. When a caller must tell an unset value apart from an
     * explicit false, it has to check isSetUseDefaults first.
     */
    boolean getUseDefaults();
    
    /**
     * Returns the XmlBoolean node rather than its value, for callers that need the typed XML
     * object, for example to validate it or copy it as XML.
     */
    org.apache.xmlbeans.XmlBoolean xgetUseDefaults();
    
    boolean isSetUseDefaults();
    
    /**
     * Creates the item if it is absent, so isSetUseDefaults is true afterwards even when the value
     * written is false.
     */
    void setUseDefaults(boolean useDefaults);
    
    void xsetUseDefaults(org.apache.xmlbeans.XmlBoolean useDefaults);
    
    void unsetUseDefaults();
    
    /**
     * allowAnon and the three flags after it repeat the six boolean methods of useDefaults. Each
     * flag is read and written on its own, and this interface links none of them, for instance a
     * write flag to its matching read flag.
     */
    boolean getAllowAnon();
    
    org.apache.xmlbeans.XmlBoolean xgetAllowAnon();
    
    boolean isSetAllowAnon();
    
    void setAllowAnon(boolean allowAnon);
    
    void xsetAllowAnon(org.apache.xmlbeans.XmlBoolean allowAnon);
    
    void unsetAllowAnon();
    
    boolean getAllowAnonWrite();
    
    org.apache.xmlbeans.XmlBoolean xgetAllowAnonWrite();
    
    boolean isSetAllowAnonWrite();
    
    void setAllowAnonWrite(boolean allowAnonWrite);
    
    void xsetAllowAnonWrite(org.apache.xmlbeans.XmlBoolean allowAnonWrite);
    
    void unsetAllowAnonWrite();
    
    boolean getAllowLoggedIn();
    
    org.apache.xmlbeans.XmlBoolean xgetAllowLoggedIn();
    
    boolean isSetAllowLoggedIn();
    
    void setAllowLoggedIn(boolean allowLoggedIn);
    
    void xsetAllowLoggedIn(org.apache.xmlbeans.XmlBoolean allowLoggedIn);
    
    void unsetAllowLoggedIn();
    
    boolean getAllowLoggedInWrite();
    
    org.apache.xmlbeans.XmlBoolean xgetAllowLoggedInWrite();
    
    boolean isSetAllowLoggedInWrite();
    
    void setAllowLoggedInWrite(boolean allowLoggedInWrite);
    
    void xsetAllowLoggedInWrite(org.apache.xmlbeans.XmlBoolean allowLoggedInWrite);
    
    void unsetAllowLoggedInWrite();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance has none of its children or values set; every isSet method reports
         * false until the caller adds them.
         */
        public static com.evbevex.fisheye.config1.RepSecurityType newInstance() {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        /**
         * Passes the caller's XmlOptions to the loader. Each form in Factory that takes no options
         * passes null in their place.
         */
        public static com.evbevex.fisheye.config1.RepSecurityType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as XML of this type. Malformed text raises XmlException
            // instead of producing a partial object.
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // XmlException reports bad XML, while IOException reports that the file could not be
            // read.
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /**
         * Reads the URL's content before parsing, so access or network failures come back as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /**
         * Parses raw bytes and leaves character decoding to the parser. The Reader form below
         * instead receives characters that are already decoded.
         */
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /**
         * Uses the XMLBeans stream type, whose read failures come back as its own
         * XMLStreamException rather than as IOException.
         */
        public static com.evbevex.fisheye.config1.RepSecurityType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepSecurityType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepSecurityType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        /**
         * Builds no object. Instead it wraps the stream so that events are validated against this
         * type while the caller reads them. The form with options below passes XmlOptions through
         * in the same way.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepSecurityType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepSecurityType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
