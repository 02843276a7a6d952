/*
 * XML Type:  snippetType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.SnippetType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML snippetType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class SnippetTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.SnippetType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes straight to the XMLBeans base class; this class keeps no fields of its
     * own and reads and writes everything through the store returned by get_store().
     */
    public SnippetTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name, in the config namespace, that every accessor below uses to find the child
     * element.
     */
    private static final javax.xml.namespace.QName DEFAULTPROJECTID$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "defaultProjectId");
    
    
    /**
     * Gets the "defaultProjectId" element
     */
    public int getDefaultProjectId()
    {
        // Locking on monitor() serialises access to the shared XML store, and check_orphaned()
        // rejects use of a bean whose node has been detached from its document, so both run before
        // any store call.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first matching child (index 0) is read; the lookup yields null when there
            // is none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTPROJECTID$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, exactly like a stored 0, so callers that must tell
                // the two apart should ask isSetDefaultProjectId() first.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "defaultProjectId" element
     */
    public org.apache.xmlbeans.XmlInt xgetDefaultProjectId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(DEFAULTPROJECTID$0, 0);
            // Unlike the int getter, this hands back null when the element is absent rather than a
            // default.
            return target;
        }
    }
    
    /**
     * True if has "defaultProjectId" element
     */
    public boolean isSetDefaultProjectId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is decided by counting matching children, so any count above zero reads as
            // set.
            return get_store().count_elements(DEFAULTPROJECTID$0) != 0;
        }
    }
    
    /**
     * Sets the "defaultProjectId" element
     */
    public void setDefaultProjectId(int defaultProjectId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTPROJECTID$0, 0);
            // The first existing element is reused and a new one is added only when none exists,
            // so calling the setter twice, say with 3 and then 7, leaves one element holding 7.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEFAULTPROJECTID$0);
            }
            target.setIntValue(defaultProjectId);
        }
    }
    
    /**
     * Sets (as xml) the "defaultProjectId" element
     */
    public void xsetDefaultProjectId(org.apache.xmlbeans.XmlInt defaultProjectId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(DEFAULTPROJECTID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(DEFAULTPROJECTID$0);
            }
            target.set(defaultProjectId);
        }
    }
    
    /**
     * Unsets the "defaultProjectId" element
     */
    public void unsetDefaultProjectId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the element at index 0 is removed; any later duplicates stay in place.
            get_store().remove_element(DEFAULTPROJECTID$0, 0);
        }
    }
}
