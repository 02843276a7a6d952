/*
 * Declares an XmlBeans view of a complex XML type that holds three integer values: a subtask id, a
 * resolution action id and a resolution id. Each value can be read and written either as a Java
 * int or as an XmlInt node. The static type field ties the interface to its schema type. Every
 * Factory method passes that field to the context type loader, so objects created new or parsed
 * from strings, files, URLs, streams, readers, StAX readers, DOM nodes or XMLInputStreams all come
 * back cast to JiraSubtask.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML jiraSubtask type.
 *
 * This is a complex type.
 */
public interface JiraSubtask extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the named type system is looked up through
     * this interface's own class loader, then the handle for this type. Every Factory method hands
     * this value to the loader, which is why each result can be cast to JiraSubtask.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(JiraSubtask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jirasubtaskd4b0type");
    
    /**
     * Gets the subtaskId value
     */
    int getSubtaskId();
    
    /**
     * Gets (as xml) the subtaskId value
     */
    org.apache.xmlbeans.XmlInt xgetSubtaskId();
    
    /**
     * Sets the subtaskId value
     */
    void setSubtaskId(int subtaskId);
    
    /**
     * Sets (as xml) the subtaskId value
     */
    void xsetSubtaskId(org.apache.xmlbeans.XmlInt subtaskId);
    
    /**
     * Gets the subtaskResolutionActionId value
     */
    int getSubtaskResolutionActionId();
    
    /**
     * Gets (as xml) the subtaskResolutionActionId value
     */
    org.apache.xmlbeans.XmlInt xgetSubtaskResolutionActionId();
    
    /**
     * Sets the subtaskResolutionActionId value
     */
    void setSubtaskResolutionActionId(int subtaskResolutionActionId);
    
    /**
     * Sets (as xml) the subtaskResolutionActionId value
     */
    void xsetSubtaskResolutionActionId(org.apache.xmlbeans.XmlInt subtaskResolutionActionId);
    
    /**
     * Gets the subtaskResolutionId value
     */
    int getSubtaskResolutionId();
    
    /**
     * Gets (as xml) the subtaskResolutionId value
     */
    org.apache.xmlbeans.XmlInt xgetSubtaskResolutionId();
    
    /**
     * Sets the subtaskResolutionId value
     */
    void setSubtaskResolutionId(int subtaskResolutionId);
    
    /**
     * Sets (as xml) the subtaskResolutionId value
     */
    void xsetSubtaskResolutionId(org.apache.xmlbeans.XmlInt subtaskResolutionId);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a fresh, empty instance of this schema type; passing null means the loader's
         * default options apply.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask newInstance() {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the overload above, but forwards the caller's XmlOptions instead of null, so
         * settings chosen by the caller shape the new instance.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and binds the result to this type; malformed XML is
          // reported as XmlException.
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Same string parse, but the caller's XmlOptions, such as load settings, reach the parser
         * instead of the defaults.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it; read failures surface as IOException and XML errors as
          // XmlException.
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /**
         * File parse with caller-supplied XmlOptions forwarded to the loader.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Reads the content found at the URL and parses it as this type; failures while fetching
         * are reported as IOException.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /**
         * URL parse with the caller's XmlOptions passed on in place of null.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
            
        /**
         * Parses raw bytes from the stream, so the parser, not the caller, works out the character
         * encoding.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied XmlOptions.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
            
        /**
         * Parses already-decoded characters, so the Reader's own decoding decides how the text is
         * read.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /**
         * Reader parse with the caller's XmlOptions forwarded.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the instance from the events of a StAX reader; only XmlException is declared,
         * because the reader does its own I/O.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /**
         * StAX parse with caller-supplied XmlOptions.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds an instance of this type from a DOM node.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /**
         * DOM parse with the caller's XmlOptions forwarded to the loader.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from the XmlBeans XMLInputStream API, which can also raise that API's
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied XmlOptions.
         */
        public static com.evbevex.fisheye.config1.JiraSubtask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraSubtask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a wrapped stream whose events are checked against this type as they are read,
         * rather than returning a parsed object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper that applies the caller's XmlOptions.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Combined with final, this leaves Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
