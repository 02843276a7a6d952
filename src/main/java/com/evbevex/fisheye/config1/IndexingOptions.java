package com.evbevex.fisheye.config1;

/**
 * An XML indexingOptions.
 *
 * This is a complex type.
 */
public interface IndexingOptions extends org.apache.xmlbeans.XmlObject {
    /**
     * The schema type is resolved once, when the interface is initialised, from the named compiled
     * type system on this interface's class loader; if that type system cannot be found, the
     * interface fails to initialise and every factory method below becomes unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IndexingOptions.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("indexingoptionseb54type");
    
    /**
     * Gets the "optimizeIndexesOnNextStartup" element
     */
    com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup getOptimizeIndexesOnNextStartup();
    
    /**
     * True if has "optimizeIndexesOnNextStartup" element
     */
    boolean isSetOptimizeIndexesOnNextStartup();
    
    /**
     * Sets the "optimizeIndexesOnNextStartup" element
     */
    void setOptimizeIndexesOnNextStartup(com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup optimizeIndexesOnNextStartup);
    
    /**
     * Appends and returns a new empty "optimizeIndexesOnNextStartup" element
     */
    com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup addNewOptimizeIndexesOnNextStartup();
    
    /**
     * Unsets the "optimizeIndexesOnNextStartup" element
     */
    void unsetOptimizeIndexesOnNextStartup();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the context type loader, so the result is bound to the
         * schema type held in "type" rather than to a generic XML object.
         */
        public static com.evbevex.fisheye.config1.IndexingOptions newInstance() {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, but passes the caller's options to the loader; passing
         * null behaves like the no-argument overload.
         */
        public static com.evbevex.fisheye.config1.IndexingOptions newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one document of this type; malformed XML, or content that
          // the loader cannot map to this type, is reported as an XmlException rather than
          // returned as null.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file through the type loader, so I/O failures come back as IOException and
          // parse failures as XmlException.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetching the URL may involve network access, so both IOException and XmlException can
          // arise here.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is handed straight to the loader; this method does not close it, so the
          // caller keeps ownership.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader is handed straight to the loader; this method does not close it, so the
          // caller keeps ownership.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing starts at the reader's current position, so the caller must have positioned
          // the StAX reader beforehand.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM node instead of from serialized text.
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * This overload uses the older XMLInputStream API, which is why it also declares
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.IndexingOptions parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.IndexingOptions parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.IndexingOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the stream so that events are checked against "type" as they are read; the stream
         * is returned, not an instance.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * The private constructor keeps the factory purely static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
