/*
 * Defines the XMLBeans binding for a schema complex type with three string attributes, regex, name
 * and logical, each readable and writable either as a plain String or as an XmlString that keeps
 * its schema typing. The type constant ties the interface to its compiled schema metadata, and
 * every Factory method hands it to the loader as the expected type. Factory creates empty
 * instances or parses XML from strings, files, URLs, byte and character streams, StAX readers, DOM
 * nodes and XMLBeans input streams, each by delegating to the context type loader. Each Factory
 * pair differs only in whether the caller's XmlOptions or null, meaning default options, is passed
 * on.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML SvnSymbolicRuleType(@).
 *
 * This is a complex type.
 */
public interface SvnSymbolicRuleType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once when the interface is initialized: this interface's own class loader locates
     * the compiled type system, and the type is then looked up by its handle, so both strings must
     * match the generated schema resources on the classpath.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SvnSymbolicRuleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("svnsymbolicruletype94b4type");
    
    /**
     * Gets the "regex" attribute
     */
    java.lang.String getRegex();
    
    /**
     * Gets (as xml) the "regex" attribute
     */
    org.apache.xmlbeans.XmlString xgetRegex();
    
    /**
     * Sets the "regex" attribute
     */
    void setRegex(java.lang.String regex);
    
    /**
     * Sets (as xml) the "regex" attribute
     */
    void xsetRegex(org.apache.xmlbeans.XmlString regex);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "logical" attribute
     */
    java.lang.String getLogical();
    
    /**
     * Gets (as xml) the "logical" attribute
     */
    org.apache.xmlbeans.XmlString xgetLogical();
    
    /**
     * Sets the "logical" attribute
     */
    void setLogical(java.lang.String logical);
    
    /**
     * Sets (as xml) the "logical" attribute
     */
    void xsetLogical(org.apache.xmlbeans.XmlString logical);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a new, empty instance of this type; the loader here is the thread's context type
         * loader, while the type constant was resolved through this interface's class loader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType newInstance() {
          // The cast relies on the loader creating an object of the schema type passed in; null
          // selects default options.
          return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options steer how the instance is
         * created.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
            {
              // Parses an in-memory XML string against this type; malformed text surfaces as
              // XmlException rather than as a partial object.
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        /**
         * Forwards the caller's options untouched, so load settings such as whitespace handling
         * apply to this parse.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Reads and parses a file; I/O failures such as a missing or unreadable file raise
              // IOException, while content errors raise XmlException.
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        /**
         * File parse with the caller's options passed straight to the loader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Fetches the document from a URL before parsing, so network or protocol failures appear
         * as IOException.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        /**
         * URL parse with the caller's options forwarded to the loader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Parses raw bytes, leaving character encoding detection to the XML parser, which reads
         * the declaration or byte order mark.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Parses already decoded characters, so an encoding named in the XML declaration does not
         * change how the text is read.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Pulls the document from a StAX reader; only XmlException is declared here, unlike the
         * file, URL and stream forms.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        /**
         * StAX variant that forwards the caller's options to the loader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Builds the object from an existing DOM node instead of text, so no I/O is involved and
         * only XmlException is declared.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Reads from the XMLBeans XMLInputStream API, which can also fail with its own
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicRuleType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicRuleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Returns a wrapper around the given stream that checks the events passing through it
         * against this type, instead of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, null );
            }
        /**
         * Same validating wrapper, with the caller's options handed to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SvnSymbolicRuleType.type, options );
            }
        
        /**
         * Every member is static, so callers use Factory.parse or Factory.newInstance directly.
         */
        private Factory() { } // No instance of this class allowed
    }
}
