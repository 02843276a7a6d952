/*
 * Exposes the avatar "disabled" setting as an XMLBeans schema type, with a static Factory for
 * creating or reading it. The interface adds no accessors beyond XmlObject. The static `type` is
 * resolved once, when the interface is initialised. Every Factory method then passes it to the
 * thread context type loader, which builds an empty instance, parses a source into an object cast
 * to this interface, or wraps a stream for validation. Factory holds only static methods and
 * cannot be instantiated.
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
import org.w3c.dom.Node;

/**
 * XMLBeans type marking avatar images as disabled.
 */
public interface AvatarDisabledType extends XmlObject
{
    /**
     * Runs during interface initialisation. typeSystemForClassLoader loads the compiled type
     * system through this interface's own class loader, and resolveHandle then picks this type out
     * of it. Every Factory call below depends on the result.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AvatarDisabledType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("avatardisabledtype39a6type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * getContextTypeLoader resolves types through the current thread's context class loader.
         * Passing null options means the loader's defaults apply to the new empty instance.
         */
        public static com.evbevex.fisheye.config1.AvatarDisabledType newInstance() {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, but forwards the caller's XmlOptions unchanged.
         */
        public static com.evbevex.fisheye.config1.AvatarDisabledType newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(java.lang.String xmlAsString) throws XmlException {
          // The string is the XML text itself, not a file path. Malformed input is reported as
          // XmlException.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // The caller's options are handed straight to the loader, so parser settings such as an
          // error listener take effect here.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(File file) throws XmlException, IOException {
          // IOException covers failures opening or reading the file. XmlException is kept for
          // content that does not parse.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(URL u) throws XmlException, IOException {
          // The document is fetched from the URL before parsing, so network or access failures
          // arrive as IOException.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(InputStream is) throws XmlException, IOException {
          // Reads raw bytes, so the character encoding comes from the document's declaration or
          // the parser's default.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(Reader r) throws XmlException, IOException {
          // A Reader already yields characters, so any encoding declaration in the document does
          // not control decoding here.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(XMLStreamReader sr) throws XmlException {
          // Takes events from a StAX reader. Only XmlException is declared, because input arrives
          // through StAX rather than java.io.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(Node node) throws XmlException {
          // Builds the object from an existing W3C DOM node. The only checked exception declared
          // is XmlException.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XMLBeans-specific XMLInputStream, not the javax.xml.stream reader. Read
          // errors on it surface as that package's XMLStreamException.
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarDisabledType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.AvatarDisabledType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than an instance. Events read from it are validated against
          // `type`.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
