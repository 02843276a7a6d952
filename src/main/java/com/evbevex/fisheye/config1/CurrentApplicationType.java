/*
 * Binds an XML Schema type that carries an id string, a public key and a private key. Each key is
 * held in XML as base64 text and is handed to Java as raw bytes. The static type field resolves
 * the schema description once, when the interface is first initialised. Every Factory method
 * passes that same field to the context type loader, so created or parsed objects are typed as
 * this schema type. Each value has a plain Java accessor pair and an x-prefixed pair that works on
 * the XmlBeans typed value, and both pairs read and write the same underlying XML.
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
public interface CurrentApplicationType extends XmlObject
{
    /**
     * Resolved through this interface's own class loader, using a fixed type-system name and a
     * handle. Both strings must match the compiled schema resources reachable from that loader, or
     * the type cannot be found when this interface is initialised.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CurrentApplicationType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("currentapplicationtypea1c4type");

    /**
     * Returns the id as a Java string. xgetId returns the same value wrapped as an XmlString,
     * which keeps its schema type for validation or cursor work.
     */
    java.lang.String getId();

    org.apache.xmlbeans.XmlString xgetId();

    /**
     * Writes the id into the underlying XML. xsetId does the same from an XmlString, so a typed
     * value from another document can be copied without first converting it to Java.
     */
    void setId(java.lang.String id);

    void xsetId(org.apache.xmlbeans.XmlString id);

    /**
     * Returns the base64 content decoded to bytes, so callers never handle the text encoding.
     * setPublicKey encodes the given bytes back into base64 text in the XML.
     */
    byte[] getPublicKey();

    /**
     * Gives the key as an XmlBase64Binary rather than bytes, for when the schema value itself, not
     * the decoded array, must be validated or copied into another XmlObject.
     */
    org.apache.xmlbeans.XmlBase64Binary xgetPublicKey();

    void setPublicKey(byte[] publicKey);

    void xsetPublicKey(org.apache.xmlbeans.XmlBase64Binary publicKey);

    /**
     * Decodes the private key from base64 in the same way getPublicKey decodes the public key.
     */
    byte[] getPrivateKey();

    org.apache.xmlbeans.XmlBase64Binary xgetPrivateKey();

    /**
     * Encodes the bytes into base64 text in the XML. From then on the key is part of the document
     * content, so any serialisation of this object writes it out too.
     */
    void setPrivateKey(byte[] privateKey);

    void xsetPrivateKey(org.apache.xmlbeans.XmlBase64Binary privateKey);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Builds an empty instance of this type with default options. The context type loader is
         * used here, while type itself was resolved through this interface's class loader, so both
         * loaders must reach the same schema resources.
         */
        public static com.evbevex.fisheye.config1.CurrentApplicationType newInstance() {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        /**
         * Same as newInstance(), but the options go to the loader. The no-argument form passes
         * null, which means defaults.
         */
        public static com.evbevex.fisheye.config1.CurrentApplicationType newInstance( XmlOptions options) {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as an XML document and returns its content as this type.
          // Malformed XML, or content the loader cannot bind to type, raises XmlException.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the given file. I/O failures surface as IOException and parse
          // failures as XmlException.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL, then parses it the same way as the file form.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, so the XML parser, not the caller, decides how the bytes
          // decode to characters.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream whose characters the Reader has already decoded, so
          // only the XML structure is left to the parser.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX XMLStreamReader supplied by the caller. Only XmlException is
          // declared here.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param node a Node to use as source of an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the object from an existing DOM node instead of text, so no character decoding
          // takes place.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XmlBeans XMLInputStream. Errors from that stream are declared as
          // XMLStreamException alongside XmlException.
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static com.evbevex.fisheye.config1.CurrentApplicationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.CurrentApplicationType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no object. It wraps the given stream in one that checks its events against this
          // schema type as they are read, using default options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CurrentApplicationType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapper as the single-argument form, with the given options passed through to the
          // loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CurrentApplicationType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
