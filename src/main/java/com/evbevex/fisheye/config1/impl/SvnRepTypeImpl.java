/*
 * XML Type:  svnRepType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.SvnRepType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML svnRepType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class SvnRepTypeImpl extends com.evbevex.fisheye.config1.impl.RepositorySystemTypeImpl implements com.evbevex.fisheye.config1.SvnRepType
{
    /**
     * Fixed serialization version for this class; changing it stops earlier serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes to RepositorySystemTypeImpl, so whatever that parent declares is
     * inherited; this class adds only the three child elements and ten attributes named below.
     */
    public SvnRepTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The three child elements (updater, symbolic, auth) are qualified with the config namespace,
     * and every element accessor looks them up by these names.
     */
    private static final javax.xml.namespace.QName UPDATER$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final javax.xml.namespace.QName SYMBOLIC$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "symbolic");
    private static final javax.xml.namespace.QName AUTH$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "auth");
    /**
     * The attribute names use an empty namespace URI, so they match unqualified attributes on the
     * element, unlike the namespaced child elements above.
     */
    private static final javax.xml.namespace.QName URL$6 = 
        new javax.xml.namespace.QName("", "url");
    private static final javax.xml.namespace.QName PATH$8 = 
        new javax.xml.namespace.QName("", "path");
    /**
     * The blocksize attribute is read and written as a BigInteger and its xml form is
     * XmlNonNegativeInteger, so the schema range starts at zero.
     */
    private static final javax.xml.namespace.QName BLOCKSIZE$10 = 
        new javax.xml.namespace.QName("", "blocksize");
    private static final javax.xml.namespace.QName CHARSET$12 = 
        new javax.xml.namespace.QName("", "charset");
    /**
     * The cps attribute maps to a Java float and its xml form is XmlFloat.
     */
    private static final javax.xml.namespace.QName CPS$14 = 
        new javax.xml.namespace.QName("", "cps");
    private static final javax.xml.namespace.QName ACCESS$16 = 
        new javax.xml.namespace.QName("", "access");
    /**
     * start-rev uses the same non-negative integer mapping as blocksize, surfacing as a
     * BigInteger.
     */
    private static final javax.xml.namespace.QName STARTREV$18 = 
        new javax.xml.namespace.QName("", "start-rev");
    private static final javax.xml.namespace.QName INITIALIMPORT$20 = 
        new javax.xml.namespace.QName("", "initial-import");
    /**
     * command-timeout is stored and returned as plain text; nothing in this class parses it into a
     * number or a duration.
     */
    private static final javax.xml.namespace.QName COMMANDTIMEOUT$22 = 
        new javax.xml.namespace.QName("", "command-timeout");
    /**
     * follow-base maps to a Java boolean, with XmlBoolean as its xml form.
     */
    private static final javax.xml.namespace.QName FOLLOWBASE$24 = 
        new javax.xml.namespace.QName("", "follow-base");
    
    
    /**
     * Gets the "updater" element
     */
    public com.evbevex.fisheye.config1.PolledUpdaterType getUpdater()
    {
        // As in every accessor here, the lock on monitor() comes first and check_orphaned()
        // second, so no store call runs on a detached or concurrently changed node.
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PolledUpdaterType target = null;
            // Only the first updater child (index 0) is consulted, even when addNewUpdater() has
            // produced several.
            target = (com.evbevex.fisheye.config1.PolledUpdaterType)get_store().find_element_user(UPDATER$0, 0);
            if (target == null)
            {
                // A missing updater element yields null, so callers must check for null or call
                // isSetUpdater() before using the result.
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
            // The element counts as present when at least one matching child exists.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }
    
    /**
     * Sets the "updater" element
     */
    public void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater)
    {
        // Delegates to the base class helper in singleton mode, aimed at index 0 of the updater
        // element, so this setter manages one updater rather than appending another.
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
            // Appends unconditionally without looking for an existing updater: calling it when one
            // already exists leaves two, and getUpdater() still returns the first. The returned
            // child is live in the store, so changes to it show up in the document.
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
            // Removes only the updater at index 0; if addNewUpdater() was called twice, the second
            // one remains and then becomes index 0.
            get_store().remove_element(UPDATER$0, 0);
        }
    }
    
    /**
     * Gets the "symbolic" element
     */
    public com.evbevex.fisheye.config1.SvnSymbolicType getSymbolic()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SvnSymbolicType target = null;
            // Same index-0 lookup as the updater getter, here for the symbolic child; the result
            // is null when the element is absent.
            target = (com.evbevex.fisheye.config1.SvnSymbolicType)get_store().find_element_user(SYMBOLIC$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "symbolic" element
     */
    public boolean isSetSymbolic()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counting children gives a presence test that works whether the symbolic element is
            // empty or filled in.
            return get_store().count_elements(SYMBOLIC$2) != 0;
        }
    }
    
    /**
     * Sets the "symbolic" element
     */
    public void setSymbolic(com.evbevex.fisheye.config1.SvnSymbolicType symbolic)
    {
        // Singleton-mode helper call for the symbolic element at index 0, matching setUpdater().
        generatedSetterHelperImpl(symbolic, SYMBOLIC$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "symbolic" element
     */
    public com.evbevex.fisheye.config1.SvnSymbolicType addNewSymbolic()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SvnSymbolicType target = null;
            // Always appends a fresh symbolic element, even when one exists; use getSymbolic()
            // first to edit an existing one instead.
            target = (com.evbevex.fisheye.config1.SvnSymbolicType)get_store().add_element_user(SYMBOLIC$2);
            return target;
        }
    }
    
    /**
     * Unsets the "symbolic" element
     */
    public void unsetSymbolic()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first symbolic child is removed.
            get_store().remove_element(SYMBOLIC$2, 0);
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
            // Returns the first auth child or null; nothing is created on read, so a null result
            // leaves the document unchanged.
            target = (com.evbevex.fisheye.config1.UserPassAuthType)get_store().find_element_user(AUTH$4, 0);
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
            // Counts auth children; any count of one or more reports true.
            return get_store().count_elements(AUTH$4) != 0;
        }
    }
    
    /**
     * Sets the "auth" element
     */
    public void setAuth(com.evbevex.fisheye.config1.UserPassAuthType auth)
    {
        // Places the given auth value at index 0 through the singleton helper, which creates the
        // element when absent.
        generatedSetterHelperImpl(auth, AUTH$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            // Appends a new, empty auth element and returns it live, so it can be filled in place;
            // earlier auth elements are kept.
            target = (com.evbevex.fisheye.config1.UserPassAuthType)get_store().add_element_user(AUTH$4);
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
            // Drops just the first auth child.
            get_store().remove_element(AUTH$4, 0);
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
            // Attributes are looked up by name alone, with no index, since an element carries at
            // most one attribute of a given name; the lookup yields null when url is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$6);
            if (target == null)
            {
                // An absent url reads as null, so url has no separate default value.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$6);
            // Returns the attribute's xml form, or null when url is missing; a non-null result is
            // the way to test for url, since this class offers no isSetUrl().
            return target;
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
            // Finds the existing url attribute and adds one only when missing, so a second call
            // overwrites the first value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(URL$6);
            }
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(URL$6);
            }
            // Writes the xml value into the attribute found or created just above.
            target.set(url);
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
            // Same attribute lookup as getUrl(); a missing path gives null.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATH$8);
            // Returns null when the path attribute is absent, which also serves as the presence
            // test for path.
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
            // Reuses an existing path attribute, otherwise creates it, so there is never more than
            // one.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATH$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PATH$8);
            }
            // Stores the given XmlString's value in the path attribute.
            target.set(path);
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
            // Returns null when blocksize is absent; a present value such as "4096" comes back as
            // BigInteger 4096 through getBigIntegerValue().
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$10);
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
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$10);
            // Null when blocksize is absent; otherwise the non-negative integer in its xml form.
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
            // For attributes, presence is tested with a non-null lookup rather than a count, since
            // at most one attribute of a name can exist.
            return get_store().find_attribute_user(BLOCKSIZE$10) != null;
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
            // Find-or-add keeps a single blocksize attribute; after
            // setBlocksize(BigInteger.valueOf(8192)), getBlocksize() returns 8192 and
            // isSetBlocksize() returns true.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BLOCKSIZE$10);
            }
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
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(BLOCKSIZE$10);
            }
            // Writes the xml-typed value into the blocksize attribute, creating it first when
            // needed.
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
            // Removes the blocksize attribute, after which getBlocksize() and xgetBlocksize() both
            // return null and isSetBlocksize() returns false.
            get_store().remove_attribute(BLOCKSIZE$10);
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
            // Charset is handled as free text; the getter returns null when the attribute is
            // absent and does not check the name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CHARSET$12);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CHARSET$12);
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
            // Non-null lookup means the charset attribute exists, whatever its value.
            return get_store().find_attribute_user(CHARSET$12) != null;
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
            // Find-or-add keeps exactly one charset attribute and overwrites it on later calls.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CHARSET$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CHARSET$12);
            }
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CHARSET$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CHARSET$12);
            }
            // Writes the given XmlString into the charset attribute found or created above.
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
            // Removes charset so that its getters return null again.
            get_store().remove_attribute(CHARSET$12);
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
            // Missing cps reads as 0.0f, not null, so a stored 0.0 and an absent attribute look
            // the same; isSetCps() tells them apart.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CPS$14);
            if (target == null)
            {
                return 0.0f;
            }
            // Present values are converted by the XMLBeans simple-value layer, so text such as
            // "2.5" becomes 2.5f.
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
            target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(CPS$14);
            // The xml form returns null when absent, unlike getCps(), which falls back to 0.0f.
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
            // Only the presence of the cps attribute is tested here, not its value.
            return get_store().find_attribute_user(CPS$14) != null;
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
            // Reuses or creates the cps attribute: setCps(1.5f) on a bean without cps adds it, and
            // a later setCps(3f) overwrites it in place.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CPS$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CPS$14);
            }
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
            target = (org.apache.xmlbeans.XmlFloat)get_store().find_attribute_user(CPS$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlFloat)get_store().add_attribute_user(CPS$14);
            }
            // Writes the XmlFloat value into the single cps attribute.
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
            // After removal, getCps() falls back to 0.0f and isSetCps() reports false.
            get_store().remove_attribute(CPS$14);
        }
    }
    
    /**
     * Gets the "access" attribute
     */
    public java.lang.String getAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Access is kept as raw text and the getter returns null when it is absent; the code
            // applies no further check to the value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ACCESS$16);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "access" attribute
     */
    public org.apache.xmlbeans.XmlString xgetAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ACCESS$16);
            return target;
        }
    }
    
    /**
     * True if has "access" attribute
     */
    public boolean isSetAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when an access attribute exists on this element.
            return get_store().find_attribute_user(ACCESS$16) != null;
        }
    }
    
    /**
     * Sets the "access" attribute
     */
    public void setAccess(java.lang.String access)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add keeps one access attribute, so later calls overwrite earlier ones.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ACCESS$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ACCESS$16);
            }
            target.setStringValue(access);
        }
    }
    
    /**
     * Sets (as xml) the "access" attribute
     */
    public void xsetAccess(org.apache.xmlbeans.XmlString access)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ACCESS$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ACCESS$16);
            }
            // Writes the xml string into the access attribute found or created above.
            target.set(access);
        }
    }
    
    /**
     * Unsets the "access" attribute
     */
    public void unsetAccess()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes access; its getters then return null.
            get_store().remove_attribute(ACCESS$16);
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
            // Returns null when start-rev is absent; otherwise its value as a BigInteger, so large
            // numbers are not cut down to an int or long.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTREV$18);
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
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(STARTREV$18);
            // Null when start-rev is absent; otherwise the attribute in its non-negative integer
            // xml form.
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
            // Presence check for start-rev by non-null lookup.
            return get_store().find_attribute_user(STARTREV$18) != null;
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
            // Reuses or creates the start-rev attribute, so setStartRev(BigInteger.ONE) followed
            // by setStartRev(BigInteger.TEN) leaves one attribute reading 10.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTREV$18);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(STARTREV$18);
            }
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
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(STARTREV$18);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(STARTREV$18);
            }
            // Writes the XmlNonNegativeInteger value into the start-rev attribute.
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
            // Clearing start-rev makes getStartRev() return null again.
            get_store().remove_attribute(STARTREV$18);
        }
    }
    
    /**
     * Gets the "initial-import" attribute
     */
    public java.lang.String getInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // initial-import is typed as a plain string, so the getter returns its text unchanged,
            // or null when the attribute is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALIMPORT$20);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "initial-import" attribute
     */
    public org.apache.xmlbeans.XmlString xgetInitialImport()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALIMPORT$20);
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
            // True when an initial-import attribute exists, whatever its text.
            return get_store().find_attribute_user(INITIALIMPORT$20) != null;
        }
    }
    
    /**
     * Sets the "initial-import" attribute
     */
    public void setInitialImport(java.lang.String initialImport)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add so that there is a single initial-import attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALIMPORT$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INITIALIMPORT$20);
            }
            target.setStringValue(initialImport);
        }
    }
    
    /**
     * Sets (as xml) the "initial-import" attribute
     */
    public void xsetInitialImport(org.apache.xmlbeans.XmlString initialImport)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALIMPORT$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(INITIALIMPORT$20);
            }
            // Writes the xml string into the initial-import attribute found or created above.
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
            // Removes initial-import; its getters then return null.
            get_store().remove_attribute(INITIALIMPORT$20);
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
            // The command-timeout text is fetched as is, with no unit or range handling, and is
            // null when the attribute is absent.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            // Xml form of command-timeout, or null when the attribute is absent.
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
            // Presence test for command-timeout by non-null lookup.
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
            // Reuses an existing command-timeout attribute or adds one, then stores the text
            // given.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COMMANDTIMEOUT$22);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$22);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(COMMANDTIMEOUT$22);
            }
            // Writes the XmlString value into the command-timeout attribute.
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
            // Removes command-timeout so that its getters return null.
            get_store().remove_attribute(COMMANDTIMEOUT$22);
        }
    }
    
    /**
     * Gets the "follow-base" attribute
     */
    public boolean getFollowBase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // follow-base is looked up like the other attributes, but its primitive getter cannot
            // return null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FOLLOWBASE$24);
            if (target == null)
            {
                // A missing follow-base reads as false, the same as an explicit false; use
                // isSetFollowBase() to tell the two apart.
                return false;
            }
            // Converts the stored lexical value to a boolean through the XMLBeans simple-value
            // layer.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "follow-base" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetFollowBase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(FOLLOWBASE$24);
            // Returns null when follow-base is absent, unlike getFollowBase(), which falls back to
            // false.
            return target;
        }
    }
    
    /**
     * True if has "follow-base" attribute
     */
    public boolean isSetFollowBase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when follow-base exists, even if it holds false.
            return get_store().find_attribute_user(FOLLOWBASE$24) != null;
        }
    }
    
    /**
     * Sets the "follow-base" attribute
     */
    public void setFollowBase(boolean followBase)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add, so setFollowBase(false) on a bean without the attribute still creates
            // it, and isSetFollowBase() then turns true.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FOLLOWBASE$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FOLLOWBASE$24);
            }
            target.setBooleanValue(followBase);
        }
    }
    
    /**
     * Sets (as xml) the "follow-base" attribute
     */
    public void xsetFollowBase(org.apache.xmlbeans.XmlBoolean followBase)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(FOLLOWBASE$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(FOLLOWBASE$24);
            }
            // Writes the XmlBoolean value into the single follow-base attribute.
            target.set(followBase);
        }
    }
    
    /**
     * Unsets the "follow-base" attribute
     */
    public void unsetFollowBase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getFollowBase() falls back to false and isSetFollowBase() returns
            // false.
            get_store().remove_attribute(FOLLOWBASE$24);
        }
    }
}
