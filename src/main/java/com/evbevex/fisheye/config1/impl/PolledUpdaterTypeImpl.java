/*
 * XML Type:  polledUpdaterType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.PolledUpdaterType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML polledUpdaterType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class PolledUpdaterTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.PolledUpdaterType
{
    /**
     * Serialization identifier kept constant, so serialized instances stay compatible only while
     * the class's serialized form does not change.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in is the only thing stored at construction and goes straight to the
     * superclass; the pollPeriod value itself lives in the backing store reached through
     * get_store().
     */
    public PolledUpdaterTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key shared by all four pollPeriod accessors below; find_attribute_user and
     * add_attribute_user both match on it, so changing it changes which attribute every one of
     * them reads and writes.
     */
    private static final javax.xml.namespace.QName POLLPERIOD$0 = 
        new javax.xml.namespace.QName("", "pollPeriod");
    
    
    /**
     * Gets the "pollPeriod" attribute
     */
    public java.lang.String getPollPeriod()
    {
        // The store's monitor is held for the whole lookup and read, so another accessor on the
        // same document cannot change or remove the attribute between the find and the
        // getStringValue call.
        synchronized (monitor())
        {
            // Runs before any store access so that a bean no longer attached to its document fails
            // here instead of working on a detached store.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POLLPERIOD$0);
            if (target == null)
            {
                // An absent attribute gives null, not an empty string, which lets callers tell
                // "not configured" apart from a value that was set to empty text.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "pollPeriod" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPollPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POLLPERIOD$0);
            // No null check is made, so this returns null when the attribute is missing, just as
            // getPollPeriod does.
            return target;
        }
    }
    
    /**
     * Sets the "pollPeriod" attribute
     */
    public void setPollPeriod(java.lang.String pollPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POLLPERIOD$0);
            // The first set creates the attribute and later sets overwrite it in place, so calling
            // the setter twice still leaves exactly one pollPeriod attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(POLLPERIOD$0);
            }
            target.setStringValue(pollPeriod);
        }
    }
    
    /**
     * Sets (as xml) the "pollPeriod" attribute
     */
    public void xsetPollPeriod(org.apache.xmlbeans.XmlString pollPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POLLPERIOD$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(POLLPERIOD$0);
            }
            // Unlike setPollPeriod, this takes a typed XML value, and the stored attribute gets
            // its value from that object rather than from plain text.
            target.set(pollPeriod);
        }
    }
}
