/*
 * XML Type:  ajp13ServerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.Ajp13ServerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML ajp13ServerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface Ajp13ServerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same compiled schema type system as the other config types. bind has no
     * isSet or unset, so the schema requires it. min-threads and max-threads are optional and
     * typed as non-negative integers.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Ajp13ServerType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("ajp13servertypefd89type");
    
    /**
     * Gets the "bind" attribute
     */
    java.lang.String getBind();
    
    /**
     * Gets (as xml) the "bind" attribute
     */
    org.apache.xmlbeans.XmlString xgetBind();
    
    /**
     * Sets the "bind" attribute
     */
    void setBind(java.lang.String bind);
    
    /**
     * Sets (as xml) the "bind" attribute
     */
    void xsetBind(org.apache.xmlbeans.XmlString bind);
    
    /**
     * Gets the "min-threads" attribute
     */
    java.math.BigInteger getMinThreads();
    
    /**
     * Gets (as xml) the "min-threads" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMinThreads();
    
    /**
     * True if has "min-threads" attribute
     */
    boolean isSetMinThreads();
    
    /**
     * Sets the "min-threads" attribute
     */
    void setMinThreads(java.math.BigInteger minThreads);
    
    /**
     * Sets (as xml) the "min-threads" attribute
     */
    void xsetMinThreads(org.apache.xmlbeans.XmlNonNegativeInteger minThreads);
    
    /**
     * Unsets the "min-threads" attribute
     */
    void unsetMinThreads();
    
    /**
     * Gets the "max-threads" attribute
     */
    java.math.BigInteger getMaxThreads();
    
    /**
     * Gets (as xml) the "max-threads" attribute
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetMaxThreads();
    
    /**
     * True if has "max-threads" attribute
     */
    boolean isSetMaxThreads();
    
    /**
     * Sets the "max-threads" attribute
     */
    void setMaxThreads(java.math.BigInteger maxThreads);
    
    /**
     * Sets (as xml) the "max-threads" attribute
     */
    void xsetMaxThreads(org.apache.xmlbeans.XmlNonNegativeInteger maxThreads);
    
    /**
     * Unsets the "max-threads" attribute
     */
    void unsetMaxThreads();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options. bind is absent until set, so the new
         * instance does not yet meet the schema.
         */
        public static com.evbevex.fisheye.config1.Ajp13ServerType newInstance() {
          return (com.evbevex.fisheye.config1.Ajp13ServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, with the given XmlOptions applied. Null options behave as
         * the no-argument form does.
         */
        public static com.evbevex.fisheye.config1.Ajp13ServerType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.Ajp13ServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
