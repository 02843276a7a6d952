package com.evbevex.fisheye.config1;

/**
 * An XML SystemAdmins(@).
 *
 * This is a complex type.
 */
public interface SystemAdmins extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved at interface load from the shared schema type system. All Factory methods depend on
     * this handle.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SystemAdmins.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("systemadmins1c22type");
    
    /**
     * Gets array of all "user" elements
     */
    java.lang.String[] getUserArray();
    
    /**
     * Gets ith "user" element
     */
    java.lang.String getUserArray( int i );
    
    /**
     * Gets (as xml) array of all "user" elements
     */
    org.apache.xmlbeans.XmlString[] xgetUserArray();
    
    /**
     * Gets (as xml) ith "user" element
     */
    org.apache.xmlbeans.XmlString xgetUserArray( int i );
    
    /**
     * Returns number of "user" element
     */
    int sizeOfUserArray();
    
    /**
     * Sets array of all "user" element
     */
    void setUserArray( java.lang.String[] userArray );
    
    /**
     * Sets ith "user" element
     */
    void setUserArray( int i, java.lang.String user );
    
    /**
     * Sets (as xml) array of all "user" element
     */
    void xsetUserArray( org.apache.xmlbeans.XmlString[] userArray );
    
    /**
     * Sets (as xml) ith "user" element
     */
    void xsetUserArray( int i, org.apache.xmlbeans.XmlString user );
    
    /**
     * Inserts the value as the ith "user" element
     */
    void insertUser( int i, java.lang.String user );
    
    /**
     * Appends the value as the last "user" element
     */
    void addUser( java.lang.String user );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "user" element
     */
    org.apache.xmlbeans.XmlString insertNewUser( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "user" element
     */
    org.apache.xmlbeans.XmlString addNewUser();
    
    /**
     * Removes the ith "user" element
     */
    void removeUser( int i );
    
    /**
     * Gets array of all "group" elements
     */
    java.lang.String[] getGroupArray();
    
    /**
     * Gets ith "group" element
     */
    java.lang.String getGroupArray( int i );
    
    /**
     * Gets (as xml) array of all "group" elements
     */
    org.apache.xmlbeans.XmlString[] xgetGroupArray();
    
    /**
     * Gets (as xml) ith "group" element
     */
    org.apache.xmlbeans.XmlString xgetGroupArray( int i );
    
    /**
     * Returns number of "group" element
     */
    int sizeOfGroupArray();
    
    /**
     * Sets array of all "group" element
     */
    void setGroupArray( java.lang.String[] groupArray );
    
    /**
     * Sets ith "group" element
     */
    void setGroupArray( int i, java.lang.String group );
    
    /**
     * Sets (as xml) array of all "group" element
     */
    void xsetGroupArray( org.apache.xmlbeans.XmlString[] groupArray );
    
    /**
     * Sets (as xml) ith "group" element
     */
    void xsetGroupArray( int i, org.apache.xmlbeans.XmlString group );
    
    /**
     * Inserts the value as the ith "group" element
     */
    void insertGroup( int i, java.lang.String group );
    
    /**
     * Appends the value as the last "group" element
     */
    void addGroup( java.lang.String group );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "group" element
     */
    org.apache.xmlbeans.XmlString insertNewGroup( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "group" element
     */
    org.apache.xmlbeans.XmlString addNewGroup();
    
    /**
     * Removes the ith "group" element
     */
    void removeGroup( int i );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance holds no user or group entries; both size methods return 0.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins newInstance() {
          return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SystemAdmins.type, null );
        }
        
        /**
         * With null options this behaves exactly like newInstance().
         */
        public static com.evbevex.fisheye.config1.SystemAdmins newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SystemAdmins.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
            {
              // Parses with the context type loader; a mismatch with this type is reported as
              // XmlException.
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        /**
         * Options-taking overload; the same pairing applies to every source below.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // IOException is for file access; XmlException is for content.
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * The URL is fetched during the call.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * The caller still owns, and must close, the stream.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * The Reader has already done character decoding.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * Starts at the reader's current event; the reader stays with the caller.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * Builds from a DOM node; no IOException is possible.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * Legacy XMLBeans stream; it also declares XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.SystemAdmins parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static com.evbevex.fisheye.config1.SystemAdmins parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SystemAdmins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * Wraps the input so events are validated against this type while being read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SystemAdmins.type, null );
            }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SystemAdmins.type, options );
            }
        
        /**
         * Factory is static-only; no instances are allowed.
         */
        private Factory() { } // No instance of this class allowed
    }
}
