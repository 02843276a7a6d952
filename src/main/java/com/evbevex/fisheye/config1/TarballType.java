/*
 * XML Type:  tarballType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.TarballType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML tarballType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface TarballType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, through the class loader that loaded TarballType. The enabled attribute has
     * no isSet or unset pair, so it must always be present. maxFileCount is optional, typed as a
     * non-negative integer and read as BigInteger, so large counts do not overflow. The exclude
     * elements repeat and are reached by index, from 0 to sizeOfExcludeArray() minus 1.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TarballType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("tarballtypee5c1type");
    
    /**
     * Gets array of all "exclude" elements
     */
    com.evbevex.fisheye.config1.TarballType.Exclude[] getExcludeArray();
    
    /**
     * Gets ith "exclude" element
     */
    com.evbevex.fisheye.config1.TarballType.Exclude getExcludeArray(int i);
    
    /**
     * Returns number of "exclude" element
     */
    int sizeOfExcludeArray();
    
    /**
     * Sets array of all "exclude" element
     */
    void setExcludeArray(com.evbevex.fisheye.config1.TarballType.Exclude[] excludeArray);
    
    /**
     * Sets ith "exclude" element
     */
    void setExcludeArray(int i, com.evbevex.fisheye.config1.TarballType.Exclude exclude);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "exclude" element
     */
    com.evbevex.fisheye.config1.TarballType.Exclude insertNewExclude(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "exclude" element
     */
    com.evbevex.fisheye.config1.TarballType.Exclude addNewExclude();
    
    /**
     * Removes the ith "exclude" element
     */
    void removeExclude(int i);
    
    /**
     * Gets the "enabled" attribute
     */
    boolean getEnabled();
    
    /**
     * Gets (as xml) the "enabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();
    
    /**
     * Sets the "enabled" attribute
     */
    void setEnabled(boolean enabled);
    
    /**
     * Sets (as xml) the "enabled" attribute
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);
    
    /**
     * Gets the "maxFileCount" attribute
     */
    java.math.BigInteger getMaxFileCount();
    
    /**
     * Gets (as xml) the "maxFileCount" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMaxFileCount();
    
    /**
     * True if has "maxFileCount" attribute
     */
    boolean isSetMaxFileCount();
    
    /**
     * Sets the "maxFileCount" attribute
     */
    void setMaxFileCount(java.math.BigInteger maxFileCount);
    
    /**
     * Sets (as xml) the "maxFileCount" attribute
     */
    void xsetMaxFileCount(org.apache.xmlbeans.XmlNonNegativeInteger maxFileCount);
    
    /**
     * Unsets the "maxFileCount" attribute
     */
    void unsetMaxFileCount();
    
    /**
     * An XML exclude(@http://www.evbevex.com/fisheye/config-1).
     *
     * This is a complex type.
     */
    public interface Exclude extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The nested exclude element resolves its own handle separately from TarballType. Both dir
         * and tree are optional, so an exclude can carry either one, both, or neither.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Exclude.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("exclude2f87elemtype");
        
        /**
         * Gets the "dir" attribute
         */
        java.lang.String getDir();
        
        /**
         * Gets (as xml) the "dir" attribute
         */
        org.apache.xmlbeans.XmlString xgetDir();
        
        /**
         * True if has "dir" attribute
         */
        boolean isSetDir();
        
        /**
         * Sets the "dir" attribute
         */
        void setDir(java.lang.String dir);
        
        /**
         * Sets (as xml) the "dir" attribute
         */
        void xsetDir(org.apache.xmlbeans.XmlString dir);
        
        /**
         * Unsets the "dir" attribute
         */
        void unsetDir();
        
        /**
         * Gets the "tree" attribute
         */
        java.lang.String getTree();
        
        /**
         * Gets (as xml) the "tree" attribute
         */
        org.apache.xmlbeans.XmlString xgetTree();
        
        /**
         * True if has "tree" attribute
         */
        boolean isSetTree();
        
        /**
         * Sets the "tree" attribute
         */
        void setTree(java.lang.String tree);
        
        /**
         * Sets (as xml) the "tree" attribute
         */
        void xsetTree(org.apache.xmlbeans.XmlString tree);
        
        /**
         * Unsets the "tree" attribute
         */
        void unsetTree();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.evbevex.fisheye.config1.TarballType.Exclude newInstance() {
              // Creates a standalone exclude that belongs to no tarballType. It only becomes one
              // of the tarball's exclude elements once it is set into that array. addNewExclude
              // and insertNewExclude create the element in place instead.
              return (com.evbevex.fisheye.config1.TarballType.Exclude) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.evbevex.fisheye.config1.TarballType.Exclude newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Same as the no-argument form, with the given options applied to the new instance.
              return (com.evbevex.fisheye.config1.TarballType.Exclude) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.TarballType newInstance() {
          // Creates an empty tarballType in which the required enabled attribute is absent until
          // set. The context type loader must reach the same schema classes as the loader used for
          // type, so that the cast holds.
          return (com.evbevex.fisheye.config1.TarballType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.TarballType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.TarballType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /**
         * The private constructor keeps Factory a holder for static creation methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
