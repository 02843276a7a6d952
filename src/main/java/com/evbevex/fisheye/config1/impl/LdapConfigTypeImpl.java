/*
 * XML Type:  ldapConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LdapConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML ldapConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class LdapConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.LdapConfigType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes to the XmlBeans base class; every attribute value below lives in the
     * store reached through get_store().
     */
    public LdapConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All fourteen attribute names in this class use the empty namespace URI, so they match
     * unprefixed attributes; url has no isSet or unset method, so its absence shows only as null
     * from getUrl.
     */
    private static final javax.xml.namespace.QName URL$0 = 
        new javax.xml.namespace.QName("", "url");
    /**
     * The QName holds the hyphenated XML name while the accessors use BaseDn; the QName decides
     * what is matched, so renaming a method does not change the attribute read.
     */
    private static final javax.xml.namespace.QName BASEDN$2 = 
        new javax.xml.namespace.QName("", "base-dn");
    /**
     * uid-attr, like url, base-dn and filter, can be set and read but not tested for or removed
     * through this class.
     */
    private static final javax.xml.namespace.QName UIDATTR$4 = 
        new javax.xml.namespace.QName("", "uid-attr");
    /**
     * email-attr is optional here: it has isSetEmailAttr and unsetEmailAttr alongside the getter
     * and setters.
     */
    private static final javax.xml.namespace.QName EMAILATTR$6 = 
        new javax.xml.namespace.QName("", "email-attr");
    /**
     * displayname-attr has the same optional shape as email-attr.
     */
    private static final javax.xml.namespace.QName DISPLAYNAMEATTR$8 = 
        new javax.xml.namespace.QName("", "displayname-attr");
    /**
     * filter is a plain string attribute with no isSet or unset method; nothing here checks or
     * parses its text.
     */
    private static final javax.xml.namespace.QName FILTER$10 = 
        new javax.xml.namespace.QName("", "filter");
    /**
     * initial-dn is optional, with isSetInitialDn and unsetInitialDn.
     */
    private static final javax.xml.namespace.QName INITIALDN$12 = 
        new javax.xml.namespace.QName("", "initial-dn");
    /**
     * initial-secret is held as plain attribute text like the others; nothing in this class
     * transforms it on read or write, and it can be removed with unsetInitialSecret.
     */
    private static final javax.xml.namespace.QName INITIALSECRET$14 = 
        new javax.xml.namespace.QName("", "initial-secret");
    /**
     * auto-add is a boolean with no isSet or unset method, so its getter cannot tell an absent
     * attribute from an explicit false.
     */
    private static final javax.xml.namespace.QName AUTOADD$16 = 
        new javax.xml.namespace.QName("", "auto-add");
    /**
     * refresh-existing-users is a boolean that also has isSet and unset methods, so absence can be
     * detected even though the getter reads it as false.
     */
    private static final javax.xml.namespace.QName REFRESHEXISTINGUSERS$18 = 
        new javax.xml.namespace.QName("", "refresh-existing-users");
    /**
     * resync follows the same boolean-with-presence pattern as refresh-existing-users.
     */
    private static final javax.xml.namespace.QName RESYNC$20 = 
        new javax.xml.namespace.QName("", "resync");
    /**
     * resync-period is kept and returned as raw text; no parsing, unit handling or range check
     * happens in this class.
     */
    private static final javax.xml.namespace.QName RESYNCPERIOD$22 = 
        new javax.xml.namespace.QName("", "resync-period");
    /**
     * positive-cache-ttl is likewise raw text, optional, with isSet and unset methods.
     */
    private static final javax.xml.namespace.QName POSITIVECACHETTL$24 = 
        new javax.xml.namespace.QName("", "positive-cache-ttl");
    /**
     * server-timeout is raw text too, optional, and removable with unsetServerTimeout.
     */
    private static final javax.xml.namespace.QName SERVERTIMEOUT$26 = 
        new javax.xml.namespace.QName("", "server-timeout");
    
    
    /**
     * Gets the "url" attribute
     */
    public java.lang.String getUrl()
    {
        // Holding monitor() for the whole body makes the lookup and the read one step relative to
        // setters on other threads.
        synchronized (monitor())
        {
            // A call on an object detached from its document fails here, before the store is
            // consulted.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                // An absent url gives null; with no isSetUrl, callers test presence with this
                // null.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$0);
            // Returns the live typed node or null; setting a value on the returned node changes
            // the document.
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                // The attribute is added only when missing, so repeated setUrl calls overwrite one
                // url attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(URL$0);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(URL$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(URL$0);
            }
            // The typed set copies in the value of the given XmlString instead of going through a
            // Java string.
            target.set(url);
        }
    }
    
    /**
     * Gets the "base-dn" attribute
     */
    public java.lang.String getBaseDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BASEDN$2);
            if (target == null)
            {
                // Null means base-dn is absent, and there is no isSetBaseDn to ask instead.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "base-dn" attribute
     */
    public org.apache.xmlbeans.XmlString xgetBaseDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BASEDN$2);
            return target;
        }
    }
    
    /**
     * Sets the "base-dn" attribute
     */
    public void setBaseDn(java.lang.String baseDn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BASEDN$2);
            if (target == null)
            {
                // base-dn is created on first write and overwritten after that.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BASEDN$2);
            }
            target.setStringValue(baseDn);
        }
    }
    
    /**
     * Sets (as xml) the "base-dn" attribute
     */
    public void xsetBaseDn(org.apache.xmlbeans.XmlString baseDn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BASEDN$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(BASEDN$2);
            }
            target.set(baseDn);
        }
    }
    
    /**
     * Gets the "uid-attr" attribute
     */
    public java.lang.String getUidAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UIDATTR$4);
            if (target == null)
            {
                // An absent uid-attr comes back as null.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "uid-attr" attribute
     */
    public org.apache.xmlbeans.XmlString xgetUidAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UIDATTR$4);
            return target;
        }
    }
    
    /**
     * Sets the "uid-attr" attribute
     */
    public void setUidAttr(java.lang.String uidAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UIDATTR$4);
            if (target == null)
            {
                // Find-then-add keeps at most one uid-attr attribute on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(UIDATTR$4);
            }
            target.setStringValue(uidAttr);
        }
    }
    
    /**
     * Sets (as xml) the "uid-attr" attribute
     */
    public void xsetUidAttr(org.apache.xmlbeans.XmlString uidAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UIDATTR$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(UIDATTR$4);
            }
            target.set(uidAttr);
        }
    }
    
    /**
     * Gets the "email-attr" attribute
     */
    public java.lang.String getEmailAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EMAILATTR$6);
            if (target == null)
            {
                // null here and false from isSetEmailAttr describe the same absent state.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "email-attr" attribute
     */
    public org.apache.xmlbeans.XmlString xgetEmailAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(EMAILATTR$6);
            return target;
        }
    }
    
    /**
     * True if has "email-attr" attribute
     */
    public boolean isSetEmailAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // isSetEmailAttr checks only whether the node exists, so an email-attr that is present
            // but empty counts as set.
            return get_store().find_attribute_user(EMAILATTR$6) != null;
        }
    }
    
    /**
     * Sets the "email-attr" attribute
     */
    public void setEmailAttr(java.lang.String emailAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EMAILATTR$6);
            if (target == null)
            {
                // After unsetEmailAttr, this branch runs again and re-creates the attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(EMAILATTR$6);
            }
            target.setStringValue(emailAttr);
        }
    }
    
    /**
     * Sets (as xml) the "email-attr" attribute
     */
    public void xsetEmailAttr(org.apache.xmlbeans.XmlString emailAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(EMAILATTR$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(EMAILATTR$6);
            }
            target.set(emailAttr);
        }
    }
    
    /**
     * Unsets the "email-attr" attribute
     */
    public void unsetEmailAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getEmailAttr returns null and isSetEmailAttr is false until a setter
            // adds it back.
            get_store().remove_attribute(EMAILATTR$6);
        }
    }
    
    /**
     * Gets the "displayname-attr" attribute
     */
    public java.lang.String getDisplaynameAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DISPLAYNAMEATTR$8);
            if (target == null)
            {
                // Absent displayname-attr gives null, matching isSetDisplaynameAttr returning
                // false.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "displayname-attr" attribute
     */
    public org.apache.xmlbeans.XmlString xgetDisplaynameAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DISPLAYNAMEATTR$8);
            return target;
        }
    }
    
    /**
     * True if has "displayname-attr" attribute
     */
    public boolean isSetDisplaynameAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test on the node, independent of its text.
            return get_store().find_attribute_user(DISPLAYNAMEATTR$8) != null;
        }
    }
    
    /**
     * Sets the "displayname-attr" attribute
     */
    public void setDisplaynameAttr(java.lang.String displaynameAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DISPLAYNAMEATTR$8);
            if (target == null)
            {
                // Creates displayname-attr on first write or after an unset.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(DISPLAYNAMEATTR$8);
            }
            target.setStringValue(displaynameAttr);
        }
    }
    
    /**
     * Sets (as xml) the "displayname-attr" attribute
     */
    public void xsetDisplaynameAttr(org.apache.xmlbeans.XmlString displaynameAttr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DISPLAYNAMEATTR$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(DISPLAYNAMEATTR$8);
            }
            target.set(displaynameAttr);
        }
    }
    
    /**
     * Unsets the "displayname-attr" attribute
     */
    public void unsetDisplaynameAttr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing displayname-attr returns its getters to null.
            get_store().remove_attribute(DISPLAYNAMEATTR$8);
        }
    }
    
    /**
     * Gets the "filter" attribute
     */
    public java.lang.String getFilter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FILTER$10);
            if (target == null)
            {
                // Absent filter gives null; there is no other presence check for filter.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "filter" attribute
     */
    public org.apache.xmlbeans.XmlString xgetFilter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FILTER$10);
            return target;
        }
    }
    
    /**
     * Sets the "filter" attribute
     */
    public void setFilter(java.lang.String filter)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FILTER$10);
            if (target == null)
            {
                // filter is created once and then overwritten in place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FILTER$10);
            }
            target.setStringValue(filter);
        }
    }
    
    /**
     * Sets (as xml) the "filter" attribute
     */
    public void xsetFilter(org.apache.xmlbeans.XmlString filter)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FILTER$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(FILTER$10);
            }
            target.set(filter);
        }
    }
    
    /**
     * Gets the "initial-dn" attribute
     */
    public java.lang.String getInitialDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALDN$12);
            if (target == null)
            {
                // Absent initial-dn gives null.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "initial-dn" attribute
     */
    public org.apache.xmlbeans.XmlString xgetInitialDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALDN$12);
            return target;
        }
    }
    
    /**
     * True if has "initial-dn" attribute
     */
    public boolean isSetInitialDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence of initial-dn is judged by the node alone.
            return get_store().find_attribute_user(INITIALDN$12) != null;
        }
    }
    
    /**
     * Sets the "initial-dn" attribute
     */
    public void setInitialDn(java.lang.String initialDn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALDN$12);
            if (target == null)
            {
                // Creates initial-dn when it is missing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INITIALDN$12);
            }
            target.setStringValue(initialDn);
        }
    }
    
    /**
     * Sets (as xml) the "initial-dn" attribute
     */
    public void xsetInitialDn(org.apache.xmlbeans.XmlString initialDn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALDN$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(INITIALDN$12);
            }
            target.set(initialDn);
        }
    }
    
    /**
     * Unsets the "initial-dn" attribute
     */
    public void unsetInitialDn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getInitialDn returns null and isSetInitialDn returns false.
            get_store().remove_attribute(INITIALDN$12);
        }
    }
    
    /**
     * Gets the "initial-secret" attribute
     */
    public java.lang.String getInitialSecret()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALSECRET$14);
            if (target == null)
            {
                // Absent initial-secret gives null, the same state isSetInitialSecret reports as
                // false.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "initial-secret" attribute
     */
    public org.apache.xmlbeans.XmlString xgetInitialSecret()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALSECRET$14);
            return target;
        }
    }
    
    /**
     * True if has "initial-secret" attribute
     */
    public boolean isSetInitialSecret()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks for the initial-secret node without reading its text.
            return get_store().find_attribute_user(INITIALSECRET$14) != null;
        }
    }
    
    /**
     * Sets the "initial-secret" attribute
     */
    public void setInitialSecret(java.lang.String initialSecret)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INITIALSECRET$14);
            if (target == null)
            {
                // Creates initial-secret when missing; the text is stored as given.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INITIALSECRET$14);
            }
            target.setStringValue(initialSecret);
        }
    }
    
    /**
     * Sets (as xml) the "initial-secret" attribute
     */
    public void xsetInitialSecret(org.apache.xmlbeans.XmlString initialSecret)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INITIALSECRET$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(INITIALSECRET$14);
            }
            target.set(initialSecret);
        }
    }
    
    /**
     * Unsets the "initial-secret" attribute
     */
    public void unsetInitialSecret()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes initial-secret so none of its getters find a node afterwards.
            get_store().remove_attribute(INITIALSECRET$14);
        }
    }
    
    /**
     * Gets the "auto-add" attribute
     */
    public boolean getAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(AUTOADD$16);
            if (target == null)
            {
                // An absent auto-add reads as false, indistinguishable here from an explicit
                // false; xgetAutoAdd returning null is the way to tell them apart.
                return false;
            }
            // getBooleanValue reads the attribute text as an xs:boolean, so true and 1 both give
            // true.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auto-add" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(AUTOADD$16);
            // Returns null when auto-add is absent, unlike getAutoAdd, which turns absence into
            // false.
            return target;
        }
    }
    
    /**
     * Sets the "auto-add" attribute
     */
    public void setAutoAdd(boolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(AUTOADD$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(AUTOADD$16);
            }
            // setBooleanValue stores the Java boolean as the attribute's boolean value, adding the
            // attribute first if needed.
            target.setBooleanValue(autoAdd);
        }
    }
    
    /**
     * Sets (as xml) the "auto-add" attribute
     */
    public void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(AUTOADD$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(AUTOADD$16);
            }
            // Takes the typed boolean value from the given XmlBoolean into the single auto-add
            // node.
            target.set(autoAdd);
        }
    }
    
    /**
     * Gets the "refresh-existing-users" attribute
     */
    public boolean getRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFRESHEXISTINGUSERS$18);
            if (target == null)
            {
                // Absence reads as false; isSetRefreshExistingUsers tells absent apart from an
                // explicit false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "refresh-existing-users" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(REFRESHEXISTINGUSERS$18);
            return target;
        }
    }
    
    /**
     * True if has "refresh-existing-users" attribute
     */
    public boolean isSetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True whenever the attribute node exists, whatever boolean it holds.
            return get_store().find_attribute_user(REFRESHEXISTINGUSERS$18) != null;
        }
    }
    
    /**
     * Sets the "refresh-existing-users" attribute
     */
    public void setRefreshExistingUsers(boolean refreshExistingUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFRESHEXISTINGUSERS$18);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REFRESHEXISTINGUSERS$18);
            }
            // Creates refresh-existing-users on first write, then stores the boolean.
            target.setBooleanValue(refreshExistingUsers);
        }
    }
    
    /**
     * Sets (as xml) the "refresh-existing-users" attribute
     */
    public void xsetRefreshExistingUsers(org.apache.xmlbeans.XmlBoolean refreshExistingUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(REFRESHEXISTINGUSERS$18);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(REFRESHEXISTINGUSERS$18);
            }
            target.set(refreshExistingUsers);
        }
    }
    
    /**
     * Unsets the "refresh-existing-users" attribute
     */
    public void unsetRefreshExistingUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getRefreshExistingUsers falls back to false and
            // isSetRefreshExistingUsers becomes false.
            get_store().remove_attribute(REFRESHEXISTINGUSERS$18);
        }
    }
    
    /**
     * Gets the "resync" attribute
     */
    public boolean getResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNC$20);
            if (target == null)
            {
                // An absent resync reads as false; isSetResync shows whether that false was
                // written or is only the default.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "resync" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(RESYNC$20);
            return target;
        }
    }
    
    /**
     * True if has "resync" attribute
     */
    public boolean isSetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Node-presence test for resync.
            return get_store().find_attribute_user(RESYNC$20) != null;
        }
    }
    
    /**
     * Sets the "resync" attribute
     */
    public void setResync(boolean resync)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNC$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RESYNC$20);
            }
            // Stores the boolean into resync, creating the attribute when missing.
            target.setBooleanValue(resync);
        }
    }
    
    /**
     * Sets (as xml) the "resync" attribute
     */
    public void xsetResync(org.apache.xmlbeans.XmlBoolean resync)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(RESYNC$20);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(RESYNC$20);
            }
            target.set(resync);
        }
    }
    
    /**
     * Unsets the "resync" attribute
     */
    public void unsetResync()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getResync reads false again through the absent branch.
            get_store().remove_attribute(RESYNC$20);
        }
    }
    
    /**
     * Gets the "resync-period" attribute
     */
    public java.lang.String getResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNCPERIOD$22);
            if (target == null)
            {
                // Absent resync-period gives null; present values come back exactly as written,
                // with no conversion.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "resync-period" attribute
     */
    public org.apache.xmlbeans.XmlString xgetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(RESYNCPERIOD$22);
            return target;
        }
    }
    
    /**
     * True if has "resync-period" attribute
     */
    public boolean isSetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for resync-period, independent of its text.
            return get_store().find_attribute_user(RESYNCPERIOD$22) != null;
        }
    }
    
    /**
     * Sets the "resync-period" attribute
     */
    public void setResyncPeriod(java.lang.String resyncPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESYNCPERIOD$22);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RESYNCPERIOD$22);
            }
            // The period text is stored verbatim; any meaning or unit is left to the code that
            // reads it.
            target.setStringValue(resyncPeriod);
        }
    }
    
    /**
     * Sets (as xml) the "resync-period" attribute
     */
    public void xsetResyncPeriod(org.apache.xmlbeans.XmlString resyncPeriod)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(RESYNCPERIOD$22);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(RESYNCPERIOD$22);
            }
            target.set(resyncPeriod);
        }
    }
    
    /**
     * Unsets the "resync-period" attribute
     */
    public void unsetResyncPeriod()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing resync-period returns getResyncPeriod to null.
            get_store().remove_attribute(RESYNCPERIOD$22);
        }
    }
    
    /**
     * Gets the "positive-cache-ttl" attribute
     */
    public java.lang.String getPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVECACHETTL$24);
            if (target == null)
            {
                // Absent positive-cache-ttl gives null; the text is not parsed here.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "positive-cache-ttl" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVECACHETTL$24);
            return target;
        }
    }
    
    /**
     * True if has "positive-cache-ttl" attribute
     */
    public boolean isSetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for positive-cache-ttl.
            return get_store().find_attribute_user(POSITIVECACHETTL$24) != null;
        }
    }
    
    /**
     * Sets the "positive-cache-ttl" attribute
     */
    public void setPositiveCacheTtl(java.lang.String positiveCacheTtl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVECACHETTL$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(POSITIVECACHETTL$24);
            }
            // Stores the TTL text as given, creating the attribute first when missing.
            target.setStringValue(positiveCacheTtl);
        }
    }
    
    /**
     * Sets (as xml) the "positive-cache-ttl" attribute
     */
    public void xsetPositiveCacheTtl(org.apache.xmlbeans.XmlString positiveCacheTtl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVECACHETTL$24);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(POSITIVECACHETTL$24);
            }
            target.set(positiveCacheTtl);
        }
    }
    
    /**
     * Unsets the "positive-cache-ttl" attribute
     */
    public void unsetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getPositiveCacheTtl returns null.
            get_store().remove_attribute(POSITIVECACHETTL$24);
        }
    }
    
    /**
     * Gets the "server-timeout" attribute
     */
    public java.lang.String getServerTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVERTIMEOUT$26);
            if (target == null)
            {
                // Absent server-timeout gives null; present text is returned unparsed.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "server-timeout" attribute
     */
    public org.apache.xmlbeans.XmlString xgetServerTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVERTIMEOUT$26);
            return target;
        }
    }
    
    /**
     * True if has "server-timeout" attribute
     */
    public boolean isSetServerTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for server-timeout.
            return get_store().find_attribute_user(SERVERTIMEOUT$26) != null;
        }
    }
    
    /**
     * Sets the "server-timeout" attribute
     */
    public void setServerTimeout(java.lang.String serverTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVERTIMEOUT$26);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SERVERTIMEOUT$26);
            }
            // The timeout text is stored verbatim on a single attribute node.
            target.setStringValue(serverTimeout);
        }
    }
    
    /**
     * Sets (as xml) the "server-timeout" attribute
     */
    public void xsetServerTimeout(org.apache.xmlbeans.XmlString serverTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVERTIMEOUT$26);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SERVERTIMEOUT$26);
            }
            target.set(serverTimeout);
        }
    }
    
    /**
     * Unsets the "server-timeout" attribute
     */
    public void unsetServerTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes server-timeout so its getters return null and isSetServerTimeout false.
            get_store().remove_attribute(SERVERTIMEOUT$26);
        }
    }
}
