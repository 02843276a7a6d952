/*
 * XML Type:  checkForUpdatesType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CheckForUpdatesType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML checkForUpdatesType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CheckForUpdatesTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CheckForUpdatesType
{
    private static final long serialVersionUID = 1L;
    
    public CheckForUpdatesTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three names are unqualified attributes: enabled, interval and url.
     */
    private static final javax.xml.namespace.QName ENABLED$0 = 
        new javax.xml.namespace.QName("", "enabled");
    private static final javax.xml.namespace.QName INTERVAL$2 = 
        new javax.xml.namespace.QName("", "interval");
    private static final javax.xml.namespace.QName URL$4 = 
        new javax.xml.namespace.QName("", "url");
    
    
    /**
     * Gets the "enabled" attribute
     */
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user returns null when enabled is missing, which the next branch
            // turns into false.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                // Defaulting to false means a missing attribute and enabled="false" look the same
                // here. isSetEnabled or xgetEnabled tell them apart.
                return false;
            }
            // Parses the stored text as a boolean through SimpleValue.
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
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            // Null when absent; otherwise the live typed node.
            return target;
        }
    }
    
    /**
     * True if has "enabled" attribute
     */
    public boolean isSetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Existence check only, independent of whether the value is true or false.
            return get_store().find_attribute_user(ENABLED$0) != null;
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
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the attribute if present and creates it on the first call, so there is never
            // more than one enabled attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENABLED$0);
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
            // Same find-or-create order as setEnabled, taking the value from an XmlBoolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(ENABLED$0);
            }
            target.set(enabled);
        }
    }
    
    /**
     * Unsets the "enabled" attribute
     */
    public void unsetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getEnabled falls back to false and isSetEnabled returns false.
            get_store().remove_attribute(ENABLED$0);
        }
    }
    
    /**
     * Gets the "interval" attribute
     */
    public java.lang.String getInterval()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The interval is read here as raw text. The typed Interval form is available from
            // xgetInterval.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INTERVAL$2);
            if (target == null)
            {
                // Absent interval yields null, unlike enabled, which defaults to false.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "interval" attribute
     */
    public com.evbevex.fisheye.config1.Interval xgetInterval()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.Interval target = null;
            // The attribute node is cast to the schema's Interval type; null when missing.
            target = (com.evbevex.fisheye.config1.Interval)get_store().find_attribute_user(INTERVAL$2);
            return target;
        }
    }
    
    /**
     * True if has "interval" attribute
     */
    public boolean isSetInterval()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True whenever the attribute exists, even with an empty value.
            return get_store().find_attribute_user(INTERVAL$2) != null;
        }
    }
    
    /**
     * Sets the "interval" attribute
     */
    public void setInterval(java.lang.String interval)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks up before creating, so repeated calls overwrite one interval attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INTERVAL$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INTERVAL$2);
            }
            // Stores the given string as the attribute text without converting it through the
            // Interval type.
            target.setStringValue(interval);
        }
    }
    
    /**
     * Sets (as xml) the "interval" attribute
     */
    public void xsetInterval(com.evbevex.fisheye.config1.Interval interval)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.Interval target = null;
            // Find-or-create as in setInterval, but the value comes from an Interval instance.
            target = (com.evbevex.fisheye.config1.Interval)get_store().find_attribute_user(INTERVAL$2);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.Interval)get_store().add_attribute_user(INTERVAL$2);
            }
            target.set(interval);
        }
    }
    
    /**
     * Unsets the "interval" attribute
     */
    public void unsetInterval()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Clears the interval, after which getInterval returns null.
            get_store().remove_attribute(INTERVAL$2);
        }
    }
    
    /**
     * Gets the "url" attribute
     */
    public java.lang.String getUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The url is read as plain text, or null when the attribute is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$4);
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
    public org.apache.xmlbeans.XmlAnyURI xgetUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // The typed view uses the standard XmlAnyURI type, so schema validation treats the
            // value as a URI.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(URL$4);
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
            // Presence check only; the value is not inspected.
            return get_store().find_attribute_user(URL$4) != null;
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
            // Reuses an existing url attribute or creates one, keeping at most one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(URL$4);
            }
            // Writes the string directly as the attribute text.
            target.setStringValue(url);
        }
    }
    
    /**
     * Sets (as xml) the "url" attribute
     */
    public void xsetUrl(org.apache.xmlbeans.XmlAnyURI url)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Same find-or-create order, taking the value from an XmlAnyURI.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(URL$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(URL$4);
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
            // After removal, getUrl returns null and isSetUrl returns false.
            get_store().remove_attribute(URL$4);
        }
    }
}
