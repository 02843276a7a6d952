/*
 * XML Type:  httpServerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HttpServerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML httpServerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface HttpServerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * bind is an attribute with no isSet or unset pair, unlike the optional members of
     * LicenseType. Through this interface it can be read or replaced, but never removed.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HttpServerType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("httpservertypec4batype");
    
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
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.HttpServerType newInstance() {
          // Creates a new, empty instance. bind is absent until setBind or xsetBind runs.
          return (com.evbevex.fisheye.config1.HttpServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.HttpServerType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.HttpServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
