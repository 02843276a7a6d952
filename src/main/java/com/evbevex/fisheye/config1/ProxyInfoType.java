/*
 * Binds an XML schema type to a Java interface backed by XmlBeans. The type holds three values, a
 * host string, a non-negative integer port and a scheme string, and each of them may be present or
 * absent. Instances come from the nested Factory, which creates an empty object or parses XML from
 * one of several sources. Each Factory call hands the XmlBeans context type loader the schema type
 * stored in the type field, along with any XmlOptions. Each value has six accessors: a plain
 * getter and setter, XmlBeans-typed x-prefixed forms, a presence test and a removal.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ProxyInfoType extends XmlObject {
    /**
     * Holds only static entry points. Each one returns the loader's XmlObject cast to
     * ProxyInfoType, and each one-argument form passes null options so the loader falls back to
     * its defaults.
     */
    final class Factory {
        /**
         * Builds an empty instance of the schema type, ready to be filled through the setters
         * below.
         */
        public static ProxyInfoType newInstance() {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().newInstance(ProxyInfoType.type, null);
        }

        /**
         * Same as the no-argument form, with the caller's XmlOptions handed straight to the
         * loader.
         */
        public static ProxyInfoType newInstance(XmlOptions options) {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().newInstance(ProxyInfoType.type, options);
        }

        private Factory() {
        } // No instance of this class allowed

        /**
         * Parses complete XML text already held in memory. Malformed input, or input the loader
         * rejects for this type, surfaces as XmlException, and no IOException is declared because
         * nothing is read from outside.
         */
        public static ProxyInfoType parse(String xmlAsString) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Reading from a file adds IOException to the contract, since opening or reading the file
         * can fail before any XML is seen.
         */
        public static ProxyInfoType parse(File file) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    file,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    file,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Fetches the document from the URL, so resource or network failures arrive as IOException
         * rather than XmlException.
         */
        public static ProxyInfoType parse(URL u) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    u,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    u,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Byte input leaves character decoding to the parser, unlike the Reader form, which
         * receives text already decoded.
         */
        public static ProxyInfoType parse(InputStream is) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    is,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    is,
                    ProxyInfoType.type,
                    options);
        }

        public static ProxyInfoType parse(Reader r) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    r,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    r,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Takes its events from a javax StAX reader, so only XmlException is declared.
         */
        public static ProxyInfoType parse(XMLStreamReader sr) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Builds the object from an existing DOM node instead of raw text.
         */
        public static ProxyInfoType parse(Node node) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    node,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(Node node, XmlOptions options) throws XmlException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    node,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Uses the XmlBeans XMLInputStream API rather than javax StAX, so stream failures surface
         * as that package's XMLStreamException alongside XmlException.
         */
        public static ProxyInfoType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    ProxyInfoType.type,
                    null);
        }

        public static ProxyInfoType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ProxyInfoType) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    ProxyInfoType.type,
                    options);
        }

        /**
         * Returns a wrapper around the given stream that checks its events against this schema
         * type, instead of building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ProxyInfoType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ProxyInfoType.type, options);
        }
    }

    /**
     * Resolved when the interface is initialized, by looking up a handle in the named compiled
     * type system through this interface's class loader. Every Factory method passes this value to
     * the loader, so all of them depend on the lookup succeeding.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ProxyInfoType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("proxyinfotypeb431type");

    /**
     * getProxyHost gives the value as a plain String, while xgetProxyHost returns the XmlString
     * node. Call isSetProxyHost when an absent host must be told apart from a present one.
     */
    String getProxyHost();

    XmlString xgetProxyHost();

    boolean isSetProxyHost();

    void setProxyHost(String proxyHost);

    void xsetProxyHost(XmlString proxyHost);

    void unsetProxyHost();

    /**
     * The port is a BigInteger because its schema type is a non-negative integer with no upper
     * bound. Callers narrowing it to an int must check the range themselves, and values below zero
     * fall outside the schema type.
     */
    BigInteger getProxyPort();

    XmlNonNegativeInteger xgetProxyPort();

    boolean isSetProxyPort();

    void setProxyPort(BigInteger proxyPort);

    void xsetProxyPort(XmlNonNegativeInteger proxyPort);

    void unsetProxyPort();

    /**
     * The scheme follows the same six-method pattern as the host, with the typed forms using
     * XmlString.
     */
    String getProxyScheme();

    XmlString xgetProxyScheme();

    boolean isSetProxyScheme();

    void setProxyScheme(String proxyScheme);

    void xsetProxyScheme(XmlString proxyScheme);

    void unsetProxyScheme();
}
