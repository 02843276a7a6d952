/*
 * XML Type:  appHomeType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AppHomeType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML appHomeType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.AppHomeType.
 */
public interface AppHomeType extends org.apache.xmlbeans.XmlString
{
    /**
     * An atomic string type: the app-home value is its text, read and written through the
     * XmlString methods such as getStringValue.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AppHomeType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("apphometype1b3dtype");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an instance with empty text, resolved against this type's handle by the context
         * type loader.
         */
        public static com.evbevex.fisheye.config1.AppHomeType newInstance() {
          return (com.evbevex.fisheye.config1.AppHomeType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.AppHomeType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.AppHomeType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
