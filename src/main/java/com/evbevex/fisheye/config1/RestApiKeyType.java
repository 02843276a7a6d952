/*
 * Declares an XmlBeans-bound XML type that carries an API key string and a generation timestamp,
 * with a nested Factory for creating and parsing instances. Every Factory method passes the static
 * schema handle `type` to XmlBeans' context type loader, so each created or parsed object is bound
 * to that one schema type. Each property is exposed twice: as a plain Java value (String,
 * Calendar) and as an XmlBeans schema object (XmlString, XmlDateTime) through the x-prefixed
 * methods. Callers get instances only through Factory, because the interface has no constructor of
 * its own.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface RestApiKeyType extends XmlObject {

    /**
     * Resolved once, when the interface is first initialised, from the type system found through
     * this interface's own class loader. Every Factory method passes this same handle, so all
     * instances share one schema type.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(RestApiKeyType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("restapikeytypec6c2type");

    /**
     * Reads the key as a Java String; xgetApiKey exposes it as the schema-typed XmlString instead.
     */
    String getApiKey();

    XmlString xgetApiKey();

    /**
     * Writes the key from a Java String; xsetApiKey takes an already typed XmlString value.
     */
    void setApiKey(String str);

    void xsetApiKey(XmlString xmlstring);

    /**
     * The timestamp as a java.util.Calendar; the x-prefixed pair below exchanges it as
     * XmlDateTime, the XML Schema dateTime form.
     */
    Calendar getGenerationDate();

    XmlDateTime xgetGenerationDate();

    void setGenerationDate(Calendar calendar);

    void xsetGenerationDate(XmlDateTime xmldatetime);

    /**
     * Static entry points for obtaining RestApiKeyType objects. Each overload without an
     * XmlOptions argument calls the loader with null options, so each pair differs only in the
     * options passed.
     */
    public static final class Factory {

        /**
         * Creates a new instance of `type` that has no content yet.
         */
        public static RestApiKeyType newInstance() {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static RestApiKeyType newInstance(XmlOptions options) {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Parses XML text and returns it cast to RestApiKeyType; malformed content is reported as
         * XmlException.
         */
        public static RestApiKeyType parse(String s) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(s, type, null);
        }

        public static RestApiKeyType parse(String s, XmlOptions options) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(s, type, options);
        }

        /**
         * File, URL, InputStream and Reader sources can also fail with IOException while reading,
         * separately from XmlException for bad content.
         */
        public static RestApiKeyType parse(File file) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static RestApiKeyType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static RestApiKeyType parse(URL url) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(url, type, null);
        }

        public static RestApiKeyType parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(url, type, options);
        }

        public static RestApiKeyType parse(InputStream inputstream) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
        }

        public static RestApiKeyType parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
        }

        public static RestApiKeyType parse(Reader reader) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        public static RestApiKeyType parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * XMLStreamReader and DOM Node sources declare only XmlException.
         */
        public static RestApiKeyType parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
        }

        public static RestApiKeyType parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
        }

        public static RestApiKeyType parse(Node node) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static RestApiKeyType parse(Node node, XmlOptions options) throws XmlException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Reads from the XmlBeans streaming XMLInputStream, which can also raise that library's
         * XMLStreamException.
         */
        public static RestApiKeyType parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
        }

        public static RestApiKeyType parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return (RestApiKeyType) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
        }

        /**
         * Wraps the given stream so that its events are checked against `type` as they are read;
         * it returns a stream, not a parsed object.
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
