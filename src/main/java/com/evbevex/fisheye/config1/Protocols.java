/*
 * Maps an XML schema type holding an ordered, repeatable list of protocol strings to a Java
 * interface. The list can be read or replaced as a whole array, or handled one entry at a time by
 * zero-based index to get, set, insert or remove, and there are append methods for the end. Each
 * entry is available both as a String and as an XmlString. Instances come from the nested Factory,
 * which either creates an empty object or parses XML from a string, file, URL, stream, reader,
 * StAX reader, DOM node or XMLInputStream. Each creating or parsing method uses the context type
 * loader with the static type handle, and each one-argument overload passes null options.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XMLBeans schema type.
 * Java type: com.evbevex.fisheye.config1.Protocols
 *
 * Automatically generated - do not modify.
 */
public interface Protocols extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A new instance holds no protocol entries, so sizeOfProtocolArray returns 0 until
         * addProtocol, insertProtocol or setProtocolArray adds some.
         */
        public static com.evbevex.fisheye.config1.Protocols newInstance() {
          return (com.evbevex.fisheye.config1.Protocols) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * Empty-instance creation with caller options; null gives the same result as
         * newInstance().
         */
        public static com.evbevex.fisheye.config1.Protocols newInstance( XmlOptions options ) {
          return (com.evbevex.fisheye.config1.Protocols) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.Protocols parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as this type; for XML whose element holds two protocol children, the
          // result reports sizeOfProtocolArray() as 2, with the entries at indices 0 and 1 in
          // document order.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * String parse with options forwarded to the loader.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( java.lang.String xmlAsString, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file; read failures raise IOException and content that is not
          // well-formed raises XmlException.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * File parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.File file, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches and parses the document at the URL; network or read failures surface as
          // IOException.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * URL parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( java.net.URL u, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses raw bytes, leaving encoding detection to the XML parser.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * Byte-stream parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.InputStream is, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses characters that the reader has already decoded.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * Reader parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( java.io.Reader r, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from StAX events read from the given reader.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * StAX parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Converts an existing DOM node, including its protocol children, into this type.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * DOM parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( org.w3c.dom.Node node, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static com.evbevex.fisheye.config1.Protocols parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from an XmlBeans XMLInputStream, whose stream errors are declared as
          // XMLStreamException.
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * XMLInputStream parse with options.
         */
        public static com.evbevex.fisheye.config1.Protocols parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.evbevex.fisheye.config1.Protocols)XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so its events are validated against this type as they are read,
          // without producing an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.Protocols.type, null );
        }
        
        /**
         * Validating wrapper with options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.Protocols.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets array of all "protocol" elements
     */
    public java.lang.String[] getProtocolArray();
    
    /**
     * Gets ith "protocol" element
     */
    public java.lang.String getProtocolArray( int i );
    
    /**
     * Gets (as xml) array of all "protocol" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetProtocolArray();
    
    /**
     * Gets (as xml) ith "protocol" element
     */
    public org.apache.xmlbeans.XmlString xgetProtocolArray( int i );
    
    /**
     * Returns number of "protocol" element
     */
    public int sizeOfProtocolArray();
    
    /**
     * Sets array of all "protocol" element
     */
    public void setProtocolArray( java.lang.String[] protocolArray );
    
    /**
     * Sets ith "protocol" element
     */
    public void setProtocolArray( int i, java.lang.String protocol );
    
    /**
     * Sets (as xml) array of all "protocol" element
     */
    public void xsetProtocolArray( org.apache.xmlbeans.XmlString[] protocolArray );
    
    /**
     * Sets (as xml) ith "protocol" element
     */
    public void xsetProtocolArray( int i, org.apache.xmlbeans.XmlString protocol );
    
    /**
     * Inserts the value as the ith "protocol" element
     */
    public void insertProtocol( int i, java.lang.String protocol );
    
    /**
     * Appends the value as the last "protocol" element
     */
    public void addProtocol( java.lang.String protocol );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "protocol" element
     */
    public org.apache.xmlbeans.XmlString insertNewProtocol( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "protocol" element
     */
    public org.apache.xmlbeans.XmlString addNewProtocol();
    
    /**
     * Removes the ith "protocol" element
     */
    public void removeProtocol( int i );
    
    /**
     * Resolved during interface initialization by loading the named type system through this
     * interface's class loader and looking up this type's handle; every Factory method relies on
     * it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.Protocols.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("protocols99cctype");
}
