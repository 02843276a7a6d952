/*
 * Gives typed access to an SSL server configuration element as an XMLBeans object. Callers read
 * and change its child elements and values through the accessor methods. They get instances only
 * from the nested Factory, which either creates an empty instance or parses XML from a string,
 * file, URL, stream, reader, StAX reader, DOM node or XMLBeans input stream. Every Factory method
 * hands the static type handle to the context type loader, so that handle must resolve when the
 * interface initializes or no instance can be made. The isSet methods test whether a value is
 * present and the unset methods remove it; bind and keystore have no such pair.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

public interface SslServerType extends org.apache.xmlbeans.XmlObject {
    /**
     * Loads the schema type system with the given name through this interface's own class loader,
     * then resolves the handle string to a SchemaType. As an interface field it is implicitly
     * public, static and final, so it is computed once when the interface is initialized and
     * shared by every Factory call. SvnConfigType and SvnRepType load the same type system name,
     * so all three resolve their types within one type system.
     */
    org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(SslServerType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("sslservertypece1etype");


    /**
     * Returns the proxy child as a typed object; call isSetProxyInfo first when the child may be
     * missing, because presence cannot be judged from the getter's declared type alone.
     */
    com.evbevex.fisheye.config1.ProxyInfoType getProxyInfo();


    boolean isSetProxyInfo();


    /**
     * Takes a prepared ProxyInfoType; to fill the child in place instead, addNewProxyInfo creates
     * an empty child inside this element and returns it for editing.
     */
    void setProxyInfo(com.evbevex.fisheye.config1.ProxyInfoType proxyInfo);


    com.evbevex.fisheye.config1.ProxyInfoType addNewProxyInfo();


    /**
     * Removes the proxy child so that isSetProxyInfo reports false afterwards.
     */
    void unsetProxyInfo();


    /**
     * The include and exclude cipher suite children share the CipherSuites type but are separate
     * optional children, so neither, either or both may be present, each with its own isSet and
     * unset.
     */
    com.evbevex.fisheye.config1.CipherSuites getIncludeCipherSuites();


    boolean isSetIncludeCipherSuites();


    void setIncludeCipherSuites(com.evbevex.fisheye.config1.CipherSuites includeCipherSuites);


    /**
     * Creates and attaches an empty CipherSuites child and returns it, so the caller fills it
     * through the returned object rather than building one and passing it to
     * setIncludeCipherSuites.
     */
    com.evbevex.fisheye.config1.CipherSuites addNewIncludeCipherSuites();


    void unsetIncludeCipherSuites();


    com.evbevex.fisheye.config1.CipherSuites getExcludeCipherSuites();


    boolean isSetExcludeCipherSuites();


    void setExcludeCipherSuites(com.evbevex.fisheye.config1.CipherSuites excludeCipherSuites);


    com.evbevex.fisheye.config1.CipherSuites addNewExcludeCipherSuites();


    void unsetExcludeCipherSuites();


    /**
     * The include and exclude protocol children follow the same pattern with the Protocols type:
     * they are independent optional children, each with get, set, addNew, isSet and unset.
     */
    com.evbevex.fisheye.config1.Protocols getIncludeProtocols();


    boolean isSetIncludeProtocols();


    void setIncludeProtocols(com.evbevex.fisheye.config1.Protocols includeProtocols);


    com.evbevex.fisheye.config1.Protocols addNewIncludeProtocols();


    void unsetIncludeProtocols();


    com.evbevex.fisheye.config1.Protocols getExcludeProtocols();


    boolean isSetExcludeProtocols();


    void setExcludeProtocols(com.evbevex.fisheye.config1.Protocols excludeProtocols);


    com.evbevex.fisheye.config1.Protocols addNewExcludeProtocols();


    void unsetExcludeProtocols();


    /**
     * Bind is one of two values in this interface with no isSet or unset method, so through this
     * interface it can only be read or replaced, never tested for presence or removed.
     */
    java.lang.String getBind();


    /**
     * Returns the value as a schema-typed XmlString rather than plain text, which keeps it usable
     * for validation and other XMLBeans operations; xsetBind is the matching typed setter.
     */
    org.apache.xmlbeans.XmlString xgetBind();


    void setBind(java.lang.String bind);


    void xsetBind(org.apache.xmlbeans.XmlString bind);


    /**
     * Keystore is the other value with no isSet or unset method, unlike the truststore and both
     * password values below.
     */
    java.lang.String getKeystore();


    org.apache.xmlbeans.XmlString xgetKeystore();


    void setKeystore(java.lang.String keystore);


    void xsetKeystore(org.apache.xmlbeans.XmlString keystore);


    /**
     * The keystore password is optional and typed here as a plain String, with the same text and
     * XmlString access pairs as the other string values.
     */
    java.lang.String getKeystorePassword();


    org.apache.xmlbeans.XmlString xgetKeystorePassword();


    boolean isSetKeystorePassword();


    void setKeystorePassword(java.lang.String keystorePassword);


    void xsetKeystorePassword(org.apache.xmlbeans.XmlString keystorePassword);


    void unsetKeystorePassword();


    /**
     * The truststore location and its password are separate optional values, so either can be
     * present or removed without touching the other.
     */
    java.lang.String getTruststore();


    org.apache.xmlbeans.XmlString xgetTruststore();


    boolean isSetTruststore();


    void setTruststore(java.lang.String truststore);


    void xsetTruststore(org.apache.xmlbeans.XmlString truststore);


    void unsetTruststore();


    java.lang.String getTruststorePassword();


    org.apache.xmlbeans.XmlString xgetTruststorePassword();


    boolean isSetTruststorePassword();


    void setTruststorePassword(java.lang.String truststorePassword);


    void xsetTruststorePassword(org.apache.xmlbeans.XmlString truststorePassword);


    void unsetTruststorePassword();


    /**
     * The primitive boolean return cannot express absence, so isSetClientAuth is the only way to
     * tell an unset value from an explicit false.
     */
    boolean getClientAuth();


    org.apache.xmlbeans.XmlBoolean xgetClientAuth();


    boolean isSetClientAuth();


    void setClientAuth(boolean clientAuth);


    /**
     * Typed setter taking an XmlBoolean, matching xgetClientAuth, for callers who already hold a
     * schema-typed value.
     */
    void xsetClientAuth(org.apache.xmlbeans.XmlBoolean clientAuth);


    void unsetClientAuth();


    /**
     * Factory holds only static methods and a private constructor. Each method passes
     * SslServerType.type to XmlBeans.getContextTypeLoader(), which resolves types through the
     * current thread's context class loader, and casts the XmlObject it returns back to
     * SslServerType.
     */
    final class Factory {
        /**
         * Creates an empty instance with null options, meaning library defaults.
         */
        public static com.evbevex.fisheye.config1.SslServerType newInstance() {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * Overloads without an options argument forward null, and those with one pass it through
         * unchanged. A caller who needs non-default loading or validation settings must use the
         * options form.
         */
        public static com.evbevex.fisheye.config1.SslServerType parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.lang.String xmlAsString,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * The File, URL, InputStream and Reader overloads also declare IOException for failures
         * while reading the source; malformed or mismatched XML surfaces as XmlException in every
         * overload.
         */
        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.File file,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.net.URL u,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.InputStream is,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(java.io.Reader r,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * StAX reader and DOM node sources declare no IOException, because the caller has already
         * opened or built them.
         */
        public static com.evbevex.fisheye.config1.SslServerType parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(javax.xml.stream.XMLStreamReader sr,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(org.w3c.dom.Node node,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * Reads from the XMLBeans streaming type, whose read failures surface as its own
         * XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.SslServerType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static com.evbevex.fisheye.config1.SslServerType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SslServerType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * Rather than building an instance, wraps xis so that its events are validated against
         * this type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SslServerType.type, null);
        }


        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SslServerType.type, options);
        }


        /**
         * The private constructor stops Factory from being instantiated, so its static methods are
         * the only way in.
         */
        private Factory() {
        }
    }
}
