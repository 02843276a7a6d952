/*
 * Gives typed access to an XML element whose schema complex type has a single boolean attribute
 * named forcelowercase, along with a Factory for creating and parsing it. The attribute can be
 * read as a primitive boolean, or through xget and xset as the XmlBoolean node that holds it.
 * isSetForceLowercase and unsetForceLowercase let a caller tell an absent attribute from one
 * explicitly set to false, and drop it again. The Factory methods all follow one path: resolve the
 * static type field, pass it to the context type loader with the given or null options, then cast
 * the result to this interface.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML usernameType.
 *
 * This is a complex type.
 */
public interface UsernameType extends org.apache.xmlbeans.XmlObject
{
  /**
   * Schema type for this interface, resolved when the interface is first initialized. The type
   * system is loaded by name through this interface's class loader, and the handle selects the
   * type inside it. Every Factory method relies on this field to tell the loader what to build.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(UsernameType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("usernametypefa65type");
  
  /**
   * Gets the "forcelowercase" attribute
   */
  boolean getForceLowercase();
  
  /**
   * Gets (as xml) the "forcelowercase" attribute
   */
  org.apache.xmlbeans.XmlBoolean xgetForceLowercase();
  
  /**
   * True if has "forcelowercase" attribute
   */
  boolean isSetForceLowercase();
  
  /**
   * Sets the "forcelowercase" attribute
   */
  void setForceLowercase(boolean forcelowercase);
  
  /**
   * Sets (as xml) the "forcelowercase" attribute
   */
  void xsetForceLowercase(org.apache.xmlbeans.XmlBoolean forcelowercase);
  
  /**
   * Unsets the "forcelowercase" attribute
   */
  void unsetForceLowercase();
  
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  
  public static final class Factory
  {
    /**
     * Returns a new instance without the forcelowercase attribute, so isSetForceLowercase is false
     * until a setter runs. Null options means the loader's defaults.
     */
    public static com.evbevex.fisheye.config1.UsernameType newInstance() {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    /**
     * Same as the no-argument form, forwarding the caller's options to the loader.
     */
    public static com.evbevex.fisheye.config1.UsernameType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.evbevex.fisheye.config1.UsernameType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses the string as XML content of this type; malformed XML raises XmlException. The
      // result is not validated against the schema unless the caller asks for it.
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Reads the file and parses it. Read failures give IOException, while XML errors give
      // XmlException.
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Loads the document from the URL before parsing, so network or access errors surface as
     * IOException.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Parses bytes from the stream; the caller keeps ownership of the stream.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Parses already-decoded characters from the reader.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Parses from the reader's current event onward, and declares only XmlException.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Builds the typed object from an existing DOM node instead of from text.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Parses from an XmlBeans XMLInputStream; stream errors surface as XMLStreamException.
     */
    public static com.evbevex.fisheye.config1.UsernameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UsernameType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.UsernameType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Returns a wrapper stream that checks each event against this schema type as it is consumed,
     * rather than a parsed object.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.UsernameType.type, null );
    }
    
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.UsernameType.type, options );
    }
    
    /**
     * Private, so the class is never instantiated and serves only as a namespace for the factory
     * methods.
     */
    private Factory() { } // No instance of this class allowed
  }
}
