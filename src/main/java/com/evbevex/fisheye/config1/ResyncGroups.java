/*
 * Declares an XmlBeans simple type whose value is a list, with a nested Factory that creates,
 * wraps and parses values bound to the static schema handle `type`. The value is read and written
 * as a raw java.util.List through paired plain and x-prefixed accessors, and listValue, xlistValue
 * and set also return or take a List. Factory works like the one on the complex types in this
 * package, using the context type loader with null or given options. It also adds newValue, which
 * builds an instance straight from a Java object through the schema type itself.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ResyncGroups extends XmlAnySimpleType {

    /**
     * Resolved once, at interface initialisation, from the type system found via this interface's
     * class loader; every Factory method shares this single handle.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(ResyncGroups.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("resyncgroups0093type");

    /**
     * Returns a raw List with no element type, so callers must cast each entry themselves.
     */
    List getListValue();

    /**
     * The x-prefixed form follows the convention used across these types of returning schema-typed
     * values rather than plain Java ones.
     */
    List xgetListValue();

    /**
     * Replaces the whole list value with the given List.
     */
    void setListValue(List list);

    /**
     * Another pair of accessors with the same raw List return type as getListValue and
     * xgetListValue.
     */
    List listValue();

    List xlistValue();

    /**
     * Takes a List in the same way as setListValue.
     */
    void set(List list);

    /**
     * Static creation and parsing methods for ResyncGroups. Each overload without XmlOptions
     * passes null options to the loader.
     */
    public static final class Factory {

        /**
         * Builds a value from a Java object through the schema type's own newValue, not through
         * the context type loader that the other methods use, and casts the result to
         * ResyncGroups.
         */
        public static ResyncGroups newValue(Object obj) {
            return (ResyncGroups) ResyncGroups.type.newValue(obj);
        }

        /**
         * Creates a new instance of `type` with no value set.
         */
        public static ResyncGroups newInstance() {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static ResyncGroups newInstance(XmlOptions options) {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Parses XML text as this list type; content that does not parse is reported as
         * XmlException.
         */
        public static ResyncGroups parse(String s) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(s, type, null);
        }

        public static ResyncGroups parse(String s, XmlOptions options) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(s, type, options);
        }

        /**
         * File, URL, InputStream and Reader sources add IOException for read failures, besides
         * XmlException for bad content.
         */
        public static ResyncGroups parse(File file) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static ResyncGroups parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static ResyncGroups parse(URL url) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(url, type, null);
        }

        public static ResyncGroups parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(url, type, options);
        }

        public static ResyncGroups parse(InputStream inputstream) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
        }

        public static ResyncGroups parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
        }

        public static ResyncGroups parse(Reader reader) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        public static ResyncGroups parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * XMLStreamReader and DOM Node sources declare only XmlException.
         */
        public static ResyncGroups parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
        }

        public static ResyncGroups parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
        }

        public static ResyncGroups parse(Node node) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static ResyncGroups parse(Node node, XmlOptions options) throws XmlException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * The XmlBeans XMLInputStream source may also raise that library's XMLStreamException.
         */
        public static ResyncGroups parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
        }

        public static ResyncGroups parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return (ResyncGroups) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
        }

        /**
         * Returns a wrapping stream whose events are validated against `type` while being read.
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
