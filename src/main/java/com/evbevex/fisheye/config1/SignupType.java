/*
 * Declares an XmlBeans-bound XML type that holds a single boolean, Enabled, with a nested Factory
 * for creating and parsing instances. Unlike ReviewType's setting, Enabled has no isSet or unset
 * method, so callers read and write only its value, either as a primitive boolean or as
 * XmlBoolean. All Factory methods hand the static schema handle `type` to XmlBeans' context type
 * loader, which binds every result to that one schema type.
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

public interface SignupType extends XmlObject {

    /**
     * Resolved once, at interface initialisation, from the type system found via this interface's
     * class loader; every Factory call reuses it.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(SignupType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("signuptype8ea3type");

    /**
     * Reads the flag as a primitive boolean; xgetEnabled exposes the schema-typed XmlBoolean form.
     */
    boolean getEnabled();

    XmlBoolean xgetEnabled();

    /**
     * Writes the flag; xsetEnabled accepts an XmlBoolean instead of a primitive.
     */
    void setEnabled(boolean flag);

    void xsetEnabled(XmlBoolean xmlboolean);

    /**
     * Static creation and parsing methods for SignupType. Overloads without XmlOptions pass null
     * options to the loader.
     */
    public static final class Factory {

        /**
         * Creates a new instance of `type` with no content yet.
         */
        public static SignupType newInstance() {
            return (SignupType) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static SignupType newInstance(XmlOptions options) {
            return (SignupType) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Parses XML text into a SignupType; malformed content is reported as XmlException.
         */
        public static SignupType parse(String s) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(s, type, null);
        }

        public static SignupType parse(String s, XmlOptions options) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(s, type, options);
        }

        /**
         * File, URL, InputStream and Reader sources can also throw IOException while reading.
         */
        public static SignupType parse(File file) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static SignupType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static SignupType parse(URL url) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(url, type, null);
        }

        public static SignupType parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(url, type, options);
        }

        public static SignupType parse(InputStream inputstream) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
        }

        public static SignupType parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
        }

        public static SignupType parse(Reader reader) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        public static SignupType parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * XMLStreamReader and DOM Node sources declare only XmlException.
         */
        public static SignupType parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
        }

        public static SignupType parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
        }

        public static SignupType parse(Node node) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static SignupType parse(Node node, XmlOptions options) throws XmlException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * The XmlBeans XMLInputStream source may also raise that library's XMLStreamException.
         */
        public static SignupType parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
        }

        public static SignupType parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return (SignupType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
        }

        /**
         * Wraps the stream so that its events are validated against `type` while being read.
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
