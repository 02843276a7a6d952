/*
 * Gives typed access to an XML element whose schema complex type carries a username attribute and
 * a password attribute, plus a Factory that creates or parses such elements. Each attribute has a
 * plain String getter and setter, and an xget/xset pair that works on the XmlString holding the
 * value. Only password has isSet and unset methods, so it is the one attribute this interface lets
 * a caller test for absence or remove. Every Factory method hands the static type field to the
 * thread's context type loader and casts the returned XmlObject back to this interface.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML userpassauthType.
 *
 * This is a complex type.
 */
public interface UserPassAuthType extends org.apache.xmlbeans.XmlObject
{
  /**
   * Schema type for this interface, resolved once when the interface is initialized. The named
   * type system is loaded through this interface's own class loader, and the handle is then looked
   * up inside it. Every Factory method below passes this value to the loader, so editing either
   * string changes which type all of them create or parse as.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(UserPassAuthType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("userpassauthtype3cb7type");
  
  /**
   * Gets the "username" attribute
   */
  java.lang.String getUsername();
  
  /**
   * Gets (as xml) the "username" attribute
   */
  org.apache.xmlbeans.XmlString xgetUsername();
  
  /**
   * Sets the "username" attribute
   */
  void setUsername(java.lang.String username);
  
  /**
   * Sets (as xml) the "username" attribute
   */
  void xsetUsername(org.apache.xmlbeans.XmlString username);
  
  /**
   * Gets the "password" attribute
   */
  java.lang.String getPassword();
  
  /**
   * Gets (as xml) the "password" attribute
   */
  org.apache.xmlbeans.XmlString xgetPassword();
  
  /**
   * True if has "password" attribute
   */
  boolean isSetPassword();
  
  /**
   * Sets the "password" attribute
   */
  void setPassword(java.lang.String password);
  
  /**
   * Sets (as xml) the "password" attribute
   */
  void xsetPassword(org.apache.xmlbeans.XmlString password);
  
  /**
   * Unsets the "password" attribute
   */
  void unsetPassword();
  
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  
  public static final class Factory
  {
    /**
     * Creates a new instance with neither attribute set; null options means the loader's defaults.
     * The loader comes from the current thread's context class loader, so that loader must be able
     * to see this schema type.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType newInstance() {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    /**
     * Same as the no-argument form, but passes the caller's options to the loader, which may be
     * null.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses the whole string as XML and returns its content typed as this schema type;
      // malformed XML raises XmlException. With null options the result is not checked against the
      // schema, so call validate() on it when the attribute rules matter.
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Reads and parses the file's content. Failing to read the file raises IOException, while
      // bad XML raises XmlException.
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Fetches the document from the URL and parses it; fetch errors surface as IOException.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Parses from the stream, which the caller opened and remains responsible for.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Parses character data from the reader, so the text has already been decoded and no byte
     * encoding is detected here.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Parses starting at the reader's current position. Unlike the file and stream forms, it
     * declares only XmlException.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Builds the typed object from an existing DOM node rather than from text.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Parses from an XmlBeans XMLInputStream; stream errors surface as XMLStreamException.
     */
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.UserPassAuthType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.UserPassAuthType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Does not parse into an object. Instead it wraps the given stream in one that checks its
     * events against this schema type as they are read.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.UserPassAuthType.type, null );
    }
    
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.UserPassAuthType.type, options );
    }
    
    /**
     * Private, so Factory serves only as a holder for the static methods above.
     */
    private Factory() { } // No instance of this class allowed
  }
}
