package com.evbevex.fisheye.config1;

/**
 * XmlBeans binding for the Crowd authentication settings.
 */
public interface CrowdAuthConfigType extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance. Every element of this type is optional, with
         * isSet and unset accessors, so an empty instance is complete as it stands.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType newInstance() {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Options affect only how the store is created. Null matches the no-argument overload.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Uses the thread context class loader to find the schema. A document whose element maps
          // to another type makes the cast fail with ClassCastException.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Options are forwarded unchanged. Null means library defaults.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Read errors on the file are reported as IOException. Invalid content is reported as
          // XmlException.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(File), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened by the library. Unreachable resources raise IOException.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(URL), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream stays open after parsing. Closing it is the caller's job.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(InputStream), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters are already decoded by the Reader, so the encoding declaration is not used
          // to decode them.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(Reader), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing begins at the reader's current event. Stream errors are wrapped in
          // XmlException.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(XMLStreamReader), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The node's content is copied. Changes made to the node afterwards do not reach the
          // returned object.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        /**
         * Same as parse(Node), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XmlBeans XMLInputStream, not javax.xml.stream. Its stream failures come back
          // as XMLStreamException.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.CrowdAuthConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the XMLInputStream parse, with options forwarded.
          return (com.evbevex.fisheye.config1.CrowdAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The returned stream validates events against this type as they are pulled. Errors
          // appear during reading, not when this method returns.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with options forwarded.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CrowdAuthConfigType.type, options );
        }
        
        /**
         * Factory holds only static methods, so its constructor is private.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * This is resolved once, when the interface initializes, and all factory methods depend on it.
     * The type-system name and the handle must match the bundled compiled schema, or the interface
     * cannot be initialized.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CrowdAuthConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("crowdauthconfigtype0336type");
    
    /**
     * Gets the "crowdProperties" element
     */
    java.lang.String getCrowdProperties();
    
    /**
     * Gets (as xml) the "crowdProperties" element
     */
    org.apache.xmlbeans.XmlString xgetCrowdProperties();
    
    /**
     * True if has "crowdProperties" element
     */
    boolean isSetCrowdProperties();
    
    /**
     * Sets the "crowdProperties" element
     */
    void setCrowdProperties(java.lang.String crowdProperties);
    
    /**
     * Sets (as xml) the "crowdProperties" element
     */
    void xsetCrowdProperties(org.apache.xmlbeans.XmlString crowdProperties);
    
    /**
     * Unsets the "crowdProperties" element
     */
    void unsetCrowdProperties();
    
    /**
     * Gets the "resyncGroups" value as a list
     */
    java.util.List getResyncGroups();
    
    /**
     * Gets (as xml) the "resyncGroups" value
     */
    com.evbevex.fisheye.config1.ResyncGroups xgetResyncGroups();
    
    /**
     * True if has "resyncGroups" value
     */
    boolean isSetResyncGroups();
    
    /**
     * Sets the "resyncGroups" value from a list
     */
    void setResyncGroups(java.util.List resyncGroups);
    
    /**
     * Sets (as xml) the "resyncGroups" value
     */
    void xsetResyncGroups(com.evbevex.fisheye.config1.ResyncGroups resyncGroups);
    
    /**
     * Unsets the "resyncGroups" value
     */
    void unsetResyncGroups();
    
    /**
     * Gets the "resyncGroupsList" element
     */
    com.evbevex.fisheye.config1.GroupListType getResyncGroupsList();
    
    /**
     * True if has "resyncGroupsList" element
     */
    boolean isSetResyncGroupsList();
    
    /**
     * Sets the "resyncGroupsList" element
     */
    void setResyncGroupsList(com.evbevex.fisheye.config1.GroupListType resyncGroupsList);
    
    /**
     * Appends and returns a new empty "resyncGroupsList" element
     */
    com.evbevex.fisheye.config1.GroupListType addNewResyncGroupsList();
    
    /**
     * Unsets the "resyncGroupsList" element
     */
    void unsetResyncGroupsList();
    
    /**
     * Gets the "jiraInstance" element
     */
    boolean getJiraInstance();
    
    /**
     * Gets (as xml) the "jiraInstance" element
     */
    org.apache.xmlbeans.XmlBoolean xgetJiraInstance();
    
    /**
     * True if has "jiraInstance" element
     */
    boolean isSetJiraInstance();
    
    /**
     * Sets the "jiraInstance" element
     */
    void setJiraInstance(boolean jiraInstance);
    
    /**
     * Sets (as xml) the "jiraInstance" element
     */
    void xsetJiraInstance(org.apache.xmlbeans.XmlBoolean jiraInstance);
    
    /**
     * Unsets the "jiraInstance" element
     */
    void unsetJiraInstance();
    
    /**
     * Gets the "autoAdd" element
     */
    boolean getAutoAdd();
    
    /**
     * Gets (as xml) the "autoAdd" element
     */
    org.apache.xmlbeans.XmlBoolean xgetAutoAdd();
    
    /**
     * True if has "autoAdd" element
     */
    boolean isSetAutoAdd();
    
    /**
     * Sets the "autoAdd" element
     */
    void setAutoAdd(boolean autoAdd);
    
    /**
     * Sets (as xml) the "autoAdd" element
     */
    void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd);
    
    /**
     * Unsets the "autoAdd" element
     */
    void unsetAutoAdd();
    
    /**
     * Gets the "refreshExistingUsers" element
     */
    boolean getRefreshExistingUsers();
    
    /**
     * Gets (as xml) the "refreshExistingUsers" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRefreshExistingUsers();
    
    /**
     * True if has "refreshExistingUsers" element
     */
    boolean isSetRefreshExistingUsers();
    
    /**
     * Sets the "refreshExistingUsers" element
     */
    void setRefreshExistingUsers(boolean refreshExistingUsers);
    
    /**
     * Sets (as xml) the "refreshExistingUsers" element
     */
    void xsetRefreshExistingUsers(org.apache.xmlbeans.XmlBoolean refreshExistingUsers);
    
    /**
     * Unsets the "refreshExistingUsers" element
     */
    void unsetRefreshExistingUsers();
    
    /**
     * Gets the "resync" element
     */
    boolean getResync();
    
    /**
     * Gets (as xml) the "resync" element
     */
    org.apache.xmlbeans.XmlBoolean xgetResync();
    
    /**
     * True if has "resync" element
     */
    boolean isSetResync();
    
    /**
     * Sets the "resync" element
     */
    void setResync(boolean resync);
    
    /**
     * Sets (as xml) the "resync" element
     */
    void xsetResync(org.apache.xmlbeans.XmlBoolean resync);
    
    /**
     * Unsets the "resync" element
     */
    void unsetResync();
    
    /**
     * Gets the "resyncPeriod" element
     */
    java.lang.String getResyncPeriod();
    
    /**
     * Gets (as xml) the "resyncPeriod" element
     */
    org.apache.xmlbeans.XmlString xgetResyncPeriod();
    
    /**
     * True if has "resyncPeriod" element
     */
    boolean isSetResyncPeriod();
    
    /**
     * Sets the "resyncPeriod" element
     */
    void setResyncPeriod(java.lang.String resyncPeriod);
    
    /**
     * Sets (as xml) the "resyncPeriod" element
     */
    void xsetResyncPeriod(org.apache.xmlbeans.XmlString resyncPeriod);
    
    /**
     * Unsets the "resyncPeriod" element
     */
    void unsetResyncPeriod();
    
    /**
     * Gets the "ssoEnabled" element
     */
    boolean getSsoEnabled();
    
    /**
     * Gets (as xml) the "ssoEnabled" element
     */
    org.apache.xmlbeans.XmlBoolean xgetSsoEnabled();
    
    /**
     * True if has "ssoEnabled" element
     */
    boolean isSetSsoEnabled();
    
    /**
     * Sets the "ssoEnabled" element
     */
    void setSsoEnabled(boolean ssoEnabled);
    
    /**
     * Sets (as xml) the "ssoEnabled" element
     */
    void xsetSsoEnabled(org.apache.xmlbeans.XmlBoolean ssoEnabled);
    
    /**
     * Unsets the "ssoEnabled" element
     */
    void unsetSsoEnabled();
}
