/*
 * XML Type:  avatarUrlType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AvatarUrlType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML avatarUrlType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class AvatarUrlTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.AvatarUrlType
{
    private static final long serialVersionUID = 1L;
    
    public AvatarUrlTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * These attribute names use the empty namespace, so they match plain url and suffix attributes
     * on the element. The child elements of the avatar type are namespaced instead.
     */
    private static final javax.xml.namespace.QName URL$0 = 
        new javax.xml.namespace.QName("", "url");
    private static final javax.xml.namespace.QName SUFFIX$2 = 
        new javax.xml.namespace.QName("", "suffix");
    
    
    /**
     * Gets the "url" attribute
     */
    public java.lang.String getUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user returns null when the attribute is missing. The string getter
            // then reports null, so an absent attribute is distinguishable from one set to an
            // empty string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "url" attribute
     */
    public org.apache.xmlbeans.XmlString xgetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the typed attribute node found in the store, or null when it is absent.
            // Unlike getUrl, it never converts to a plain string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$0);
            return target;
        }
    }
    
    /**
     * True if has "url" attribute
     */
    public boolean isSetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks existence only; an attribute written as url="" still counts as set.
            return get_store().find_attribute_user(URL$0) != null;
        }
    }
    
    /**
     * Sets the "url" attribute
     */
    public void setUrl(java.lang.String url)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looking up before adding keeps a single url attribute: the existing node is reused,
            // and a new one is created only on the first set.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(URL$0);
            }
            // The value is written after the attribute node is known to exist, so the store is
            // never asked to set text on a null target.
            target.setStringValue(url);
        }
    }
    
    /**
     * Sets (as xml) the "url" attribute
     */
    public void xsetUrl(org.apache.xmlbeans.XmlString url)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-create order as setUrl, but the new content comes from an XmlString via
            // set rather than from a Java string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(URL$0);
            }
            target.set(url);
        }
    }
    
    /**
     * Unsets the "url" attribute
     */
    public void unsetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getUrl and xgetUrl return null and isSetUrl returns false until the
            // attribute is set again.
            get_store().remove_attribute(URL$0);
        }
    }
    
    /**
     * Gets the "suffix" attribute
     */
    public java.lang.String getSuffix()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the unqualified suffix attribute the same way as url, with null standing for
            // absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SUFFIX$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "suffix" attribute
     */
    public org.apache.xmlbeans.XmlString xgetSuffix()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SUFFIX$2);
            // Null when no suffix attribute exists; otherwise it is the typed node itself.
            return target;
        }
    }
    
    /**
     * True if has "suffix" attribute
     */
    public boolean isSetSuffix()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // An empty suffix value still counts as present here.
            return get_store().find_attribute_user(SUFFIX$2) != null;
        }
    }
    
    /**
     * Sets the "suffix" attribute
     */
    public void setSuffix(java.lang.String suffix)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing suffix attribute and adds one only when none is found, so
            // repeated calls overwrite the value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SUFFIX$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SUFFIX$2);
            }
            target.setStringValue(suffix);
        }
    }
    
    /**
     * Sets (as xml) the "suffix" attribute
     */
    public void xsetSuffix(org.apache.xmlbeans.XmlString suffix)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Find-or-create as in setSuffix, then the typed value is assigned to the attribute
            // node.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SUFFIX$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SUFFIX$2);
            }
            target.set(suffix);
        }
    }
    
    /**
     * Unsets the "suffix" attribute
     */
    public void unsetSuffix()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Clears the suffix, after which getSuffix returns null.
            get_store().remove_attribute(SUFFIX$2);
        }
    }
}
