/*
 * Binds an XML Schema type that holds a single string value, constraint, with plain and XmlString
 * accessors for it. The static type field is resolved once, when the interface is initialised,
 * from the same named type system as CurrentApplicationType and CustomSecurityConfigType. The
 * nested Factory hands that field, with the caller's input and optional XmlOptions, to the context
 * type loader. That loader creates, parses or validates the content and returns it, and each
 * result is cast back to this interface. A caller either builds an empty instance and fills it
 * with setConstraint, or parses existing XML and reads it with getConstraint.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A XML Schema type.
 *
 */
public interface CustomRepositoryConfigType extends XmlObject
{
    /**
     * Looks up the schema description by a handle specific to this type, through this interface's
     * class loader. The type-system name and the handle must both match the compiled schema
     * resources, or initialising this interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CustomRepositoryConfigType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("customrepositoryconfigtype43detype");

    /**
     * Returns the constraint text. Unlike the optional values of CustomSecurityConfigType, this
     * interface declares no isSetConstraint or unsetConstraint.
     */
    java.lang.String getConstraint();

    /**
     * Returns the same value as an XmlString, which keeps the schema type information that the
     * plain String drops.
     */
    org.apache.xmlbeans.XmlString xgetConstraint();

    /**
     * Replaces the constraint text in the underlying XML. xsetConstraint copies in an XmlString
     * value instead of converting from a Java string.
     */
    void setConstraint(java.lang.String constraint);

    void xsetConstraint(org.apache.xmlbeans.XmlString constraint);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Returns a fresh instance of this type with no content, to be filled through
         * setConstraint. The context type loader creates it with default options.
         */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType newInstance() {
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        /**
         * The options reach the loader unchanged. Passing null gives the same result as the
         * no-argument overload.
         */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType newInstance( XmlOptions options) {
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string must hold complete XML text, not just the constraint value. The loader
          // binds the parsed content to type before it is cast to this interface.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same string parse, with the given options controlling how the loader reads and binds
          // the text.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the file itself. A missing or unreadable file raises IOException
          // before any XML is examined.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller options. A null options value behaves like the single-argument
          // form.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the resource at the URL and parses the returned content. Network or access
          // errors come back as IOException.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads raw bytes from the stream and leaves character decoding to the XML parser.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with caller options forwarded to the loader.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes already-decoded characters from the Reader, so the XML is parsed without any
          // byte decoding.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with caller options forwarded to the loader.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from a StAX reader that the caller created. No IOException is declared
          // for this form.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param node a Node to use as source of an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds the content of an existing DOM node to this type, with no text parsing step.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with caller options forwarded to the loader.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from an XmlBeans XMLInputStream. Failures of that stream are declared separately
          // as XMLStreamException.
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomRepositoryConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.CustomRepositoryConfigType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks each event against this schema type while it is read,
          // rather than building a CustomRepositoryConfigType object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller options forwarded to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CustomRepositoryConfigType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
