/*
 * Exposes an XML schema type with one poll period value as a Java interface, held as text and
 * reachable either as a String or as an XmlString. The interface offers no numeric or duration
 * form, so any interpretation of the period happens in the code that reads it. Instances come only
 * from the nested Factory, which either makes an empty object or parses one of several XML
 * sources. Every creating or parsing method goes through the context type loader with the static
 * type handle and casts the result. Each one-argument overload behaves like its options
 * counterpart with null options.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XMLBeans schema type.
 * Java type: com.evbevex.fisheye.config1.PolledUpdaterType
 *
 * Automatically generated - do not modify.
 */
public interface PolledUpdaterType extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type whose poll period is not yet set; the loader is
         * the one tied to the current thread's context class loader.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType newInstance() {
          return (com.evbevex.fisheye.config1.PolledUpdaterType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * Like newInstance(), with the options handed to the loader; null options match the
         * no-argument call.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType newInstance( XmlOptions options ) {
          return (com.evbevex.fisheye.config1.PolledUpdaterType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the full string as XML of this type; text that is not well-formed raises
          // XmlException before any cast happens.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * String parse with options passed straight through to the loader.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.lang.String xmlAsString, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses a file; failing to read it gives IOException, and content that does not parse
          // gives XmlException.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * File parse with caller options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.File file, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the document at the URL and parses it; transport or read errors are reported as
          // IOException.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * URL parse with options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.net.URL u, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from bytes, letting the XML parser work out the character encoding.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * Byte-stream parse with options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.InputStream is, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses already-decoded characters from the reader.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * Reader parse with options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( java.io.Reader r, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from StAX events taken from the reader.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * StAX parse with options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Converts a DOM node that is already in memory into this type.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        /**
         * DOM parse with options.
         */
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( org.w3c.dom.Node node, XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from an XmlBeans XMLInputStream; stream-level problems appear as
          // XMLStreamException.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.PolledUpdaterType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLInputStream parse with options.
          return (com.evbevex.fisheye.config1.PolledUpdaterType)XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so that its events are validated against this type while being read,
          // without creating an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.PolledUpdaterType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.PolledUpdaterType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Returns the poll period exactly as stored text, with no conversion.
     */
    public java.lang.String getPollPeriod();
    
    /** Gets (as xml) the poll period value */
    public org.apache.xmlbeans.XmlString xgetPollPeriod();
    
    /**
     * Stores the given text as the poll period; xsetPollPeriod accepts an XmlString instead.
     */
    public void setPollPeriod( java.lang.String pollPeriod );
    
    /** Sets (as xml) the poll period value */
    public void xsetPollPeriod( org.apache.xmlbeans.XmlString pollPeriod );
    
    /**
     * Set when the interface is initialized by loading the named type system through this
     * interface's class loader and resolving this type's handle in it; each Factory method passes
     * this handle to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.PolledUpdaterType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("polledupdatertype4642type");
}
