/*
 * Gives typed access to an XML element that holds an ordered list of map child elements and an
 * optional defaultrep attribute, with a Factory for creating and parsing it. Each Map is a nested
 * complex type with a viewcvsname attribute and a rep attribute, and it has its own Factory. The
 * rep and defaultrep attributes are exposed through xget/xset as RepositoryNameType, while
 * viewcvsname uses XmlString. The map list can be read or replaced whole, read or set by index, or
 * grown and shrunk through insertNewMap, addNewMap and removeMap. Both Factory classes pass their
 * own static type field to the context type loader and cast the result back.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML viewcvsUrlMapperType.
 *
 * This is a complex type.
 */
public interface ViewcvsUrlMapperType extends org.apache.xmlbeans.XmlObject
{
  /**
   * Schema type for the outer element, resolved from the same named type system as the nested Map
   * type but under a different handle. Every outer Factory method passes this value to the loader,
   * so it decides what those methods create or parse.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ViewcvsUrlMapperType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("viewcvsurlmappertype21a6type");
  
  /**
   * Gets array of all "map" elements
   */
  com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map[] getMapArray();
  
  /**
   * Gets ith "map" element
   */
  com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map getMapArray(int i);
  
  /**
   * Returns number of "map" element
   */
  int sizeOfMapArray();
  
  /**
   * Sets array of all "map" element
   */
  void setMapArray(com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map[] mapArray);
  
  /**
   * Sets ith "map" element
   */
  void setMapArray(int i, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map map);
  
  /**
   * Inserts and returns a new empty value (as xml) as the ith "map" element
   */
  com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map insertNewMap(int i);
  
  /**
   * Appends and returns a new empty value (as xml) as the last "map" element
   */
  com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map addNewMap();
  
  /**
   * Removes the ith "map" element
   */
  void removeMap(int i);
  
  /**
   * Gets the "defaultrep" attribute
   */
  java.lang.String getDefaultrep();
  
  /**
   * Gets (as xml) the "defaultrep" attribute
   */
  com.evbevex.fisheye.config1.RepositoryNameType xgetDefaultrep();
  
  /**
   * True if has "defaultrep" attribute
   */
  boolean isSetDefaultrep();
  
  /**
   * Sets the "defaultrep" attribute
   */
  void setDefaultrep(java.lang.String defaultrep);
  
  /**
   * Sets (as xml) the "defaultrep" attribute
   */
  void xsetDefaultrep(com.evbevex.fisheye.config1.RepositoryNameType defaultrep);
  
  /**
   * Unsets the "defaultrep" attribute
   */
  void unsetDefaultrep();
  
  /**
   * An XML map.
   *
   * This is a complex type.
   */
  public interface Map extends org.apache.xmlbeans.XmlObject
  {
    /**
     * Schema type for a single map child element, resolved from the same type system as the outer
     * type. Only two newInstance methods use it, so a standalone Map can be created but not parsed
     * through its own Factory; parsed maps come from the outer type's accessors instead.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Map.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("map696eelemtype");
    
    /**
     * Gets the "viewcvsname" attribute
     */
    java.lang.String getViewcvsname();
    
    /**
     * Gets (as xml) the "viewcvsname" attribute
     */
    org.apache.xmlbeans.XmlString xgetViewcvsname();
    
    /**
     * Sets the "viewcvsname" attribute
     */
    void setViewcvsname(java.lang.String viewcvsname);
    
    /**
     * Sets (as xml) the "viewcvsname" attribute
     */
    void xsetViewcvsname(org.apache.xmlbeans.XmlString viewcvsname);
    
    /**
     * Gets the "rep" attribute
     */
    java.lang.String getRep();
    
    /**
     * Gets (as xml) the "rep" attribute
     */
    com.evbevex.fisheye.config1.RepositoryNameType xgetRep();
    
    /**
     * Sets the "rep" attribute
     */
    void setRep(java.lang.String rep);
    
    /**
     * Sets (as xml) the "rep" attribute
     */
    void xsetRep(com.evbevex.fisheye.config1.RepositoryNameType rep);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
      /**
       * Creates a detached Map with neither attribute set. Map has no isSet or unset methods for
       * viewcvsname or rep, so a detached instance can only be filled in through the setters.
       * Presumably it is then placed under a parent through setMapArray. Null options means the
       * loader's defaults.
       */
      public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map newInstance() {
        return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map.type, null );
      }
      
      /**
       * Same as the no-argument form, forwarding the caller's options to the loader.
       */
      public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ViewcvsUrlMapperType.Map.type, options );
      }
      
      /**
       * Private, so this Factory only groups the static creators above.
       */
      private Factory() { } // No instance of this class allowed
    }
  }
  
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  
  public static final class Factory
  {
    /**
     * Creates an outer instance with no map children and no defaultrep, so sizeOfMapArray starts
     * at zero. The loader comes from the thread's context class loader.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType newInstance() {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    /**
     * Same as the no-argument form, but the caller's options, which may be null, are passed
     * through.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses the string as XML content of the outer type, including any map children; malformed
      // XML raises XmlException. With null options no schema validation is requested, so
      // constraints on rep or defaultrep are checked only if validate() is called on the result.
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Reads and parses the file. Read failures raise IOException, while XML errors raise
      // XmlException.
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Fetches the document from the URL before parsing, so failures to reach it surface as
     * IOException.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Parses bytes from the stream, which the caller still owns.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Parses already-decoded characters from the reader.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Parses from the reader's current event onward. This form declares only XmlException.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Builds the typed object from an existing DOM node rather than from text, which suits callers
     * that already hold a DOM tree.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Parses from an XmlBeans XMLInputStream; stream problems surface as XMLStreamException.
     */
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    public static com.evbevex.fisheye.config1.ViewcvsUrlMapperType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Returns a stream that checks its events against the outer schema type as they are read,
     * rather than returning a parsed object.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, null );
    }
    
    /**
     * Same as the one-argument form, passing the caller's options on to the validating stream.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.ViewcvsUrlMapperType.type, options );
    }
    
    /**
     * Private, so the outer Factory can never be instantiated.
     */
    private Factory() { } // No instance of this class allowed
  }
}
