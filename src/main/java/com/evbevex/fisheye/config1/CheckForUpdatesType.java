/*
 * Models an XML type with three optional values: Enabled as a boolean, Interval as a string and
 * Url as a URI string. Each value can be read and written as a plain Java value or as a typed XML
 * object, and each has an isSet and unset pair so that an absent value can be told apart from a
 * present one. The static type field binds the interface to one schema type taken from a compiled
 * type system, and the nested Factory is how callers obtain instances. Every Factory method passes
 * that schema type to the context type loader, either to build an empty instance or to parse XML
 * from a string, file, URL, stream, reader, StAX reader, DOM node or XMLBeans input stream.
 * Overloads without an options argument pass null, so the loader's defaults apply.
 */
package com.evbevex.fisheye.config1;

/**
 * An XMLBeans schema type.
 * Java type: com.evbevex.fisheye.config1.CheckForUpdatesType
 *
 * Automatically generated - do not modify.
 */
public interface CheckForUpdatesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The type system is looked up by name
     * through the class loader that loaded this interface, so its resources must be visible to
     * that loader, and the handle then picks this one type out of it. The other two types in this
     * package use the same type system name and differ only in handle. Every Factory method
     * depends on this field, so if this lookup fails, none of them can work.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    CheckForUpdatesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
                    "checkforupdatestype70c4type");

    /**
     * Gets the Enabled value
     */
    boolean getEnabled();

    /**
     * Gets (as xml) the Enabled value
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();

    /**
     * True if Enabled is set
     */
    boolean isSetEnabled();

    /**
     * Sets the Enabled value
     */
    void setEnabled(boolean enabled);

    /**
     * Sets (as xml) the Enabled value
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

    /**
     * Unsets the Enabled value
     */
    void unsetEnabled();

    /**
     * Gets the Interval value
     */
    java.lang.String getInterval();

    /**
     * Gets (as xml) the Interval value
     */
    com.evbevex.fisheye.config1.Interval xgetInterval();

    /**
     * True if Interval is set
     */
    boolean isSetInterval();

    /**
     * Sets the Interval value
     */
    void setInterval(java.lang.String interval);

    /**
     * Sets (as xml) the Interval value
     */
    void xsetInterval(com.evbevex.fisheye.config1.Interval interval);

    /**
     * Unsets the Interval value
     */
    void unsetInterval();

    /**
     * Gets the Url value
     */
    java.lang.String getUrl();

    /**
     * Gets (as xml) the Url value
     */
    org.apache.xmlbeans.XmlAnyURI xgetUrl();

    /**
     * True if Url is set
     */
    boolean isSetUrl();

    /**
     * Sets the Url value
     */
    void setUrl(java.lang.String url);

    /**
     * Sets (as xml) the Url value
     */
    void xsetUrl(org.apache.xmlbeans.XmlAnyURI url);

    /**
     * Unsets the Url value
     */
    void unsetUrl();

    /**
     * Static entry points for creating and loading instances. Each pairs a plain overload with one
     * taking XmlOptions, and the plain form is the same call with null options.
     */
    public static final class Factory
    {
        /**
         * Builds an empty instance, so isSetEnabled, isSetInterval and isSetUrl all report false
         * until a setter is called.
         */
        public static com.evbevex.fisheye.config1.CheckForUpdatesType newInstance()
        {
            // The loader returns a general XmlObject, so the cast narrows it. getContextTypeLoader
            // is called each time and follows the current thread's context class loader.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        /**
         * Lets the caller pass XmlOptions to the loader; passing null gives exactly the
         * no-argument overload above.
         */
        public static com.evbevex.fisheye.config1.CheckForUpdatesType newInstance(
                org.apache.xmlbeans.XmlOptions options)
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // The argument is the XML text itself, not a file name. Text that is not well-formed
            // makes the loader throw XmlException instead of returning an instance.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // Options travel unchanged to the loader; with null this behaves like the
            // single-argument parse above.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reading the file can fail on its own before any XML is seen, which is why
            // IOException is declared alongside XmlException.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same file parse, with the caller's options passed through to the loader.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Loads from wherever the URL points. Opening or reading it can throw IOException, and
            // content that is not well-formed XML throws XmlException.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads the document as bytes. The character encoding comes from the bytes and the XML
            // declaration, since this method takes no encoding parameter.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // A Reader already supplies decoded characters, unlike the InputStream overloads
            // above.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the instance from events pulled from a javax.xml.stream reader. Unlike the
            // file, URL, stream and Reader overloads, it declares no IOException.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the instance from an existing DOM node instead of raw text, so only
            // XmlException is declared here.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The XMLStreamException declared here is XMLBeans' own class in
            // org.apache.xmlbeans.xml.stream, not javax.xml.stream.XMLStreamException, so catch
            // clauses must name this one.
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static com.evbevex.fisheye.config1.CheckForUpdatesType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.CheckForUpdatesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        /**
         * Unlike the parse methods, this returns a stream, not an instance. It wraps the given
         * XMLBeans input stream so that events read through it are checked against this schema
         * type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.CheckForUpdatesType.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same validating wrapper, with the caller's options passed to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.CheckForUpdatesType.type, options);
        }

        private Factory()
        {
        } // No instance of this class allowed
    }
}
