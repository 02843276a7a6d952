/*
 * XML Type:  allowType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AllowType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML allowType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface AllowType extends org.apache.xmlbeans.XmlObject
{
    /**
     * This type declares no elements or attributes of its own, so only the generic XmlObject
     * methods apply to it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AllowType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("allowtype8c26type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new empty allowType instance from the context type loader.
         */
        public static com.evbevex.fisheye.config1.AllowType newInstance() {
          return (com.evbevex.fisheye.config1.AllowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.AllowType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.AllowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
