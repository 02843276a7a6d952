/*
 * XML Type:  proxyInfoType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ProxyInfoType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML proxyInfoType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ProxyInfoTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ProxyInfoType
{
    /**
     * Serialization identifier kept constant across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Only the schema type is recorded; host, port and scheme are read from the backing store on
     * every call, with nothing cached in fields.
     */
    public ProxyInfoTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Keys for the three optional proxy attributes; each attribute has its own get, xget, isSet,
     * set, xset and unset methods that all look it up by one of these names.
     */
    private static final javax.xml.namespace.QName PROXYHOST$0 = 
        new javax.xml.namespace.QName("", "proxy-host");
    private static final javax.xml.namespace.QName PROXYPORT$2 = 
        new javax.xml.namespace.QName("", "proxy-port");
    private static final javax.xml.namespace.QName PROXYSCHEME$4 = 
        new javax.xml.namespace.QName("", "proxy-scheme");
    
    
    /**
     * Gets the "proxy-host" attribute
     */
    public java.lang.String getProxyHost()
    {
        // Lookup and read happen under the document's monitor, so a concurrent unsetProxyHost
        // cannot remove the attribute between them.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYHOST$0);
            if (target == null)
            {
                // A missing proxy-host gives null, so callers should check isSetProxyHost or test
                // for null before using the host.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "proxy-host" attribute
     */
    public org.apache.xmlbeans.XmlString xgetProxyHost()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROXYHOST$0);
            // Returns null when proxy-host is absent, because no check is made before returning.
            return target;
        }
    }
    
    /**
     * True if has "proxy-host" attribute
     */
    public boolean isSetProxyHost()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by looking the attribute up, not by its value, so an attribute
            // with empty text still counts as set.
            return get_store().find_attribute_user(PROXYHOST$0) != null;
        }
    }
    
    /**
     * Sets the "proxy-host" attribute
     */
    public void setProxyHost(java.lang.String proxyHost)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYHOST$0);
            if (target == null)
            {
                // The first call creates the attribute; later calls overwrite that same attribute,
                // so the element never gets a duplicate proxy-host.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROXYHOST$0);
            }
            target.setStringValue(proxyHost);
        }
    }
    
    /**
     * Sets (as xml) the "proxy-host" attribute
     */
    public void xsetProxyHost(org.apache.xmlbeans.XmlString proxyHost)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROXYHOST$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROXYHOST$0);
            }
            // Same create-if-missing step as setProxyHost, but the new value is taken from a typed
            // XML string instead of plain text.
            target.set(proxyHost);
        }
    }
    
    /**
     * Unsets the "proxy-host" attribute
     */
    public void unsetProxyHost()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, getProxyHost returns null and isSetProxyHost returns false until a
            // setter adds the attribute again.
            get_store().remove_attribute(PROXYHOST$0);
        }
    }
    
    /**
     * Gets the "proxy-port" attribute
     */
    public java.math.BigInteger getProxyPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYPORT$2);
            if (target == null)
            {
                return null;
            }
            // The attribute text is parsed as an arbitrary-precision integer, so a value such as
            // 8080 comes back as BigInteger 8080 with no int range limit.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "proxy-port" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetProxyPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // The typed view is a non-negative integer, matching the BigInteger returned by
            // getProxyPort; it is null when the attribute is absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(PROXYPORT$2);
            return target;
        }
    }
    
    /**
     * True if has "proxy-port" attribute
     */
    public boolean isSetProxyPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is the only way to tell whether a port was configured, because getProxyPort
            // returns null both for "absent" and for no value to parse.
            return get_store().find_attribute_user(PROXYPORT$2) != null;
        }
    }
    
    /**
     * Sets the "proxy-port" attribute
     */
    public void setProxyPort(java.math.BigInteger proxyPort)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYPORT$2);
            if (target == null)
            {
                // Adds proxy-port on first use and otherwise overwrites the existing one, so there
                // is never more than one port attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROXYPORT$2);
            }
            target.setBigIntegerValue(proxyPort);
        }
    }
    
    /**
     * Sets (as xml) the "proxy-port" attribute
     */
    public void xsetProxyPort(org.apache.xmlbeans.XmlNonNegativeInteger proxyPort)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(PROXYPORT$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(PROXYPORT$2);
            }
            // The typed setter follows the same create-then-set sequence as setProxyPort, taking
            // its value from the XML integer passed in.
            target.set(proxyPort);
        }
    }
    
    /**
     * Unsets the "proxy-port" attribute
     */
    public void unsetProxyPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes proxy-port entirely, so getProxyPort then returns null and isSetProxyPort
            // returns false.
            get_store().remove_attribute(PROXYPORT$2);
        }
    }
    
    /**
     * Gets the "proxy-scheme" attribute
     */
    public java.lang.String getProxyScheme()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYSCHEME$4);
            if (target == null)
            {
                // An absent proxy-scheme gives null; no default scheme is filled in here.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "proxy-scheme" attribute
     */
    public org.apache.xmlbeans.XmlString xgetProxyScheme()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROXYSCHEME$4);
            // Returns the stored typed value, or null if proxy-scheme has not been set.
            return target;
        }
    }
    
    /**
     * True if has "proxy-scheme" attribute
     */
    public boolean isSetProxyScheme()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same presence test as the other two attributes, based on whether the attribute
            // exists, not on what it holds.
            return get_store().find_attribute_user(PROXYSCHEME$4) != null;
        }
    }
    
    /**
     * Sets the "proxy-scheme" attribute
     */
    public void setProxyScheme(java.lang.String proxyScheme)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROXYSCHEME$4);
            if (target == null)
            {
                // Creates proxy-scheme if it is missing, then writes the text, so one call is
                // enough whether or not the attribute existed before.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROXYSCHEME$4);
            }
            target.setStringValue(proxyScheme);
        }
    }
    
    /**
     * Sets (as xml) the "proxy-scheme" attribute
     */
    public void xsetProxyScheme(org.apache.xmlbeans.XmlString proxyScheme)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROXYSCHEME$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROXYSCHEME$4);
            }
            // Typed counterpart of setProxyScheme, following the same find, create if missing,
            // then set order.
            target.set(proxyScheme);
        }
    }
    
    /**
     * Unsets the "proxy-scheme" attribute
     */
    public void unsetProxyScheme()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing proxy-scheme leaves proxy-host and proxy-port as they were; each attribute
            // is unset on its own.
            get_store().remove_attribute(PROXYSCHEME$4);
        }
    }
}
