/*
 * Models an XML type with three optional string values: VobToProcess, VobIncludes and VobExcludes.
 * Each has a plain getter and setter, a typed XmlString getter and setter, and an isSet and unset
 * pair that lets code tell an absent value from a present one. The static type field names its
 * schema type, resolved from the same compiled type system as the other types in this package. The
 * nested Factory produces instances, either empty or parsed from text, files, URLs, streams,
 * readers, StAX readers, DOM nodes or XMLBeans input streams. Each Factory method passes the same
 * schema type to the context type loader and casts the XmlObject it gets back to this interface;
 * calls without options pass null, which leaves the loader on its defaults.
 */
package com.evbevex.fisheye.config1;

/**
 * An XMLBeans schema type.
 * Java type: com.evbevex.fisheye.config1.ClearcaseInclusionPattern
 *
 * Automatically generated - do not modify.
 */
public interface ClearcaseInclusionPattern extends org.apache.xmlbeans.XmlObject
{
    /**
     * Evaluated during interface initialization. The interface's own class loader locates the type
     * system by name, and the handle selects this type within it. If the type system resources are
     * out of that loader's reach, every use of this field, and so every Factory method, is
     * affected.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    ClearcaseInclusionPattern.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
                    "clearcaseinclusionpatternbff6type");

    /**
     * Gets the VobToProcess value
     */
    java.lang.String getVobToProcess();

    /**
     * Gets (as xml) the VobToProcess value
     */
    org.apache.xmlbeans.XmlString xgetVobToProcess();

    /**
     * True if VobToProcess is set
     */
    boolean isSetVobToProcess();

    /**
     * Sets the VobToProcess value
     */
    void setVobToProcess(java.lang.String vobToProcess);

    /**
     * Sets (as xml) the VobToProcess value
     */
    void xsetVobToProcess(org.apache.xmlbeans.XmlString vobToProcess);

    /**
     * Unsets the VobToProcess value
     */
    void unsetVobToProcess();

    /**
     * Gets the VobIncludes value
     */
    java.lang.String getVobIncludes();

    /**
     * Gets (as xml) the VobIncludes value
     */
    org.apache.xmlbeans.XmlString xgetVobIncludes();

    /**
     * True if VobIncludes is set
     */
    boolean isSetVobIncludes();

    /**
     * Sets the VobIncludes value
     */
    void setVobIncludes(java.lang.String vobIncludes);

    /**
     * Sets (as xml) the VobIncludes value
     */
    void xsetVobIncludes(org.apache.xmlbeans.XmlString vobIncludes);

    /**
     * Unsets the VobIncludes value
     */
    void unsetVobIncludes();

    /**
     * Gets the VobExcludes value
     */
    java.lang.String getVobExcludes();

    /**
     * Gets (as xml) the VobExcludes value
     */
    org.apache.xmlbeans.XmlString xgetVobExcludes();

    /**
     * True if VobExcludes is set
     */
    boolean isSetVobExcludes();

    /**
     * Sets the VobExcludes value
     */
    void setVobExcludes(java.lang.String vobExcludes);

    /**
     * Sets (as xml) the VobExcludes value
     */
    void xsetVobExcludes(org.apache.xmlbeans.XmlString vobExcludes);

    /**
     * Unsets the VobExcludes value
     */
    void unsetVobExcludes();

    /**
     * Factory methods come in pairs: one without XmlOptions that passes null, and one that passes
     * the caller's options through. None of them keeps state between calls.
     */
    public static final class Factory
    {
        /**
         * Returns an instance on which all three values are unset until a setter is called.
         */
        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern newInstance()
        {
            // getContextTypeLoader is looked up on every call, so the loader used depends on the
            // calling thread's context class loader at that moment.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        /**
         * Adds caller-supplied options to the plain newInstance; null options make the two
         * overloads behave the same.
         */
        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern newInstance(
                org.apache.xmlbeans.XmlOptions options)
        {
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // The string is parsed as XML content, not treated as a path. A string that is not
            // well-formed raises XmlException before any value can be read.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // Same as the string parse above, with options forwarded.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File access can fail before parsing starts, hence IOException next to XmlException.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File parse with the caller's options handed to the loader.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    file, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // URL input. Failures to open or read it show up as IOException, and content that is
            // not well-formed as XmlException.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // URL parse with options forwarded unchanged.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    u, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads bytes; the text encoding comes from the document itself, since this method
            // takes no encoding.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Byte stream parse with caller options.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    is, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reader input supplies characters that are already decoded, so no byte decoding takes
            // place in this path.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reader parse with options forwarded.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    r, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException
        {
            // StAX source. This overload and the DOM ones declare no IOException, only
            // XmlException.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    sr, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the instance from a DOM node that has already been parsed elsewhere.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // DOM parse with the caller's options passed through.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    node, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses XMLBeans' own XMLInputStream, whose XMLStreamException is
            // org.apache.xmlbeans.xml.stream.XMLStreamException, not the javax.xml.stream class,
            // so catch clauses must name it.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static com.evbevex.fisheye.config1.ClearcaseInclusionPattern parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // XMLInputStream parse with options forwarded.
            return (com.evbevex.fisheye.config1.ClearcaseInclusionPattern) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                    xis, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Produces a validating wrapper around the given stream instead of an instance.
            // Checking against this schema type happens as the caller consumes events from the
            // returned stream.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same validating wrapper, with the caller's options.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, com.evbevex.fisheye.config1.ClearcaseInclusionPattern.type, options);
        }

        private Factory()
        {
        } // No instance of this class allowed
    }
}
