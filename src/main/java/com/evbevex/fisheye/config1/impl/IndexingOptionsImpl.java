/*
 * XML Type:  indexingOptions
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.IndexingOptions
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML indexingOptions(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class IndexingOptionsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.IndexingOptions
{
    private static final long serialVersionUID = 1L;
    
    public IndexingOptionsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unlike the unqualified attribute names used elsewhere in this package, this child element
     * name carries the config namespace, so only a child in that namespace is matched.
     */
    private static final javax.xml.namespace.QName OPTIMIZEINDEXESONNEXTSTARTUP$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "optimizeIndexesOnNextStartup");
    
    
    /**
     * Gets the "optimizeIndexesOnNextStartup" element
     */
    public com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup getOptimizeIndexesOnNextStartup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup target = null;
            // Index 0 selects the first matching child; every accessor here treats the element as
            // occurring at most once.
            target = (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup)get_store().find_element_user(OPTIMIZEINDEXESONNEXTSTARTUP$0, 0);
            // Absence comes back as null; isSetOptimizeIndexesOnNextStartup gives the same answer
            // as a boolean without handing out the node.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "optimizeIndexesOnNextStartup" element
     */
    public boolean isSetOptimizeIndexesOnNextStartup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by counting matching children, so any count of one or more reads
            // as set and zero reads as unset.
            return get_store().count_elements(OPTIMIZEINDEXESONNEXTSTARTUP$0) != 0;
        }
    }
    
    /**
     * Sets the "optimizeIndexesOnNextStartup" element
     */
    public void setOptimizeIndexesOnNextStartup(com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup optimizeIndexesOnNextStartup)
    {
        // The SINGLETON kind tells the helper to work on the child at index 0, replacing it or
        // adding one when there is none; unlike the other members, this method has no synchronized
        // block or check_orphaned call of its own.
        generatedSetterHelperImpl(optimizeIndexesOnNextStartup, OPTIMIZEINDEXESONNEXTSTARTUP$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "optimizeIndexesOnNextStartup" element
     */
    public com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup addNewOptimizeIndexesOnNextStartup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup target = null;
            // The new child is always appended and returned empty for the caller to fill in;
            // because the getter reads index 0, a child that was already present stays the one
            // that getOptimizeIndexesOnNextStartup returns.
            target = (com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup)get_store().add_element_user(OPTIMIZEINDEXESONNEXTSTARTUP$0);
            return target;
        }
    }
    
    /**
     * Unsets the "optimizeIndexesOnNextStartup" element
     */
    public void unsetOptimizeIndexesOnNextStartup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 means only the first matching child is removed; after that,
            // isSetOptimizeIndexesOnNextStartup is false unless another occurrence was present.
            get_store().remove_element(OPTIMIZEINDEXESONNEXTSTARTUP$0, 0);
        }
    }
}
