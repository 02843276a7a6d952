/*
 * Maps a complex XML schema type that holds one optional string property, p4Location, onto a Java
 * interface. Callers obtain instances through the nested Factory, which creates them empty or
 * parses them from several kinds of source. It does so by handing the static type field to the
 * XMLBeans context type loader and casting the result. The property can be read and written either
 * as a plain String or as its XmlString form. Because the property is optional, it can be tested
 * with isSetP4Location and removed with unsetP4Location. Factory overloads that lack options pass
 * null to the loader.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML P4ConfigType.
 *
 * This is a complex type.
 */
public interface P4ConfigType extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an instance that has no p4Location set yet. Nothing is parsed, so nothing is
         * thrown.
         */
        public static com.evbevex.fisheye.config1.P4ConfigType newInstance() {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        /**
         * Creation with caller-supplied options, which are forwarded to the loader untouched.
         */
        public static com.evbevex.fisheye.config1.P4ConfigType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Treats the string as XML content, not a path. A malformed document, or one that does
          // not match the complex type, raises XmlException.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        /**
         * String parse with caller options. A null argument here is identical to the
         * single-argument form.
         */
        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the file from disk and parses it. IOException covers reading problems and
          // XmlException covers content problems.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        /**
         * File parse with the caller's options forwarded.
         */
        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the content behind the URL and then parses it; retrieval failures surface as
          // IOException.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        /**
         * URL parse with the caller's options forwarded.
         */
        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a caller-supplied byte stream; I/O errors while reading propagate as
          // IOException.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with the caller's options.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a caller-supplied character reader; I/O errors propagate as IOException.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with the caller's options.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Takes input from a StAX reader, and declares only XmlException for it.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // StAX parse with the caller's options.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from a DOM node already in memory, so only XmlException is
          // declared.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // DOM parse with the caller's options.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Consumes the XMLBeans-specific input stream. Its failures are reported through that
          // library's XMLStreamException rather than the StAX exception of the same name.
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4ConfigType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.P4ConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        /**
         * Returns a wrapped stream instead of an instance. The wrapper checks the events of xis
         * against this complex type while they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.P4ConfigType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with the caller's options forwarded.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.P4ConfigType.type, options );
        }

        /**
         * The private constructor stops anyone from instantiating Factory, so only its static
         * methods are usable.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Looked up once, at interface initialisation, through this interface's class loader and a
     * handle inside the resulting type system. Every Factory method passes this value to the
     * loader, so the result is tied to this complex type. The same lookup also sets which schema
     * constraints the validating stream enforces.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.P4ConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("p4configtypeb715type");

    /**
     * Gets the "p4Location" value
     */
    java.lang.String getP4Location();

    /**
     * Gets (as xml) the "p4Location" value
     */
    org.apache.xmlbeans.XmlString xgetP4Location();

    /**
     * True if has "p4Location" value
     */
    boolean isSetP4Location();

    /**
     * Sets the "p4Location" value
     */
    void setP4Location( java.lang.String p4Location );

    /**
     * Sets (as xml) the "p4Location" value
     */
    void xsetP4Location( org.apache.xmlbeans.XmlString p4Location );

    /**
     * Unsets the "p4Location" value
     */
    void unsetP4Location();
}
