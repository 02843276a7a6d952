/*
 * Models a string-valued XML schema type and gives typed ways to build or parse values of it. The
 * static type field is declared ahead of Factory, and each Factory method uses it. newValue
 * converts a plain Java object through that SchemaType directly. newInstance, parse and
 * newValidatingXMLInputStream instead pass the type to the XmlBeans context type loader and cast
 * the XmlObject it returns back to this interface. The interface extends XmlString and declares no
 * accessors of its own, so callers read and write the text through the inherited string accessors.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML string type.
 * Java type: com.evbevex.fisheye.config1.RepositoryNameType
 *
 * Automatically generated - do not modify.
 */
public interface RepositoryNameType extends XmlString
{
    /**
     * Loaded through this interface's own class loader from the compiled schema type system and
     * then found by its handle. It is resolved when the interface initializes, which happens
     * before any Factory method first runs. Both the conversion in newValue and the loader calls
     * depend on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(RepositoryNameType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorynametype5ba6type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts an arbitrary object, for example a Java String, into a value of this type. The
         * conversion is asked of the SchemaType itself rather than the context type loader, so it
         * does not depend on the calling thread's class loader the way the other factory methods
         * do.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType newValue(Object obj) {
          return (com.evbevex.fisheye.config1.RepositoryNameType) type.newValue( obj );
        }
    
        /**
         * Creates an empty value with default options. The caller then fills in the text through
         * the inherited XmlString setters.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType newInstance() {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }

        /**
         * Works like the no-argument form, with the caller's XmlOptions passed through to the
         * loader.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }

        /**
         * Parses XML text against this string type. Text that is malformed, or that the loader
         * cannot read as this type, raises XmlException.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.lang.String xmlAsString) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.lang.String xmlAsString,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Reads and parses a file. IOException reports trouble reaching or reading the file, and
         * XmlException reports trouble with what it contains.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.File file,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Retrieves the content from the URL before parsing, so the call may wait on the network.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.net.URL u,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Parses raw bytes and leaves the choice of character decoding to the XML parser.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.InputStream is,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Parses characters that the Reader has already decoded, so the reader fixes the encoding.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(java.io.Reader r,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Builds the value from a StAX reader that the caller already holds.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(javax.xml.stream.XMLStreamReader sr,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Builds the value from an in-memory DOM node instead of from serialized text.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(org.w3c.dom.Node node,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Reads through the XmlBeans XMLInputStream API, which adds XMLStreamException to the
         * possible failures.
         */
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryNameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryNameType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        /**
         * Wraps the given stream so that its events are validated against this string type as they
         * are read. It returns that wrapper rather than a parsed value, so nothing is checked
         * until the caller consumes the stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryNameType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryNameType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
