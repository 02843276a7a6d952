/*
 * Defines a typed XML view of message content with two optional string elements, supportMessage
 * and frontPageMessage, each reachable as a plain String or as an XmlString. The nested Factory
 * builds instances, either empty or by parsing XML from any of several sources, and every Factory
 * call passes the static type field to the context type loader so the result is bound to this
 * schema type. For each element, the isSet and unset accessors let callers tell an absent element
 * from one that is present, and remove it again.
 */
package com.evbevex.fisheye.config1;

/**
 * XmlBeans binding for the configurable message content.
 */
public interface ContentType extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance through the type loader of the current thread's context class
         * loader, keyed by the static type field; passing null options makes the loader use its
         * default settings.
         */
        public static com.evbevex.fisheye.config1.ContentType newInstance() {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same path as the no-argument form, but the caller's options are forwarded unchanged, so
         * they shape how the instance is created.
         */
        public static com.evbevex.fisheye.config1.ContentType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.ContentType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The cast to ContentType relies on the loader building an object of the type passed in;
          // the returned XmlObject is otherwise not checked here.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Every two-argument overload below differs from its one-argument partner only by
         * forwarding the caller's options instead of null, so parser behaviour can be tuned per
         * call.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader reads the file itself; a failure to read it surfaces as IOException, and
          // malformed XML surfaces as XmlException.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the file overload above, with the given options passed to the loader.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL, so network or access failures arrive as
          // IOException alongside XML errors.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the URL overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader consumes bytes from the stream, so any character encoding has to be worked
          // out from the XML content itself.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the stream overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The input is already decoded into characters, so any encoding declared inside the XML
          // text does not change how it is read.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the reader overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader that the caller has already set up; only XmlException is
          // declared, because the reader handles its own input.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the StAX overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.ContentType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from a DOM node already in memory, so no IOException can be
          // thrown; only XML errors are reported.
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the DOM overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /**
         * Accepts the XmlBeans XMLInputStream type, which declares that package's own
         * XMLStreamException in addition to XmlException.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same as the XMLInputStream overload above, with the given options passed through.
         */
        public static com.evbevex.fisheye.config1.ContentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.ContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /**
         * Returns a stream rather than a ContentType: it wraps the given stream so that its events
         * are checked against the static type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ContentType.type, null );
        }
        
        /**
         * Same wrapping as the overload above, with the given options passed to the validating
         * stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ContentType.type, options );
        }
        
        /**
         * Being private, this constructor leaves Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * As an interface field, this is implicitly public, static and final, and it is resolved once
     * when ContentType is initialized. It is looked up in the schema type system that the
     * interface's own class loader can see. Every Factory method depends on it, so if the lookup
     * throws, initializing the interface fails and none of those methods can be used.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ContentType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("contenttype3e14type");
    
    /**
     * Gets the "supportMessage" element
     */
    java.lang.String getSupportMessage();
    
    /**
     * Gets (as xml) the "supportMessage" element
     */
    org.apache.xmlbeans.XmlString xgetSupportMessage();
    
    /**
     * True if has "supportMessage" element
     */
    boolean isSetSupportMessage();
    
    /**
     * Sets the "supportMessage" element
     */
    void setSupportMessage(java.lang.String supportMessage);
    
    /**
     * Sets (as xml) the "supportMessage" element
     */
    void xsetSupportMessage(org.apache.xmlbeans.XmlString supportMessage);
    
    /**
     * Unsets the "supportMessage" element
     */
    void unsetSupportMessage();
    
    /**
     * Gets the "frontPageMessage" element
     */
    java.lang.String getFrontPageMessage();
    
    /**
     * Gets (as xml) the "frontPageMessage" element
     */
    org.apache.xmlbeans.XmlString xgetFrontPageMessage();
    
    /**
     * True if has "frontPageMessage" element
     */
    boolean isSetFrontPageMessage();
    
    /**
     * Sets the "frontPageMessage" element
     */
    void setFrontPageMessage(java.lang.String frontPageMessage);
    
    /**
     * Sets (as xml) the "frontPageMessage" element
     */
    void xsetFrontPageMessage(org.apache.xmlbeans.XmlString frontPageMessage);
    
    /**
     * Unsets the "frontPageMessage" element
     */
    void unsetFrontPageMessage();
}
