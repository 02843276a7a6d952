/*
 * XML Type:  linkerSimpleType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LinkerSimpleType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * An XML linkerSimpleType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public interface LinkerSimpleType extends org.apache.xmlbeans.XmlObject
{
    /**
     * regex and href are both attributes without isSet or unset, so this interface can overwrite
     * them but never drop them. Both are plain strings, and nothing here compiles the regex or
     * checks the href.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LinkerSimpleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("linkersimpletype2e48type");
    
    /**
     * Gets the "regex" attribute
     */
    java.lang.String getRegex();
    
    /**
     * Gets (as xml) the "regex" attribute
     */
    org.apache.xmlbeans.XmlString xgetRegex();
    
    /**
     * Sets the "regex" attribute
     */
    void setRegex(java.lang.String regex);
    
    /**
     * Sets (as xml) the "regex" attribute
     */
    void xsetRegex(org.apache.xmlbeans.XmlString regex);
    
    /**
     * Gets the "href" attribute
     */
    java.lang.String getHref();
    
    /**
     * Gets (as xml) the "href" attribute
     */
    org.apache.xmlbeans.XmlString xgetHref();
    
    /**
     * Sets the "href" attribute
     */
    void setHref(java.lang.String href);
    
    /**
     * Sets (as xml) the "href" attribute
     */
    void xsetHref(org.apache.xmlbeans.XmlString href);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.LinkerSimpleType newInstance() {
          // Neither attribute is present until setRegex or setHref runs.
          return (com.evbevex.fisheye.config1.LinkerSimpleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.LinkerSimpleType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.LinkerSimpleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
