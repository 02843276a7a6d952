/*
 * XML Type:  avatarType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AvatarType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML avatarType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class AvatarTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.AvatarType
{
    private static final long serialVersionUID = 1L;
    
    public AvatarTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DISABLED$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "disabled");
    private static final javax.xml.namespace.QName INTERNAL$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "internal");
    private static final javax.xml.namespace.QName URL$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "url");
    
    
    /**
     * Gets the "disabled" element
     */
    public com.evbevex.fisheye.config1.AvatarDisabledType getDisabled()
    {
        // Every accessor here locks the object returned by monitor() before touching the store, so
        // threads working on the same document tree do not interleave reads and writes of these
        // children.
        synchronized (monitor())
        {
            // check_orphaned() runs before any store access so a call on an object that has been
            // detached from its document fails at once instead of reading stale content.
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarDisabledType target = null;
            // Only index 0 is looked up: the first "disabled" child in the config namespace.
            // find_element_user yields null when no such child exists, and that null is handed
            // back, so callers must check for it.
            target = (com.evbevex.fisheye.config1.AvatarDisabledType)get_store().find_element_user(DISABLED$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "disabled" element
     */
    public boolean isSetDisabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is decided by counting matching children, so an empty child such as
            // <disabled/> still makes this true.
            return get_store().count_elements(DISABLED$0) != 0;
        }
    }
    
    /**
     * Sets the "disabled" element
     */
    public void setDisabled(com.evbevex.fisheye.config1.AvatarDisabledType disabled)
    {
        // Delegates to the base helper with the singleton kind at index 0, the same slot that
        // getDisabled reads and unsetDisabled removes.
        generatedSetterHelperImpl(disabled, DISABLED$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "disabled" element
     */
    public com.evbevex.fisheye.config1.AvatarDisabledType addNewDisabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarDisabledType target = null;
            // Appends a new child even when one already exists. After two calls there are two
            // "disabled" children, and getDisabled still returns only the first.
            target = (com.evbevex.fisheye.config1.AvatarDisabledType)get_store().add_element_user(DISABLED$0);
            return target;
        }
    }
    
    /**
     * Unsets the "disabled" element
     */
    public void unsetDisabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes just the child at index 0; any later duplicates made by repeated
            // addNewDisabled calls stay in place.
            get_store().remove_element(DISABLED$0, 0);
        }
    }
    
    /**
     * Gets the "internal" element
     */
    public com.evbevex.fisheye.config1.AvatarInternalType getInternal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarInternalType target = null;
            // Same first-child lookup as for "disabled", keyed on the namespaced "internal" name;
            // null means the child is absent.
            target = (com.evbevex.fisheye.config1.AvatarInternalType)get_store().find_element_user(INTERNAL$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "internal" element
     */
    public boolean isSetInternal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as one "internal" child exists, whatever its content.
            return get_store().count_elements(INTERNAL$2) != 0;
        }
    }
    
    /**
     * Sets the "internal" element
     */
    public void setInternal(com.evbevex.fisheye.config1.AvatarInternalType internal)
    {
        generatedSetterHelperImpl(internal, INTERNAL$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "internal" element
     */
    public com.evbevex.fisheye.config1.AvatarInternalType addNewInternal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarInternalType target = null;
            // No check for an existing "internal" child is made, so a second call leaves two of
            // them.
            target = (com.evbevex.fisheye.config1.AvatarInternalType)get_store().add_element_user(INTERNAL$2);
            return target;
        }
    }
    
    /**
     * Unsets the "internal" element
     */
    public void unsetInternal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(INTERNAL$2, 0);
        }
    }
    
    /**
     * Gets the "url" element
     */
    public com.evbevex.fisheye.config1.AvatarUrlType getUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarUrlType target = null;
            // The "url" child is returned as its own complex type, which carries the url and
            // suffix attributes. It is null when the child is missing.
            target = (com.evbevex.fisheye.config1.AvatarUrlType)get_store().find_element_user(URL$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "url" element
     */
    public boolean isSetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(URL$4) != 0;
        }
    }
    
    /**
     * Sets the "url" element
     */
    public void setUrl(com.evbevex.fisheye.config1.AvatarUrlType url)
    {
        // Targets index 0 through the singleton helper, matching getUrl and unsetUrl.
        generatedSetterHelperImpl(url, URL$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "url" element
     */
    public com.evbevex.fisheye.config1.AvatarUrlType addNewUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AvatarUrlType target = null;
            // Appends unconditionally; callers wanting one "url" child should check isSetUrl
            // first.
            target = (com.evbevex.fisheye.config1.AvatarUrlType)get_store().add_element_user(URL$4);
            return target;
        }
    }
    
    /**
     * Unsets the "url" element
     */
    public void unsetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first "url" child is removed; afterwards isSetUrl reports whether any
            // further one remains.
            get_store().remove_element(URL$4, 0);
        }
    }
}
