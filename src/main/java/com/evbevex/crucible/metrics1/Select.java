/*
 * XML Type:  select
 * Namespace: http://www.evbevex.com/crucible/metrics-1
 * Java type: com.evbevex.crucible.metrics1.Select
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.crucible.metrics1;


/**
 * An XML select(@http://www.evbevex.com/crucible/metrics-1).
 *
 * This is a complex type.
 */
public interface Select extends org.apache.xmlbeans.XmlObject
{
    /**
     * Options are held in document order and addressed by index. insertNewOption and removeOption
     * shift the indexes of the options after them, so cached indexes go stale. The multiple and
     * combo attributes may be absent; check isSetMultiple and isSetCombo before trusting
     * getMultiple or getCombo.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Select.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("selectc67ctype");
    
    /**
     * Gets array of all "option" elements
     */
    com.evbevex.crucible.metrics1.Option[] getOptionArray();
    
    /**
     * Gets ith "option" element
     */
    com.evbevex.crucible.metrics1.Option getOptionArray(int i);
    
    /**
     * Returns number of "option" element
     */
    int sizeOfOptionArray();
    
    /**
     * Sets array of all "option" element
     */
    void setOptionArray(com.evbevex.crucible.metrics1.Option[] optionArray);
    
    /**
     * Sets ith "option" element
     */
    void setOptionArray(int i, com.evbevex.crucible.metrics1.Option option);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "option" element
     */
    com.evbevex.crucible.metrics1.Option insertNewOption(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "option" element
     */
    com.evbevex.crucible.metrics1.Option addNewOption();
    
    /**
     * Removes the ith "option" element
     */
    void removeOption(int i);
    
    /**
     * Gets the "multiple" attribute
     */
    boolean getMultiple();
    
    /**
     * Gets (as xml) the "multiple" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetMultiple();
    
    /**
     * True if has "multiple" attribute
     */
    boolean isSetMultiple();
    
    /**
     * Sets the "multiple" attribute
     */
    void setMultiple(boolean multiple);
    
    /**
     * Sets (as xml) the "multiple" attribute
     */
    void xsetMultiple(org.apache.xmlbeans.XmlBoolean multiple);
    
    /**
     * Unsets the "multiple" attribute
     */
    void unsetMultiple();
    
    /**
     * Gets the "combo" attribute
     */
    boolean getCombo();
    
    /**
     * Gets (as xml) the "combo" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetCombo();
    
    /**
     * True if has "combo" attribute
     */
    boolean isSetCombo();
    
    /**
     * Sets the "combo" attribute
     */
    void setCombo(boolean combo);
    
    /**
     * Sets (as xml) the "combo" attribute
     */
    void xsetCombo(org.apache.xmlbeans.XmlBoolean combo);
    
    /**
     * Unsets the "combo" attribute
     */
    void unsetCombo();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Makes a select with no options and no multiple or combo attribute.
         */
        public static com.evbevex.crucible.metrics1.Select newInstance() {
          return (com.evbevex.crucible.metrics1.Select) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options are handed to XmlBeans; null gives its defaults.
         */
        public static com.evbevex.crucible.metrics1.Select newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.crucible.metrics1.Select) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /**
         * Holds only static methods; no instances are made.
         */
        private Factory() { } // No instance of this class allowed
    }
}
