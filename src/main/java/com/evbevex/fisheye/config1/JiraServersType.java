/*
 * Describes, as an XmlBeans-bound interface, an element with a repeated jiraServer child of
 * JiraServerType and an optional jiraServerDefault child of JiraServerDefaultsType. The static
 * type field ties the interface to its compiled schema type. Every Factory method passes that
 * field to XmlBeans.getContextTypeLoader() along with its input, so creation, parsing and stream
 * validation are all done by the library. Overloads without XmlOptions pass null, and those with
 * it forward the caller's options unchanged.
 */
package com.evbevex.fisheye.config1;

/**
 * XmlBeans schema type holding the configured JIRA servers and their defaults.
 */
public interface JiraServersType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the type system is looked up by name
     * through this interface's class loader, and resolveHandle then picks this type out of it. If
     * that lookup throws, the interface fails to initialize, and every later read of this field
     * fails as well, including each Factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JiraServersType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jiraserverstype506btype");
    
    /**
     * Gets array of all "jiraServer" elements
     */
    com.evbevex.fisheye.config1.JiraServerType[] getJiraServerArray();
    
    /**
     * Gets ith "jiraServer" element
     */
    com.evbevex.fisheye.config1.JiraServerType getJiraServerArray(int i);
    
    /**
     * Returns number of "jiraServer" element
     */
    int sizeOfJiraServerArray();
    
    /**
     * Sets array of all "jiraServer" element
     */
    void setJiraServerArray(com.evbevex.fisheye.config1.JiraServerType[] jiraServerArray);
    
    /**
     * Sets ith "jiraServer" element
     */
    void setJiraServerArray(int i, com.evbevex.fisheye.config1.JiraServerType jiraServer);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "jiraServer" element
     */
    com.evbevex.fisheye.config1.JiraServerType insertNewJiraServer(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "jiraServer" element
     */
    com.evbevex.fisheye.config1.JiraServerType addNewJiraServer();
    
    /**
     * Removes the ith "jiraServer" element
     */
    void removeJiraServer(int i);
    
    /**
     * Gets the "jiraServerDefault" element
     */
    com.evbevex.fisheye.config1.JiraServerDefaultsType getJiraServerDefault();
    
    /**
     * True if has "jiraServerDefault" element
     */
    boolean isSetJiraServerDefault();
    
    /**
     * Sets the "jiraServerDefault" element
     */
    void setJiraServerDefault(com.evbevex.fisheye.config1.JiraServerDefaultsType jiraServerDefault);
    
    /**
     * Appends and returns a new empty "jiraServerDefault" element
     */
    com.evbevex.fisheye.config1.JiraServerDefaultsType addNewJiraServerDefault();
    
    /**
     * Unsets the "jiraServerDefault" element
     */
    void unsetJiraServerDefault();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new empty instance of this type; passing null options leaves every XmlOptions
         * setting at its library default.
         */
        public static com.evbevex.fisheye.config1.JiraServersType newInstance() {
          // The context type loader follows the current thread's context class loader, while type
          // was resolved through this interface's class loader. The cast assumes the loader
          // returns an object of type and throws ClassCastException otherwise.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options are forwarded unchanged, so any
         * setting in them reaches the library for this one call.
         */
        public static com.evbevex.fisheye.config1.JiraServersType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and types the result as this schema type; malformed
          // text surfaces as XmlException.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        /**
         * Options overload of the string parse; null options behaves exactly like the one-argument
         * form, since that form passes null itself.
         */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file through the library; a missing or unreadable file surfaces as
          // IOException, and bad content as XmlException.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The library opens and reads the URL itself, so network or read failures arrive as
          // IOException from this call.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads raw bytes, so turning them into characters is left to the library; the Reader
          // overload is the one to use when the text is already decoded.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters that are already decoded, so an encoding named in an XML declaration
          // has no say over how they were decoded.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Takes events from a StAX reader supplied by the caller; no options are passed, so
          // library defaults apply.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServersType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Loads this type from an existing DOM node instead of text; XmlException reports
          // content the library cannot load as this type.
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /**
         * Accepts the XmlBeans-specific XMLInputStream rather than a StAX reader, so stream errors
         * come back as that package's XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.JiraServersType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraServersType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraServersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /**
         * Returns a wrapping stream that validates its events against type as they are read,
         * instead of building an object; the caller consumes the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServersType.type, null );
        }
        
        /**
         * Options variant of the validating wrapper; as with the other pairs, the single-argument
         * form is this call with null options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServersType.type, options );
        }
        
        /**
         * Factory keeps no state of its own: each method reads only its arguments and the type
         * field, so its calls need no particular order.
         */
        private Factory() { } // No instance of this class allowed
    }
}
