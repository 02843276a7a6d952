/*
 * XML Type:  cvsRepType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CvsRepType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML cvsRepType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CvsRepTypeImpl extends com.evbevex.fisheye.config1.impl.RepositorySystemTypeImpl implements com.evbevex.fisheye.config1.CvsRepType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the schema type this instance stands for and passes it to the repository-system
     * parent, which also handles any members this class does not declare; the accessors below add
     * only the updater, dir and charset children.
     */
    public CvsRepTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element names carry the schema's target namespace, so a child written without that
     * namespace would not be matched by any lookup in this class.
     */
    private static final javax.xml.namespace.QName UPDATER$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final javax.xml.namespace.QName DIR$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "dir");
    private static final javax.xml.namespace.QName CHARSET$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "charset");
    
    
    /**
     * Gets the "updater" element
     */
    public com.evbevex.fisheye.config1.CvsUpdaterType getUpdater()
    {
        // Each accessor locks the document's shared monitor so store reads and writes do not
        // interleave with other threads using the same XML tree; check_orphaned then fails fast if
        // this object has been detached from its document.
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CvsUpdaterType target = null;
            // Only the first updater child (index 0) is looked at, and the live object from the
            // store is returned, so edits made through it land directly in the document.
            target = (com.evbevex.fisheye.config1.CvsUpdaterType)get_store().find_element_user(UPDATER$0, 0);
            // An absent element yields null rather than an exception, so callers must test the
            // result or call isSetUpdater before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "updater" element
     */
    public boolean isSetUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts rather than fetches, so any count above zero reports true, including the
            // duplicates that addNewUpdater can create.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }
    
    /**
     * Sets the "updater" element
     */
    public void setUpdater(com.evbevex.fisheye.config1.CvsUpdaterType updater)
    {
        // The helper takes the lock itself and, for a singleton, writes the given value into the
        // first updater child, adding that child when none exists, instead of attaching the
        // argument object.
        generatedSetterHelperImpl(updater, UPDATER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "updater" element
     */
    public com.evbevex.fisheye.config1.CvsUpdaterType addNewUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CvsUpdaterType target = null;
            // Always appends, even when an updater already exists: two calls leave two children
            // and getUpdater keeps returning the first, so call unsetUpdater first when replacing.
            target = (com.evbevex.fisheye.config1.CvsUpdaterType)get_store().add_element_user(UPDATER$0);
            return target;
        }
    }
    
    /**
     * Unsets the "updater" element
     */
    public void unsetUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first updater child; any later duplicates stay in place.
            get_store().remove_element(UPDATER$0, 0);
        }
    }
    
    /**
     * Gets the "dir" element
     */
    public java.lang.String getDir()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Dir has no isSet or unset method here, so a null result from this getter or from
            // xgetDir is the only sign that it is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIR$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "dir" element
     */
    public org.apache.xmlbeans.XmlString xgetDir()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the typed live node, or null when absent, so the value can be inspected or
            // edited in place as an XML string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DIR$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "dir" element
     */
    public void setDir(java.lang.String dir)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create: the first call adds the dir element and later calls overwrite its
            // text, so repeated sets never produce a second dir child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIR$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIR$2);
            }
            target.setStringValue(dir);
        }
    }
    
    /**
     * Sets (as xml) the "dir" element
     */
    public void xsetDir(org.apache.xmlbeans.XmlString dir)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DIR$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DIR$2);
            }
            // The value of the given XmlString is copied into the stored node; the argument node
            // itself is not inserted.
            target.set(dir);
        }
    }
    
    /**
     * Gets the "charset" element
     */
    public java.lang.String getCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same lookup as getDir; because charset is optional, null is the normal result when
            // it was never set or has been unset.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CHARSET$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "charset" element
     */
    public org.apache.xmlbeans.XmlString xgetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CHARSET$4, 0);
            return target;
        }
    }
    
    /**
     * True if has "charset" element
     */
    public boolean isSetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // For example, after setCharset followed by unsetCharset the count drops back to 0 and
            // this returns false.
            return get_store().count_elements(CHARSET$4) != 0;
        }
    }
    
    /**
     * Sets the "charset" element
     */
    public void setCharset(java.lang.String charset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Like setDir, this reuses an existing charset child, so calling setCharset twice
            // changes the text without adding an element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CHARSET$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CHARSET$4);
            }
            target.setStringValue(charset);
        }
    }
    
    /**
     * Sets (as xml) the "charset" element
     */
    public void xsetCharset(org.apache.xmlbeans.XmlString charset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CHARSET$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CHARSET$4);
            }
            target.set(charset);
        }
    }
    
    /**
     * Unsets the "charset" element
     */
    public void unsetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first charset child; getCharset and xgetCharset then return null until
            // it is set again.
            get_store().remove_element(CHARSET$4, 0);
        }
    }
}
