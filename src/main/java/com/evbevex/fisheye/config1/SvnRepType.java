/*
 * Gives typed XMLBeans access to a Subversion repository configuration element, extending
 * RepositorySystemType. It adds three optional child objects (updater, symbolic, auth), two values
 * with no isSet or unset (url and path), and several optional values. Among those, blocksize and
 * startRev are unbounded non-negative integers, cps is a float and followBase is a boolean.
 * Instances come only from the nested Factory, which creates empty ones or parses XML against the
 * static type handle shared by every Factory method.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

public interface SvnRepType extends com.evbevex.fisheye.config1.RepositorySystemType {
    /**
     * Resolved once, when the interface initializes, from the same type system name that
     * SslServerType and SvnConfigType use. It is this interface's own type handle, not
     * RepositorySystemType's, so Factory results are cast to SvnRepType.
     */
    org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(SvnRepType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("svnreptype2d49type");


    /**
     * Returns the updater child as a PolledUpdaterType; call isSetUpdater first when the child may
     * be missing.
     */
    com.evbevex.fisheye.config1.PolledUpdaterType getUpdater();


    boolean isSetUpdater();


    void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater);


    /**
     * Creates and attaches an empty updater child and returns it for filling in, as an alternative
     * to building one and passing it to setUpdater.
     */
    com.evbevex.fisheye.config1.PolledUpdaterType addNewUpdater();


    void unsetUpdater();


    /**
     * The symbolic and auth children follow the same get, isSet, set, addNew and unset pattern
     * with their own types, and each is independent of the others.
     */
    com.evbevex.fisheye.config1.SvnSymbolicType getSymbolic();


    boolean isSetSymbolic();


    void setSymbolic(com.evbevex.fisheye.config1.SvnSymbolicType symbolic);


    com.evbevex.fisheye.config1.SvnSymbolicType addNewSymbolic();


    void unsetSymbolic();


    com.evbevex.fisheye.config1.UserPassAuthType getAuth();


    boolean isSetAuth();


    void setAuth(com.evbevex.fisheye.config1.UserPassAuthType auth);


    com.evbevex.fisheye.config1.UserPassAuthType addNewAuth();


    void unsetAuth();


    /**
     * Url and path are the only values in this interface with no isSet or unset method, so through
     * this interface they can only be read or replaced.
     */
    java.lang.String getUrl();


    org.apache.xmlbeans.XmlString xgetUrl();


    void setUrl(java.lang.String url);


    void xsetUrl(org.apache.xmlbeans.XmlString url);


    /**
     * Path has the same plain-text and XmlString access pairs as url.
     */
    java.lang.String getPath();


    org.apache.xmlbeans.XmlString xgetPath();


    void setPath(java.lang.String path);


    void xsetPath(org.apache.xmlbeans.XmlString path);


    /**
     * Uses BigInteger because the schema type nonNegativeInteger has no upper bound. For example,
     * a value larger than Long.MAX_VALUE still fits, while -1 is outside the type's range.
     */
    java.math.BigInteger getBlocksize();


    /**
     * The typed XmlNonNegativeInteger form carries the schema restriction to values of zero or
     * more, which applies when the value is validated: 0 passes, -1 does not.
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize();


    boolean isSetBlocksize();


    void setBlocksize(java.math.BigInteger blocksize);


    void xsetBlocksize(org.apache.xmlbeans.XmlNonNegativeInteger blocksize);


    void unsetBlocksize();


    java.lang.String getCharset();


    org.apache.xmlbeans.XmlString xgetCharset();


    boolean isSetCharset();


    void setCharset(java.lang.String charset);


    void xsetCharset(org.apache.xmlbeans.XmlString charset);


    void unsetCharset();


    /**
     * The primitive float return cannot express absence, so isSetCps is the only way to tell a
     * missing cps from an explicit 0.0.
     */
    float getCps();


    org.apache.xmlbeans.XmlFloat xgetCps();


    boolean isSetCps();


    void setCps(float cps);


    void xsetCps(org.apache.xmlbeans.XmlFloat cps);


    void unsetCps();


    java.lang.String getAccess();


    org.apache.xmlbeans.XmlString xgetAccess();


    boolean isSetAccess();


    void setAccess(java.lang.String access);


    void xsetAccess(org.apache.xmlbeans.XmlString access);


    void unsetAccess();


    /**
     * StartRev has the same unbounded non-negative integer typing as blocksize, with both
     * BigInteger and XmlNonNegativeInteger access.
     */
    java.math.BigInteger getStartRev();


    org.apache.xmlbeans.XmlNonNegativeInteger xgetStartRev();


    boolean isSetStartRev();


    void setStartRev(java.math.BigInteger startRev);


    void xsetStartRev(org.apache.xmlbeans.XmlNonNegativeInteger startRev);


    void unsetStartRev();


    java.lang.String getInitialImport();


    org.apache.xmlbeans.XmlString xgetInitialImport();


    boolean isSetInitialImport();


    void setInitialImport(java.lang.String initialImport);


    void xsetInitialImport(org.apache.xmlbeans.XmlString initialImport);


    void unsetInitialImport();


    /**
     * The command timeout is typed as a string rather than a number. Its format is not checked
     * through this interface, so the code that reads it must interpret it.
     */
    java.lang.String getCommandTimeout();


    org.apache.xmlbeans.XmlString xgetCommandTimeout();


    boolean isSetCommandTimeout();


    void setCommandTimeout(java.lang.String commandTimeout);


    void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout);


    void unsetCommandTimeout();


    /**
     * The primitive boolean return cannot express absence; use isSetFollowBase to tell an unset
     * value from an explicit false.
     */
    boolean getFollowBase();


    org.apache.xmlbeans.XmlBoolean xgetFollowBase();


    boolean isSetFollowBase();


    void setFollowBase(boolean followBase);


    void xsetFollowBase(org.apache.xmlbeans.XmlBoolean followBase);


    void unsetFollowBase();


    /**
     * Factory holds only static methods and a private constructor. Each method passes
     * SvnRepType.type to XmlBeans.getContextTypeLoader(), which resolves through the current
     * thread's context class loader, and casts the XmlObject it returns to SvnRepType.
     */
    final class Factory {
        /**
         * Creates an empty instance with null options, meaning library defaults.
         */
        public static com.evbevex.fisheye.config1.SvnRepType newInstance() {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().newInstance(
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * Overloads without options forward null, and those with options pass them through
         * unchanged, so non-default loading or validation settings need the options form.
         */
        public static com.evbevex.fisheye.config1.SvnRepType parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.lang.String xmlAsString,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * The File, URL, InputStream and Reader forms also declare IOException for read failures;
         * malformed or mismatched XML surfaces as XmlException.
         */
        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.File file,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(file,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.net.URL u,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(u,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.InputStream is,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(is,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(java.io.Reader r,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(r,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * StAX reader and DOM node sources declare no IOException, because the caller has already
         * opened or built them.
         */
        public static com.evbevex.fisheye.config1.SvnRepType parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(javax.xml.stream.XMLStreamReader sr,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(sr,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(org.w3c.dom.Node node,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(node,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * Reads from the XMLBeans streaming type, whose XMLStreamException can surface alongside
         * XmlException.
         */
        public static com.evbevex.fisheye.config1.SvnRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static com.evbevex.fisheye.config1.SvnRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                  org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.evbevex.fisheye.config1.SvnRepType) XmlBeans.getContextTypeLoader().parse(xis,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * Wraps xis so that its events are validated against this type while read, instead of
         * parsing into an instance.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SvnRepType.type, null);
        }


        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.evbevex.fisheye.config1.SvnRepType.type, options);
        }


        /**
         * The private constructor stops Factory from being instantiated, so its static methods are
         * the only entry points.
         */
        private Factory() {
        }
    }
}
