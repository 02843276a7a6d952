/*
 * Maps a schema type with optional "min" and "max" attributes onto a Java interface, so callers
 * can build or read it without handling XML text directly. Both attributes are read as BigInteger
 * and typed as non-negative integers. Every Factory method passes the static type handle and its
 * input to the thread's context type loader, then casts the result to this interface. Overloads
 * without XmlOptions pass null, so the loader's defaults apply. The accessors pair a plain getter
 * and setter with an x-prefixed one that works on the XML value object, plus isSet and unset for
 * presence.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML schema type.
 * Java type: com.evbevex.fisheye.config1.ResourceCountType
 */
public interface ResourceCountType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty instance in which neither attribute is present, so isSetMin and
         * isSetMax return false until a setter runs. The cast holds because the loader is asked
         * for exactly this type.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType newInstance() {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        /**
         * Passes the caller's options to the loader; passing null makes the identical call to the
         * no-argument form above.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType newInstance(final XmlOptions options) {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Parses the string as one complete XML document typed as this schema type; malformed text
         * is reported as a checked XmlException.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final String xmlAsString) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Reads the document from disk, so an IOException can come from opening or reading the
         * file, in addition to XmlException for bad content.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final File file) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Fetches the document through the URL's connection; a failure to connect or read arrives
         * as IOException.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final URL u) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Byte input lets the XML parser take the character encoding from the document's XML
         * declaration.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final InputStream is) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * The Reader supplies characters that are already decoded, so any encoding named in the
         * XML declaration does not change how they are read.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final Reader r) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Builds the instance from a StAX reader supplied by the caller; only XmlException is
         * declared because this method opens no file or connection of its own.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final XMLStreamReader sr) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Builds the instance from an existing DOM node instead of from text or stream input.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final Node node) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final Node node, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Takes the XMLBeans event stream type, which adds XMLStreamException to the declared
         * failures.
         */
        public static com.evbevex.fisheye.config1.ResourceCountType parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourceCountType parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.ResourceCountType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * Returns a wrapping stream instead of a parsed object: it checks the events passing
         * through it against this type, and the caller reads from the wrapper.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.ResourceCountType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.ResourceCountType.type, options);
        }

        /**
         * A private constructor keeps Factory a holder for static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is initialized: the type system is located through this
     * interface's own class loader, and the handle then selects this type within it. The Factory
     * methods use the thread context loader instead, but they all pass this value. If the lookup
     * throws, the interface fails to initialize and no Factory call can run.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.ResourceCountType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("resourcecounttype512ctype");

    /**
     * Gets the "min" attribute
     */
    java.math.BigInteger getMin();

    /**
     * Gets (as xml) the "min" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMin();

    /**
     * True if has "min" attribute
     */
    boolean isSetMin();

    /**
     * Sets the "min" attribute
     */
    void setMin(java.math.BigInteger min);

    /**
     * Sets (as xml) the "min" attribute
     */
    void xsetMin(org.apache.xmlbeans.XmlNonNegativeInteger min);

    /**
     * Unsets the "min" attribute
     */
    void unsetMin();

    /**
     * Gets the "max" attribute
     */
    java.math.BigInteger getMax();

    /**
     * Gets (as xml) the "max" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMax();

    /**
     * True if has "max" attribute
     */
    boolean isSetMax();

    /**
     * Sets the "max" attribute
     */
    void setMax(java.math.BigInteger max);

    /**
     * Sets (as xml) the "max" attribute
     */
    void xsetMax(org.apache.xmlbeans.XmlNonNegativeInteger max);

    /**
     * Unsets the "max" attribute
     */
    void unsetMax();
}
