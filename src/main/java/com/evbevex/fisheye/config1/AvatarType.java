/*
 * Models the avatar configuration element as an XMLBeans interface with three optional child
 * elements, disabled, internal and url, typed by AvatarDisabledType, AvatarInternalType and
 * AvatarUrlType. Each child has the same accessor set. get reads it, isSet reports whether it is
 * present, set replaces it, addNew appends an empty child and returns it for filling in, and unset
 * removes it. The usual path is to obtain an object from Factory, either empty from newInstance or
 * filled from a parse overload, and then read or edit the children. The static `type` ties every
 * Factory call to this schema type.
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
 * XMLBeans type configuring the avatar service: optionally disabled,
 * internal, or an external URL.
 */
public interface AvatarType extends XmlObject
{
    /**
     * Resolved once at interface initialisation from the same type system as the three child
     * types. Each Factory method below passes it to the loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AvatarType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("avatartypeffc2type");
    
    /**
     * Gets the "disabled" element
     */
    com.evbevex.fisheye.config1.AvatarDisabledType getDisabled();
    
    /**
     * True if has "disabled" element
     */
    boolean isSetDisabled();
    
    /**
     * Sets the "disabled" element
     */
    void setDisabled(com.evbevex.fisheye.config1.AvatarDisabledType disabled);
    
    /**
     * Appends and returns a new empty "disabled" element
     */
    com.evbevex.fisheye.config1.AvatarDisabledType addNewDisabled();
    
    /**
     * Unsets the "disabled" element
     */
    void unsetDisabled();
    
    /**
     * Gets the "internal" element
     */
    com.evbevex.fisheye.config1.AvatarInternalType getInternal();
    
    /**
     * True if has "internal" element
     */
    boolean isSetInternal();
    
    /**
     * Sets the "internal" element
     */
    void setInternal(com.evbevex.fisheye.config1.AvatarInternalType internal);
    
    /**
     * Appends and returns a new empty "internal" element
     */
    com.evbevex.fisheye.config1.AvatarInternalType addNewInternal();
    
    /**
     * Unsets the "internal" element
     */
    void unsetInternal();
    
    /**
     * Gets the "url" element
     */
    com.evbevex.fisheye.config1.AvatarUrlType getUrl();
    
    /**
     * True if has "url" element
     */
    boolean isSetUrl();
    
    /**
     * Sets the "url" element
     */
    void setUrl(com.evbevex.fisheye.config1.AvatarUrlType url);
    
    /**
     * Appends and returns a new empty "url" element
     */
    com.evbevex.fisheye.config1.AvatarUrlType addNewUrl();
    
    /**
     * Unsets the "url" element
     */
    void unsetUrl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.AvatarType newInstance() {
          // Builds an empty AvatarType with none of its three children set. Children can then be
          // added with addNew or set. The thread context type loader is used with default options.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType newInstance(XmlOptions options) {
          // As above, but with the caller's XmlOptions passed to the loader.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text held in the string. The returned object exposes the disabled, internal
          // and url children through the accessors above. Malformed text raises XmlException.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Options are forwarded untouched, so the caller controls parser settings for this call.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.AvatarType parse(File file) throws XmlException, IOException {
          // Reads the file from disk. IOException reports read failures, while XmlException
          // reports content that cannot be parsed.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(URL u) throws XmlException, IOException {
          // The URL is dereferenced before parsing, so failures to reach it come back as
          // IOException.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(InputStream is) throws XmlException, IOException {
          // Works from raw bytes, so the character encoding is taken from the XML declaration or
          // the parser's default.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(Reader r) throws XmlException, IOException {
          // The Reader supplies decoded characters, so the document's declared encoding does not
          // affect decoding.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(XMLStreamReader sr) throws XmlException {
          // StAX input needs no java.io handling, so only XmlException is declared.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(Node node) throws XmlException {
          // Builds the object from a DOM node already in memory. No IOException is possible in the
          // signature.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans-specific XMLInputStream. Its stream errors are raised as that
          // package's XMLStreamException alongside XmlException.
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.AvatarType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Instead of building an AvatarType, returns a stream whose events are validated against
          // `type` as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Variant that applies the caller's options to the validating stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
