/*
 * XML Type:  admins
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.Admins
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML admins(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface Admins extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first used, from the compiled schema type system found
     * through this interface's class loader. The handle string names the admins type within that
     * system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Admins.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("adminsc5f9type");
    
    /**
     * Gets the "system-admins" element
     */
    com.evbevex.fisheye.config1.SystemAdmins getSystemAdmins();
    
    /**
     * True if has "system-admins" element
     */
    boolean isSetSystemAdmins();
    
    /**
     * Sets the "system-admins" element
     */
    void setSystemAdmins(com.evbevex.fisheye.config1.SystemAdmins systemAdmins);
    
    /**
     * Appends and returns a new empty "system-admins" element
     */
    com.evbevex.fisheye.config1.SystemAdmins addNewSystemAdmins();
    
    /**
     * Unsets the "system-admins" element
     */
    void unsetSystemAdmins();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty admins element through the context type loader. system-admins stays
         * unset until it is added.
         */
        public static com.evbevex.fisheye.config1.Admins newInstance() {
          return (com.evbevex.fisheye.config1.Admins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.Admins newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.Admins) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
