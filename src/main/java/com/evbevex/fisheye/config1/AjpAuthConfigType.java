/*
 * XML Type:  ajpAuthConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AjpAuthConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML ajpAuthConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface AjpAuthConfigType extends org.apache.xmlbeans.XmlObject
{
    /**
     * auto-add is required and read as a plain boolean. positive-cache-ttl is optional and held as
     * free text, so no duration format is checked at this level.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AjpAuthConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("ajpauthconfigtype05aetype");
    
    /**
     * Gets the "auto-add" attribute
     */
    boolean getAutoAdd();
    
    /**
     * Gets (as xml) the "auto-add" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAutoAdd();
    
    /**
     * Sets the "auto-add" attribute
     */
    void setAutoAdd(boolean autoAdd);
    
    /**
     * Sets (as xml) the "auto-add" attribute
     */
    void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd);
    
    /**
     * Gets the "positive-cache-ttl" attribute
     */
    java.lang.String getPositiveCacheTtl();
    
    /**
     * Gets (as xml) the "positive-cache-ttl" attribute
     */
    org.apache.xmlbeans.XmlString xgetPositiveCacheTtl();
    
    /**
     * True if has "positive-cache-ttl" attribute
     */
    boolean isSetPositiveCacheTtl();
    
    /**
     * Sets the "positive-cache-ttl" attribute
     */
    void setPositiveCacheTtl(java.lang.String positiveCacheTtl);
    
    /**
     * Sets (as xml) the "positive-cache-ttl" attribute
     */
    void xsetPositiveCacheTtl(org.apache.xmlbeans.XmlString positiveCacheTtl);
    
    /**
     * Unsets the "positive-cache-ttl" attribute
     */
    void unsetPositiveCacheTtl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance. auto-add must still be set before the schema is met.
         */
        public static com.evbevex.fisheye.config1.AjpAuthConfigType newInstance() {
          return (com.evbevex.fisheye.config1.AjpAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, with the given XmlOptions applied.
         */
        public static com.evbevex.fisheye.config1.AjpAuthConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.AjpAuthConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
