/*
 * Models a complex XML schema type that declares no properties of its own, and gives typed ways to
 * create, parse or validate instances of it. Each Factory method hands the static type field to
 * the XmlBeans context type loader and casts the XmlObject result back to this interface. Only the
 * two newValidatingXMLInputStream methods return the loader's stream without a cast. Any content
 * an instance holds is reached through the generic XmlObject API, such as cursors or selectPath,
 * because no typed accessors appear here.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML type.
 * Java type: com.evbevex.fisheye.config1.RepositorySystemType
 *
 * Automatically generated - do not modify.
 */
public interface RepositorySystemType extends XmlObject
{
    /**
     * Resolved when the interface initializes, by loading the compiled schema type system with
     * this interface's class loader and looking the type up by handle. Each factory call below
     * passes this value to the loader, so the handle must exist in the compiled schema resources.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(RepositorySystemType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorysystemtype7642type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options. No typed setters are declared here, so
         * content is added through XmlObject methods such as set or a cursor.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType newInstance() {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }

        /**
         * Works like the no-argument form, but applies the caller's XmlOptions when the instance
         * is created.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }

        /**
         * Parses XML text against this type. A failure to read the text as this type is reported
         * through XmlException.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.lang.String xmlAsString) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.lang.String xmlAsString,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Opens and parses the file. I/O failures and content failures arrive as two different
         * checked exceptions.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.File file) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.File file,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Downloads the content at the URL first, so an unreachable resource yields IOException
         * before any parsing happens.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.net.URL u,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Parses from bytes, so the XML parser works out the character encoding.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.InputStream is,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Parses from characters that are already decoded, so any encoding in an XML declaration
         * does not affect reading.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(java.io.Reader r,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Takes over an existing StAX reader instead of requiring serialized text.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(javax.xml.stream.XMLStreamReader sr,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Builds the instance from a DOM node already in memory, such as a Document or an Element.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(org.w3c.dom.Node node,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Reads through the XmlBeans XMLInputStream API and may also fail with its
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositorySystemType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositorySystemType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        /**
         * Returns a wrapping stream instead of an instance. Events are checked against this type
         * only as the caller pulls them through the wrapper.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositorySystemType.type, null );
        }
        
        /**
         * Same as the one-argument form, but passes the caller's options to the validating
         * wrapper.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositorySystemType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
