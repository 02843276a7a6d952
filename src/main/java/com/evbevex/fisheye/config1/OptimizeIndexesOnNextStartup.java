/*
 * Binds an XML schema type to a Java interface so that an instance can be created empty or read
 * from text, files, URLs, byte or character streams, StAX readers, DOM nodes and XMLBeans input
 * streams. Each method of the nested Factory asks the XMLBeans context type loader to build or
 * parse an instance against the static type field, then casts the result to this interface. The
 * type field is resolved once, when the interface is first initialised, and every Factory method
 * depends on it. Overloads without an options argument pass null, so the loader runs with its
 * default settings.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML OptimizeIndexesOnNextStartup type.
 */
public interface OptimizeIndexesOnNextStartup extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Returns a new instance with no content beyond what the schema type gives it. No input is
         * read, so no exception is declared.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup newInstance() {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        /**
         * Works like the no-argument form, but the caller's options reach the loader unchanged, so
         * any setting they carry affects only this call.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The argument is the XML text itself, not a file name. Text that is not well-formed or
          // does not fit the schema type surfaces as XmlException.
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        /**
         * Options are handed to the loader as given, so passing null behaves exactly like the
         * one-argument overload.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file. Failure to open or read it raises IOException, while
          // bad content raises XmlException, so callers must handle both.
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        /**
         * File variant that forwards the caller's options to the loader.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Fetches the document from the URL before parsing, so access failures appear as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        /**
         * URL variant with the caller's options.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Parses XML read from a byte stream supplied by the caller; read errors surface as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Parses from a character source. As with the byte-stream form, read errors arrive as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Builds the instance from a StAX reader. Only XmlException is declared for this source,
         * with no IOException.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Parses from an existing DOM node rather than raw text, so no I/O exception is declared.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Reads from the XMLBeans XMLInputStream type. That type reports stream errors with its
         * own XMLStreamException, not the StAX one.
         */
        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        public static com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * Does not build an instance. It wraps xis so that the events read from it are checked
         * against the schema type as the caller consumes them, rather than after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, null );
        }

        /**
         * Validating wrapper that forwards the caller's options to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.type, options );
        }

        /**
         * The private constructor and the final class modifier together leave the static methods
         * as the only way to use Factory.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved during interface initialisation. It first looks up the schema type system through
     * this interface's own class loader, then resolves a named handle within it. Because the
     * lookup uses that loader, the compiled type system must be reachable from it, or every
     * Factory method, which all read this field, cannot work.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("optimizeindexesonnextstartup9881type");
}
