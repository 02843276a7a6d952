/*
 * Gives typed access to the security settings of a repository, held as one XML element in an
 * XMLBeans store: five child elements in the config namespace and five unqualified boolean
 * attributes. Each method takes the lock from monitor(), calls check_orphaned(), then reads or
 * edits the store under one of the QName constants, so the store is the only shared state. For
 * elements, get, set and unset act on the first matching child, while the add methods append
 * further children. Boolean getters turn an absent attribute into false, and the x-variants expose
 * the attribute as a live XmlBoolean or null.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.CustomRepositoryConfigType;
import com.evbevex.fisheye.config1.GroupListType;
import com.evbevex.fisheye.config1.HostAuthRepositoryConfigType;
import com.evbevex.fisheye.config1.LdapRepositoryConfigType;
import com.evbevex.fisheye.config1.RepSecurityType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML repSecurityType.
 *
 * This is a complex type.
 */
public class RepSecurityTypeImpl extends XmlComplexContentImpl implements RepSecurityType
{
    /**
     * Pins the serialization version of this class; change it only when older serialized forms
     * must stop being treated as compatible.
     */
    private static final long serialVersionUID = 1L;
    
    public RepSecurityTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element names carry the config namespace, so a child matches only when both its namespace
     * URI and its local name equal these.
     */
    private static final QName REQUIREDGROUPS$0 = new QName("http://www.evbevex.com/fisheye/config-1", "required-groups");
    private static final QName REQUIREDWRITEGROUPS$2 = new QName("http://www.evbevex.com/fisheye/config-1", "required-write-groups");
    private static final QName LDAP$4 = new QName("http://www.evbevex.com/fisheye/config-1", "ldap");
    private static final QName HOSTAUTH$6 = new QName("http://www.evbevex.com/fisheye/config-1", "host-auth");
    private static final QName CUSTOM$8 = new QName("http://www.evbevex.com/fisheye/config-1", "custom");
    /**
     * Attribute names use the empty namespace URI, so they match only unprefixed attributes on
     * this element, unlike the child elements above.
     */
    private static final QName USEDEFAULTS$10 = new QName("", "use-defaults");
    private static final QName ALLOWANON$12 = new QName("", "allow-anon");
    private static final QName ALLOWANONWRITE$14 = new QName("", "allow-anon-write");
    private static final QName ALLOWLOGGEDIN$16 = new QName("", "allow-logged-in");
    private static final QName ALLOWLOGGEDINWRITE$18 = new QName("", "allow-logged-in-write");
    
    
    /**
     * Gets the "required-groups" element
     */
    public GroupListType getRequiredGroups()
    {
        // Locking on monitor() keeps a look-up and any following add or remove together, so two
        // threads editing the same document cannot both add a child.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so a stale store is never
            // read or written.
            check_orphaned();
            GroupListType target = null;
            // Index 0 means the first matching child; any further children appended by
            // addNewRequiredGroups are never returned here.
            target = (GroupListType)get_store().find_element_user(REQUIREDGROUPS$0, 0);
            // Reading never creates anything: an absent element gives null, so a get leaves the
            // document unchanged.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "required-groups" element
     */
    public boolean isSetRequiredGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts rather than finds, so it is true for one or more children; after two addNew
            // calls the count is 2 and this returns true.
            return get_store().count_elements(REQUIREDGROUPS$0) != 0;
        }
    }
    
    /**
     * Sets the "required-groups" element
     */
    public void setRequiredGroups(GroupListType requiredGroups)
    {
        synchronized (monitor())
        {
            check_orphaned();
            GroupListType target = null;
            // Looks for an existing first child so that repeated sets overwrite it rather than
            // append a second element.
            target = (GroupListType)get_store().find_element_user(REQUIREDGROUPS$0, 0);
            if (target == null)
            {
                // Created only when absent: the first set on a bare element adds one child, a
                // second set leaves the count at 1.
                target = (GroupListType)get_store().add_element_user(REQUIREDGROUPS$0);
            }
            // set copies the argument's content into the child owned by this store, so later
            // changes to the argument do not show up here.
            target.set(requiredGroups);
        }
    }
    
    /**
     * Appends and returns a new empty "required-groups" element
     */
    public GroupListType addNewRequiredGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GroupListType target = null;
            // Appends even when a child already exists; the returned object is live, so values set
            // on it go straight into the document.
            target = (GroupListType)get_store().add_element_user(REQUIREDGROUPS$0);
            return target;
        }
    }
    
    /**
     * Unsets the "required-groups" element
     */
    public void unsetRequiredGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0; if addNew was called twice, one child remains and
            // isSetRequiredGroups stays true.
            get_store().remove_element(REQUIREDGROUPS$0, 0);
        }
    }
    
    /**
     * Gets the "required-write-groups" element
     */
    public GroupListType getRequiredWriteGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GroupListType target = null;
            // Same look-up as for the read groups but under its own name, so the read and write
            // group lists are stored separately.
            target = (GroupListType)get_store().find_element_user(REQUIREDWRITEGROUPS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "required-write-groups" element
     */
    public boolean isSetRequiredWriteGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once any write-groups child exists, including one added empty by
            // addNewRequiredWriteGroups.
            return get_store().count_elements(REQUIREDWRITEGROUPS$2) != 0;
        }
    }
    
    /**
     * Sets the "required-write-groups" element
     */
    public void setRequiredWriteGroups(GroupListType requiredWriteGroups)
    {
        synchronized (monitor())
        {
            check_orphaned();
            GroupListType target = null;
            // Reuses the first child when present, so through this path the element count never
            // goes above 1.
            target = (GroupListType)get_store().find_element_user(REQUIREDWRITEGROUPS$2, 0);
            if (target == null)
            {
                target = (GroupListType)get_store().add_element_user(REQUIREDWRITEGROUPS$2);
            }
            target.set(requiredWriteGroups);
        }
    }
    
    /**
     * Appends and returns a new empty "required-write-groups" element
     */
    public GroupListType addNewRequiredWriteGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GroupListType target = null;
            // Each call appends a further empty child, while get and set keep working on the first
            // one.
            target = (GroupListType)get_store().add_element_user(REQUIREDWRITEGROUPS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "required-write-groups" element
     */
    public void unsetRequiredWriteGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first child is removed; a second one, if present, moves to index 0 and
            // becomes what the getter returns.
            get_store().remove_element(REQUIREDWRITEGROUPS$2, 0);
        }
    }
    
    /**
     * Gets the "ldap" element
     */
    public LdapRepositoryConfigType getLdap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LdapRepositoryConfigType target = null;
            // Returns the live first "ldap" child or null; nothing in these accessors stops
            // "host-auth" or "custom" from being present at the same time.
            target = (LdapRepositoryConfigType)get_store().find_element_user(LDAP$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ldap" element
     */
    public boolean isSetLdap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Zero means absent; any positive count means at least one "ldap" child.
            return get_store().count_elements(LDAP$4) != 0;
        }
    }
    
    /**
     * Sets the "ldap" element
     */
    public void setLdap(LdapRepositoryConfigType ldap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LdapRepositoryConfigType target = null;
            target = (LdapRepositoryConfigType)get_store().find_element_user(LDAP$4, 0);
            if (target == null)
            {
                target = (LdapRepositoryConfigType)get_store().add_element_user(LDAP$4);
            }
            // Overwrites the first child's content in place, so a reference earlier returned by
            // getLdap stays attached and now shows the new content.
            target.set(ldap);
        }
    }
    
    /**
     * Appends and returns a new empty "ldap" element
     */
    public LdapRepositoryConfigType addNewLdap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LdapRepositoryConfigType target = null;
            // The new child is empty; callers fill it through the returned object.
            target = (LdapRepositoryConfigType)get_store().add_element_user(LDAP$4);
            return target;
        }
    }
    
    /**
     * Unsets the "ldap" element
     */
    public void unsetLdap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A reference earlier returned by getLdap for the removed child becomes detached, and
            // its own accessors then fail in check_orphaned.
            get_store().remove_element(LDAP$4, 0);
        }
    }
    
    /**
     * Gets the "host-auth" element
     */
    public HostAuthRepositoryConfigType getHostAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HostAuthRepositoryConfigType target = null;
            // Like the other element getters, null here means no "host-auth" child exists, not an
            // empty one.
            target = (HostAuthRepositoryConfigType)get_store().find_element_user(HOSTAUTH$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "host-auth" element
     */
    public boolean isSetHostAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence check only; it does not tell how many "host-auth" children there are.
            return get_store().count_elements(HOSTAUTH$6) != 0;
        }
    }
    
    /**
     * Sets the "host-auth" element
     */
    public void setHostAuth(HostAuthRepositoryConfigType hostAuth)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HostAuthRepositoryConfigType target = null;
            target = (HostAuthRepositoryConfigType)get_store().find_element_user(HOSTAUTH$6, 0);
            if (target == null)
            {
                target = (HostAuthRepositoryConfigType)get_store().add_element_user(HOSTAUTH$6);
            }
            // The child is found or created before copying, so a set on a bare element both adds
            // and fills it in one locked step.
            target.set(hostAuth);
        }
    }
    
    /**
     * Appends and returns a new empty "host-auth" element
     */
    public HostAuthRepositoryConfigType addNewHostAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HostAuthRepositoryConfigType target = null;
            // Appends without checking for an existing child, so mixing this with setHostAuth can
            // leave two children.
            target = (HostAuthRepositoryConfigType)get_store().add_element_user(HOSTAUTH$6);
            return target;
        }
    }
    
    /**
     * Unsets the "host-auth" element
     */
    public void unsetHostAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getHostAuth returns the next "host-auth" child if one was appended,
            // otherwise null.
            get_store().remove_element(HOSTAUTH$6, 0);
        }
    }
    
    /**
     * Gets the "custom" element
     */
    public CustomRepositoryConfigType getCustom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CustomRepositoryConfigType target = null;
            // Returns the first "custom" child, or null when there is none.
            target = (CustomRepositoryConfigType)get_store().find_element_user(CUSTOM$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "custom" element
     */
    public boolean isSetCustom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as one "custom" child exists, even if it is empty.
            return get_store().count_elements(CUSTOM$8) != 0;
        }
    }
    
    /**
     * Sets the "custom" element
     */
    public void setCustom(CustomRepositoryConfigType custom)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CustomRepositoryConfigType target = null;
            target = (CustomRepositoryConfigType)get_store().find_element_user(CUSTOM$8, 0);
            if (target == null)
            {
                target = (CustomRepositoryConfigType)get_store().add_element_user(CUSTOM$8);
            }
            // Copies into the existing or newly created first child, keeping at most one child
            // made through this path.
            target.set(custom);
        }
    }
    
    /**
     * Appends and returns a new empty "custom" element
     */
    public CustomRepositoryConfigType addNewCustom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CustomRepositoryConfigType target = null;
            // The returned child is attached at once, so even without further calls it makes
            // isSetCustom true.
            target = (CustomRepositoryConfigType)get_store().add_element_user(CUSTOM$8);
            return target;
        }
    }
    
    /**
     * Unsets the "custom" element
     */
    public void unsetCustom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Detaches the first "custom" child from the document; references to it must not be
            // used afterwards.
            get_store().remove_element(CUSTOM$8, 0);
        }
    }
    
    /**
     * Gets the "use-defaults" attribute
     */
    public boolean getUseDefaults()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up by name alone, with no index, since an element has at most
            // one attribute of a given name.
            target = (SimpleValue)get_store().find_attribute_user(USEDEFAULTS$10);
            if (target == null)
            {
                // Absent reads as false, so a missing attribute and an explicit false look the
                // same; isSetUseDefaults tells them apart.
                return false;
            }
            // getBooleanValue converts the stored text by XML Schema boolean rules, so "true" and
            // "1" both give true.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "use-defaults" attribute
     */
    public XmlBoolean xgetUseDefaults()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Unlike getUseDefaults, this gives null when the attribute is absent, and the
            // XmlBoolean it returns is live, so setting it changes the attribute.
            target = (XmlBoolean)get_store().find_attribute_user(USEDEFAULTS$10);
            return target;
        }
    }
    
    /**
     * True if has "use-defaults" attribute
     */
    public boolean isSetUseDefaults()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks presence with a find rather than a count, since the name can occur only once
            // on the element.
            return get_store().find_attribute_user(USEDEFAULTS$10) != null;
        }
    }
    
    /**
     * Sets the "use-defaults" attribute
     */
    public void setUseDefaults(boolean useDefaults)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find then add, both under the lock, so a concurrent set cannot add the attribute
            // twice.
            target = (SimpleValue)get_store().find_attribute_user(USEDEFAULTS$10);
            if (target == null)
            {
                // Created only when missing, so repeated sets change the one attribute in place.
                target = (SimpleValue)get_store().add_attribute_user(USEDEFAULTS$10);
            }
            target.setBooleanValue(useDefaults);
        }
    }
    
    /**
     * Sets (as xml) the "use-defaults" attribute
     */
    public void xsetUseDefaults(XmlBoolean useDefaults)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(USEDEFAULTS$10);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(USEDEFAULTS$10);
            }
            // Copies the value of the given XmlBoolean into this element's attribute; the argument
            // itself is not attached to the document.
            target.set(useDefaults);
        }
    }
    
    /**
     * Unsets the "use-defaults" attribute
     */
    public void unsetUseDefaults()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getUseDefaults returns false and xgetUseDefaults returns null.
            get_store().remove_attribute(USEDEFAULTS$10);
        }
    }
    
    /**
     * Gets the "allow-anon" attribute
     */
    public boolean getAllowAnon()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWANON$12);
            if (target == null)
            {
                // On an element without allow-anon, both this getter and isSetAllowAnon give
                // false; after setAllowAnon(false) the getter still gives false but isSetAllowAnon
                // gives true.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "allow-anon" attribute
     */
    public XmlBoolean xgetAllowAnon()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWANON$12);
            // May return null, so callers must check before using the result.
            return target;
        }
    }
    
    /**
     * True if has "allow-anon" attribute
     */
    public boolean isSetAllowAnon()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True after either setAllowAnon or xsetAllowAnon, whatever value was written.
            return get_store().find_attribute_user(ALLOWANON$12) != null;
        }
    }
    
    /**
     * Sets the "allow-anon" attribute
     */
    public void setAllowAnon(boolean allowAnon)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWANON$12);
            if (target == null)
            {
                // The attribute is added only on the first set; later sets reuse it.
                target = (SimpleValue)get_store().add_attribute_user(ALLOWANON$12);
            }
            target.setBooleanValue(allowAnon);
        }
    }
    
    /**
     * Sets (as xml) the "allow-anon" attribute
     */
    public void xsetAllowAnon(XmlBoolean allowAnon)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWANON$12);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ALLOWANON$12);
            }
            // Copies the value in; changing allowAnon afterwards does not change the stored
            // attribute.
            target.set(allowAnon);
        }
    }
    
    /**
     * Unsets the "allow-anon" attribute
     */
    public void unsetAllowAnon()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Brings the element back to the absent case, where getAllowAnon reads false.
            get_store().remove_attribute(ALLOWANON$12);
        }
    }
    
    /**
     * Gets the "allow-anon-write" attribute
     */
    public boolean getAllowAnonWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWANONWRITE$14);
            if (target == null)
            {
                // Same false default as the other flags, so absent and "false" read alike here.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "allow-anon-write" attribute
     */
    public XmlBoolean xgetAllowAnonWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWANONWRITE$14);
            // Gives the live attribute or null, with no default applied.
            return target;
        }
    }
    
    /**
     * True if has "allow-anon-write" attribute
     */
    public boolean isSetAllowAnonWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tells an explicit false apart from a missing allow-anon-write attribute.
            return get_store().find_attribute_user(ALLOWANONWRITE$14) != null;
        }
    }
    
    /**
     * Sets the "allow-anon-write" attribute
     */
    public void setAllowAnonWrite(boolean allowAnonWrite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWANONWRITE$14);
            if (target == null)
            {
                // Added only when missing; the value is then written into that single attribute.
                target = (SimpleValue)get_store().add_attribute_user(ALLOWANONWRITE$14);
            }
            target.setBooleanValue(allowAnonWrite);
        }
    }
    
    /**
     * Sets (as xml) the "allow-anon-write" attribute
     */
    public void xsetAllowAnonWrite(XmlBoolean allowAnonWrite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWANONWRITE$14);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ALLOWANONWRITE$14);
            }
            // The value is copied from the argument, which stays separate from this document.
            target.set(allowAnonWrite);
        }
    }
    
    /**
     * Unsets the "allow-anon-write" attribute
     */
    public void unsetAllowAnonWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getAllowAnonWrite falls back to false.
            get_store().remove_attribute(ALLOWANONWRITE$14);
        }
    }
    
    /**
     * Gets the "allow-logged-in" attribute
     */
    public boolean getAllowLoggedIn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDIN$16);
            if (target == null)
            {
                // Without the attribute this gives false rather than null, so presence must be
                // checked with isSetAllowLoggedIn.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "allow-logged-in" attribute
     */
    public XmlBoolean xgetAllowLoggedIn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDIN$16);
            // Null when absent; otherwise the XmlBoolean returned is the attribute itself, and
            // changes through it write to the document.
            return target;
        }
    }
    
    /**
     * True if has "allow-logged-in" attribute
     */
    public boolean isSetAllowLoggedIn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence only; the attribute's value does not affect the result.
            return get_store().find_attribute_user(ALLOWLOGGEDIN$16) != null;
        }
    }
    
    /**
     * Sets the "allow-logged-in" attribute
     */
    public void setAllowLoggedIn(boolean allowLoggedIn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDIN$16);
            if (target == null)
            {
                // The first set creates the attribute, and every later set overwrites its value.
                target = (SimpleValue)get_store().add_attribute_user(ALLOWLOGGEDIN$16);
            }
            target.setBooleanValue(allowLoggedIn);
        }
    }
    
    /**
     * Sets (as xml) the "allow-logged-in" attribute
     */
    public void xsetAllowLoggedIn(XmlBoolean allowLoggedIn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDIN$16);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ALLOWLOGGEDIN$16);
            }
            // Found or created under the lock, then filled with a copy of the given value.
            target.set(allowLoggedIn);
        }
    }
    
    /**
     * Unsets the "allow-logged-in" attribute
     */
    public void unsetAllowLoggedIn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Leaves the element without allow-logged-in, so the getter reads false again.
            get_store().remove_attribute(ALLOWLOGGEDIN$16);
        }
    }
    
    /**
     * Gets the "allow-logged-in-write" attribute
     */
    public boolean getAllowLoggedInWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDINWRITE$18);
            if (target == null)
            {
                // Missing attribute reads as false, the same default used by all five boolean
                // getters.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "allow-logged-in-write" attribute
     */
    public XmlBoolean xgetAllowLoggedInWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDINWRITE$18);
            // Returns the attribute object itself or null, without converting to a primitive.
            return target;
        }
    }
    
    /**
     * True if has "allow-logged-in-write" attribute
     */
    public boolean isSetAllowLoggedInWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True whenever the attribute exists, even when its value is false.
            return get_store().find_attribute_user(ALLOWLOGGEDINWRITE$18) != null;
        }
    }
    
    /**
     * Sets the "allow-logged-in-write" attribute
     */
    public void setAllowLoggedInWrite(boolean allowLoggedInWrite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDINWRITE$18);
            if (target == null)
            {
                // Only added when absent, so the element keeps a single allow-logged-in-write
                // attribute.
                target = (SimpleValue)get_store().add_attribute_user(ALLOWLOGGEDINWRITE$18);
            }
            target.setBooleanValue(allowLoggedInWrite);
        }
    }
    
    /**
     * Sets (as xml) the "allow-logged-in-write" attribute
     */
    public void xsetAllowLoggedInWrite(XmlBoolean allowLoggedInWrite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDINWRITE$18);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ALLOWLOGGEDINWRITE$18);
            }
            // Copies the given value into the found or newly created attribute; the argument stays
            // unattached.
            target.set(allowLoggedInWrite);
        }
    }
    
    /**
     * Unsets the "allow-logged-in-write" attribute
     */
    public void unsetAllowLoggedInWrite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getAllowLoggedInWrite returns false and isSetAllowLoggedInWrite
            // returns false.
            get_store().remove_attribute(ALLOWLOGGEDINWRITE$18);
        }
    }
}
