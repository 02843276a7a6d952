/*
 * Models an XML type holding an ordered, repeatable list of CipherSuite string entries. It has
 * accessors for the whole list as an array, for one entry by index and for the count, plus methods
 * to insert, append and remove entries, each also available as typed XmlString objects.
 * Index-based methods work on positions from zero up to the current size, so
 * sizeOfCipherSuiteArray is the bound to check before reading, setting or removing by index. The
 * static type field fixes which schema type this is. The nested Factory creates empty instances or
 * parses XML into one from many kinds of input, always passing that schema type to the context
 * type loader.
 */
package com.evbevex.fisheye.config1;

/**
 * An XMLBeans schema type.
 * Java type: com.evbevex.fisheye.config1.CipherSuites
 *
 * Automatically generated - do not modify.
 */
public interface CipherSuites extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up when the interface is first initialized. The class loader that loaded this
     * interface is used to find the named type system, and the handle chooses this type within it.
     * The type system name matches the one used by the other types in this package, so they all
     * come from one compiled schema.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    CipherSuites.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
                    "ciphersuitesf46ftype");

    /**
     * Gets array of all CipherSuite entries
     */
    java.lang.String[] getCipherSuiteArray();

    /**
     * Gets ith CipherSuite entry
     */
    java.lang.String getCipherSuiteArray(int i);

    /**
     * Gets (as xml) array of all CipherSuite entries
     */
    org.apache.xmlbeans.XmlString[] xgetCipherSuiteArray();

    /**
     * Gets (as xml) ith CipherSuite entry
     */
    org.apache.xmlbeans.XmlString xgetCipherSuiteArray(int i);

    /**
     * Returns number of CipherSuite entries
     */
    int sizeOfCipherSuiteArray();

    /**
     * Sets array of all CipherSuite entries
     */
    void setCipherSuiteArray(java.lang.String[] cipherSuiteArray);

    /**
     * Sets ith CipherSuite entry
     */
    void setCipherSuiteArray(int i, java.lang.String cipherSuite);

    /**
     * Sets (as xml) array of all CipherSuite entries
     */
    void xsetCipherSuiteArray(org.apache.xmlbeans.XmlString[] cipherSuiteArray);

    /**
     * Sets (as xml) ith CipherSuite entry
     */
    void xsetCipherSuiteArray(int i, org.apache.xmlbeans.XmlString cipherSuite);

    /**
     * Inserts the value as the ith CipherSuite entry
     */
    void insertCipherSuite(int i, java.lang.String cipherSuite);

    /**
     * Appends the value as the last CipherSuite entry
     */
    void addCipherSuite(java.lang.String cipherSuite);

    /**
     * Inserts and returns a new value (as xml) as the ith CipherSuite entry
     */
    org.apache.xmlbeans.XmlString insertNewCipherSuite(int i);

    /**
     * Appends and returns a new value (as xml) as the last CipherSuite entry
     */
    org.apache.xmlbeans.XmlString addNewCipherSuite();

    /**
     * Removes the ith CipherSuite entry
     */
    void removeCipherSuite(int i);

    /**
     * Groups the ways to obtain an instance. Every method is static and forwards to the context
     * type loader with this interface's schema type; none of them keeps state between calls.
     */
    public static final class Factory
    {
        /**
         * A new instance starts with no CipherSuite entries, so sizeOfCipherSuiteArray returns
         * zero until entries are added.
         */
        public static com.evbevex.fisheye.config1.CipherSuites newInstance()
        {
            // The cast is needed because the loader's newInstance returns the general XmlObject
            // type; null selects default options.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        /**
         * Overload that accepts XmlOptions; passing null gives the same result as the no-argument
         * form.
         */
        public static com.evbevex.fisheye.config1.CipherSuites newInstance(
                org.apache.xmlbeans.XmlOptions options)
        {
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.CipherSuites parse(
                java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // Parses XML text held in the string. Each repeated CipherSuite element in that text
            // becomes one entry of the array, in document order.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(
                java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // Options are handed through unchanged; text that is not well-formed still ends in
            // XmlException.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Declares IOException as well, since the file itself may be missing or unreadable
            // before any XML is seen.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File parse with the caller's options forwarded to the loader.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads from wherever the URL points. Both access failures (IOException) and XML that
            // is not well-formed (XmlException) can come out of this call.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // URL parse with options; a null options argument makes it identical to the overload
            // above.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Byte stream input. The encoding comes from the document bytes, since no encoding is
            // passed here.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same as the single-argument stream form, with options passed to the loader.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Character input, already decoded by the Reader; otherwise the same as the stream
            // overloads.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reader parse with the caller's options forwarded.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException
        {
            // Pulls events from a StAX XMLStreamReader; no IOException is declared for this
            // source.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            // Starts from an already parsed DOM node; only XmlException is declared.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses XMLBeans' own XMLInputStream. Its XMLStreamException belongs to
            // org.apache.xmlbeans.xml.stream and is not the javax.xml.stream class of the same
            // name.
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static com.evbevex.fisheye.config1.CipherSuites parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.CipherSuites) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a wrapped input stream rather than a CipherSuites object, so validation
            // against this schema type happens as the caller reads events from it.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.CipherSuites.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Validating wrapper, with the caller's options.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.CipherSuites.type, options);
        }

        private Factory()
        {
        } // No instance of this class allowed
    }
}
