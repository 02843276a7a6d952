/*
 * An XML document type.
 * Localname: metrics
 * Namespace: http://www.evbevex.com/crucible/metrics-1
 * Java type: com.evbevex.crucible.metrics1.MetricsDocument
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.crucible.metrics1;


/**
 * A document containing one metrics(@http://www.evbevex.com/crucible/metrics-1) element.
 *
 * This is a complex type.
 */
public interface MetricsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. The type system is found through
     * this interface's class loader, and the named handle is taken from it. Every Factory method
     * passes this value, so what it builds or parses is typed as the metrics document.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MetricsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("metricsf1c1doctype");
    
    /**
     * Gets the "metrics" element
     */
    com.evbevex.crucible.metrics1.MetricsDocument.Metrics getMetrics();
    
    /**
     * Sets the "metrics" element
     */
    void setMetrics(com.evbevex.crucible.metrics1.MetricsDocument.Metrics metrics);
    
    /**
     * Appends and returns a new empty "metrics" element
     */
    com.evbevex.crucible.metrics1.MetricsDocument.Metrics addNewMetrics();
    
    /**
     * An XML metrics(@http://www.evbevex.com/crucible/metrics-1).
     *
     * This is a complex type.
     */
    public interface Metrics extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The same lookup for the element type inside the document. A Metrics created alone is
         * that element, not a whole document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Metrics.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("metrics6570elemtype");
        
        /**
         * Gets the "review" element
         */
        com.evbevex.crucible.metrics1.FieldGroup getReview();
        
        /**
         * True if has "review" element
         */
        boolean isSetReview();
        
        /**
         * Sets the "review" element
         */
        void setReview(com.evbevex.crucible.metrics1.FieldGroup review);
        
        /**
         * Appends and returns a new empty "review" element
         */
        com.evbevex.crucible.metrics1.FieldGroup addNewReview();
        
        /**
         * Unsets the "review" element
         */
        void unsetReview();
        
        /**
         * Gets the "comment" element
         */
        com.evbevex.crucible.metrics1.FieldGroup getComment();
        
        /**
         * True if has "comment" element
         */
        boolean isSetComment();
        
        /**
         * Sets the "comment" element
         */
        void setComment(com.evbevex.crucible.metrics1.FieldGroup comment);
        
        /**
         * Appends and returns a new empty "comment" element
         */
        com.evbevex.crucible.metrics1.FieldGroup addNewComment();
        
        /**
         * Unsets the "comment" element
         */
        void unsetComment();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * An empty metrics element with neither review nor comment set, made by the thread's
             * context type loader. Null options means default settings.
             */
            public static com.evbevex.crucible.metrics1.MetricsDocument.Metrics newInstance() {
              return (com.evbevex.crucible.metrics1.MetricsDocument.Metrics) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as above, with the caller's options applied.
             */
            public static com.evbevex.crucible.metrics1.MetricsDocument.Metrics newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.evbevex.crucible.metrics1.MetricsDocument.Metrics) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private, so the class serves only as a holder for static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A new document that has no metrics element until setMetrics or addNewMetrics adds one.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument newInstance() {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as above, with the caller's options applied.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this document type. XmlException is thrown if the text is not
          // well-formed or its root element is not metrics in this type's namespace. Parsing does
          // not validate content; call validate() on the result for that.
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Options such as an error listener or load settings are passed to the loader unchanged.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file. Read errors raise IOException, and bad XML raises XmlException,
          // as in the string form.
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the URL's content and parses it like the file form.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The stream gives bytes, so the parser works out the encoding from the XML declaration or
         * the XML default.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * The reader already gives characters, so any decoding is the caller's.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads from a StAX reader. Only XmlException is declared, so read failures arrive as one.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds from a DOM node already in memory rather than from text, so no I/O exception is
         * declared.
         */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated form for the older XMLInputStream stream API; it behaves like the other
          // parse methods.
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.evbevex.crucible.metrics1.MetricsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.crucible.metrics1.MetricsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this type as they are read, instead of
          // parsing into an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as above, with the caller's options applied.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private, so the class serves only as a holder for static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
