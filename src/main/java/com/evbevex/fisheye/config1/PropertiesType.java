/*
 * XML Type:  propertiesType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.PropertiesType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML propertiesType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface PropertiesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolves this type from the schema type system reached through the class loader that loaded
     * PropertiesType, not the thread's loader. Both factory methods pass this value, so a failed
     * lookup stops the interface from initializing.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PropertiesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("propertiestypee802type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.PropertiesType newInstance() {
          // The context loader builds the instance, so it must reach the same schema classes as
          // the loader used for type, or the cast can fail.
          return (com.evbevex.fisheye.config1.PropertiesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.PropertiesType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.PropertiesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
