/*
 * Binds a text indexer configuration element's single enabled boolean attribute to Java. Each
 * accessor takes the object's monitor, calls check_orphaned, and then reads or writes the
 * attribute directly in the XMLBeans store, so no value is cached in this object.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.TextIndexerType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML textIndexerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class TextIndexerTypeImpl extends XmlComplexContentImpl implements TextIndexerType
{
    private static final long serialVersionUID = 1L;

    public TextIndexerTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * An unqualified attribute name, so enabled must appear without a namespace prefix to be
     * found.
     */
    private static final QName ENABLED_QNAME = new QName("", "enabled");

    /**
     * Gets the "enabled" attribute
     */
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ENABLED_QNAME);
            // A missing enabled attribute reads as false; xgetEnabled returns null instead, so
            // only the x form tells absent from explicitly false.
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "enabled" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED_QNAME);
            return target;
        }
    }

    /**
     * Sets the "enabled" attribute
     */
    public void setEnabled(boolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ENABLED_QNAME);
            if (target == null)
            {
                // Added on first write; later calls find and update this same attribute rather
                // than adding another.
                target = (SimpleValue) get_store().add_attribute_user(ENABLED_QNAME);
            }
            target.setBooleanValue(enabled);
        }
    }

    /**
     * Sets (as xml) the "enabled" attribute
     */
    public void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED_QNAME);
            if (target == null)
            {
                // Same find-or-create step as setEnabled, taking the value from an XmlBoolean
                // instead of a primitive.
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(ENABLED_QNAME);
            }
            target.set(enabled);
        }
    }
}
