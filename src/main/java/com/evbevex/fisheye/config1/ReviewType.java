/*
 * Declares an XmlBeans-bound XML type that carries one boolean setting,
 * FileWithoutExtensionAsText, with a nested Factory for creating and parsing instances. The
 * setting can be absent: isSet and unset methods sit beside the plain boolean and XmlBoolean
 * accessors, so presence is tracked apart from the value. Every Factory method passes the static
 * schema handle `type` to XmlBeans' context type loader, so each result is bound to that one
 * schema type.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ReviewType extends XmlObject {

    /**
     * Resolved once, when the interface is initialised, from the type system found through this
     * interface's class loader; all Factory methods use this same handle.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(ReviewType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("reviewtypea063type");

    /**
     * Reads the setting as a primitive boolean; xgetFileWithoutExtensionAsText exposes it as the
     * schema-typed XmlBoolean.
     */
    boolean getFileWithoutExtensionAsText();

    XmlBoolean xgetFileWithoutExtensionAsText();

    /**
     * Reports whether the setting is present at all. Check it before relying on the getter,
     * because a primitive boolean cannot express absence.
     */
    boolean isSetFileWithoutExtensionAsText();

    /**
     * Writes the setting from a primitive boolean; the x-prefixed setter takes an XmlBoolean
     * instead.
     */
    void setFileWithoutExtensionAsText(boolean flag);

    void xsetFileWithoutExtensionAsText(XmlBoolean xmlboolean);

    /**
     * Removes the setting so that it counts as not set, which is different from setting it to
     * false.
     */
    void unsetFileWithoutExtensionAsText();

    /**
     * Static creation and parsing methods for ReviewType. Each overload without XmlOptions passes
     * null options to the loader.
     */
    public static final class Factory {

        /**
         * Creates a new instance of `type`, with the optional setting not yet given.
         */
        public static ReviewType newInstance() {
            return (ReviewType) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static ReviewType newInstance(XmlOptions options) {
            return (ReviewType) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Parses XML text into a ReviewType; malformed content is reported as XmlException.
         */
        public static ReviewType parse(String s) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(s, type, null);
        }

        public static ReviewType parse(String s, XmlOptions options) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(s, type, options);
        }

        /**
         * File, URL, InputStream and Reader sources can also throw IOException for read failures.
         */
        public static ReviewType parse(File file) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static ReviewType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static ReviewType parse(URL url) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(url, type, null);
        }

        public static ReviewType parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(url, type, options);
        }

        public static ReviewType parse(InputStream inputstream) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
        }

        public static ReviewType parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
        }

        public static ReviewType parse(Reader reader) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        public static ReviewType parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * XMLStreamReader and DOM Node sources declare only XmlException.
         */
        public static ReviewType parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
        }

        public static ReviewType parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
        }

        public static ReviewType parse(Node node) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static ReviewType parse(Node node, XmlOptions options) throws XmlException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Reading from the XmlBeans XMLInputStream may also raise that library's
         * XMLStreamException.
         */
        public static ReviewType parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
        }

        public static ReviewType parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return (ReviewType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
        }

        /**
         * Wraps the stream so that its events are validated against `type` as they pass through.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }

}
