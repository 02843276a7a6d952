package com.evbevex.fisheye.config1;

/**
 * XmlBeans schema type for the JIRA server defaults configuration.
 */
public interface JiraServerDefaultsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, by looking up this handle in the
     * schema type system loaded through this interface's own class loader. If the type system
     * resource is not on that loader's classpath, or the handle does not match, this field fails
     * to initialise and every use of the interface fails with it. The Factory methods pass this
     * type to the loader, so parsed and created objects are checked against it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JiraServerDefaultsType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jiraserverdefaultstypec258type");
    
    /**
     * Gets array of all "repository" elements
     */
    java.lang.String[] getRepositoryArray();
    
    /**
     * Gets ith "repository" element
     */
    java.lang.String getRepositoryArray(int i);
    
    /**
     * Gets (as xml) array of all "repository" elements
     */
    org.apache.xmlbeans.XmlString[] xgetRepositoryArray();
    
    /**
     * Gets (as xml) ith "repository" element
     */
    org.apache.xmlbeans.XmlString xgetRepositoryArray(int i);
    
    /**
     * Returns number of "repository" element
     */
    int sizeOfRepositoryArray();
    
    /**
     * Sets array of all "repository" element
     */
    void setRepositoryArray(java.lang.String[] repositoryArray);
    
    /**
     * Sets ith "repository" element
     */
    void setRepositoryArray(int i, java.lang.String repository);
    
    /**
     * Sets (as xml) array of all "repository" element
     */
    void xsetRepositoryArray(org.apache.xmlbeans.XmlString[]repositoryArray);
    
    /**
     * Sets (as xml) ith "repository" element
     */
    void xsetRepositoryArray(int i, org.apache.xmlbeans.XmlString repository);
    
    /**
     * Inserts the value as the ith "repository" element
     */
    void insertRepository(int i, java.lang.String repository);
    
    /**
     * Appends the value as the last "repository" element
     */
    void addRepository(java.lang.String repository);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "repository" element
     */
    org.apache.xmlbeans.XmlString insertNewRepository(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "repository" element
     */
    org.apache.xmlbeans.XmlString addNewRepository();
    
    /**
     * Removes the ith "repository" element
     */
    void removeRepository(int i);
    
    /**
     * Gets array of all "crucibleKey" elements
     */
    java.lang.String[] getCrucibleKeyArray();
    
    /**
     * Gets ith "crucibleKey" element
     */
    java.lang.String getCrucibleKeyArray(int i);
    
    /**
     * Gets (as xml) array of all "crucibleKey" elements
     */
    org.apache.xmlbeans.XmlString[] xgetCrucibleKeyArray();
    
    /**
     * Gets (as xml) ith "crucibleKey" element
     */
    org.apache.xmlbeans.XmlString xgetCrucibleKeyArray(int i);
    
    /**
     * Returns number of "crucibleKey" element
     */
    int sizeOfCrucibleKeyArray();
    
    /**
     * Sets array of all "crucibleKey" element
     */
    void setCrucibleKeyArray(java.lang.String[] crucibleKeyArray);
    
    /**
     * Sets ith "crucibleKey" element
     */
    void setCrucibleKeyArray(int i, java.lang.String crucibleKey);
    
    /**
     * Sets (as xml) array of all "crucibleKey" element
     */
    void xsetCrucibleKeyArray(org.apache.xmlbeans.XmlString[]crucibleKeyArray);
    
    /**
     * Sets (as xml) ith "crucibleKey" element
     */
    void xsetCrucibleKeyArray(int i, org.apache.xmlbeans.XmlString crucibleKey);
    
    /**
     * Inserts the value as the ith "crucibleKey" element
     */
    void insertCrucibleKey(int i, java.lang.String crucibleKey);
    
    /**
     * Appends the value as the last "crucibleKey" element
     */
    void addCrucibleKey(java.lang.String crucibleKey);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "crucibleKey" element
     */
    org.apache.xmlbeans.XmlString insertNewCrucibleKey(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "crucibleKey" element
     */
    org.apache.xmlbeans.XmlString addNewCrucibleKey();
    
    /**
     * Removes the ith "crucibleKey" element
     */
    void removeCrucibleKey(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with no "repository" or "crucibleKey" elements, so both size
         * methods return 0 until values are added. It uses the context type loader, not the loader
         * that resolved the type above, so the result depends on the thread's context class
         * loader.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType newInstance() {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options are handed to the loader. A null
         * here behaves like the no-argument form, which passes null itself.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type. A mismatch with the schema type or
          // malformed XML is reported as XmlException, not as a null result. The cast relies on
          // the loader returning an object of the requested type.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * Parses the string with the given options. Null options give the same result as the
         * single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file as this type. I/O problems surface as IOException, and
          // content that is not this type surfaces as XmlException.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * File form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL content and parses it as this type. Failures opening the URL are
          // reported as IOException.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * URL form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from the stream as this type. The stream is supplied by the caller, and this
          // method does not close it.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * Stream form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses character input as this type. The caller keeps ownership of the reader.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * Reader form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader positioned by the caller. Only XmlException is declared,
          // because the reader is already open.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * StAX form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds an instance from an existing DOM node instead of from text. Only XmlException
          // is declared, since no I/O happens here.
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * DOM form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /**
         * Parses from the XmlBeans stream type. Stream errors surface as XMLStreamException,
         * separately from schema errors.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * XMLInputStream form with options. Null options match the single-argument form.
         */
        public static com.evbevex.fisheye.config1.JiraServerDefaultsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraServerDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /**
         * Wraps the given stream so that events are validated against this type while they are
         * read, instead of producing a parsed object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, null );
        }
        
        /**
         * Validating wrapper with options. Null options match the single-argument form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraServerDefaultsType.type, options );
        }
        
        /**
         * The private constructor keeps Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
