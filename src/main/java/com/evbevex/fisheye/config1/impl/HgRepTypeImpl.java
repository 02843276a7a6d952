/*
 * XML Type:  hgRepType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HgRepType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML hgRepType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class HgRepTypeImpl extends com.evbevex.fisheye.config1.impl.RepositorySystemTypeImpl implements com.evbevex.fisheye.config1.HgRepType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the schema type and defers to the repository-system parent; this class adds three
     * optional child elements (updater, password-auth, ssh-auth) and three attributes (location,
     * blocksize, command-timeout).
     */
    public HgRepTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The three element names are qualified with the schema namespace, while the three attribute
     * names below use the empty namespace, so a document must follow that split for the lookups to
     * match.
     */
    private static final javax.xml.namespace.QName UPDATER$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final javax.xml.namespace.QName PASSWORDAUTH$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "password-auth");
    private static final javax.xml.namespace.QName SSHAUTH$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "ssh-auth");
    private static final javax.xml.namespace.QName LOCATION$6 = 
        new javax.xml.namespace.QName("", "location");
    private static final javax.xml.namespace.QName BLOCKSIZE$8 = 
        new javax.xml.namespace.QName("", "blocksize");
    private static final javax.xml.namespace.QName COMMANDTIMEOUT$10 = 
        new javax.xml.namespace.QName("", "command-timeout");
    
    
    /**
     * Gets the "updater" element
     */
    public com.evbevex.fisheye.config1.PolledUpdaterType getUpdater()
    {
        // Each accessor holds the document monitor for its whole body and calls check_orphaned
        // first, so a detached object fails at once instead of reading a stale store.
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PolledUpdaterType target = null;
            // Looks only at the first updater child and returns the live object, so edits through
            // it change the document directly; absence gives null.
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
            // True for any count above zero, which includes duplicates left by repeated
            // addNewUpdater calls.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }
    
    /**
     * Sets the "updater" element
     */
    public void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater)
    {
        // For a singleton, the helper writes the given value into the first updater child,
        // creating it when missing, and does its own locking, which is why this method has no
        // synchronized block.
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
            // Appends unconditionally, so calling this when an updater already exists leaves two
            // children, and getUpdater still returns the first one.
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
            // Removes only the first updater child.
            get_store().remove_element(UPDATER$0, 0);
        }
    }
    
    /**
     * Gets the "password-auth" element
     */
    public com.evbevex.fisheye.config1.PasswordAuthenticationType getPasswordAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PasswordAuthenticationType target = null;
            // Returns null when password-auth is absent; password-auth and ssh-auth are handled
            // independently, and nothing in this class stops both from being present at once.
            target = (com.evbevex.fisheye.config1.PasswordAuthenticationType)get_store().find_element_user(PASSWORDAUTH$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "password-auth" element
     */
    public boolean isSetPasswordAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PASSWORDAUTH$2) != 0;
        }
    }
    
    /**
     * Sets the "password-auth" element
     */
    public void setPasswordAuth(com.evbevex.fisheye.config1.PasswordAuthenticationType passwordAuth)
    {
        // Writes the value into the first password-auth child, adding it when missing, rather than
        // attaching the passed object.
        generatedSetterHelperImpl(passwordAuth, PASSWORDAUTH$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "password-auth" element
     */
    public com.evbevex.fisheye.config1.PasswordAuthenticationType addNewPasswordAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PasswordAuthenticationType target = null;
            // Always appends, so call unsetPasswordAuth first if a previous password-auth child
            // should be replaced rather than duplicated.
            target = (com.evbevex.fisheye.config1.PasswordAuthenticationType)get_store().add_element_user(PASSWORDAUTH$2);
            return target;
        }
    }
    
    /**
     * Unsets the "password-auth" element
     */
    public void unsetPasswordAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first password-auth child; any ssh-auth child is left untouched.
            get_store().remove_element(PASSWORDAUTH$2, 0);
        }
    }
    
    /**
     * Gets the "ssh-auth" element
     */
    public com.evbevex.fisheye.config1.SshKeyAuthenticationType getSshAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SshKeyAuthenticationType target = null;
            // Same lookup pattern as getPasswordAuth: first ssh-auth child, live object, null when
            // absent.
            target = (com.evbevex.fisheye.config1.SshKeyAuthenticationType)get_store().find_element_user(SSHAUTH$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ssh-auth" element
     */
    public boolean isSetSshAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SSHAUTH$4) != 0;
        }
    }
    
    /**
     * Sets the "ssh-auth" element
     */
    public void setSshAuth(com.evbevex.fisheye.config1.SshKeyAuthenticationType sshAuth)
    {
        // Sets the first ssh-auth child in place, creating it when none exists; an existing
        // password-auth child is not removed.
        generatedSetterHelperImpl(sshAuth, SSHAUTH$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ssh-auth" element
     */
    public com.evbevex.fisheye.config1.SshKeyAuthenticationType addNewSshAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SshKeyAuthenticationType target = null;
            // Appends a new empty ssh-auth child even if one already exists, leaving getSshAuth
            // pointing at the first.
            target = (com.evbevex.fisheye.config1.SshKeyAuthenticationType)get_store().add_element_user(SSHAUTH$4);
            return target;
        }
    }
    
    /**
     * Unsets the "ssh-auth" element
     */
    public void unsetSshAuth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SSHAUTH$4, 0);
        }
    }
    
    /**
     * Gets the "location" attribute
     */
    public java.lang.String getLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Location has no isSet or unset method here, so a null result is the only way to
            // detect that the attribute is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOCATION$6);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "location" attribute
     */
    public org.apache.xmlbeans.XmlString xgetLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live attribute node or null, allowing typed inspection or in-place
            // editing.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOCATION$6);
            return target;
        }
    }
    
    /**
     * Sets the "location" attribute
     */
    public void setLocation(java.lang.String location)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create: the first call adds the attribute and later calls overwrite it; an
            // element cannot carry two location attributes.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOCATION$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LOCATION$6);
            }
            target.setStringValue(location);
        }
    }
    
    /**
     * Sets (as xml) the "location" attribute
     */
    public void xsetLocation(org.apache.xmlbeans.XmlString location)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOCATION$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(LOCATION$6);
            }
            // Copies the XmlString's value into the stored attribute rather than attaching the
            // argument.
            target.set(location);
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
            // Absence yields null rather than zero, so callers must distinguish an unset blocksize
            // from a value; for blocksize="4096" this returns BigInteger 4096.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$8);
            if (target == null)
            {
                return null;
            }
            // BigInteger keeps the full value, so large block sizes cannot overflow as they could
            // in an int or long.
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
            // Typed as a non-negative integer, matching the schema type of the attribute; null
            // when absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$8);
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
            // Attributes occur at most once, so presence is a null check instead of the element
            // count used for updater; for example, after unsetBlocksize this returns false and
            // getBlocksize returns null.
            return get_store().find_attribute_user(BLOCKSIZE$8) != null;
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
            // Reuses an existing blocksize attribute, so repeated sets replace the number without
            // adding anything.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BLOCKSIZE$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BLOCKSIZE$8);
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
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(BLOCKSIZE$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(BLOCKSIZE$8);
            }
            // Copies the given typed value into the stored attribute node.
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
            // Deletes the attribute outright; a later setBlocksize recreates it.
            get_store().remove_attribute(BLOCKSIZE$8);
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
            // The timeout is kept as raw text; no parsing or unit handling happens here, so any
            // format check falls to callers or schema validation.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COMMANDTIMEOUT$10);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$10);
            // Returns the live attribute as an XML string, or null when command-timeout is absent.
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
            // Null-check presence test, as for blocksize, since the attribute can appear at most
            // once.
            return get_store().find_attribute_user(COMMANDTIMEOUT$10) != null;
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
            // Find-or-create, so repeated calls overwrite the single command-timeout attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COMMANDTIMEOUT$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(COMMANDTIMEOUT$10);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(COMMANDTIMEOUT$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(COMMANDTIMEOUT$10);
            }
            // The given XmlString's value is copied into the attribute node, not inserted as a
            // node.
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
            // Removes the attribute; getCommandTimeout then returns null.
            get_store().remove_attribute(COMMANDTIMEOUT$10);
        }
    }
}
