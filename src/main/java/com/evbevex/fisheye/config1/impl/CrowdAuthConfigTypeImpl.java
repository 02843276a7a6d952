/*
 * XML Type:  crowdAuthConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CrowdAuthConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML crowdAuthConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CrowdAuthConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CrowdAuthConfigType
{
    private static final long serialVersionUID = 1L;
    
    public CrowdAuthConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * crowdProperties through ssoEnabled are child elements in the config-1 namespace;
     * RESYNCGROUPS at the end is instead an unqualified attribute.
     */
    private static final javax.xml.namespace.QName CROWDPROPERTIES$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "crowdProperties");
    private static final javax.xml.namespace.QName RESYNCGROUPSLIST$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "resyncGroupsList");
    private static final javax.xml.namespace.QName JIRAINSTANCE$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "jiraInstance");
    private static final javax.xml.namespace.QName AUTOADD$6 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "autoAdd");
    private static final javax.xml.namespace.QName REFRESHEXISTINGUSERS$8 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "refreshExistingUsers");
    private static final javax.xml.namespace.QName RESYNC$10 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "resync");
    private static final javax.xml.namespace.QName RESYNCPERIOD$12 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "resyncPeriod");
    private static final javax.xml.namespace.QName SSOENABLED$14 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "ssoEnabled");
    /**
     * The local name keeps the hyphen used in the XML, so the attribute is matched as
     * resync-groups even though the Java accessors are named ResyncGroups.
     */
    private static final javax.xml.namespace.QName RESYNCGROUPS$16 = 
        new javax.xml.namespace.QName("", "resync-groups");
    
    
    /**
     * Gets the "crowdProperties" element
     */
    public java.lang.String getCrowdProperties()
    {
        // Each accessor below locks the store-wide monitor and then calls check_orphaned, so a
        // detached object throws instead of touching a node that is no longer in the document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 reads the first crowdProperties child only.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CROWDPROPERTIES$0, 0);
            if (target == null)
            {
                // An absent element gives null; a present but empty element gives an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "crowdProperties" element
     */
    public org.apache.xmlbeans.XmlString xgetCrowdProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // This is the store's own value, so set calls on it change this document; it is null
            // when absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CROWDPROPERTIES$0, 0);
            return target;
        }
    }
    
    /**
     * True if has "crowdProperties" element
     */
    public boolean isSetCrowdProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is true when one or more crowdProperties children exist.
            return get_store().count_elements(CROWDPROPERTIES$0) != 0;
        }
    }
    
    /**
     * Sets the "crowdProperties" element
     */
    public void setCrowdProperties(java.lang.String crowdProperties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CROWDPROPERTIES$0, 0);
            if (target == null)
            {
                // A new element is added only when none exists, so repeated sets overwrite the
                // first one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CROWDPROPERTIES$0);
            }
            target.setStringValue(crowdProperties);
        }
    }
    
    /**
     * Sets (as xml) the "crowdProperties" element
     */
    public void xsetCrowdProperties(org.apache.xmlbeans.XmlString crowdProperties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CROWDPROPERTIES$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CROWDPROPERTIES$0);
            }
            // The value of the given XmlString is copied in; the argument itself is not inserted.
            target.set(crowdProperties);
        }
    }
    
    /**
     * Unsets the "crowdProperties" element
     */
    public void unsetCrowdProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first crowdProperties element is removed.
            get_store().remove_element(CROWDPROPERTIES$0, 0);
        }
    }
    
    /**
     * Gets the "resyncGroupsList" element
     */
    public com.evbevex.fisheye.config1.GroupListType getResyncGroupsList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.GroupListType target = null;
            // This returns the GroupListType child itself rather than a copy, so changes made
            // through it alter this document; it is null when absent.
            target = (com.evbevex.fisheye.config1.GroupListType)get_store().find_element_user(RESYNCGROUPSLIST$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "resyncGroupsList" element
     */
    public boolean isSetResyncGroupsList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This counts resyncGroupsList children, so it stays true while any of them remain.
            return get_store().count_elements(RESYNCGROUPSLIST$2) != 0;
        }
    }
    
    /**
     * Sets the "resyncGroupsList" element
     */
    public void setResyncGroupsList(com.evbevex.fisheye.config1.GroupListType resyncGroupsList)
    {
        // The base-class helper takes the monitor itself, finds the first resyncGroupsList element
        // or adds one when there is none, and then sets that element from the argument, which is
        // why this method has no synchronized block of its own.
        generatedSetterHelperImpl(resyncGroupsList, RESYNCGROUPSLIST$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "resyncGroupsList" element
     */
    public com.evbevex.fisheye.config1.GroupListType addNewResyncGroupsList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.GroupListType target = null;
            // This always appends, even when a resyncGroupsList already exists;
            // getResyncGroupsList and unsetResyncGroupsList then act on the first one only, so two
            // calls leave two elements.
            target = (com.evbevex.fisheye.config1.GroupListType)get_store().add_element_user(RESYNCGROUPSLIST$2);
            // The new element starts empty and belongs to this document, so filling it in through
            // the returned object updates the configuration directly.
            return target;
        }
    }
    
    /**
     * Unsets the "resyncGroupsList" element
     */
    public void unsetResyncGroupsList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the element at index 0 is removed; any later resyncGroupsList elements shift
            // down and the next one becomes the one the getter returns.
            get_store().remove_element(RESYNCGROUPSLIST$2, 0);
        }
    }
    
    /**
     * Gets the "jiraInstance" element
     */
    public boolean getJiraInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(JIRAINSTANCE$4, 0);
            if (target == null)
            {
                // An absent jiraInstance element reads as false, the same as an explicit false, so
                // isSetJiraInstance is the only way to tell the two apart.
                return false;
            }
            // getBooleanValue reads the element text as xs:boolean, so "true" or "1" gives true
            // and "false" or "0" gives false.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "jiraInstance" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetJiraInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(JIRAINSTANCE$4, 0);
            // This is the live XmlBoolean node or null; unlike getJiraInstance, it does not turn
            // absence into false.
            return target;
        }
    }
    
    /**
     * True if has "jiraInstance" element
     */
    public boolean isSetJiraInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is true when at least one jiraInstance child exists, whatever its value.
            return get_store().count_elements(JIRAINSTANCE$4) != 0;
        }
    }
    
    /**
     * Sets the "jiraInstance" element
     */
    public void setJiraInstance(boolean jiraInstance)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(JIRAINSTANCE$4, 0);
            if (target == null)
            {
                // The element is created on the first write; after that the existing first element
                // is rewritten.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(JIRAINSTANCE$4);
            }
            // setBooleanValue stores the Java boolean as the element's xs:boolean text.
            target.setBooleanValue(jiraInstance);
        }
    }
    
    /**
     * Sets (as xml) the "jiraInstance" element
     */
    public void xsetJiraInstance(org.apache.xmlbeans.XmlBoolean jiraInstance)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(JIRAINSTANCE$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(JIRAINSTANCE$4);
            }
            // The given XmlBoolean's value is copied in; the argument stays detached.
            target.set(jiraInstance);
        }
    }
    
    /**
     * Unsets the "jiraInstance" element
     */
    public void unsetJiraInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first jiraInstance element is removed; afterward getJiraInstance reports
            // false, just as for an explicit false.
            get_store().remove_element(JIRAINSTANCE$4, 0);
        }
    }
    
    /**
     * Gets the "autoAdd" element
     */
    public boolean getAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(AUTOADD$6, 0);
            if (target == null)
            {
                // A missing autoAdd element reads as false, so callers that need to tell missing
                // from false must check isSetAutoAdd first.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "autoAdd" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(AUTOADD$6, 0);
            // This is null when autoAdd is absent, unlike the primitive getter.
            return target;
        }
    }
    
    /**
     * True if has "autoAdd" element
     */
    public boolean isSetAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(AUTOADD$6) != 0;
        }
    }
    
    /**
     * Sets the "autoAdd" element
     */
    public void setAutoAdd(boolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(AUTOADD$6, 0);
            if (target == null)
            {
                // The element is created on the first write and reused afterward.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(AUTOADD$6);
            }
            target.setBooleanValue(autoAdd);
        }
    }
    
    /**
     * Sets (as xml) the "autoAdd" element
     */
    public void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(AUTOADD$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(AUTOADD$6);
            }
            target.set(autoAdd);
        }
    }
    
    /**
     * Unsets the "autoAdd" element
     */
    public void unsetAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first autoAdd element is removed; getAutoAdd then returns false.
            get_store().remove_element(AUTOADD$6, 0);
        }
    }
    
    /**
     * Gets the "refreshExistingUsers" element
     */
    public boolean getRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REFRESHEXISTINGUSERS$8, 0);
            if (target == null)
            {
                // A missing refreshExistingUsers element reads as false, the same as an explicit
                // false value.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "refreshExistingUsers" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(REFRESHEXISTINGUSERS$8, 0);
            return target;
        }
    }
    
    /**
     * True if has "refreshExistingUsers" element
     */
    public boolean isSetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is true when at least one refreshExistingUsers child exists.
            return get_store().count_elements(REFRESHEXISTINGUSERS$8) != 0;
        }
    }
    
    /**
     * Sets the "refreshExistingUsers" element
     */
    public void setRefreshExistingUsers(boolean refreshExistingUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REFRESHEXISTINGUSERS$8, 0);
            if (target == null)
            {
                // The element is added only when absent, so repeated sets rewrite the first one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(REFRESHEXISTINGUSERS$8);
            }
            target.setBooleanValue(refreshExistingUsers);
        }
    }
    
    /**
     * Sets (as xml) the "refreshExistingUsers" element
     */
    public void xsetRefreshExistingUsers(org.apache.xmlbeans.XmlBoolean refreshExistingUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(REFRESHEXISTINGUSERS$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(REFRESHEXISTINGUSERS$8);
            }
            target.set(refreshExistingUsers);
        }
    }
    
    /**
     * Unsets the "refreshExistingUsers" element
     */
    public void unsetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first refreshExistingUsers element is removed.
            get_store().remove_element(REFRESHEXISTINGUSERS$8, 0);
        }
    }
    
    /**
     * Gets the "resync" element
     */
    public boolean getResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESYNC$10, 0);
            if (target == null)
            {
                // A missing resync element reads as false; use isSetResync to tell absent from
                // false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "resync" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RESYNC$10, 0);
            return target;
        }
    }
    
    /**
     * True if has "resync" element
     */
    public boolean isSetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This counts resync children, so a present element set to false still makes this
            // true.
            return get_store().count_elements(RESYNC$10) != 0;
        }
    }
    
    /**
     * Sets the "resync" element
     */
    public void setResync(boolean resync)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESYNC$10, 0);
            if (target == null)
            {
                // The element is created on the first write and reused afterward.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESYNC$10);
            }
            target.setBooleanValue(resync);
        }
    }
    
    /**
     * Sets (as xml) the "resync" element
     */
    public void xsetResync(org.apache.xmlbeans.XmlBoolean resync)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RESYNC$10, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(RESYNC$10);
            }
            target.set(resync);
        }
    }
    
    /**
     * Unsets the "resync" element
     */
    public void unsetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first resync element is removed; getResync then reports false.
            get_store().remove_element(RESYNC$10, 0);
        }
    }
    
    /**
     * Gets the "resyncPeriod" element
     */
    public java.lang.String getResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // resyncPeriod is stored and returned as a plain string; nothing here parses or checks
            // it as a number or duration.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESYNCPERIOD$12, 0);
            if (target == null)
            {
                // An absent element gives null, not an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "resyncPeriod" element
     */
    public org.apache.xmlbeans.XmlString xgetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(RESYNCPERIOD$12, 0);
            return target;
        }
    }
    
    /**
     * True if has "resyncPeriod" element
     */
    public boolean isSetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RESYNCPERIOD$12) != 0;
        }
    }
    
    /**
     * Sets the "resyncPeriod" element
     */
    public void setResyncPeriod(java.lang.String resyncPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESYNCPERIOD$12, 0);
            if (target == null)
            {
                // The element is added only when absent, so repeated sets overwrite the first one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESYNCPERIOD$12);
            }
            target.setStringValue(resyncPeriod);
        }
    }
    
    /**
     * Sets (as xml) the "resyncPeriod" element
     */
    public void xsetResyncPeriod(org.apache.xmlbeans.XmlString resyncPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(RESYNCPERIOD$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(RESYNCPERIOD$12);
            }
            target.set(resyncPeriod);
        }
    }
    
    /**
     * Unsets the "resyncPeriod" element
     */
    public void unsetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first resyncPeriod element is removed.
            get_store().remove_element(RESYNCPERIOD$12, 0);
        }
    }
    
    /**
     * Gets the "ssoEnabled" element
     */
    public boolean getSsoEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SSOENABLED$14, 0);
            if (target == null)
            {
                // A missing ssoEnabled element reads as false, the same as an explicit false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "ssoEnabled" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetSsoEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(SSOENABLED$14, 0);
            return target;
        }
    }
    
    /**
     * True if has "ssoEnabled" element
     */
    public boolean isSetSsoEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is true when at least one ssoEnabled child exists, whatever its value.
            return get_store().count_elements(SSOENABLED$14) != 0;
        }
    }
    
    /**
     * Sets the "ssoEnabled" element
     */
    public void setSsoEnabled(boolean ssoEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SSOENABLED$14, 0);
            if (target == null)
            {
                // The element is created on the first write and reused afterward.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SSOENABLED$14);
            }
            target.setBooleanValue(ssoEnabled);
        }
    }
    
    /**
     * Sets (as xml) the "ssoEnabled" element
     */
    public void xsetSsoEnabled(org.apache.xmlbeans.XmlBoolean ssoEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(SSOENABLED$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(SSOENABLED$14);
            }
            target.set(ssoEnabled);
        }
    }
    
    /**
     * Unsets the "ssoEnabled" element
     */
    public void unsetSsoEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first ssoEnabled element is removed; getSsoEnabled then reports false.
            get_store().remove_element(SSOENABLED$14, 0);
        }
    }
    
    /**
     * Gets the "resync-groups" attribute
     */
    public java.util.List getResyncGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNCGROUPS$16);
            if (target == null)
            {
                // An absent resync-groups attribute gives null, not an empty list, so callers must
                // check for null before iterating.
                return null;
            }
            // getListValue splits the attribute's list text on whitespace, so the text "admins
            // devs" yields a two-item list of "admins" and "devs".
            return target.getListValue();
        }
    }
    
    /**
     * Gets (as xml) the "resync-groups" attribute
     */
    public com.evbevex.fisheye.config1.ResyncGroups xgetResyncGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ResyncGroups target = null;
            target = (com.evbevex.fisheye.config1.ResyncGroups)get_store().find_attribute_user(RESYNCGROUPS$16);
            // This returns the attribute as its ResyncGroups list type, or null when absent; it is
            // the store's own value, so set calls on it change this document.
            return target;
        }
    }
    
    /**
     * True if has "resync-groups" attribute
     */
    public boolean isSetResyncGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is a presence test; an attribute that is present with empty text still counts
            // as set.
            return get_store().find_attribute_user(RESYNCGROUPS$16) != null;
        }
    }
    
    /**
     * Sets the "resync-groups" attribute
     */
    public void setResyncGroups(java.util.List resyncGroups)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNCGROUPS$16);
            if (target == null)
            {
                // The attribute is created on the first write and overwritten afterward.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RESYNCGROUPS$16);
            }
            // setListValue writes the items back as whitespace-separated text, so a list of
            // "admins" and "devs" becomes "admins devs".
            target.setListValue(resyncGroups);
        }
    }
    
    /**
     * Sets (as xml) the "resync-groups" attribute
     */
    public void xsetResyncGroups(com.evbevex.fisheye.config1.ResyncGroups resyncGroups)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ResyncGroups target = null;
            target = (com.evbevex.fisheye.config1.ResyncGroups)get_store().find_attribute_user(RESYNCGROUPS$16);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.ResyncGroups)get_store().add_attribute_user(RESYNCGROUPS$16);
            }
            // The value of the given ResyncGroups object is copied into the attribute; the
            // argument itself is not attached.
            target.set(resyncGroups);
        }
    }
    
    /**
     * Unsets the "resync-groups" attribute
     */
    public void unsetResyncGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getResyncGroups returns null and isSetResyncGroups returns false.
            get_store().remove_attribute(RESYNCGROUPS$16);
        }
    }
}
