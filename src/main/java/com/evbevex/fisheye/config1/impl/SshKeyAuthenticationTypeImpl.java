/*
 * Reads and writes two unqualified attributes, key-name and passphrase, through the XMLBeans store
 * that XmlComplexContentImpl provides. Every accessor takes the shared monitor(), checks that the
 * object is still attached to its document, and then finds the attribute by its QName. Setters
 * create the attribute on first use and update that same node afterwards. The plain accessors
 * convert to and from String, while the x-prefixed ones hand over the XmlString node itself. Only
 * passphrase can be tested for presence and removed.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SshKeyAuthenticationType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML <b>ssh-key-authenticationType</b>(@).
 */
public class SshKeyAuthenticationTypeImpl extends XmlComplexContentImpl implements SshKeyAuthenticationType {
    private static final long serialVersionUID = 1L;
    
    /**
     * The SchemaType is passed straight to XmlComplexContentImpl, which ties this instance to its
     * schema definition.
     */
    public SshKeyAuthenticationTypeImpl(SchemaType sType) {
        super(sType);
    }

    
    /**
     * Both QNames use the empty namespace, so the attributes are matched unqualified, as in
     * key-name="..." with no prefix.
     */
    private static final QName KEYNAME$0 =
        new QName("", "key-name");
    private static final QName PASSPHRASE$2 =
        new QName("", "passphrase");
        
    
    /**
     * Gets the "key-name" attribute
     */
    public String getKeyName() {
        // All store access runs under the monitor shared with the rest of the document tree, so
        // reads and writes from different threads do not interleave.
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYNAME$0);
            // An absent attribute yields null rather than an empty string, so callers can tell a
            // missing key-name from an empty one.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "key-name" attribute
     */
    public XmlString xgetKeyName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the live store node, or null when the attribute is absent; changing the
            // returned XmlString changes the document directly.
            target = (XmlString)get_store().find_attribute_user(KEYNAME$0);
            return target;
        }
    }

    /**
     * Sets the "key-name" attribute
     */
    public void setKeyName(String keyName) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYNAME$0);
            // Find-then-add keeps a single key-name attribute: the first set creates it, and later
            // sets overwrite the same node.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(KEYNAME$0);
            }
            target.setStringValue(keyName);
        }
    }

    /**
     * Sets (as xml) the "key-name" attribute
     */
    public void xsetKeyName(XmlString keyName) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(KEYNAME$0);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(KEYNAME$0);
            }
            target.set(keyName);
        }
    }

    /**
     * Gets the "passphrase" attribute
     */
    public String getPassphrase() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PASSPHRASE$2);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "passphrase" attribute
     */
    public XmlString xgetPassphrase() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(PASSPHRASE$2);
            return target;
        }
    }

    /**
     * True if has "passphrase" attribute
     */
    public boolean isSetPassphrase() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence depends on the attribute node existing, not on its value, so a passphrase
            // set to an empty string still counts as set.
            return get_store().find_attribute_user(PASSPHRASE$2) != null;
        }
    }

    /**
     * Sets the "passphrase" attribute
     */
    public void setPassphrase(String passphrase) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PASSPHRASE$2);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(PASSPHRASE$2);
            }
            target.setStringValue(passphrase);
        }
    }

    /**
     * Sets (as xml) the "passphrase" attribute
     */
    public void xsetPassphrase(XmlString passphrase) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(PASSPHRASE$2);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(PASSPHRASE$2);
            }
            target.set(passphrase);
        }
    }

    /**
     * Unsets the "passphrase" attribute
     */
    public void unsetPassphrase() {
        synchronized (monitor()) {
            check_orphaned();
            // After this call getPassphrase returns null and isSetPassphrase returns false until a
            // setter adds the attribute again.
            get_store().remove_attribute(PASSPHRASE$2);
        }
    }
}
