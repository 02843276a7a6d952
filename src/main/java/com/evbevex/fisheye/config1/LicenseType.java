/*
 * XML Type:  licenseType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LicenseType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML licenseType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface LicenseType extends org.apache.xmlbeans.XmlObject
{
    /**
     * fisheye and crucible are child elements, and SID is an attribute. Each has isSet and unset,
     * so absence is a state of its own, separate from an empty string. Check isSet before get
     * wherever absence matters.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LicenseType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("licensetype875etype");
    
    /**
     * Gets the "fisheye" element
     */
    java.lang.String getFisheye();
    
    /**
     * Gets (as xml) the "fisheye" element
     */
    org.apache.xmlbeans.XmlString xgetFisheye();
    
    /**
     * True if has "fisheye" element
     */
    boolean isSetFisheye();
    
    /**
     * Sets the "fisheye" element
     */
    void setFisheye(java.lang.String fisheye);
    
    /**
     * Sets (as xml) the "fisheye" element
     */
    void xsetFisheye(org.apache.xmlbeans.XmlString fisheye);
    
    /**
     * Unsets the "fisheye" element
     */
    void unsetFisheye();
    
    /**
     * Gets the "crucible" element
     */
    java.lang.String getCrucible();
    
    /**
     * Gets (as xml) the "crucible" element
     */
    org.apache.xmlbeans.XmlString xgetCrucible();
    
    /**
     * True if has "crucible" element
     */
    boolean isSetCrucible();
    
    /**
     * Sets the "crucible" element
     */
    void setCrucible(java.lang.String crucible);
    
    /**
     * Sets (as xml) the "crucible" element
     */
    void xsetCrucible(org.apache.xmlbeans.XmlString crucible);
    
    /**
     * Unsets the "crucible" element
     */
    void unsetCrucible();
    
    /**
     * Gets the "SID" attribute
     */
    java.lang.String getSID();
    
    /**
     * Gets (as xml) the "SID" attribute
     */
    org.apache.xmlbeans.XmlString xgetSID();
    
    /**
     * True if has "SID" attribute
     */
    boolean isSetSID();
    
    /**
     * Sets the "SID" attribute
     */
    void setSID(java.lang.String sid);
    
    /**
     * Sets (as xml) the "SID" attribute
     */
    void xsetSID(org.apache.xmlbeans.XmlString sid);
    
    /**
     * Unsets the "SID" attribute
     */
    void unsetSID();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.LicenseType newInstance() {
          // A new instance has none of fisheye, crucible or SID set. isSet on each returns false
          // until the matching setter runs.
          return (com.evbevex.fisheye.config1.LicenseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.LicenseType newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Options go straight to the context type loader. Null behaves like the no-argument
          // overload.
          return (com.evbevex.fisheye.config1.LicenseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /**
         * Construction is static only, and the private constructor keeps Factory from being
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
