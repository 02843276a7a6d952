package com.evbevex.fisheye.config1;

/**
 * An XML SvnSymbolicType(@).
 *
 * This is a complex type.
 */
public interface SvnSymbolicType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved when the interface is first loaded, from the same schema type system as the rule
     * type. A missing or mismatched type system fails here, before any factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SvnSymbolicType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("svnsymbolictype7f50type");
    
    /**
     * Gets array of all "trunk" elements
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType[] getTrunkArray();
    
    /**
     * Gets ith "trunk" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType getTrunkArray( int i );
    
    /**
     * Returns number of "trunk" element
     */
    int sizeOfTrunkArray();
    
    /**
     * Sets array of all "trunk" element
     */
    void setTrunkArray( com.evbevex.fisheye.config1.SvnSymbolicRuleType[] trunkArray );
    
    /**
     * Sets ith "trunk" element
     */
    void setTrunkArray( int i, com.evbevex.fisheye.config1.SvnSymbolicRuleType trunk );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "trunk" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType insertNewTrunk( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "trunk" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType addNewTrunk();
    
    /**
     * Removes the ith "trunk" element
     */
    void removeTrunk( int i );
    
    /**
     * Gets array of all "branch" elements
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType[] getBranchArray();
    
    /**
     * Gets ith "branch" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType getBranchArray( int i );
    
    /**
     * Returns number of "branch" element
     */
    int sizeOfBranchArray();
    
    /**
     * Sets array of all "branch" element
     */
    void setBranchArray( com.evbevex.fisheye.config1.SvnSymbolicRuleType[] branchArray );
    
    /**
     * Sets ith "branch" element
     */
    void setBranchArray( int i, com.evbevex.fisheye.config1.SvnSymbolicRuleType branch );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "branch" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType insertNewBranch( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "branch" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType addNewBranch();
    
    /**
     * Removes the ith "branch" element
     */
    void removeBranch( int i );
    
    /**
     * Gets array of all "tag" elements
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType[] getTagArray();
    
    /**
     * Gets ith "tag" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType getTagArray( int i );
    
    /**
     * Returns number of "tag" element
     */
    int sizeOfTagArray();
    
    /**
     * Sets array of all "tag" element
     */
    void setTagArray( com.evbevex.fisheye.config1.SvnSymbolicRuleType[] tagArray );
    
    /**
     * Sets ith "tag" element
     */
    void setTagArray( int i, com.evbevex.fisheye.config1.SvnSymbolicRuleType tag );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "tag" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType insertNewTag( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "tag" element
     */
    com.evbevex.fisheye.config1.SvnSymbolicRuleType addNewTag();
    
    /**
     * Removes the ith "tag" element
     */
    void removeTag( int i );
    
    /**
     * Gets the "autoRules" attribute
     */
    boolean getAutoRules();
    
    /**
     * Gets (as xml) the "autoRules" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAutoRules();
    
    /**
     * True if has "autoRules" attribute
     */
    boolean isSetAutoRules();
    
    /**
     * Sets the "autoRules" attribute
     */
    void setAutoRules( boolean autoRules );
    
    /**
     * Sets (as xml) the "autoRules" attribute
     */
    void xsetAutoRules( org.apache.xmlbeans.XmlBoolean autoRules );
    
    /**
     * Unsets the "autoRules" attribute
     */
    void unsetAutoRules();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance has no trunk, branch or tag elements, and autoRules is unset.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType newInstance() {
          return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
        }
        
        /**
         * Null options behave like the no-argument form.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
            {
              // Parses with the context type loader; content that does not match this type raises
              // XmlException.
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        /**
         * Options-taking overload; each source below follows the same null-options pairing.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // File read errors are IOException; bad XML content is XmlException.
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Opens and reads the URL during the call.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * The stream is not closed here; the caller remains responsible for it.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Character input; encoding is already decided by the Reader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Reads from the current position of the caller-owned reader.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * DOM input, so only XmlException can be thrown.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Legacy XMLBeans stream input, which may also throw XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static com.evbevex.fisheye.config1.SvnSymbolicType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.evbevex.fisheye.config1.SvnSymbolicType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Produces a validating stream for this type rather than a parsed object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SvnSymbolicType.type, null );
            }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SvnSymbolicType.type, options );
            }
        
        /**
         * Prevents instances; Factory only groups static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
