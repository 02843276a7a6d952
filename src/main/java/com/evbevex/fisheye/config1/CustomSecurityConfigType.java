/*
 * Binds an XML Schema type with four values: properties and classname as strings, autoAdd as a
 * boolean, and positiveCacheTtl as a string. Only properties and positiveCacheTtl come with isSet
 * and unset methods, so only those two can be tested for presence or removed through this
 * interface. The static type field is resolved once, at interface initialisation, from the same
 * type system as the other config1 types. The nested Factory passes that field, with the caller's
 * source and optional XmlOptions, to the context type loader to create, parse or validate
 * instances. Each Java accessor has an x-prefixed twin that exposes the XmlBeans typed value of
 * the same XML content.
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
public interface CustomSecurityConfigType extends XmlObject
{
    /**
     * Resolves this type's schema description by its own handle, through this interface's class
     * loader. If the compiled schema resources under that type-system name cannot be reached,
     * initialising this interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CustomSecurityConfigType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("customsecurityconfigtype1428type");

    /**
     * Returns the properties text as a Java string. It is a single string value, so any inner
     * structure it carries is interpreted by whatever code reads it.
     */
    java.lang.String getProperties();

    /**
     * Returns the same properties value as an XmlString, for validation or for copying into
     * another XmlObject.
     */
    org.apache.xmlbeans.XmlString xgetProperties();

    /**
     * @return true if this attribute has a value
     */
    boolean isSetProperties();

    /**
     * Writes properties into the XML. Together with isSetProperties and unsetProperties, this lets
     * callers add, test for, or remove the optional value.
     */
    void setProperties(java.lang.String properties);

    /**
     * Sets properties from an XmlString instead of a Java string, keeping the value in its schema
     * type.
     */
    void xsetProperties(org.apache.xmlbeans.XmlString properties);

    /**
     * Unsets the corresponding attribute if it is set. (Conventional unsetter.)
     */
    void unsetProperties();

    /**
     * Returns the classname as plain text. Nothing in this interface loads or checks the named
     * class, so any such use happens in the calling code.
     */
    java.lang.String getClassname();

    /**
     * Returns the classname as an XmlString view of the same value.
     */
    org.apache.xmlbeans.XmlString xgetClassname();

    /**
     * Overwrites the classname in the XML. This value has no isSet or unset pair in this
     * interface.
     */
    void setClassname(java.lang.String classname);

    /**
     * Sets the classname from an XmlString rather than converting from a Java string.
     */
    void xsetClassname(org.apache.xmlbeans.XmlString classname);

    /**
     * Returns a primitive boolean, so the result is always true or false. This interface declares
     * no isSetAutoAdd.
     */
    boolean getAutoAdd();

    /**
     * Returns autoAdd as an XmlBoolean, which keeps its schema type for validation or copying.
     */
    org.apache.xmlbeans.XmlBoolean xgetAutoAdd();

    /**
     * Stores the Java boolean into the XML as a schema boolean value.
     */
    void setAutoAdd(boolean autoAdd);

    /**
     * Sets autoAdd from an XmlBoolean taken from another XmlObject, without converting through
     * Java.
     */
    void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd);

    /**
     * The cache time-to-live is held as a string, not a number or duration, so its unit and
     * numeric meaning are decided by the code that reads it.
     */
    java.lang.String getPositiveCacheTtl();

    /**
     * Returns the time-to-live as an XmlString view of the same value.
     */
    org.apache.xmlbeans.XmlString xgetPositiveCacheTtl();

    /**
     * @return true if this attribute has a value
     */
    boolean isSetPositiveCacheTtl();

    /**
     * Writes the time-to-live text into the XML. isSetPositiveCacheTtl and unsetPositiveCacheTtl
     * test for the optional value and remove it.
     */
    void setPositiveCacheTtl(java.lang.String positiveCacheTtl);

    /**
     * Sets the time-to-live from an XmlString instead of a Java string.
     */
    void xsetPositiveCacheTtl(org.apache.xmlbeans.XmlString positiveCacheTtl);

    /**
     * Unsets the corresponding attribute if it is set. (Conventional unsetter.)
     */
    void unsetPositiveCacheTtl();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance through the context type loader. That loader must reach the
         * same schema resources that resolved type through this interface's class loader.
         */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType newInstance() {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        /**
         * Empty instance with the given options. Null gives the same result as the no-argument
         * form.
         */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType newInstance( XmlOptions options) {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses complete XML text and casts the bound result to this interface. Malformed or
          // unbindable input raises XmlException.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O problems raise IOException and XML problems raise
          // XmlException.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the content at the URL and parses it the same way as the file form.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes, leaving character decoding to the XML parser.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that the Reader has already decoded.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from a caller-supplied StAX reader. No IOException is declared here.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param node a Node to use as source of an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM node to this type without a text parsing step.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XmlBeans XMLInputStream. That stream's own failures are declared as
          // XMLStreamException.
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static com.evbevex.fisheye.config1.CustomSecurityConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.CustomSecurityConfigType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are validated against this schema type as they are
          // read, with default options. No instance is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with the given options passed through to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.CustomSecurityConfigType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
