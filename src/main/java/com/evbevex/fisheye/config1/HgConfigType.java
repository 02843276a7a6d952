/*
 * Binds an XML schema type that declares one string value, hgExecutable, to a Java interface whose
 * implementation comes from the XmlBeans runtime. The nested Factory turns strings, files, URLs,
 * streams, readers, DOM nodes and StAX readers into instances. It does this by handing each input,
 * together with the static type handle, to the thread's context type loader and casting the
 * returned object back to HgConfigType. The type handle is resolved when the interface is first
 * initialized and is then shared by every factory call. The value can be read and written as a
 * plain String or as an XmlString, and has no isSet or unset pair.
 */
package com.evbevex.fisheye.config1;

/**
 * Extending XmlObject gives each instance the generic XmlBeans operations, such as validate, copy
 * and newCursor, alongside the accessors declared here.
 */
public interface HgConfigType extends org.apache.xmlbeans.XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates a new instance with no content; each overload in this Factory without an options
         * parameter passes null where its partner forwards the caller's XmlOptions.
         */
        public static com.evbevex.fisheye.config1.HgConfigType newInstance() {
            // getContextTypeLoader looks types up through the calling thread's context class
            // loader, and the cast assumes the object it builds implements this interface; if it
            // does not, a ClassCastException is thrown here.
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        /**
         * Forwards the caller's XmlOptions unchanged to the loader.
         */
        public static com.evbevex.fisheye.config1.HgConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the full string as a document of this type and reports malformed XML as
            // XmlException; reading HgConfigType.type here also triggers the interface's static
            // initialization if it has not happened yet.
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        /**
         * The options are supplied per call rather than held in Factory, which has no fields.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

          /**
        * @param file the file from which to load an xml document
        */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the document from disk; besides XmlException for bad XML, problems opening or
            // reading the file are reported as IOException.
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Loads the document from wherever the URL points, so network and access failures also
         * surface as IOException.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Takes raw bytes, so the XML parser works out the character encoding from the document
         * itself rather than from the platform default.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Takes characters that are already decoded, so an encoding named in the XML declaration
         * plays no part in how the text is read.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Builds the object from the events of a StAX reader supplied by the caller; unlike the
         * byte and character overloads, no IOException is declared.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Loads from an existing DOM node instead of from text; only XmlException is declared.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Accepts the XmlBeans XMLInputStream, whose read errors surface as that package's
         * XMLStreamException rather than IOException.
         */
        public static com.evbevex.fisheye.config1.HgConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static com.evbevex.fisheye.config1.HgConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HgConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * Wraps the stream so events are checked against this schema type as they are read; no
         * XmlObject is built, so the result is returned without a cast.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HgConfigType.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HgConfigType.type, options);
        }

        /**
         * With the class final and this constructor private, Factory can be neither instantiated
         * nor extended from outside, so its methods are reached statically.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Interface fields are implicitly static and final, so this lookup runs once during interface
     * initialization. The type system is loaded through the class loader that defined
     * HgConfigType, not the context loader that Factory uses, and the handle string selects this
     * type within it; changing either literal breaks the lookup.
     */
    org.apache.xmlbeans.SchemaType type= (org.apache.xmlbeans.SchemaType)
    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HgConfigType.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("hgconfigtypee13atype");


    /**
     * Gets the "hgExecutable" value
     */
    java.lang.String getHgExecutable();


    /**
     * Gets (as xml) the "hgExecutable" value
     */
    org.apache.xmlbeans.XmlString xgetHgExecutable();


    /**
     * Sets the "hgExecutable" value
     */
    void setHgExecutable(java.lang.String hgExecutable);


    /**
     * Sets (as xml) the "hgExecutable" value
     */
    void xsetHgExecutable(org.apache.xmlbeans.XmlString hgExecutable);

}
