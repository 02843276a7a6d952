package com.evbevex.fisheye.config1;

/**
 * XmlBeans schema type for a JIRA server configuration.
 */
public interface JiraServerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, from the same schema type system as
     * the other config types, using this interface's class loader. If the handle or resource is
     * missing, the interface fails to initialise. All Factory methods validate against this type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JiraServerType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jiraservertype520atype");
    
    /**
     * Gets the "defaultAuth" element
     */
    com.evbevex.fisheye.config1.UserPassAuthType getDefaultAuth();
    
    /**
     * True if has "defaultAuth" element
     */
    boolean isSetDefaultAuth();
    
    /**
     * Sets the "defaultAuth" element
     */
    void setDefaultAuth(com.evbevex.fisheye.config1.UserPassAuthType defaultAuth);
    
    /**
     * Appends and returns a new empty "defaultAuth" element
     */
    com.evbevex.fisheye.config1.UserPassAuthType addNewDefaultAuth();
    
    /**
     * Unsets the "defaultAuth" element
     */
    void unsetDefaultAuth();
    
    /**
     * Gets the "jiraMappings" element
     */
    com.evbevex.fisheye.config1.JiraProjectMappingType getJiraMappings();
    
    /**
     * True if has "jiraMappings" element
     */
    boolean isSetJiraMappings();
    
    /**
     * Sets the "jiraMappings" element
     */
    void setJiraMappings(com.evbevex.fisheye.config1.JiraProjectMappingType jiraMappings);
    
    /**
     * Appends and returns a new empty "jiraMappings" element
     */
    com.evbevex.fisheye.config1.JiraProjectMappingType addNewJiraMappings();
    
    /**
     * Unsets the "jiraMappings" element
     */
    void unsetJiraMappings();
    
    /**
     * Gets the "defaultJiraSubtask" element
     */
    com.evbevex.fisheye.config1.JiraSubtask getDefaultJiraSubtask();
    
    /**
     * True if has "defaultJiraSubtask" element
     */
    boolean isSetDefaultJiraSubtask();
    
    /**
     * Sets the "defaultJiraSubtask" element
     */
    void setDefaultJiraSubtask(com.evbevex.fisheye.config1.JiraSubtask defaultJiraSubtask);
    
    /**
     * Appends and returns a new empty "defaultJiraSubtask" element
     */
    com.evbevex.fisheye.config1.JiraSubtask addNewDefaultJiraSubtask();
    
    /**
     * Unsets the "defaultJiraSubtask" element
     */
    void unsetDefaultJiraSubtask();
    
    /**
     * Gets the "name" value
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" value
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" value
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "url" value
     */
    java.lang.String getUrl();
    
    /**
     * Gets (as xml) the "url" value
     */
    org.apache.xmlbeans.XmlString xgetUrl();
    
    /**
     * Sets the "url" value
     */
    void setUrl(java.lang.String url);
    
    /**
     * Sets (as xml) the "url" value
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
    
    /**
     * Gets the "rpcUrl" value
     */
    java.lang.String getRpcUrl();
    
    /**
     * Gets (as xml) the "rpcUrl" value
     */
    org.apache.xmlbeans.XmlString xgetRpcUrl();
    
    /**
     * True if has "rpcUrl" value
     */
    boolean isSetRpcUrl();
    
    /**
     * Sets the "rpcUrl" value
     */
    void setRpcUrl(java.lang.String rpcUrl);
    
    /**
     * Sets (as xml) the "rpcUrl" value
     */
    void xsetRpcUrl(org.apache.xmlbeans.XmlString rpcUrl);
    
    /**
     * Unsets the "rpcUrl" value
     */
    void unsetRpcUrl();
    
    /**
     * Gets the "activityItemProvider" value
     */
    boolean getActivityItemProvider();
    
    /**
     * Gets (as xml) the "activityItemProvider" value
     */
    org.apache.xmlbeans.XmlBoolean xgetActivityItemProvider();
    
    /**
     * True if has "activityItemProvider" value
     */
    boolean isSetActivityItemProvider();
    
    /**
     * Sets the "activityItemProvider" value
     */
    void setActivityItemProvider(boolean activityItemProvider);
    
    /**
     * Sets (as xml) the "activityItemProvider" value
     */
    void xsetActivityItemProvider(org.apache.xmlbeans.XmlBoolean activityItemProvider);
    
    /**
     * Unsets the "activityItemProvider" value
     */
    void unsetActivityItemProvider();
    
    /**
     * Gets the "usesTrustedApps" value
     */
    boolean getUsesTrustedApps();
    
    /**
     * Gets (as xml) the "usesTrustedApps" value
     */
    org.apache.xmlbeans.XmlBoolean xgetUsesTrustedApps();
    
    /**
     * True if has "usesTrustedApps" value
     */
    boolean isSetUsesTrustedApps();
    
    /**
     * Sets the "usesTrustedApps" value
     */
    void setUsesTrustedApps(boolean usesTrustedApps);
    
    /**
     * Sets (as xml) the "usesTrustedApps" value
     */
    void xsetUsesTrustedApps(org.apache.xmlbeans.XmlBoolean usesTrustedApps);
    
    /**
     * Unsets the "usesTrustedApps" value
     */
    void unsetUsesTrustedApps();
    
    /**
     * Gets the "allowUnassigned" value
     */
    boolean getAllowUnassigned();
    
    /**
     * Gets (as xml) the "allowUnassigned" value
     */
    org.apache.xmlbeans.XmlBoolean xgetAllowUnassigned();
    
    /**
     * True if has "allowUnassigned" value
     */
    boolean isSetAllowUnassigned();
    
    /**
     * Sets the "allowUnassigned" value
     */
    void setAllowUnassigned(boolean allowUnassigned);
    
    /**
     * Sets (as xml) the "allowUnassigned" value
     */
    void xsetAllowUnassigned(org.apache.xmlbeans.XmlBoolean allowUnassigned);
    
    /**
     * Unsets the "allowUnassigned" value
     */
    void unsetAllowUnassigned();
    
    /**
     * Gets the "enableTimeTracking" value
     */
    boolean getEnableTimeTracking();
    
    /**
     * Gets (as xml) the "enableTimeTracking" value
     */
    org.apache.xmlbeans.XmlBoolean xgetEnableTimeTracking();
    
    /**
     * True if has "enableTimeTracking" value
     */
    boolean isSetEnableTimeTracking();
    
    /**
     * Sets the "enableTimeTracking" value
     */
    void setEnableTimeTracking(boolean enableTimeTracking);
    
    /**
     * Sets (as xml) the "enableTimeTracking" value
     */
    void xsetEnableTimeTracking(org.apache.xmlbeans.XmlBoolean enableTimeTracking);
    
    /**
     * Unsets the "enableTimeTracking" value
     */
    void unsetEnableTimeTracking();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty server entry. The optional elements and values report false from their
         * isSet methods until they are set or added. The required "name" and "url" values are not
         * filled in here.
         */
        public static com.evbevex.fisheye.config1.JiraServerType newInstance() {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options are handed to the loader. Null
         * options match the no-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a server entry. Content that does not fit this type raises
          // XmlException instead of returning null.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * String form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O failures and schema failures are reported as separate
          // exceptions.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * File form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the URL content. Problems opening the URL are reported as
          // IOException.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * URL form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a stream the caller owns. This method does not close it.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * Stream form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses character input. The caller keeps ownership of the reader.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * Reader form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader the caller has positioned. Only XmlException is declared.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * StAX form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a server entry from an existing DOM node. No I/O happens, so only XmlException
          // is declared.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * DOM form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.JiraServerType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XmlBeans stream type. Stream errors are reported as
          // XMLStreamException.
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * XMLInputStream form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /**
         * Returns a stream that validates events against the server entry type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServerType.type, null );
        }
        
        /**
         * Validating wrapper with options. Null options match the single-argument form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServerType.type, options );
        }
        
        /**
         * The private constructor keeps Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
