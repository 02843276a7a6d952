/*
 * XML Type:  watchType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.WatchType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML watchType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface WatchType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The handle is resolved through the class loader that loaded this interface, so the schema
     * type system must be reachable from that same loader. If the lookup fails, this interface
     * cannot be initialised.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WatchType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("watchtypefcactype");
    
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
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new instance of this type that belongs to no document, using the loader's
         * default options.
         */
        public static com.evbevex.fisheye.config1.WatchType newInstance() {
          return (com.evbevex.fisheye.config1.WatchType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * The options are passed on to the context type loader unchanged.
         */
        public static com.evbevex.fisheye.config1.WatchType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.WatchType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
