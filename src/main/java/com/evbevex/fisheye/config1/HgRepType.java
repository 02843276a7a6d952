/*
 * Binds the XML schema type of a repository entry to a Java interface layered on
 * RepositorySystemType, with the implementation supplied by the XmlBeans runtime. The nested
 * Factory builds instances from strings, files, URLs, streams, readers, DOM nodes and StAX
 * readers. It passes each input, with the static type handle, to the thread's context type loader
 * and casts the result to HgRepType. Beyond the inherited members it declares three child
 * elements, an updater and two authentication kinds, each with get, isSet, set, addNew and unset,
 * plus three simple values readable as Java values or as XmlBeans wrappers.
 */
package com.evbevex.fisheye.config1;

/**
 * Extending RepositorySystemType lets an HgRepType go wherever the parent type is expected. Among
 * the simple values only location has no isSet or unset. blocksize is a BigInteger because
 * xs:nonNegativeInteger has no upper bound, so 10000000000000000000, which is above Long.MAX_VALUE
 * of 9223372036854775807, still fits.
 */
public interface HgRepType extends com.evbevex.fisheye.config1.RepositorySystemType {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an entry with no content, so none of the child elements or values declared here
         * is present until a setter or addNew call adds it.
         */
        public static com.evbevex.fisheye.config1.HgRepType newInstance() {
            // The context type loader resolves through the calling thread's context class loader;
            // the cast throws ClassCastException if the object built there does not implement
            // HgRepType.
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * Same as above but forwards the caller's XmlOptions, where the no-options overloads in
         * this Factory pass null.
         */
        public static com.evbevex.fisheye.config1.HgRepType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newInstance(com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as a document of this type, with malformed XML reported as
            // XmlException; touching HgRepType.type here first runs the interface's static
            // initialization if it has not run.
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * The options are handed through per call; Factory keeps no state between calls.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xmlAsString, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

          /**
        * @param file the file from which to load an xml document
        */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the document from the file; file access problems surface as IOException
            // alongside XmlException for bad content.
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * File variant with caller options; only a path is given, so the loader opens and reads
         * the file itself.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(file, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Loads from wherever the URL points, so network or access failures come back as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * URL variant that forwards the caller's options to the loader.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(u, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Raw bytes are read, so the parser takes the character encoding from the document rather
         * than from the platform default.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * Byte-stream variant that also forwards caller options.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(is, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Characters arrive already decoded by the Reader, so an encoding named in the XML
         * declaration has no effect on reading.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * Reader variant with caller options passed through unchanged.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(r, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Consumes events from a caller-supplied StAX reader; no IOException is declared for this
         * source.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * StAX variant forwarding the caller's options.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(sr, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Loads from an existing DOM node rather than text; only XmlException is declared.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * DOM variant forwarding the caller's options.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(node, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Takes the XmlBeans XMLInputStream, whose failures appear as that package's
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * XMLInputStream variant forwarding the caller's options.
         */
        public static com.evbevex.fisheye.config1.HgRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.HgRepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    parse(xis, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Returns a wrapping stream that checks events against this type while they are read;
         * since no HgRepType is built, no cast is needed.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HgRepType.type, null);
        }

        /**
         * Validating wrapper built with the caller's options rather than null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
            newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.HgRepType.type, options);
        }

        /**
         * Private constructor in a final class, so Factory can be neither instantiated nor
         * extended from outside.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Implicitly static and final, so this is resolved once when the interface initializes. The
     * type system named by the first literal is loaded through HgRepType's own class loader, not
     * the context loader that Factory uses, and resolveHandle picks this type by the second
     * literal. The cast to SchemaType relies on resolveHandle returning one for this handle.
     */
    org.apache.xmlbeans.SchemaType type= (org.apache.xmlbeans.SchemaType)
    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HgRepType.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("hgreptypef48ftype");


    /**
     * Gets the "updater" value
     */
    com.evbevex.fisheye.config1.PolledUpdaterType getUpdater();


    /**
     * True if "updater" is set
     */
    boolean isSetUpdater();


    /**
     * Sets the "updater" value
     */
    void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater);


    /**
     * Adds and returns a new empty "updater" value
     */
    com.evbevex.fisheye.config1.PolledUpdaterType addNewUpdater();


    /**
     * Unsets the "updater" value
     */
    void unsetUpdater();


    /**
     * Gets the "passwordAuth" value
     */
    com.evbevex.fisheye.config1.PasswordAuthenticationType getPasswordAuth();


    /**
     * True if "passwordAuth" is set
     */
    boolean isSetPasswordAuth();


    /**
     * Sets the "passwordAuth" value
     */
    void setPasswordAuth(com.evbevex.fisheye.config1.PasswordAuthenticationType passwordAuth);


    /**
     * Adds and returns a new empty "passwordAuth" value
     */
    com.evbevex.fisheye.config1.PasswordAuthenticationType addNewPasswordAuth();


    /**
     * Unsets the "passwordAuth" value
     */
    void unsetPasswordAuth();


    /**
     * Gets the "sshAuth" value
     */
    com.evbevex.fisheye.config1.SshKeyAuthenticationType getSshAuth();


    /**
     * True if "sshAuth" is set
     */
    boolean isSetSshAuth();


    /**
     * Sets the "sshAuth" value
     */
    void setSshAuth(com.evbevex.fisheye.config1.SshKeyAuthenticationType sshAuth);


    /**
     * Adds and returns a new empty "sshAuth" value
     */
    com.evbevex.fisheye.config1.SshKeyAuthenticationType addNewSshAuth();


    /**
     * Unsets the "sshAuth" value
     */
    void unsetSshAuth();


    /**
     * Gets the "location" value
     */
    java.lang.String getLocation();


    /**
     * Gets (as xml) the "location" value
     */
    org.apache.xmlbeans.XmlString xgetLocation();


    /**
     * Sets the "location" value
     */
    void setLocation(java.lang.String location);


    /**
     * Sets (as xml) the "location" value
     */
    void xsetLocation(org.apache.xmlbeans.XmlString location);

    /**
     * Gets the "blocksize" value
     */
    java.math.BigInteger getBlocksize();


    /**
     * Gets (as xml) the "blocksize" value
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize();


    /**
     * True if "blocksize" is set
     */
    boolean isSetBlocksize();


    /**
     * Sets the "blocksize" value
     */
    void setBlocksize(java.math.BigInteger blocksize);


    /**
     * Sets (as xml) the "blocksize" value
     */
    void xsetBlocksize(org.apache.xmlbeans.XmlNonNegativeInteger blocksize);


    /**
     * Unsets the "blocksize" value
     */
    void unsetBlocksize();


    /**
     * Gets the "commandTimeout" value
     */
    java.lang.String getCommandTimeout();


    /**
     * Gets (as xml) the "commandTimeout" value
     */
    org.apache.xmlbeans.XmlString xgetCommandTimeout();


    /**
     * True if "commandTimeout" is set
     */
    boolean isSetCommandTimeout();


    /**
     * Sets the "commandTimeout" value
     */
    void setCommandTimeout(java.lang.String commandTimeout);


    /**
     * Sets (as xml) the "commandTimeout" value
     */
    void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout);


    /**
     * Unsets the "commandTimeout" value
     */
    void unsetCommandTimeout();
}
