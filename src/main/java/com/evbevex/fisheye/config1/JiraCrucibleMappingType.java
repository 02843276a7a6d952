package com.evbevex.fisheye.config1;

/**
 * An XML jiraCrucibleMappingType.
 *
 * This is a complex type.
 */
public interface JiraCrucibleMappingType extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolves this complex type from the shared type system when the interface is loaded; a
     * resolution failure prevents the interface from initialising.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JiraCrucibleMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jiracruciblemappingtypef6dctype");
    
    /**
     * Gets array of all "jiraKey" elements
     */
    com.evbevex.fisheye.config1.JiraKeyType[] getJiraKeyArray();
    
    /**
     * Gets ith "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType getJiraKeyArray(int i);
    
    /**
     * Returns number of "jiraKey" element
     */
    int sizeOfJiraKeyArray();
    
    /**
     * Sets array of all "jiraKey" element
     */
    void setJiraKeyArray(com.evbevex.fisheye.config1.JiraKeyType[] jiraKeyArray);
    
    /**
     * Sets ith "jiraKey" element
     */
    void setJiraKeyArray(int i, com.evbevex.fisheye.config1.JiraKeyType jiraKey);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType insertNewJiraKey(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType addNewJiraKey();
    
    /**
     * Removes the ith "jiraKey" element
     */
    void removeJiraKey(int i);
    
    /**
     * Gets the "project" element
     */
    java.lang.String getProject();
    
    /**
     * Gets (as xml) the "project" element
     */
    org.apache.xmlbeans.XmlString xgetProject();
    
    /**
     * True if has "project" element
     */
    boolean isSetProject();
    
    /**
     * Sets the "project" element
     */
    void setProject(java.lang.String project);
    
    /**
     * Sets (as xml) the "project" element
     */
    void xsetProject(org.apache.xmlbeans.XmlString project);
    
    /**
     * Unsets the "project" element
     */
    void unsetProject();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance starts with no "jiraKey" elements and no "project" element, so
         * isSetProject is false until a value is set.
         */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType newInstance() {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * The options go to the type loader unchanged; null behaves like the no-argument overload.
         */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string is parsed as a full document of this type; bad XML or content of the wrong
          // type raises XmlException.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File errors surface as IOException, and parse failures as XmlException.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from a URL may fail with IOException before parsing even starts.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The input stream is not closed here; the caller remains responsible for it.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader is not closed here; the caller remains responsible for it.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing starts from the StAX reader's current position.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from DOM content that already exists.
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Overload for the older XMLInputStream API, which is why it also declares
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraCrucibleMappingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraCrucibleMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the stream so that events are validated against "type" as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Prevents instantiation of this static-only factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}
