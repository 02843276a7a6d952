/*
 * Gives typed, lock-guarded access to one optional boolean attribute with no namespace,
 * fileWithoutExtensionAsText. Reads treat an absent attribute as false, so
 * isSetFileWithoutExtensionAsText is the only way to tell an absent attribute from an explicit
 * false. Setters reuse or create the attribute node, and unset removes it, after which the getter
 * reports false again.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ReviewType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ReviewType.
 *
 * This is a complex type.
 */
public class ReviewTypeImpl extends XmlComplexContentImpl implements ReviewType
{
    private static final long serialVersionUID = 1L;
    
    public ReviewTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace URI is empty, so only an unprefixed attribute matches.
     */
    private static final QName FILEWITHOUTEXTENSIONASTEXT$0 = 
        new QName("", "fileWithoutExtensionAsText");
    
    
    /**
     * Gets the "fileWithoutExtensionAsText" attribute
     */
    @Override
    public boolean getFileWithoutExtensionAsText()
    {
        // The store's monitor serialises this read with writes through other objects on the same
        // document.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            if (target == null)
            {
                // An absent attribute reads as false without consulting any schema default, so
                // false here may mean either "not present" or "present and false".
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "fileWithoutExtensionAsText" attribute
     */
    @Override
    public XmlBoolean xgetFileWithoutExtensionAsText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            // Unlike the plain getter, this returns null when the attribute is absent instead of a
            // false value.
            return target;
        }
    }
    
    /**
     * True if has "fileWithoutExtensionAsText" attribute
     */
    @Override
    public boolean isSetFileWithoutExtensionAsText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks presence only, so it returns true for an attribute whose value is false.
            return get_store().find_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0) != null;
        }
    }
    
    /**
     * Sets the "fileWithoutExtensionAsText" attribute
     */
    @Override
    public void setFileWithoutExtensionAsText(boolean fileWithoutExtensionAsText)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            if (target == null)
            {
                // The attribute is created only if it is missing, so repeated calls overwrite one
                // node.
                target = (SimpleValue)get_store().add_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            }
            target.setBooleanValue(fileWithoutExtensionAsText);
        }
    }
    
    /**
     * Sets (as xml) the "fileWithoutExtensionAsText" attribute
     */
    @Override
    public void xsetFileWithoutExtensionAsText(XmlBoolean fileWithoutExtensionAsText)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(FILEWITHOUTEXTENSIONASTEXT$0);
            }
            // XmlObject.set copies the argument's value, so the caller's XmlBoolean stays
            // independent of this document.
            target.set(fileWithoutExtensionAsText);
        }
    }
    
    /**
     * Unsets the "fileWithoutExtensionAsText" attribute
     */
    @Override
    public void unsetFileWithoutExtensionAsText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getFileWithoutExtensionAsText returns false and
            // isSetFileWithoutExtensionAsText returns false.
            get_store().remove_attribute(FILEWITHOUTEXTENSIONASTEXT$0);
        }
    }
}
