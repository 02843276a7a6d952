package com.evbevex.fisheye.config1;

/**
 * An XML type.
 * Java type: com.evbevex.fisheye.config1.QuicksearchWeights
 *
 * Automatically generated - do not modify.
 */
public interface QuicksearchWeights extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first loaded, from the compiled type
     * system found through this interface's own class loader. The handle name must match the
     * generated schema resources exactly, or class initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(QuicksearchWeights.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("quicksearchweights702ftype");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * This creates an empty, unattached instance of this type. The factory methods look types
         * up through the context type loader, not the class loader used for the type field above.
         */
        public static com.evbevex.fisheye.config1.QuicksearchWeights newInstance()
        {
          // A null options argument means the XMLBeans defaults are used. The overload below lets
          // callers pass their own.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parsing is done against this type, so a document whose root does not match it raises
          // XmlException rather than returning a different type.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // This reads and closes the file itself. IOException covers read failures, and
          // XmlException covers malformed or mismatched XML.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param is a stream to read from */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The caller keeps ownership of the stream, and the character encoding is taken from the
          // XML itself.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param r a Reader to read from */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // With a Reader, characters are already decoded, so any encoding declared in the
          // document does not change how it is read.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param sr an XMLStreamReader to read from (e.g. from  XMLInputFactory.createXMLStreamReader(...)) */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // This consumes events from the reader's current position. The reader should be
          // positioned at the start of the element or document to be bound.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /** @param node a DOM Node to read from (e.g. from a DOM parser or Transformer) */
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // The node is read as the source of the document to bind to this type.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // This overload takes the older XMLBeans stream API, which is why it also declares that
          // package's XMLStreamException.
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static com.evbevex.fisheye.config1.QuicksearchWeights parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.evbevex.fisheye.config1.QuicksearchWeights) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /**
         * This wraps the stream so that events are checked against this type as they are read.
         * Invalid content surfaces as an exception while reading, not as a returned result.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.QuicksearchWeights.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.QuicksearchWeights.type, options );
        }
        
        /**
         * The private constructor means Factory holds only static methods and cannot be
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "fields" element
     */
    com.evbevex.fisheye.config1.QuicksearchFields getFields();
    
    /**
     * True if has "fields" element
     */
    boolean isSetFields();
    
    /**
     * Sets the "fields" element
     */
    void setFields( com.evbevex.fisheye.config1.QuicksearchFields fields );
    
    /**
     * Appends and returns a new empty "fields" element
     */
    com.evbevex.fisheye.config1.QuicksearchFields addNewFields();
    
    /**
     * Unsets the "fields" element
     */
    void unsetFields();
    
    /**
     * Gets the "returntypes" element
     */
    com.evbevex.fisheye.config1.QuicksearchReturntypes getReturntypes();
    
    /**
     * True if has "returntypes" element
     */
    boolean isSetReturntypes();
    
    /**
     * Sets the "returntypes" element
     */
    void setReturntypes( com.evbevex.fisheye.config1.QuicksearchReturntypes returntypes );
    
    /**
     * Appends and returns a new empty "returntypes" element
     */
    com.evbevex.fisheye.config1.QuicksearchReturntypes addNewReturntypes();
    
    /**
     * Unsets the "returntypes" element
     */
    void unsetReturntypes();
    
    /**
     * Gets the primary fields value
     */
    float getPrimaryFields();
    
    /**
     * Gets (as xml) the primary fields value
     */
    org.apache.xmlbeans.XmlFloat xgetPrimaryFields();
    
    /**
     * True if has the primary fields value
     */
    boolean isSetPrimaryFields();
    
    /**
     * Sets the primary fields value
     */
    void setPrimaryFields( float primaryFields );
    
    /**
     * Sets (as xml) the primary fields value
     */
    void xsetPrimaryFields( org.apache.xmlbeans.XmlFloat primaryFields );
    
    /**
     * Unsets the primary fields value
     */
    void unsetPrimaryFields();
    
    /**
     * Gets the secondary fields value
     */
    float getSecondaryFields();
    
    /**
     * Gets (as xml) the secondary fields value
     */
    org.apache.xmlbeans.XmlFloat xgetSecondaryFields();
    
    /**
     * True if has the secondary fields value
     */
    boolean isSetSecondaryFields();
    
    /**
     * Sets the secondary fields value
     */
    void setSecondaryFields( float secondaryFields );
    
    /**
     * Sets (as xml) the secondary fields value
     */
    void xsetSecondaryFields( org.apache.xmlbeans.XmlFloat secondaryFields );
    
    /**
     * Unsets the secondary fields value
     */
    void unsetSecondaryFields();
    
    /**
     * Gets the date dropoff value
     */
    float getDateDropoff();
    
    /**
     * Gets (as xml) the date dropoff value
     */
    org.apache.xmlbeans.XmlFloat xgetDateDropoff();
    
    /**
     * True if has the date dropoff value
     */
    boolean isSetDateDropoff();
    
    /**
     * Sets the date dropoff value
     */
    void setDateDropoff( float dateDropoff );
    
    /**
     * Sets (as xml) the date dropoff value
     */
    void xsetDateDropoff( org.apache.xmlbeans.XmlFloat dateDropoff );
    
    /**
     * Unsets the date dropoff value
     */
    void unsetDateDropoff();
}
