/*
 * XML Type:  p4RepType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.P4RepType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML p4RepType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class P4RepTypeImpl extends com.evbevex.fisheye.config1.impl.RepositorySystemTypeImpl implements com.evbevex.fisheye.config1.P4RepType
{
    private static final long serialVersionUID = 1L;
    
    public P4RepTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The schema type is passed on to RepositorySystemTypeImpl, which this class extends; the
        // members below add p4-specific elements and attributes on top of what that class
        // inherits.
        super(sType);
    }
    
    /**
     * updater and auth are child elements in the schema namespace, each handled as a single
     * optional child: every accessor for them works on index 0.
     */
    private static final javax.xml.namespace.QName UPDATER$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final javax.xml.namespace.QName AUTH$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "auth");
    /**
     * From here on the names are unqualified attributes; their getters map schema types to Java as
     * String, BigInteger for non-negative integers, float for cps and boolean for the flags.
     */
    private static final javax.xml.namespace.QName SERVER$4 = 
        new javax.xml.namespace.QName("", "server");
    private static final javax.xml.namespace.QName PORT$6 = 
        new javax.xml.namespace.QName("", "port");
    private static final javax.xml.namespace.QName PATH$8 = 
        new javax.xml.namespace.QName("", "path");
    private static final javax.xml.namespace.QName CPS$10 = 
        new javax.xml.namespace.QName("", "cps");
    private static final javax.xml.namespace.QName UNICODE$12 = 
        new javax.xml.namespace.QName("", "unicode");
    private static final javax.xml.namespace.QName CHARSET$14 = 
        new javax.xml.namespace.QName("", "charset");
    private static final javax.xml.namespace.QName BLOCKSIZE$16 = 
        new javax.xml.namespace.QName("", "blocksize");
    private static final javax.xml.namespace.QName CASESENSITIVE$18 = 
        new javax.xml.namespace.QName("", "casesensitive");
    private static final javax.xml.namespace.QName FILELOGLIMIT$20 = 
        new javax.xml.namespace.QName("", "fileloglimit");
    private static final javax.xml.namespace.QName COMMANDTIMEOUT$22 = 
        new javax.xml.namespace.QName("", "command-timeout");
    private static final javax.xml.namespace.QName STARTREV$24 = 
        new javax.xml.namespace.QName("", "start-rev");
    private static final javax.xml.namespace.QName INITIALIMPORT$26 = 
        new javax.xml.namespace.QName("", "initial-import");
    private static final javax.xml.namespace.QName SKIPLABELS$28 = 
        new javax.xml.namespace.QName("", "skip-labels");
    private static final javax.xml.namespace.QName DISABLEMULTI$30 = 
        new javax.xml.namespace.QName("", "disable-multi");
    
    
    /**
     * Gets the "updater" element
     */
    public com.evbevex.fisheye.config1.PolledUpdaterType getUpdater()
    {
        // As in every accessor of this class, the monitor() lock covers the whole store operation
        // and check_orphaned rejects a detached object before the store is used.
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PolledUpdaterType target = null;
            // Returns the live updater child, or null when there is none; edits made through it
            // change this document directly.
            target = (com.evbevex.fisheye.config1.PolledUpdaterType)get_store().find_element_user(UPDATER$0, 0);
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
            // Presence comes from a count, so any number of updater children above zero reads as
            // set.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }
    
    /**
     * Sets the "updater" element
     */
    public void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater)
    {
        // The SINGLETON kind makes the helper reuse the updater at index 0 or create it, so
        // calling setUpdater twice still leaves one updater; this method takes no lock itself.
        generatedSetterHelperImpl(updater, UPDATER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "updater" element
     */
    public com.evbevex.fisheye.config1.PolledUpdaterType addNewUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PolledUpdaterType target = null;
            // add_element_user appends without looking for an existing updater, so check
            // isSetUpdater first; getUpdater and unsetUpdater only ever reach index 0.
            target = (com.evbevex.fisheye.config1.PolledUpdaterType)get_store().add_element_user(UPDATER$0);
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
            // Removes only the first updater child; check isSetUpdater first when its presence is
            // not known.
            get_store().remove_element(UPDATER$0, 0);
        }
    }
    
    /**
     * Gets the "auth" element
     */
    public com.evbevex.fisheye.config1.UserPassAuthType getAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.UserPassAuthType target = null;
            // Same shape as getUpdater for the auth child: returns the live UserPassAuthType, or
            // null when absent.
            target = (com.evbevex.fisheye.config1.UserPassAuthType)get_store().find_element_user(AUTH$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "auth" element
     */
    public boolean isSetAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts auth children; a result of zero means no auth child is present.
            return get_store().count_elements(AUTH$2) != 0;
        }
    }
    
    /**
     * Sets the "auth" element
     */
    public void setAuth(com.evbevex.fisheye.config1.UserPassAuthType auth)
    {
        // Reuses the auth at index 0 or creates it through the singleton setter helper, so
        // repeated calls keep one auth child.
        generatedSetterHelperImpl(auth, AUTH$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "auth" element
     */
    public com.evbevex.fisheye.config1.UserPassAuthType addNewAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.UserPassAuthType target = null;
            // Appends a new empty auth child without checking for one; with one already present,
            // later reads still see only the first.
            target = (com.evbevex.fisheye.config1.UserPassAuthType)get_store().add_element_user(AUTH$2);
            return target;
        }
    }
    
    /**
     * Unsets the "auth" element
     */
    public void unsetAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes the auth child at index 0, leaving the updater and all attributes in place.
            get_store().remove_element(AUTH$2, 0);
        }
    }
    
    /**
     * Gets the "server" attribute
     */
    public java.lang.String getServer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // server has no isSet or unset method in this class, so a null result is the only sign
            // that the attribute is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVER$4);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "server" attribute
     */
    public org.apache.xmlbeans.XmlString xgetServer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed server value or null; reading never adds the attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVER$4);
            return target;
        }
    }
    
    /**
     * Sets the "server" attribute
     */
    public void setServer(java.lang.String server)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Adds server on first use, then overwrites the same attribute on every later call.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVER$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SERVER$4);
            }
            target.setStringValue(server);
        }
    }
    
    /**
     * Sets (as xml) the "server" attribute
     */
    public void xsetServer(org.apache.xmlbeans.XmlString server)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed setter with the same find-or-create order, taking its value from the XmlString
            // argument.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVER$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SERVER$4);
            }
            target.set(server);
        }
    }
    
    /**
     * Gets the "port" attribute
     */
    public java.math.BigInteger getPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An absent port reads as null; a present one is parsed from its text, e.g. port="42"
            // gives BigInteger 42.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PORT$6);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "port" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // The XmlNonNegativeInteger view exposes the raw attribute with its schema type, so
            // its text can be checked with validate() before use.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(PORT$6);
            return target;
        }
    }
    
    /**
     * True if has "port" attribute
     */
    public boolean isSetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True whenever a port attribute exists, whatever its text.
            return get_store().find_attribute_user(PORT$6) != null;
        }
    }
    
    /**
     * Sets the "port" attribute
     */
    public void setPort(java.math.BigInteger port)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PORT$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PORT$6);
            }
            // setBigIntegerValue writes the number as the attribute's text, once the attribute has
            // been found or created.
            target.setBigIntegerValue(port);
        }
    }
    
    /**
     * Sets (as xml) the "port" attribute
     */
    public void xsetPort(org.apache.xmlbeans.XmlNonNegativeInteger port)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(PORT$6);
            // Same find-or-create step as setPort, for a value that is already an
            // XmlNonNegativeInteger.
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(PORT$6);
            }
            target.set(port);
        }
    }
    
    /**
     * Unsets the "port" attribute
     */
    public void unsetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getPort returns null and isSetPort returns false.
            get_store().remove_attribute(PORT$6);
        }
    }
    
    /**
     * Gets the "path" attribute
     */
    public java.lang.String getPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // path, like server, has no isSet or unset pair here; null means the attribute is
            // absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PATH$8);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "path" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed path value, or null when absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATH$8);
            return target;
        }
    }
    
    /**
     * Sets the "path" attribute
     */
    public void setPath(java.lang.String path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first call adds the path attribute; later calls overwrite its text.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PATH$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PATH$8);
            }
            target.setStringValue(path);
        }
    }
    
    /**
     * Sets (as xml) the "path" attribute
     */
    public void xsetPath(org.apache.xmlbeans.XmlString path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed counterpart of setPath with the same lookup order.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATH$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PATH$8);
            }
            target.set(path);
        }
    }
    
    /**
     * Gets the "cps" attribute
     */
    public float getCps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // cps is a primitive float, so an absent attribute cannot read as null and falls back
            // to 0.0f instead.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CPS$10);
            if (target == null)
            {
                // For example, an element without cps and one with cps="0" both give 0.0f here;
                // only isSetCps tells them apart.
                return 0.0f;
            }
            // getFloatValue parses the attribute text as a float, so cps="2.5" gives 2.5f.
            return target.getFloatValue();
        }
    }
    
    /**
     * Gets (as xml) the "cps" attribute
     */
    public org.apache.xmlbeans.XmlFloat xgetCps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            // Use this typed view, or isSetCps, when the 0.0f default must be kept apart from a
            // stored zero.
            target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(CPS$10);
            return target;
        }
    }
    
    /**
     * True if has "cps" attribute
     */
    public boolean isSetCps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This presence test is what separates an absent cps from an explicit zero.
            return get_store().find_attribute_user(CPS$10) != null;
        }
    }
    
    /**
     * Sets the "cps" attribute
     */
    public void setCps(float cps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CPS$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CPS$10);
            }
            // The float is written as attribute text once the attribute has been found or added.
            target.setFloatValue(cps);
        }
    }
    
    /**
     * Sets (as xml) the "cps" attribute
     */
    public void xsetCps(org.apache.xmlbeans.XmlFloat cps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(CPS$10);
            if (target == null)
            {
                // Typed setter; the XmlFloat argument's value goes through set() into the
                // found-or-created attribute.
                target = (org.apache.xmlbeans.XmlFloat)get_store().add_attribute_user(CPS$10);
            }
            target.set(cps);
        }
    }
    
    /**
     * Unsets the "cps" attribute
     */
    public void unsetCps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getCps falls back to 0.0f and isSetCps returns false.
            get_store().remove_attribute(CPS$10);
        }
    }
    
    /**
     * Gets the "unicode" attribute
     */
    public boolean getUnicode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UNICODE$12);
            // Booleans default to false when absent, so a missing unicode attribute and
            // unicode="false" read the same here.
            if (target == null)
            {
                return false;
            }
            // getBooleanValue reads the text as an XML Schema boolean, where "true" and "1" give
            // true.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "unicode" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetUnicode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // The typed view returns null when unicode is absent, unlike getUnicode, which turns
            // absence into false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(UNICODE$12);
            return target;
        }
    }
    
    /**
     * True if has "unicode" attribute
     */
    public boolean isSetUnicode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Needed to tell an explicit unicode="false" from no attribute at all.
            return get_store().find_attribute_user(UNICODE$12) != null;
        }
    }
    
    /**
     * Sets the "unicode" attribute
     */
    public void setUnicode(boolean unicode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UNICODE$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(UNICODE$12);
            }
            // The flag is written as text after find-or-create, so setUnicode(false) still leaves
            // a present attribute and isSetUnicode returns true.
            target.setBooleanValue(unicode);
        }
    }
    
    /**
     * Sets (as xml) the "unicode" attribute
     */
    public void xsetUnicode(org.apache.xmlbeans.XmlBoolean unicode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed variant; an existing unicode attribute is reused before a new one is added.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(UNICODE$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(UNICODE$12);
            }
            target.set(unicode);
        }
    }
    
    /**
     * Unsets the "unicode" attribute
     */
    public void unsetUnicode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing the attribute makes getUnicode read false again through its absent default.
            get_store().remove_attribute(UNICODE$12);
        }
    }
    
    /**
     * Gets the "charset" attribute
     */
    public java.lang.String getCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns the charset text as stored, or null when absent; no default charset is
            // applied in this class.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CHARSET$14);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "charset" attribute
     */
    public org.apache.xmlbeans.XmlString xgetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed charset value, or null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CHARSET$14);
            return target;
        }
    }
    
    /**
     * True if has "charset" attribute
     */
    public boolean isSetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once charset exists, even with empty text.
            return get_store().find_attribute_user(CHARSET$14) != null;
        }
    }
    
    /**
     * Sets the "charset" attribute
     */
    public void setCharset(java.lang.String charset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CHARSET$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CHARSET$14);
            }
            // Creates charset on first use; every call rewrites the same attribute.
            target.setStringValue(charset);
        }
    }
    
    /**
     * Sets (as xml) the "charset" attribute
     */
    public void xsetCharset(org.apache.xmlbeans.XmlString charset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CHARSET$14);
            if (target == null)
            {
                // Typed setter sharing setCharset's find-or-create order.
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CHARSET$14);
            }
            target.set(charset);
        }
    }
    
    /**
     * Unsets the "charset" attribute
     */
    public void unsetCharset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getCharset returns null and isSetCharset returns false.
            get_store().remove_attribute(CHARSET$14);
        }
    }
    
    /**
     * Gets the "blocksize" attribute
     */
    public java.math.BigInteger getBlocksize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // blocksize reads as a BigInteger parsed from its text, or null when absent, e.g.
            // blocksize="100" gives 100.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$16);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "blocksize" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed non-negative integer view of blocksize, or null when absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$16);
            return target;
        }
    }
    
    /**
     * True if has "blocksize" attribute
     */
    public boolean isSetBlocksize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test that goes with the null returned by getBlocksize.
            return get_store().find_attribute_user(BLOCKSIZE$16) != null;
        }
    }
    
    /**
     * Sets the "blocksize" attribute
     */
    public void setBlocksize(java.math.BigInteger blocksize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BLOCKSIZE$16);
            }
            // Finds or adds the attribute, then stores the BigInteger as its text.
            target.setBigIntegerValue(blocksize);
        }
    }
    
    /**
     * Sets (as xml) the "blocksize" attribute
     */
    public void xsetBlocksize(org.apache.xmlbeans.XmlNonNegativeInteger blocksize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$16);
            if (target == null)
            {
                // Same order as setBlocksize, for an XmlNonNegativeInteger argument.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(BLOCKSIZE$16);
            }
            target.set(blocksize);
        }
    }
    
    /**
     * Unsets the "blocksize" attribute
     */
    public void unsetBlocksize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes blocksize so that later reads return null.
            get_store().remove_attribute(BLOCKSIZE$16);
        }
    }
    
    /**
     * Gets the "casesensitive" attribute
     */
    public boolean getCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An absent casesensitive reads as false, the same as an explicit false; use
            // isSetCasesensitive to tell these apart.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CASESENSITIVE$18);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "casesensitive" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed view that stays null when the attribute is missing rather than defaulting to
            // false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(CASESENSITIVE$18);
            return target;
        }
    }
    
    /**
     * True if has "casesensitive" attribute
     */
    public boolean isSetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for any present casesensitive attribute, including one holding false.
            return get_store().find_attribute_user(CASESENSITIVE$18) != null;
        }
    }
    
    /**
     * Sets the "casesensitive" attribute
     */
    public void setCasesensitive(boolean casesensitive)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CASESENSITIVE$18);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CASESENSITIVE$18);
            }
            // setCasesensitive(false) still creates the attribute, so it differs from
            // unsetCasesensitive for callers that check isSetCasesensitive.
            target.setBooleanValue(casesensitive);
        }
    }
    
    /**
     * Sets (as xml) the "casesensitive" attribute
     */
    public void xsetCasesensitive(org.apache.xmlbeans.XmlBoolean casesensitive)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(CASESENSITIVE$18);
            if (target == null)
            {
                // Typed setter using the same find-or-create steps.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(CASESENSITIVE$18);
            }
            target.set(casesensitive);
        }
    }
    
    /**
     * Unsets the "casesensitive" attribute
     */
    public void unsetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getCasesensitive falls back to false and isSetCasesensitive returns
            // false.
            get_store().remove_attribute(CASESENSITIVE$18);
        }
    }
    
    /**
     * Gets the "fileloglimit" attribute
     */
    public java.math.BigInteger getFileloglimit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Parsed as a BigInteger from the attribute text; an absent fileloglimit gives null
            // rather than a zero limit.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FILELOGLIMIT$20);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "fileloglimit" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetFileloglimit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed view for reading or validating the raw fileloglimit value; null when absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(FILELOGLIMIT$20);
            return target;
        }
    }
    
    /**
     * True if has "fileloglimit" attribute
     */
    public boolean isSetFileloglimit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Distinguishes an unset limit from any stored value, including zero.
            return get_store().find_attribute_user(FILELOGLIMIT$20) != null;
        }
    }
    
    /**
     * Sets the "fileloglimit" attribute
     */
    public void setFileloglimit(java.math.BigInteger fileloglimit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FILELOGLIMIT$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FILELOGLIMIT$20);
            }
            // Adds the attribute if needed, then writes the number as its text.
            target.setBigIntegerValue(fileloglimit);
        }
    }
    
    /**
     * Sets (as xml) the "fileloglimit" attribute
     */
    public void xsetFileloglimit(org.apache.xmlbeans.XmlNonNegativeInteger fileloglimit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed counterpart of setFileloglimit, with the same lookup before creation.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(FILELOGLIMIT$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(FILELOGLIMIT$20);
            }
            target.set(fileloglimit);
        }
    }
    
    /**
     * Unsets the "fileloglimit" attribute
     */
    public void unsetFileloglimit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later reads of fileloglimit return null.
            get_store().remove_attribute(FILELOGLIMIT$20);
        }
    }
    
    /**
     * Gets the "command-timeout" attribute
     */
    public java.lang.String getCommandTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // command-timeout is kept as text, not a number; any parsing of its value is left to
            // callers.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "command-timeout" attribute
     */
    public org.apache.xmlbeans.XmlString xgetCommandTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed value or null; no check of its format is done here.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            return target;
        }
    }
    
    /**
     * True if has "command-timeout" attribute
     */
    public boolean isSetCommandTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True if the attribute exists, whatever text it holds.
            return get_store().find_attribute_user(COMMANDTIMEOUT$22) != null;
        }
    }
    
    /**
     * Sets the "command-timeout" attribute
     */
    public void setCommandTimeout(java.lang.String commandTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            // The text is stored as given after find-or-create, with no format check in this
            // class.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(COMMANDTIMEOUT$22);
            }
            target.setStringValue(commandTimeout);
        }
    }
    
    /**
     * Sets (as xml) the "command-timeout" attribute
     */
    public void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed variant; the XmlString argument goes through set() once the attribute is found
            // or added.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(COMMANDTIMEOUT$22);
            }
            target.set(commandTimeout);
        }
    }
    
    /**
     * Unsets the "command-timeout" attribute
     */
    public void unsetCommandTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getCommandTimeout returns null.
            get_store().remove_attribute(COMMANDTIMEOUT$22);
        }
    }
    
    /**
     * Gets the "start-rev" attribute
     */
    public java.math.BigInteger getStartRev()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // start-rev parses to a BigInteger, or null when absent; e.g. start-rev="0" gives
            // zero, which differs from the null of a missing attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTREV$24);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "start-rev" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetStartRev()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed non-negative integer view of start-rev, or null.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(STARTREV$24);
            return target;
        }
    }
    
    /**
     * True if has "start-rev" attribute
     */
    public boolean isSetStartRev()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test matching getStartRev's null case.
            return get_store().find_attribute_user(STARTREV$24) != null;
        }
    }
    
    /**
     * Sets the "start-rev" attribute
     */
    public void setStartRev(java.math.BigInteger startRev)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTREV$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(STARTREV$24);
            }
            // Stores the revision number as attribute text after find-or-create.
            target.setBigIntegerValue(startRev);
        }
    }
    
    /**
     * Sets (as xml) the "start-rev" attribute
     */
    public void xsetStartRev(org.apache.xmlbeans.XmlNonNegativeInteger startRev)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Same steps as setStartRev for a typed argument.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(STARTREV$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(STARTREV$24);
            }
            target.set(startRev);
        }
    }
    
    /**
     * Unsets the "start-rev" attribute
     */
    public void unsetStartRev()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes start-rev; getStartRev then returns null.
            get_store().remove_attribute(STARTREV$24);
        }
    }
    
    /**
     * Gets the "initial-import" attribute
     */
    public boolean getInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // initial-import defaults to false when absent, like the other boolean flags of this
            // type.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALIMPORT$26);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "initial-import" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Null when absent, where getInitialImport would report false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(INITIALIMPORT$26);
            return target;
        }
    }
    
    /**
     * True if has "initial-import" attribute
     */
    public boolean isSetInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Separates an explicit initial-import="false" from a missing attribute.
            return get_store().find_attribute_user(INITIALIMPORT$26) != null;
        }
    }
    
    /**
     * Sets the "initial-import" attribute
     */
    public void setInitialImport(boolean initialImport)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALIMPORT$26);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INITIALIMPORT$26);
            }
            // Even a false value leaves the attribute present after this call.
            target.setBooleanValue(initialImport);
        }
    }
    
    /**
     * Sets (as xml) the "initial-import" attribute
     */
    public void xsetInitialImport(org.apache.xmlbeans.XmlBoolean initialImport)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter reusing an existing initial-import attribute before adding one.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(INITIALIMPORT$26);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(INITIALIMPORT$26);
            }
            target.set(initialImport);
        }
    }
    
    /**
     * Unsets the "initial-import" attribute
     */
    public void unsetInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // getInitialImport returns false again after removal.
            get_store().remove_attribute(INITIALIMPORT$26);
        }
    }
    
    /**
     * Gets the "skip-labels" attribute
     */
    public boolean getSkipLabels()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // skip-labels also reads false when absent, so true comes back only for a present
            // attribute whose text is a schema true value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SKIPLABELS$28);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "skip-labels" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetSkipLabels()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed skip-labels value, or null when absent.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SKIPLABELS$28);
            return target;
        }
    }
    
    /**
     * True if has "skip-labels" attribute
     */
    public boolean isSetSkipLabels()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for a present skip-labels, whatever its boolean text.
            return get_store().find_attribute_user(SKIPLABELS$28) != null;
        }
    }
    
    /**
     * Sets the "skip-labels" attribute
     */
    public void setSkipLabels(boolean skipLabels)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SKIPLABELS$28);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SKIPLABELS$28);
            }
            // Finds or adds skip-labels, then writes the flag as text.
            target.setBooleanValue(skipLabels);
        }
    }
    
    /**
     * Sets (as xml) the "skip-labels" attribute
     */
    public void xsetSkipLabels(org.apache.xmlbeans.XmlBoolean skipLabels)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed counterpart of setSkipLabels, with the same lookup before creation.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SKIPLABELS$28);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(SKIPLABELS$28);
            }
            target.set(skipLabels);
        }
    }
    
    /**
     * Unsets the "skip-labels" attribute
     */
    public void unsetSkipLabels()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getSkipLabels reads false through its default.
            get_store().remove_attribute(SKIPLABELS$28);
        }
    }
    
    /**
     * Gets the "disable-multi" attribute
     */
    public boolean getDisableMulti()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // disable-multi follows the same false-when-absent rule as the other flags.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DISABLEMULTI$30);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "disable-multi" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetDisableMulti()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed disable-multi value, null when absent.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(DISABLEMULTI$30);
            return target;
        }
    }
    
    /**
     * True if has "disable-multi" attribute
     */
    public boolean isSetDisableMulti()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tells a stored disable-multi="false" apart from no attribute.
            return get_store().find_attribute_user(DISABLEMULTI$30) != null;
        }
    }
    
    /**
     * Sets the "disable-multi" attribute
     */
    public void setDisableMulti(boolean disableMulti)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DISABLEMULTI$30);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(DISABLEMULTI$30);
            }
            // Writes the flag after find-or-create, so the attribute exists afterwards even for
            // false.
            target.setBooleanValue(disableMulti);
        }
    }
    
    /**
     * Sets (as xml) the "disable-multi" attribute
     */
    public void xsetDisableMulti(org.apache.xmlbeans.XmlBoolean disableMulti)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter with the same find-or-create order.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(DISABLEMULTI$30);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(DISABLEMULTI$30);
            }
            target.set(disableMulti);
        }
    }
    
    /**
     * Unsets the "disable-multi" attribute
     */
    public void unsetDisableMulti()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes disable-multi; getDisableMulti then reports false and isSetDisableMulti
            // returns false.
            get_store().remove_attribute(DISABLEMULTI$30);
        }
    }
}
