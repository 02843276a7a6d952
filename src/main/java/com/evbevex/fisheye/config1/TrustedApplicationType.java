/*
 * XML Type:  trustedApplicationType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.TrustedApplicationType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML trustedApplicationType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface TrustedApplicationType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, through the class loader that loaded TrustedApplicationType. The public-key
     * element and the id attribute have no isSet or unset pairs, so both must always be present.
     * The key is base64 text in the XML and a byte array in Java. url-pattern and ip-pattern are
     * repeating string lists, indexed from 0 to their sizeOf value minus 1, and either can be
     * empty. name and certificate-timeout are optional. The timeout is typed as an XML long, so
     * any value read fits a Java long.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TrustedApplicationType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("trustedapplicationtype68a8type");
    
    /**
     * Gets the "public-key" element
     */
    byte[] getPublicKey();
    
    /**
     * Gets (as xml) the "public-key" element
     */
    org.apache.xmlbeans.XmlBase64Binary xgetPublicKey();
    
    /**
     * Sets the "public-key" element
     */
    void setPublicKey(byte[] publicKey);
    
    /**
     * Sets (as xml) the "public-key" element
     */
    void xsetPublicKey(org.apache.xmlbeans.XmlBase64Binary publicKey);
    
    /**
     * Gets array of all "url-pattern" elements
     */
    java.lang.String[] getUrlPatternArray();
    
    /**
     * Gets ith "url-pattern" element
     */
    java.lang.String getUrlPatternArray(int i);
    
    /**
     * Gets (as xml) array of all "url-pattern" elements
     */
    org.apache.xmlbeans.XmlString[] xgetUrlPatternArray();
    
    /**
     * Gets (as xml) ith "url-pattern" element
     */
    org.apache.xmlbeans.XmlString xgetUrlPatternArray(int i);
    
    /**
     * Returns number of "url-pattern" element
     */
    int sizeOfUrlPatternArray();
    
    /**
     * Sets array of all "url-pattern" element
     */
    void setUrlPatternArray(java.lang.String[] urlPatternArray);
    
    /**
     * Sets ith "url-pattern" element
     */
    void setUrlPatternArray(int i, java.lang.String urlPattern);
    
    /**
     * Sets (as xml) array of all "url-pattern" element
     */
    void xsetUrlPatternArray(org.apache.xmlbeans.XmlString[] urlPatternArray);
    
    /**
     * Sets (as xml) ith "url-pattern" element
     */
    void xsetUrlPatternArray(int i, org.apache.xmlbeans.XmlString urlPattern);
    
    /**
     * Inserts the value as the ith "url-pattern" element
     */
    void insertUrlPattern(int i, java.lang.String urlPattern);
    
    /**
     * Appends the value as the last "url-pattern" element
     */
    void addUrlPattern(java.lang.String urlPattern);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "url-pattern" element
     */
    org.apache.xmlbeans.XmlString insertNewUrlPattern(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "url-pattern" element
     */
    org.apache.xmlbeans.XmlString addNewUrlPattern();
    
    /**
     * Removes the ith "url-pattern" element
     */
    void removeUrlPattern(int i);
    
    /**
     * Gets array of all "ip-pattern" elements
     */
    java.lang.String[] getIpPatternArray();
    
    /**
     * Gets ith "ip-pattern" element
     */
    java.lang.String getIpPatternArray(int i);
    
    /**
     * Gets (as xml) array of all "ip-pattern" elements
     */
    org.apache.xmlbeans.XmlString[] xgetIpPatternArray();
    
    /**
     * Gets (as xml) ith "ip-pattern" element
     */
    org.apache.xmlbeans.XmlString xgetIpPatternArray(int i);
    
    /**
     * Returns number of "ip-pattern" element
     */
    int sizeOfIpPatternArray();
    
    /**
     * Sets array of all "ip-pattern" element
     */
    void setIpPatternArray(java.lang.String[] ipPatternArray);
    
    /**
     * Sets ith "ip-pattern" element
     */
    void setIpPatternArray(int i, java.lang.String ipPattern);
    
    /**
     * Sets (as xml) array of all "ip-pattern" element
     */
    void xsetIpPatternArray(org.apache.xmlbeans.XmlString[] ipPatternArray);
    
    /**
     * Sets (as xml) ith "ip-pattern" element
     */
    void xsetIpPatternArray(int i, org.apache.xmlbeans.XmlString ipPattern);
    
    /**
     * Inserts the value as the ith "ip-pattern" element
     */
    void insertIpPattern(int i, java.lang.String ipPattern);
    
    /**
     * Appends the value as the last "ip-pattern" element
     */
    void addIpPattern(java.lang.String ipPattern);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ip-pattern" element
     */
    org.apache.xmlbeans.XmlString insertNewIpPattern(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ip-pattern" element
     */
    org.apache.xmlbeans.XmlString addNewIpPattern();
    
    /**
     * Removes the ith "ip-pattern" element
     */
    void removeIpPattern(int i);
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * Gets the "certificate-timeout" attribute
     */
    long getCertificateTimeout();
    
    /**
     * Gets (as xml) the "certificate-timeout" attribute
     */
    org.apache.xmlbeans.XmlLong xgetCertificateTimeout();
    
    /**
     * True if has "certificate-timeout" attribute
     */
    boolean isSetCertificateTimeout();
    
    /**
     * Sets the "certificate-timeout" attribute
     */
    void setCertificateTimeout(long certificateTimeout);
    
    /**
     * Sets (as xml) the "certificate-timeout" attribute
     */
    void xsetCertificateTimeout(org.apache.xmlbeans.XmlLong certificateTimeout);
    
    /**
     * Unsets the "certificate-timeout" attribute
     */
    void unsetCertificateTimeout();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.TrustedApplicationType newInstance() {
          // Creates an empty trustedApplicationType with no public-key, id or patterns, so the
          // required public-key and id must be set afterwards. The context type loader must reach
          // the same schema classes as the loader used for type for the cast to hold.
          return (com.evbevex.fisheye.config1.TrustedApplicationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.TrustedApplicationType newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as the no-argument form, with the given options applied to the new instance. A
          // null value matches the no-argument form, which passes null.
          return (com.evbevex.fisheye.config1.TrustedApplicationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /**
         * The private constructor keeps Factory a holder for static creation methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
