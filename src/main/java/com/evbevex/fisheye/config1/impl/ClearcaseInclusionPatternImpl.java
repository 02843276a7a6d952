/*
 * XML Type:  clearcaseInclusionPattern
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ClearcaseInclusionPattern
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML clearcaseInclusionPattern(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ClearcaseInclusionPatternImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ClearcaseInclusionPattern
{
    /**
     * Serialization version is fixed at 1, so serialized instances stay readable only while this
     * class keeps a compatible shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The SchemaType passed to the base class is what ties this object to its schema type for
     * validation and serialization.
     */
    public ClearcaseInclusionPatternImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three attribute names use the empty namespace, so they match only unqualified
     * attributes; an attribute written with a namespace prefix is not found by any of these
     * lookups.
     */
    private static final javax.xml.namespace.QName VOBTOPROCESS$0 = 
        new javax.xml.namespace.QName("", "vobToProcess");
    private static final javax.xml.namespace.QName VOBINCLUDES$2 = 
        new javax.xml.namespace.QName("", "vobIncludes");
    private static final javax.xml.namespace.QName VOBEXCLUDES$4 = 
        new javax.xml.namespace.QName("", "vobExcludes");
    
    
    /**
     * Gets the "vobToProcess" attribute
     */
    public java.lang.String getVobToProcess()
    {
        // Each accessor locks monitor(), the lock shared by the whole XML store, so reads and
        // writes from different threads on the same document do not interleave.
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been detached from its document, so a stale
            // reference fails at once instead of reading or writing a node that is no longer in
            // the tree.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBTOPROCESS$0);
            // A missing attribute gives null rather than an empty string, so callers can tell
            // absent from empty.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "vobToProcess" attribute
     */
    public org.apache.xmlbeans.XmlString xgetVobToProcess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBTOPROCESS$0);
            // This is the store's own attribute value, not a copy, so calling set on it changes
            // this document; it is null when the attribute is absent.
            return target;
        }
    }
    
    /**
     * True if has "vobToProcess" attribute
     */
    public boolean isSetVobToProcess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is a presence test only: an attribute that exists with an empty value still
            // counts as set.
            return get_store().find_attribute_user(VOBTOPROCESS$0) != null;
        }
    }
    
    /**
     * Sets the "vobToProcess" attribute
     */
    public void setVobToProcess(java.lang.String vobToProcess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBTOPROCESS$0);
            // The attribute is created only on the first write; later writes find it and overwrite
            // its text in place.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VOBTOPROCESS$0);
            }
            target.setStringValue(vobToProcess);
        }
    }
    
    /**
     * Sets (as xml) the "vobToProcess" attribute
     */
    public void xsetVobToProcess(org.apache.xmlbeans.XmlString vobToProcess)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBTOPROCESS$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VOBTOPROCESS$0);
            }
            // XmlObject.set copies the value of the given XmlString into this attribute; the
            // argument itself is not attached to the document.
            target.set(vobToProcess);
        }
    }
    
    /**
     * Unsets the "vobToProcess" attribute
     */
    public void unsetVobToProcess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, isSetVobToProcess is false and getVobToProcess returns null.
            get_store().remove_attribute(VOBTOPROCESS$0);
        }
    }
    
    /**
     * Gets the "vobIncludes" attribute
     */
    public java.lang.String getVobIncludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // This uses the same lookup as vobToProcess with only the QName changed: absent gives
            // null, present gives the raw attribute text.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBINCLUDES$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "vobIncludes" attribute
     */
    public org.apache.xmlbeans.XmlString xgetVobIncludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBINCLUDES$2);
            // The live attribute value, or null when absent.
            return target;
        }
    }
    
    /**
     * True if has "vobIncludes" attribute
     */
    public boolean isSetVobIncludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(VOBINCLUDES$2) != null;
        }
    }
    
    /**
     * Sets the "vobIncludes" attribute
     */
    public void setVobIncludes(java.lang.String vobIncludes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBINCLUDES$2);
            if (target == null)
            {
                // It is created on the first write and reused afterward, as for vobToProcess.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VOBINCLUDES$2);
            }
            target.setStringValue(vobIncludes);
        }
    }
    
    /**
     * Sets (as xml) the "vobIncludes" attribute
     */
    public void xsetVobIncludes(org.apache.xmlbeans.XmlString vobIncludes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBINCLUDES$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VOBINCLUDES$2);
            }
            target.set(vobIncludes);
        }
    }
    
    /**
     * Unsets the "vobIncludes" attribute
     */
    public void unsetVobIncludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, getVobIncludes returns null and isSetVobIncludes returns false.
            get_store().remove_attribute(VOBINCLUDES$2);
        }
    }
    
    /**
     * Gets the "vobExcludes" attribute
     */
    public java.lang.String getVobExcludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An absent vobExcludes attribute gives null, which is separate from an attribute that
            // is present but empty.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBEXCLUDES$4);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "vobExcludes" attribute
     */
    public org.apache.xmlbeans.XmlString xgetVobExcludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBEXCLUDES$4);
            return target;
        }
    }
    
    /**
     * True if has "vobExcludes" attribute
     */
    public boolean isSetVobExcludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(VOBEXCLUDES$4) != null;
        }
    }
    
    /**
     * Sets the "vobExcludes" attribute
     */
    public void setVobExcludes(java.lang.String vobExcludes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VOBEXCLUDES$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VOBEXCLUDES$4);
            }
            target.setStringValue(vobExcludes);
        }
    }
    
    /**
     * Sets (as xml) the "vobExcludes" attribute
     */
    public void xsetVobExcludes(org.apache.xmlbeans.XmlString vobExcludes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VOBEXCLUDES$4);
            if (target == null)
            {
                // It is created only when missing, and then overwritten with a copy of the
                // argument's value.
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VOBEXCLUDES$4);
            }
            target.set(vobExcludes);
        }
    }
    
    /**
     * Unsets the "vobExcludes" attribute
     */
    public void unsetVobExcludes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, getVobExcludes returns null and isSetVobExcludes returns false.
            get_store().remove_attribute(VOBEXCLUDES$4);
        }
    }
}
