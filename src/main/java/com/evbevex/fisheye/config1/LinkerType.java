/*
 * XML Type:  linkerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LinkerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML linkerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface LinkerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * simple and advanced are kept as two separate repeated sequences. get, set and remove take i
     * from 0 to size minus one. insertNew at i shifts the later entries up by one. Setting with a
     * whole array replaces the entire sequence. For example, with three simple entries,
     * insertNewSimple(1) leaves four, and the former second entry moves to index 2.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LinkerType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("linkertype9f76type");
    
    /**
     * Gets array of all "simple" elements
     */
    com.evbevex.fisheye.config1.LinkerSimpleType[] getSimpleArray();
    
    /**
     * Gets ith "simple" element
     */
    com.evbevex.fisheye.config1.LinkerSimpleType getSimpleArray(int i);
    
    /**
     * Returns number of "simple" element
     */
    int sizeOfSimpleArray();
    
    /**
     * Sets array of all "simple" element
     */
    void setSimpleArray(com.evbevex.fisheye.config1.LinkerSimpleType[] simpleArray);
    
    /**
     * Sets ith "simple" element
     */
    void setSimpleArray(int i, com.evbevex.fisheye.config1.LinkerSimpleType simple);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "simple" element
     */
    com.evbevex.fisheye.config1.LinkerSimpleType insertNewSimple(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "simple" element
     */
    com.evbevex.fisheye.config1.LinkerSimpleType addNewSimple();
    
    /**
     * Removes the ith "simple" element
     */
    void removeSimple(int i);
    
    /**
     * Gets array of all "advanced" elements
     */
    com.evbevex.fisheye.config1.LinkerType.Advanced[] getAdvancedArray();
    
    /**
     * Gets ith "advanced" element
     */
    com.evbevex.fisheye.config1.LinkerType.Advanced getAdvancedArray(int i);
    
    /**
     * Returns number of "advanced" element
     */
    int sizeOfAdvancedArray();
    
    /**
     * Sets array of all "advanced" element
     */
    void setAdvancedArray(com.evbevex.fisheye.config1.LinkerType.Advanced[] advancedArray);
    
    /**
     * Sets ith "advanced" element
     */
    void setAdvancedArray(int i, com.evbevex.fisheye.config1.LinkerType.Advanced advanced);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "advanced" element
     */
    com.evbevex.fisheye.config1.LinkerType.Advanced insertNewAdvanced(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "advanced" element
     */
    com.evbevex.fisheye.config1.LinkerType.Advanced addNewAdvanced();
    
    /**
     * Removes the ith "advanced" element
     */
    void removeAdvanced(int i);
    
    /**
     * An XML advanced(@http://www.evbevex.com/fisheye/config-1).
     *
     * This is a complex type.
     */
    public interface Advanced extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Advanced is the element's own nested type. Inside it, the unqualified name type refers
         * to this field and hides LinkerType.type, which its Factory below depends on.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Advanced.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("advanced4178elemtype");
        
        /**
         * Gets the "syntaxdef" element
         */
        java.lang.String getSyntaxdef();
        
        /**
         * Gets (as xml) the "syntaxdef" element
         */
        org.apache.xmlbeans.XmlString xgetSyntaxdef();
        
        /**
         * Sets the "syntaxdef" element
         */
        void setSyntaxdef(java.lang.String syntaxdef);
        
        /**
         * Sets (as xml) the "syntaxdef" element
         */
        void xsetSyntaxdef(org.apache.xmlbeans.XmlString syntaxdef);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.evbevex.fisheye.config1.LinkerType.Advanced newInstance() {
              // Builds a standalone Advanced. addNewAdvanced and insertNewAdvanced instead create
              // one already placed inside a LinkerType.
              return (com.evbevex.fisheye.config1.LinkerType.Advanced) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.evbevex.fisheye.config1.LinkerType.Advanced newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.evbevex.fisheye.config1.LinkerType.Advanced) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.LinkerType newInstance() {
          // Here type is LinkerType.type, because Advanced.type is out of scope at this level.
          return (com.evbevex.fisheye.config1.LinkerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.LinkerType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.LinkerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
