/*
 * Represents the avatar "internal" setting as an XMLBeans schema type whose interface adds nothing
 * beyond XmlObject, plus a static Factory for obtaining instances. The static `type` is resolved
 * when the interface is first initialised. Each Factory method passes it to the thread context
 * type loader. newInstance creates an empty object. The parse overloads read XML from strings,
 * files, URLs, byte or character streams, StAX readers, DOM nodes or XMLBeans input streams, and
 * cast the result. newValidatingXMLInputStream wraps a stream so its events are checked against
 * the type.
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
 * XMLBeans type selecting the internal avatar service.
 */
public interface AvatarInternalType extends XmlObject
{
    /**
     * Loaded through this interface's class loader, so the compiled type-system resources must be
     * visible to that loader. resolveHandle selects this particular type from the system.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AvatarInternalType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("avatarinternaltypeeec5type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.AvatarInternalType newInstance() {
          // Creates an empty object of this type. The loader comes from the thread's context class
          // loader, and null options select default behaviour.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType newInstance(XmlOptions options) {
          // Forwards caller-supplied XmlOptions, which the no-argument overload replaces with
          // null.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text held in the string. Failures are thrown as XmlException, not returned.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(File file) throws XmlException, IOException {
          // Opens and reads the file itself. I/O problems give IOException, unparseable content
          // gives XmlException.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(URL u) throws XmlException, IOException {
          // Retrieves the document from the URL first, so connection or access errors arrive as
          // IOException before any parsing.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(InputStream is) throws XmlException, IOException {
          // Consumes a byte stream. Decoding follows the document's encoding declaration or the
          // parser's default.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(Reader r) throws XmlException, IOException {
          // Characters come already decoded from the Reader, so the document's encoding
          // declaration does not govern decoding.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(XMLStreamReader sr) throws XmlException {
          // Reads through StAX, so no IOException is declared. Parse failures are still
          // XmlException.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(Node node) throws XmlException {
          // Converts an in-memory DOM node, so no I/O takes place.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XMLBeans XMLInputStream type, whose read failures are reported as that
          // package's XMLStreamException.
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarInternalType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.AvatarInternalType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Gives back a validating wrapper around `xis` instead of a parsed object. Each event
          // passing through is checked against `type`.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the single-argument form, but lets the caller supply options for the
          // validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
