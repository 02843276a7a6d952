package com.evbevex.fisheye.config1;

/**
 * XmlBeans binding for the database connection settings.
 */
public interface ConnectionType extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached document of this type. The required jdbcurl, username and
         * password elements stay absent until they are set, so the new value can fail validation.
         */
        public static com.evbevex.fisheye.config1.ConnectionType newInstance() {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as newInstance(), but the options control how the new store is created. Passing
         * null means library defaults, which is exactly what the no-argument overload does.
         */
        public static com.evbevex.fisheye.config1.ConnectionType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The context type loader comes from the current thread's context class loader. Calling
          // from a thread whose loader cannot see the schema fails here, even though the static
          // type field resolved.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Options such as a document-element override or error listener are forwarded unchanged.
         * Null behaves like the one-argument overload.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // I/O failures reading the file surface as IOException, separate from XmlException for
          // bad content.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(File) with caller-supplied options. Null options means defaults.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the library. Network or missing-resource errors arrive
          // as IOException.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(URL), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read to the end of the document. The caller still owns it and must close
          // it.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(InputStream), with options forwarded. The caller still closes the stream.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character decoding is already done by the Reader, so any encoding declared in the XML
          // is not used to decode it.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(Reader), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from the reader's current position. Only XmlException is declared, because
          // stream errors are wrapped.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(XMLStreamReader), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConnectionType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The node's content is parsed into a new store. Later edits to the node are not
          // reflected in the returned object.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as parse(Node), with options forwarded.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.ConnectionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XmlBeans XMLInputStream type, not the javax.xml.stream reader. Its stream
          // errors are declared separately as XMLStreamException.
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        /**
         * Same as the XMLInputStream parse, with options forwarded.
         */
        public static com.evbevex.fisheye.config1.ConnectionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.ConnectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that events are checked against this type as they are read.
          // Invalid content is reported while the stream is consumed, not when this method
          // returns.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ConnectionType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument validating wrapper, with options forwarded.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ConnectionType.type, options );
        }
        
        /**
         * The constructor is private because Factory holds only static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Interface fields are implicitly public static final, so this lookup runs once, when the
     * interface is first initialized. Every factory method below passes it on. The type-system
     * name and the handle must both match the compiled schema bundled with these classes. If
     * either is absent, initialization fails and no member of this interface is usable.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("connectiontypead9dtype");
    
    /**
     * Gets the "jdbcurl" element
     */
    java.lang.String getJdbcurl();
    
    /**
     * Gets (as xml) the "jdbcurl" element
     */
    org.apache.xmlbeans.XmlString xgetJdbcurl();
    
    /**
     * Sets the "jdbcurl" element
     */
    void setJdbcurl(java.lang.String jdbcurl);
    
    /**
     * Sets (as xml) the "jdbcurl" element
     */
    void xsetJdbcurl(org.apache.xmlbeans.XmlString jdbcurl);
    
    /**
     * Gets the "username" element
     */
    java.lang.String getUsername();
    
    /**
     * Gets (as xml) the "username" element
     */
    org.apache.xmlbeans.XmlString xgetUsername();
    
    /**
     * Sets the "username" element
     */
    void setUsername(java.lang.String username);
    
    /**
     * Sets (as xml) the "username" element
     */
    void xsetUsername(org.apache.xmlbeans.XmlString username);
    
    /**
     * Gets the "password" element
     */
    java.lang.String getPassword();
    
    /**
     * Gets (as xml) the "password" element
     */
    org.apache.xmlbeans.XmlString xgetPassword();
    
    /**
     * Sets the "password" element
     */
    void setPassword(java.lang.String password);
    
    /**
     * Sets (as xml) the "password" element
     */
    void xsetPassword(org.apache.xmlbeans.XmlString password);
    
    /**
     * Gets the "driver" element
     */
    java.lang.String getDriver();
    
    /**
     * Gets (as xml) the "driver" element
     */
    org.apache.xmlbeans.XmlString xgetDriver();
    
    /**
     * True if has "driver" element
     */
    boolean isSetDriver();
    
    /**
     * Sets the "driver" element
     */
    void setDriver(java.lang.String driver);
    
    /**
     * Sets (as xml) the "driver" element
     */
    void xsetDriver(org.apache.xmlbeans.XmlString driver);
    
    /**
     * Unsets the "driver" element
     */
    void unsetDriver();
    
    /**
     * Gets the "dialect" element
     */
    java.lang.String getDialect();
    
    /**
     * Gets (as xml) the "dialect" element
     */
    org.apache.xmlbeans.XmlString xgetDialect();
    
    /**
     * True if has "dialect" element
     */
    boolean isSetDialect();
    
    /**
     * Sets the "dialect" element
     */
    void setDialect(java.lang.String dialect);
    
    /**
     * Sets (as xml) the "dialect" element
     */
    void xsetDialect(org.apache.xmlbeans.XmlString dialect);
    
    /**
     * Unsets the "dialect" element
     */
    void unsetDialect();
    
    /**
     * Gets the "minPoolSize" element
     */
    java.math.BigInteger getMinPoolSize();
    
    /**
     * Gets (as xml) the "minPoolSize" element
     */
    org.apache.xmlbeans.XmlPositiveInteger xgetMinPoolSize();
    
    /**
     * True if has "minPoolSize" element
     */
    boolean isSetMinPoolSize();
    
    /**
     * Sets the "minPoolSize" element
     */
    void setMinPoolSize(java.math.BigInteger minPoolSize);
    
    /**
     * Sets (as xml) the "minPoolSize" element
     */
    void xsetMinPoolSize(org.apache.xmlbeans.XmlPositiveInteger minPoolSize);
    
    /**
     * Unsets the "minPoolSize" element
     */
    void unsetMinPoolSize();
    
    /**
     * Gets the "maxPoolSize" element
     */
    java.math.BigInteger getMaxPoolSize();
    
    /**
     * Gets (as xml) the "maxPoolSize" element
     */
    org.apache.xmlbeans.XmlPositiveInteger xgetMaxPoolSize();
    
    /**
     * True if has "maxPoolSize" element
     */
    boolean isSetMaxPoolSize();
    
    /**
     * Sets the "maxPoolSize" element
     */
    void setMaxPoolSize(java.math.BigInteger maxPoolSize);
    
    /**
     * Sets (as xml) the "maxPoolSize" element
     */
    void xsetMaxPoolSize(org.apache.xmlbeans.XmlPositiveInteger maxPoolSize);
    
    /**
     * Unsets the "maxPoolSize" element
     */
    void unsetMaxPoolSize();
    
    /**
     * Gets the "driverSource" element
     */
    DriverSource.Enum getDriverSource();
    
    /**
     * Gets (as xml) the "driverSource" element
     */
    DriverSource xgetDriverSource();
    
    /**
     * True if has "driverSource" element
     */
    boolean isSetDriverSource();
    
    /**
     * Sets the "driverSource" element
     */
    void setDriverSource(DriverSource.Enum driverSource);
    
    /**
     * Sets (as xml) the "driverSource" element
     */
    void xsetDriverSource(DriverSource driverSource);
    
    /**
     * Unsets the "driverSource" element
     */
    void unsetDriverSource();
}
