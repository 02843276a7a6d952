/*
 * Gives typed, lock-guarded access to one boolean attribute with no namespace, enabled. An absent
 * attribute reads as false through the plain getter and as null through the XML getter. Setters
 * reuse or create the attribute node. No method here tests or removes the attribute.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SignupType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML SignupType.
 *
 * This is a complex type.
 */
public class SignupTypeImpl extends XmlComplexContentImpl implements SignupType
{
    private static final long serialVersionUID = 1L;
    
    public SignupTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace URI is empty, so only an unprefixed enabled attribute matches.
     */
    private static final QName ENABLED$0 = 
        new QName("", "enabled");
    
    
    /**
     * Gets the "enabled" attribute
     */
    @Override
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                // A missing attribute counts as disabled; no schema default is looked up.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "enabled" attribute
     */
    @Override
    public XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            // Returns null when the attribute is absent, which is the only way here to tell absent
            // from an explicit false.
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
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                // The attribute is created on first use, and later calls overwrite that same node.
                target = (SimpleValue)get_store().add_attribute_user(ENABLED$0);
            }
            target.setBooleanValue(enabled);
        }
    }
    
    /**
     * Sets (as xml) the "enabled" attribute
     */
    @Override
    public void xsetEnabled(XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ENABLED$0);
            }
            // XmlObject.set copies the argument's value into the document's attribute.
            target.set(enabled);
        }
    }
}
