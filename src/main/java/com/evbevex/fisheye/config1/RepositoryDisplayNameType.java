/*
 * Binds a repository display name as a subtype of RepositoryNameType and declares no accessors of
 * its own, so all its value handling comes from that supertype. What sets it apart is its own
 * schema type constant. Every Factory method passes that constant, so the values it creates and
 * parses carry this type rather than the supertype's. Unlike the two bindings before it, its
 * Factory also has newValue, which builds an instance straight from a Java object.
 */
package com.evbevex.fisheye.config1;

public interface RepositoryDisplayNameType extends com.evbevex.fisheye.config1.RepositoryNameType
{
    /**
     * Resolved once, when the interface is initialized, from the same type system as the other two
     * bindings but by this type's own handle. Every Factory method below refers to it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RepositoryDisplayNameType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorydisplaynametype5bcatype");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java object into a value of this type through the schema type itself.
         * It is the only Factory method here that does not go through the context type loader.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType newValue(Object obj) {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) type.newValue( obj ); }
        
        /**
         * Creates an instance with no content set. The caller then supplies the name value.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType newInstance() {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        /**
         * Passes the caller's XmlOptions to the loader. The forms that take no options pass null.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as this type. Malformed XML raises XmlException instead of
            // returning a partial value.
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // XmlException reports bad XML, while IOException reports that the file could not be
            // read.
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Fetches the URL's content before parsing, so access or network failures come back as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Parses raw bytes and leaves character decoding to the parser.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Receives characters that are already decoded, so no byte decoding takes place in the
         * parser.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Builds the value from events pulled off the caller's StAX reader.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Builds the value from an existing DOM node, with no text-parsing step.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Uses the XMLBeans stream type, whose read failures come back as its own
         * XMLStreamException rather than as IOException.
         */
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDisplayNameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryDisplayNameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        /**
         * Returns a wrapped stream that checks events against this type as the caller reads them,
         * and builds no object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, null );
        }
        
        /**
         * Same as the form above, except that the caller's XmlOptions reach the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryDisplayNameType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
