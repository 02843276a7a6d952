/*
 * Gives typed XMLBeans access to an SVN configuration element holding two optional string values,
 * jar and jnilib. Each value can be read and written as plain text or as a schema-typed XmlString,
 * tested for presence with isSet and removed with unset. Instances come only from the nested
 * Factory, which creates empty ones or parses XML from many kinds of source against the static
 * type handle. The handle comes from the same type system name that SslServerType and SvnRepType
 * use, loaded through this interface's class loader.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

public interface SvnConfigType extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolved once, when the interface initializes, by loading the named type system through this
     * interface's class loader and looking up the handle string. Every Factory method below
     * depends on this value, so a failed lookup here makes the type unusable.
     */
    org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(SvnConfigType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("svnconfigtype3640type");


    /**
     * Returns the jar value as plain text; check isSetJar first when the value may be missing.
     */
    java.lang.String getJar();


    /**
     * Returns the same value as a schema-typed XmlString, for callers that need XMLBeans typing
     * rather than a bare String.
     */
    org.apache.xmlbeans.XmlString xgetJar();


    /**
     * Reports whether the jar value is present at all, which the getter alone does not tell the
     * caller.
     */
    boolean isSetJar();


    /**
     * Plain-text setter; xsetJar below takes the typed XmlString form instead.
     */
    void setJar(java.lang.String jar);


    void xsetJar(org.apache.xmlbeans.XmlString jar);


    /**
     * Removes the jar value, after which isSetJar reports false until it is set again.
     */
    void unsetJar();


    /**
     * Jnilib follows the same six-method pattern as jar and is independent of it, so either value
     * can be present without the other.
     */
    java.lang.String getJnilib();


    org.apache.xmlbeans.XmlString xgetJnilib();


    boolean isSetJnilib();


    void setJnilib(java.lang.String jnilib);


    void xsetJnilib(org.apache.xmlbeans.XmlString jnilib);


    /**
     * Removes only jnilib and leaves jar untouched.
     */
    void unsetJnilib();


    /**
     * Factory holds only static methods and a private constructor. Each method passes
     * SvnConfigType.type to XmlBeans.getContextTypeLoader(), which resolves through the current
     * thread's context class loader, and casts the resulting XmlObject back to SvnConfigType.
     */
    final class Factory {
        /**
         * Creates an empty instance with null options, meaning library defaults; neither jar nor
         * jnilib is set in it.
         */
        public static com.evbevex.fisheye.config1.SvnConfigType newInstance() {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * Overloads without options forward null, and those with options pass them through
         * unchanged. Non-default loading or validation settings therefore require the options
         * form.
         */
        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.lang.String xmlAsString,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * The File, URL, InputStream and Reader forms also declare IOException for failures while
         * reading the source; bad or mismatched XML surfaces as XmlException in every form.
         */
        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.File file,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.net.URL u,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.InputStream is,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(java.io.Reader r,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * StAX reader and DOM node sources declare no IOException, because the caller has already
         * opened or built them.
         */
        public static com.evbevex.fisheye.config1.SvnConfigType parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(javax.xml.stream.XMLStreamReader sr,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(org.w3c.dom.Node node,
                                                                     org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * Reads from the XMLBeans streaming type, whose own XMLStreamException can surface here
         * alongside XmlException.
         */
        public static com.evbevex.fisheye.config1.SvnConfigType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnConfigType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SvnConfigType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * Returns a wrapper over xis that validates its events against this type while the caller
         * reads them, without building an instance.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SvnConfigType.type, null);
        }


        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SvnConfigType.type, options);
        }


        /**
         * The private constructor stops Factory from being instantiated.
         */
        private Factory() {
        }
    }
}
