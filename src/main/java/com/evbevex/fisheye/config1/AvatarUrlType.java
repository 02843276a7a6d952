/*
 * Models the external avatar service element as an XMLBeans interface carrying two optional string
 * values, url and suffix. Each value is reachable two ways. get and set work with plain
 * java.lang.String, while xget and xset work with XmlString, the schema-typed form of the same
 * value. isSet reports whether a value is present, and unset removes it. Instances come from
 * Factory, either empty from newInstance or filled from a parse overload, after which the
 * accessors read or change the two values. `type` links every Factory call to this schema type.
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
 * XMLBeans type for an external avatar service: the URL used to retrieve
 * avatar images and an optional suffix.
 */
public interface AvatarUrlType extends XmlObject
{
    /**
     * Resolved at interface initialisation through this interface's class loader, from the type
     * system shared with the other avatar types.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AvatarUrlType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("avatarurltypea2d7type");
    
    /**
     * Gets the "url" value
     */
    java.lang.String getUrl();
    
    /**
     * Gets (as xml) the "url" value
     */
    org.apache.xmlbeans.XmlString xgetUrl();
    
    /**
     * True if has "url" value
     */
    boolean isSetUrl();
    
    /**
     * Sets the "url" value
     */
    void setUrl(java.lang.String url);
    
    /**
     * Sets (as xml) the "url" value
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
    
    /**
     * Unsets the "url" value
     */
    void unsetUrl();
    
    /**
     * Gets the "suffix" value
     */
    java.lang.String getSuffix();
    
    /**
     * Gets (as xml) the "suffix" value
     */
    org.apache.xmlbeans.XmlString xgetSuffix();
    
    /**
     * True if has "suffix" value
     */
    boolean isSetSuffix();
    
    /**
     * Sets the "suffix" value
     */
    void setSuffix(java.lang.String suffix);
    
    /**
     * Sets (as xml) the "suffix" value
     */
    void xsetSuffix(org.apache.xmlbeans.XmlString suffix);
    
    /**
     * Unsets the "suffix" value
     */
    void unsetSuffix();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.AvatarUrlType newInstance() {
          // Creates an empty instance, so isSetUrl and isSetSuffix report the values as absent
          // until they are set. Default options are used.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType newInstance(XmlOptions options) {
          // Same creation step, but the caller's XmlOptions reach the loader.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text held in the string. Both url and suffix are then read through the
          // accessors above. Malformed text gives XmlException.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Options pass through unchanged, letting the caller adjust parser behaviour for this
          // call only.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(File file) throws XmlException, IOException {
          // Reads the file. IOException covers access and read failures, XmlException covers
          // content that does not parse.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(URL u) throws XmlException, IOException {
          // The document is fetched from the URL before parsing, so connection failures surface as
          // IOException.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(InputStream is) throws XmlException, IOException {
          // Bytes are decoded by the parser according to the document's declared encoding or its
          // default.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(Reader r) throws XmlException, IOException {
          // With a Reader the characters are already decoded, so the encoding declaration plays no
          // part.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(XMLStreamReader sr) throws XmlException {
          // Input arrives through StAX, so the signature declares XmlException but no IOException.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(Node node) throws XmlException {
          // Builds from an existing DOM node in memory, so no I/O exception is declared.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XMLBeans XMLInputStream. Errors reading it are thrown as that package's
          // XMLStreamException.
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.evbevex.fisheye.config1.AvatarUrlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.AvatarUrlType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream instead of an AvatarUrlType. Events read from it are checked
          // against `type`.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as above, with the caller's options applied to validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
