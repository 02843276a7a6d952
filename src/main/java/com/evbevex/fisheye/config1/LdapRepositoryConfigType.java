/*
 * Binds a complex XML type that pairs a filter string with a matchType attribute. Both are exposed
 * through plain Java getters and setters and through XmlBeans typed accessors. The attribute has
 * its own nested type, MatchType, a restriction of XmlString. Because of this, xgetMatchType and
 * xsetMatchType work with MatchType values while getMatchType and setMatchType use plain strings.
 * isSetMatchType and unsetMatchType let a caller test whether the attribute is present and remove
 * it; the filter has no such pair. The outer interface and MatchType each carry a static type
 * field resolved from the same type system, and each Factory hands its own field to the context
 * type loader.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML ldapRepositoryConfig type.
 *
 * This is a complex type.
 */
public interface LdapRepositoryConfigType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type for the outer complex content, found by handle in the named type system through
     * this interface's class loader. The outer Factory at the end of the file passes this field,
     * not MatchType.type, so its results are cast to LdapRepositoryConfigType.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LdapRepositoryConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("ldaprepositoryconfigtype5ba8type");
    
    /**
     * Gets the filter value
     */
    java.lang.String getFilter();
    
    /**
     * Gets (as xml) the filter value
     */
    org.apache.xmlbeans.XmlString xgetFilter();
    
    /**
     * Sets the filter value
     */
    void setFilter(java.lang.String filter);
    
    /**
     * Sets (as xml) the filter value
     */
    void xsetFilter(org.apache.xmlbeans.XmlString filter);
    
    /**
     * Gets the "matchType" attribute
     */
    java.lang.String getMatchType();
    
    /**
     * Gets (as xml) the "matchType" attribute
     */
    com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType xgetMatchType();
    
    /**
     * True if has "matchType" attribute
     */
    boolean isSetMatchType();
    
    /**
     * Sets the "matchType" attribute
     */
    void setMatchType(java.lang.String matchType);
    
    /**
     * Sets (as xml) the "matchType" attribute
     */
    void xsetMatchType(com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType matchType);
    
    /**
     * Unsets the "matchType" attribute
     */
    void unsetMatchType();
    
    /**
     * An XML matchType attribute type.
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
     */
    public interface MatchType extends org.apache.xmlbeans.XmlString
    {
        /**
         * Inside MatchType the simple name type refers to this field. It hides both the outer
         * interface's type field and the one inherited from XmlString, so MatchType.Factory always
         * builds values of the attribute's own type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MatchType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("matchtypeba8aattrtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Turns a plain Java object, such as a String, into a MatchType value through
             * SchemaType.newValue. Unlike newInstance, this fills in the value in one step, ready
             * to pass to xsetMatchType.
             */
            public static com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType newValue(java.lang.Object obj) {
              return (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) type.newValue( obj ); }
            
            /**
             * Creates an unattached MatchType with default options and no value yet; a caller
             * would set its string value before handing it to xsetMatchType.
             */
            public static com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType newInstance() {
              return (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the overload above, but the caller's XmlOptions are used in place of null.
             */
            public static com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Static-only holder; the outer Factory is a separate class and offers no way to build
             * MatchType values.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty LdapRepositoryConfigType with default options. Neither the filter nor
         * the matchType attribute holds a value until the setters are called.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType newInstance() {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the overload above, but forwards the caller's XmlOptions instead of null.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and binds the result to the outer type; malformed input
          // is reported as XmlException.
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * String parse with caller-supplied XmlOptions, such as load settings.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file; read errors surface as IOException and XML errors as
          // XmlException.
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /**
         * File parse with the caller's XmlOptions forwarded.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Reads the content at the URL and parses it; fetch failures are reported as IOException.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /**
         * URL parse with caller-supplied XmlOptions in place of null.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
            
        /**
         * Parses raw bytes, leaving the parser to work out the character encoding.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /**
         * Byte-stream parse with the caller's XmlOptions.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
            
        /**
         * Parses characters already decoded by the Reader, so the Reader's decoding decides how
         * the text is read.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /**
         * Reader parse with caller-supplied XmlOptions.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the object from StAX reader events; only XmlException is declared, because the
         * reader does its own I/O.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /**
         * StAX parse with the caller's XmlOptions forwarded.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds an instance of the outer type from a DOM node.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /**
         * DOM parse with caller-supplied XmlOptions.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from the XmlBeans XMLInputStream API, which can also raise that API's
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /**
         * XMLInputStream parse with the caller's XmlOptions.
         */
        public static com.evbevex.fisheye.config1.LdapRepositoryConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.LdapRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the stream so its events are checked against the outer type as they are read; no
         * parsed object is returned.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper that applies caller-supplied XmlOptions.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Combined with final, this keeps the outer Factory a static-only holder, separate from
         * MatchType.Factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}
