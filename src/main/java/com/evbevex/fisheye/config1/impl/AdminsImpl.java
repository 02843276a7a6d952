/*
 * Wraps an XML complex-type node holding one namespace-qualified "system-admins" child element,
 * and lets callers read, test, set, append and remove it. Each accessor takes the lock from
 * monitor() and calls check_orphaned(). It then reads or edits the node through get_store(), so it
 * shares one store and one lock with the rest of the tree.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.Admins;
import com.evbevex.fisheye.config1.SystemAdmins;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML Admins type.
 *
 * This is a complex type.
 */
public class AdminsImpl extends XmlComplexContentImpl implements Admins
{
    private static final long serialVersionUID = 1L;
    
    public AdminsImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element lookups match on both namespace URI and local name, so a "system-admins" child in
     * another namespace is not found.
     */
    private static final QName SYSTEM_ADMINS_QNAME = new QName("http://www.evbevex.com/fisheye/config-1", "system-admins");
    
    
    /**
     * Gets the "system-admins" element
     */
    public SystemAdmins getSystemAdmins()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SystemAdmins target = null;
            // Index 0 picks the first matching child; when there is none the store gives null and
            // the method returns null.
            target = (SystemAdmins)get_store().find_element_user(SYSTEM_ADMINS_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "system-admins" element
     */
    public boolean isSetSystemAdmins()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SYSTEM_ADMINS_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "system-admins" element
     */
    public void setSystemAdmins(SystemAdmins systemAdmins)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SystemAdmins target = null;
            target = (SystemAdmins)get_store().find_element_user(SYSTEM_ADMINS_QNAME, 0);
            if (target == null)
            {
                // The element is created only when absent, so repeated calls overwrite one element
                // instead of appending new ones.
                target = (SystemAdmins)get_store().add_element_user(SYSTEM_ADMINS_QNAME);
            }
            target.set(systemAdmins);
        }
    }
    
    /**
     * Appends and returns a new empty "system-admins" element
     */
    public SystemAdmins addNewSystemAdmins()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SystemAdmins target = null;
            // This always appends, even when an element exists already, so after setSystemAdmins
            // it leaves two children and the getters still see only the first.
            target = (SystemAdmins)get_store().add_element_user(SYSTEM_ADMINS_QNAME);
            return target;
        }
    }
    
    /**
     * Unsets the "system-admins" element
     */
    public void unsetSystemAdmins()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first match, at index 0, is removed.
            get_store().remove_element(SYSTEM_ADMINS_QNAME, 0);
        }
    }
}
