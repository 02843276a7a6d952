/*
 * XML Type:  hostAuthRepositoryConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HostAuthRepositoryConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML hostAuthRepositoryConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface HostAuthRepositoryConfigType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface initializes, through this class's own loader. The handle
     * must match the name recorded in the compiled type system, so renaming it here alone breaks
     * resolution.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HostAuthRepositoryConfigType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("hostauthrepositoryconfigtype184btype");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.HostAuthRepositoryConfigType newInstance() {
          // Null options means library defaults. The cast holds because the loader builds an
          // instance of this schema type.
          return (com.evbevex.fisheye.config1.HostAuthRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.HostAuthRepositoryConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.HostAuthRepositoryConfigType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
