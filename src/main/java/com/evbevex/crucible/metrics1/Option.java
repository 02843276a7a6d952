/*
 * XML Type:  option
 * Namespace: http://www.evbevex.com/crucible/metrics-1
 * Java type: com.evbevex.crucible.metrics1.Option
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.crucible.metrics1;


/**
 * An XML option(@http://www.evbevex.com/crucible/metrics-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.crucible.metrics1.Option.
 */
public interface Option extends org.apache.xmlbeans.XmlString
{
    /**
     * Option is string content with two attributes: value and selected. The element text and the
     * value attribute are read separately, so the shown text and the submitted value may differ.
     * Use isSetSelected to tell an absent selected from an explicit false.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Option.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("optionb2b5type");
    
    /**
     * Gets the "value" attribute
     */
    java.lang.String getValue();
    
    /**
     * Gets (as xml) the "value" attribute
     */
    org.apache.xmlbeans.XmlString xgetValue();
    
    /**
     * Sets the "value" attribute
     */
    void setValue(java.lang.String value);
    
    /**
     * Sets (as xml) the "value" attribute
     */
    void xsetValue(org.apache.xmlbeans.XmlString value);
    
    /**
     * Gets the "selected" attribute
     */
    boolean getSelected();
    
    /**
     * Gets (as xml) the "selected" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetSelected();
    
    /**
     * True if has "selected" attribute
     */
    boolean isSetSelected();
    
    /**
     * Sets the "selected" attribute
     */
    void setSelected(boolean selected);
    
    /**
     * Sets (as xml) the "selected" attribute
     */
    void xsetSelected(org.apache.xmlbeans.XmlBoolean selected);
    
    /**
     * Unsets the "selected" attribute
     */
    void unsetSelected();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Makes an empty option with no value or selected attribute. Set them before use.
         */
        public static com.evbevex.crucible.metrics1.Option newInstance() {
          return (com.evbevex.crucible.metrics1.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options are handed to XmlBeans; null gives its defaults.
         */
        public static com.evbevex.crucible.metrics1.Option newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.crucible.metrics1.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
