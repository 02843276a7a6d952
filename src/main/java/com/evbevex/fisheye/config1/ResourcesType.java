/*
 * Maps a schema type with two optional child elements, incremental-index-threads and
 * initial-index-threads, onto a Java interface. Each child is a ResourceCountType carrying its own
 * min and max. Factory overloads pass their input and the static type handle to the thread's
 * context type loader and cast the result back to this interface; overloads without XmlOptions
 * pass null. Children are reached through get, set, isSet and unset. addNew creates an empty child
 * in place, which the caller then fills through the child's own setters.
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
 * Java type: com.evbevex.fisheye.config1.ResourcesType
 */
public interface ResourcesType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Returns an instance with neither thread-count child present. A typical build calls
         * addNewInitialIndexThreads, then setMin or setMax on the returned ResourceCountType.
         */
        public static com.evbevex.fisheye.config1.ResourcesType newInstance() {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        /**
         * Hands the caller's options to the loader unchanged; with null it makes the same call as
         * the no-argument form.
         */
        public static com.evbevex.fisheye.config1.ResourcesType newInstance(final XmlOptions options) {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * The string must hold one complete document for this type; a syntax error is reported as
         * XmlException, not as an unchecked exception.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final String xmlAsString) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * File input can fail in two ways: IOException when the file cannot be opened or read, and
         * XmlException when its content cannot be parsed.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final File file) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * The document is read through the URL's own connection, so connection failures surface as
         * IOException before any parsing happens.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final URL u) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * The parser reads raw bytes here and can take the character encoding from the XML
         * declaration.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final InputStream is) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * Characters arrive already decoded by the Reader, so the declared encoding in the
         * document does not affect decoding.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final Reader r) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * Reads from a StAX reader supplied by the caller; no IOException is declared because this
         * method opens no input of its own.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final XMLStreamReader sr) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * Wraps existing DOM content as this type, for callers who already hold a parsed tree.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final Node node) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final Node node, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * Uses the XMLBeans event stream API, which can also raise XMLStreamException while events
         * are read.
         */
        public static com.evbevex.fisheye.config1.ResourcesType parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static com.evbevex.fisheye.config1.ResourcesType parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.ResourcesType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * Does not build an object; it returns a wrapper stream that checks the passing events
         * against this type while the caller reads from it.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.ResourcesType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.ResourcesType.type, options);
        }

        /**
         * The constructor is private because Factory only gathers static creation methods.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Looked up once, during interface initialization, through this interface's class loader
     * rather than the context loader the Factory methods use. Every Factory call depends on this
     * handle, so an exception here makes the whole interface unusable.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.ResourcesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("resourcestypefaa8type");

    /**
     * Gets the "incremental-index-threads" element
     */
    com.evbevex.fisheye.config1.ResourceCountType getIncrementalIndexThreads();

    /**
     * True if has "incremental-index-threads" element
     */
    boolean isSetIncrementalIndexThreads();

    /**
     * Sets the "incremental-index-threads" element
     */
    void setIncrementalIndexThreads(com.evbevex.fisheye.config1.ResourceCountType incrementalIndexThreads);

    /**
     * Appends and returns a new empty "incremental-index-threads" element
     */
    com.evbevex.fisheye.config1.ResourceCountType addNewIncrementalIndexThreads();

    /**
     * Unsets the "incremental-index-threads" element
     */
    void unsetIncrementalIndexThreads();

    /**
     * Gets the "initial-index-threads" element
     */
    com.evbevex.fisheye.config1.ResourceCountType getInitialIndexThreads();

    /**
     * True if has "initial-index-threads" element
     */
    boolean isSetInitialIndexThreads();

    /**
     * Sets the "initial-index-threads" element
     */
    void setInitialIndexThreads(com.evbevex.fisheye.config1.ResourceCountType initialIndexThreads);

    /**
     * Appends and returns a new empty "initial-index-threads" element
     */
    com.evbevex.fisheye.config1.ResourceCountType addNewInitialIndexThreads();

    /**
     * Unsets the "initial-index-threads" element
     */
    void unsetInitialIndexThreads();
}
