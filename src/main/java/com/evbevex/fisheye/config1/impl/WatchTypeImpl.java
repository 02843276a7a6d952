/*
 * Binds a complex type with one optional unqualified boolean attribute, "enabled". Reads and
 * writes go through the locked store after a check that the object is still attached. The plain
 * accessors use a Java boolean and the x-prefixed ones use the typed XmlBoolean.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.WatchType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class WatchTypeImpl extends XmlComplexContentImpl implements WatchType
{
    private static final long serialVersionUID = 1L;
    
    public WatchTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unqualified name, so the attribute carries no namespace prefix in the XML.
     */
    private static final QName ENABLED_NAME = new QName("", "enabled");
    
    
    /**
     * Gets the "enabled" attribute
     */
    @Override
public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED_NAME);
            if (target == null)
            {
                // A missing attribute reads as false, the same as an explicit false; only
                // xgetEnabled, which returns null when the attribute is absent, tells the two
                // apart.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "enabled" attribute
     */
    @Override
public org.apache.xmlbeans.XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED_NAME);
            return target;
        }
    }
    
    /**
     * Sets the "enabled" attribute
     */
    @Override
public void setEnabled(boolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED_NAME);
            if (target == null)
            {
                // The attribute is added on first write, so setEnabled works on an element that
                // never had it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENABLED_NAME);
            }
            // Stored as the XML boolean text of the given value.
            target.setBooleanValue(enabled);
        }
    }
    
    /**
     * Sets (as xml) the "enabled" attribute
     */
    @Override
public void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(ENABLED_NAME);
            }
            // Copies the content of the given XmlBoolean into the attribute rather than keeping
            // the object.
            target.set(enabled);
        }
    }
}
