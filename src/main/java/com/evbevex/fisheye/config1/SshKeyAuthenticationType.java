/*
 * Gives typed access to one schema complex type holding two string child elements. keyName can be
 * read and set either as a String or as an XmlString. passphrase offers the same plus a presence
 * test and an unset operation, which keyName lacks. The constant type resolves the schema
 * description once, when the interface is first initialised, and the nested Factory passes it,
 * with either null or the caller's XmlOptions, to the XmlBeans context type loader for every
 * create, parse or validating-stream request. That loader returns XmlObject results, which are
 * cast to this interface before being handed back.
 */
package com.evbevex.fisheye.config1;

/**
 * 
 *             Specifies private/public ssh key-based authentication.
 *         
 */
public interface SshKeyAuthenticationType extends org.apache.xmlbeans.XmlObject {
    /**
     * The type system is located by name through SshKeyAuthenticationType's own class loader, and
     * resolveHandle picks this type out of it. The result is cast to SchemaType because
     * resolveHandle returns a more general schema component. An error in this lookup happens
     * during interface initialisation and shows up on first access to the constant, not on each
     * Factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
            .typeSystemForClassLoader(SshKeyAuthenticationType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
                    "sshkeyauthenticationtypee18ctype");

    /**
     * 
     *                     Gets the "keyName" element
     *                    
     * @return The value of the "keyName" element
     */
    java.lang.String getKeyName();

    /**
     * 
     *                     Gets (as xml) the "keyName" element
     *                    
     * @return The (XML) value of the "keyName" element
     */
    org.apache.xmlbeans.XmlString xgetKeyName();

    /**
     * 
     *                     Sets the "keyName" element
     *                    
     * @param keyName The value to set the "keyName" element to
     */
    void setKeyName(java.lang.String keyName);

    /**
     * 
     *                     Sets (as xml) the "keyName" element
     *                    
     * @param keyName The (XML) value to set the "keyName" element to
     */
    void xsetKeyName(org.apache.xmlbeans.XmlString keyName);

    /**
     * 
     *                     Gets the "passphrase" element
     *                    
     * @return The value of the "passphrase" element
     */
    java.lang.String getPassphrase();

    /**
     * 
     *                     Gets (as xml) the "passphrase" element
     *                    
     * @return The (XML) value of the "passphrase" element
     */
    org.apache.xmlbeans.XmlString xgetPassphrase();

    /**
     * 
     *                     True if has "passphrase" element
     *                    
     * @return True if has "passphrase" element
     */
    boolean isSetPassphrase();

    /**
     * 
     *                     Sets the "passphrase" element
     *                    
     * @param passphrase The value to set the "passphrase" element to
     */
    void setPassphrase(java.lang.String passphrase);

    /**
     * 
     *                     Sets (as xml) the "passphrase" element
     *                    
     * @param passphrase The (XML) value to set the "passphrase" element to
     */
    void xsetPassphrase(org.apache.xmlbeans.XmlString passphrase);

    /**
     * 
     *                     Unsets the "passphrase" element
     *                    
     */
    void unsetPassphrase();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Returns a new empty instance built by the context type loader, with null standing for
         * default options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType newInstance() {
            // The context type loader comes from the calling thread's context class loader, which
            // can differ from the loader that resolved type.
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.SshKeyAuthenticationType.type,
                            null);
        }

        /**
         * Same creation as the no-argument form, but the caller's options go to the loader instead
         * of null.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.SshKeyAuthenticationType.type,
                            options);
        }

        /**
         * Takes the XML document itself as the string, and malformed input raises XmlException
         * instead of returning a partial object.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // The cast relies on the loader having been asked for exactly this type, and a result
            // of any other type would fail here with ClassCastException.
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * String parse that hands the caller's options to the loader.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.lang.String xmlAsString,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Opens and reads the file, and reports I/O trouble as IOException and bad XML as
         * XmlException, so callers can tell the two apart.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * File parse with options instead of the null default.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Retrieves the content at the URL before parsing, so unreachable or failing URLs produce
         * IOException.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * URL parse forwarding options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Byte input, so the encoding is detected from the document bytes rather than chosen by
         * the caller.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * Byte-stream parse with options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Character input: decoding has already happened in the Reader, so its charset decides how
         * non-ASCII text is read.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * Reader parse with options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Pull-parser input through StAX, for which only XmlException is declared, with no
         * IOException on this path.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * StAX parse with options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(javax.xml.stream.XMLStreamReader sr,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Starts from a DOM node already in memory, with XmlException as the only checked failure.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * DOM parse with options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Accepts XmlBeans' own XMLInputStream, whose read errors arrive as XMLStreamException
         * next to XmlException.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * XMLInputStream parse with options.
         */
        public static com.evbevex.fisheye.config1.SshKeyAuthenticationType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SshKeyAuthenticationType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * Instead of building an object, wraps xis in a stream that checks what is read against
         * type, and returns that wrapper to the caller.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // The wrapper comes from the same context type loader as the parse methods use, and
            // null again means default options.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, null);
        }

        /**
         * Validating wrapper built with the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SshKeyAuthenticationType.type, options);
        }

        /**
         * As the only constructor of a final class, this private one stops outside code from
         * creating or extending Factory, so the class serves only as a holder of static entry
         * points.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
