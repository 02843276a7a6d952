/*
 * Binds an XML schema type holding a pattern string and an optional casesensitive flag to a Java
 * interface implemented by the XmlBeans runtime. The nested Factory creates or parses instances by
 * passing the input and the static type handle to the thread's context type loader and casting the
 * result to HideDirType. getCasesensitive returns a primitive boolean, which cannot express
 * absence. isSetCasesensitive is therefore what tells a missing flag from an explicit false, and
 * unsetCasesensitive removes the flag again. pattern has no isSet or unset pair and is read or
 * written either as a String or as an XmlString.
 */
package com.evbevex.fisheye.config1;

/**
 * Extending XmlObject gives every instance the generic XmlBeans operations, such as validate, copy
 * and newCursor, alongside the two values declared below.
 */
public interface HideDirType extends org.apache.xmlbeans.XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an instance with no content, so isSetCasesensitive reports false until the flag
         * is set.
         */
        public static com.evbevex.fisheye.config1.HideDirType newInstance() {
            // The context type loader looks types up through the calling thread's context class
            // loader; a ClassCastException arises here if what it builds does not implement
            // HideDirType.
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * Forwards the caller's XmlOptions, where each overload without an options parameter
         * passes null instead.
         */
        public static com.evbevex.fisheye.config1.HideDirType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the full string as a document of this type and reports malformed XML as
            // XmlException; reading HideDirType.type first triggers the interface's static
            // initialization if needed.
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * Options travel with this single call; Factory holds no fields to keep them.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

          /**
        * @param file the file from which to load an xml document
        */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the document from the given file; I/O problems with the file surface as
            // IOException besides XmlException for bad content.
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * File variant carrying caller options through to the loader.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Loads from wherever the URL points, so network or access errors are reported as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * URL variant with caller options.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Reads raw bytes, leaving the parser to take the character encoding from the document
         * itself rather than the platform default.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * Byte-stream variant with caller options.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Characters are already decoded by the Reader, so an encoding in the XML declaration does
         * not affect how the text is read.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * Reader variant with caller options.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Builds the object from events of a caller-supplied StAX reader; no IOException is
         * declared for this source.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        public static com.evbevex.fisheye.config1.HideDirType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Loads from an existing DOM node instead of text, declaring only XmlException.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        public static com.evbevex.fisheye.config1.HideDirType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Takes the XmlBeans XMLInputStream, whose errors surface as that package's
         * XMLStreamException instead of IOException.
         */
        public static com.evbevex.fisheye.config1.HideDirType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        public static com.evbevex.fisheye.config1.HideDirType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HideDirType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Wraps the stream so events are checked against this schema type during reading; as no
         * HideDirType is created, the result needs no cast.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HideDirType.type, null);
        }

        /**
         * Validating wrapper that uses the caller's options instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HideDirType.type, options);
        }

        /**
         * Private in a final class, so Factory can be neither instantiated nor subclassed from
         * outside.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * As an interface field it is implicitly static and final, so it is resolved once at interface
     * initialization. The type system named by the first literal is loaded through HideDirType's
     * own class loader rather than the context loader that Factory uses, and the second literal
     * selects this type within it.
     */
    org.apache.xmlbeans.SchemaType type= (org.apache.xmlbeans.SchemaType)
    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HideDirType.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("hidedirtype6f62type");


    /**
     * Gets the "pattern" value
     */
    java.lang.String getPattern();


    /**
     * Gets (as xml) the "pattern" value
     */
    org.apache.xmlbeans.XmlString xgetPattern();


    /**
     * Sets the "pattern" value
     */
    void setPattern(java.lang.String pattern);


    /**
     * Sets (as xml) the "pattern" value
     */
    void xsetPattern(org.apache.xmlbeans.XmlString pattern);


    /**
     * Gets the "casesensitive" value
     */
    boolean getCasesensitive();


    /**
     * Gets (as xml) the "casesensitive" value
     */
    org.apache.xmlbeans.XmlBoolean xgetCasesensitive();


    /**
     * True if "casesensitive" is set
     */
    boolean isSetCasesensitive();


    /**
     * Sets the "casesensitive" value
     */
    void setCasesensitive(boolean casesensitive);


    /**
     * Sets (as xml) the "casesensitive" value
     */
    void xsetCasesensitive(org.apache.xmlbeans.XmlBoolean casesensitive);


    /**
     * Unsets the "casesensitive" value
     */
    void unsetCasesensitive();
}
