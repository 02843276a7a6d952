/*
 * XML Type:  webServerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.WebServerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML webServerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface WebServerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved the same way as in WatchType, through this interface's own class loader. The
     * min-threads and max-threads values are non-negative integers held as BigInteger, so they are
     * not limited to the range of int or long.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WebServerType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("webservertype6014type");
    
    /**
     * Gets the "http" element
     */
    com.evbevex.fisheye.config1.HttpServerType getHttp();
    
    /**
     * True if has "http" element
     */
    boolean isSetHttp();
    
    /**
     * Sets the "http" element
     */
    void setHttp(com.evbevex.fisheye.config1.HttpServerType http);
    
    /**
     * Appends and returns a new empty "http" element
     */
    com.evbevex.fisheye.config1.HttpServerType addNewHttp();
    
    /**
     * Unsets the "http" element
     */
    void unsetHttp();
    
    /**
     * Gets the "ssl" element
     */
    com.evbevex.fisheye.config1.SslServerType getSsl();
    
    /**
     * True if has "ssl" element
     */
    boolean isSetSsl();
    
    /**
     * Sets the "ssl" element
     */
    void setSsl(com.evbevex.fisheye.config1.SslServerType ssl);
    
    /**
     * Appends and returns a new empty "ssl" element
     */
    com.evbevex.fisheye.config1.SslServerType addNewSsl();
    
    /**
     * Unsets the "ssl" element
     */
    void unsetSsl();
    
    /**
     * Gets the "ajp13" element
     */
    com.evbevex.fisheye.config1.Ajp13ServerType getAjp13();
    
    /**
     * True if has "ajp13" element
     */
    boolean isSetAjp13();
    
    /**
     * Sets the "ajp13" element
     */
    void setAjp13(com.evbevex.fisheye.config1.Ajp13ServerType ajp13);
    
    /**
     * Appends and returns a new empty "ajp13" element
     */
    com.evbevex.fisheye.config1.Ajp13ServerType addNewAjp13();
    
    /**
     * Unsets the "ajp13" element
     */
    void unsetAjp13();
    
    /**
     * Gets the "site-url" attribute
     */
    java.lang.String getSiteUrl();
    
    /**
     * Gets (as xml) the "site-url" attribute
     */
    org.apache.xmlbeans.XmlString xgetSiteUrl();
    
    /**
     * True if has "site-url" attribute
     */
    boolean isSetSiteUrl();
    
    /**
     * Sets the "site-url" attribute
     */
    void setSiteUrl(java.lang.String siteUrl);
    
    /**
     * Sets (as xml) the "site-url" attribute
     */
    void xsetSiteUrl(org.apache.xmlbeans.XmlString siteUrl);
    
    /**
     * Unsets the "site-url" attribute
     */
    void unsetSiteUrl();
    
    /**
     * Gets the "context" attribute
     */
    java.lang.String getContext();
    
    /**
     * Gets (as xml) the "context" attribute
     */
    org.apache.xmlbeans.XmlString xgetContext();
    
    /**
     * True if has "context" attribute
     */
    boolean isSetContext();
    
    /**
     * Sets the "context" attribute
     */
    void setContext(java.lang.String context);
    
    /**
     * Sets (as xml) the "context" attribute
     */
    void xsetContext(org.apache.xmlbeans.XmlString context);
    
    /**
     * Unsets the "context" attribute
     */
    void unsetContext();
    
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
         * Creates a new instance of this type that belongs to no document. None of its elements or
         * attributes are set, so every isSet method starts out false.
         */
        public static com.evbevex.fisheye.config1.WebServerType newInstance() {
          return (com.evbevex.fisheye.config1.WebServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * The options are passed on to the context type loader unchanged.
         */
        public static com.evbevex.fisheye.config1.WebServerType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.WebServerType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
