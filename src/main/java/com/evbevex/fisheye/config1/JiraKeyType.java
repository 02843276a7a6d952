/*
 * Describes one XML complex type that holds key and name strings, which have no isSet or unset
 * methods, plus an id string that has both, and supplies static ways to create or parse instances
 * of it. Each property can be read and written either as a plain Java String or as an XmlString;
 * the XmlString form keeps the XML value object itself. Because only id can be tested with isSetId
 * and removed with unsetId, it is the one property whose presence callers can check and clear.
 * Every Factory method passes the schema type held in type to the current thread's context type
 * loader, which builds the object, and then casts the result back to this interface.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML JiraKeyType(@).
 *
 * This is a complex type.
 */
public interface JiraKeyType extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, by loading a compiled schema type
     * system through this interface's own class loader and looking up one component in it by its
     * handle string. Both string arguments must name resources that this class loader can find on
     * the classpath.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(JiraKeyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jirakeytypeb3bctype");
    
    /**
     * Gets the "key" value
     */
    java.lang.String getKey();
    
    /**
     * Gets (as xml) the "key" value
     */
    org.apache.xmlbeans.XmlString xgetKey();
    
    /**
     * Sets the "key" value
     */
    void setKey(java.lang.String key);
    
    /**
     * Sets (as xml) the "key" value
     */
    void xsetKey(org.apache.xmlbeans.XmlString key);
    
    /**
     * Gets the "name" value
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" value
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" value
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "id" value
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" value
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * True if has "id" value
     */
    boolean isSetId();
    
    /**
     * Sets the "id" value
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" value
     */
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    /**
     * Unsets the "id" value
     */
    void unsetId();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance in which key, name and id are not set yet, so callers fill them
         * in with the setters. Passing null options means XmlBeans uses its default settings.
         */
        public static com.evbevex.fisheye.config1.JiraKeyType newInstance() {
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        /**
         * Same as the no-argument form but with caller-supplied XmlOptions. The loader here comes
         * from the current thread's context class loader, while type itself was resolved with this
         * interface's class loader.
         */
        public static com.evbevex.fisheye.config1.JiraKeyType newInstance( XmlOptions options ) {
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The string is parsed as XML text, not treated as a file path; text that is not
          // well-formed raises XmlException.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // The options let the caller adjust loading, for example by stripping whitespace or
          // comments while the text is read.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file as bytes, so the character encoding is taken from the XML itself. A
          // file that cannot be read raises IOException, while bad XML raises XmlException.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same file parsing, with caller-supplied load options instead of the defaults.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and reads what it returns. Network or access failures surface as
          // IOException before any XML error can occur.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same URL loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream delivers bytes, so the parser works out the character encoding from the
          // document rather than from the caller.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same byte-stream parsing, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader delivers characters that are already decoded, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same character-stream parsing, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from events pulled off a StAX reader. It declares only
          // XmlException, with no IOException.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Same StAX-based parsing, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraKeyType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM node, such as a document or an element,
          // instead of from raw text.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Same DOM-based loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLInputStream event API from the XmlBeans library rather than StAX, which
          // is why the XMLStreamException from that library's package is declared.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraKeyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same XMLInputStream parsing, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraKeyType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no object. It wraps the given event stream so that the events are checked
          // against this type as they are read, and it returns that wrapping stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraKeyType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with caller-supplied options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraKeyType.type, options );
        }
        
        /**
         * Factory is final and has only this private constructor, so it acts purely as a holder
         * for static methods and can be neither subclassed nor created.
         */
        private Factory() { } // No instance of this class allowed
    }
}
