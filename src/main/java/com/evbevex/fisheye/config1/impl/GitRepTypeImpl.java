/*
 * Maps a git repository configuration onto an XmlBeans store, with three optional child elements
 * (updater, password-auth, ssh-auth) and five attributes (location, path, blocksize,
 * command-timeout, renames). Every accessor takes the document monitor, calls check_orphaned, and
 * then reads or changes the store through a QName key. Each element has get, isSet, set, addNew
 * and unset methods. Attributes have get and set methods, each in a plain form and an xml form,
 * and all but location also have isSet and unset. Getters return null when the element or
 * attribute is absent. Setters reuse the existing node and create one only when none is present.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.GitRepType;
import com.evbevex.fisheye.config1.PasswordAuthenticationType;
import com.evbevex.fisheye.config1.PolledUpdaterType;
import com.evbevex.fisheye.config1.RenameOptions;
import com.evbevex.fisheye.config1.SshKeyAuthenticationType;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlString;

/**
 * An XML git repository configuration.
 * <p/>
 * This is a complex type.
 */
public class GitRepTypeImpl extends RepositorySystemTypeImpl implements GitRepType {
    private static final long serialVersionUID = 1L;

    public GitRepTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Element names carry the config namespace, so a child with the same local name in any other
     * namespace is not matched by these lookups.
     */
    private static final QName UPDATER$0 =
            new QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final QName PASSWORDAUTH$2 =
            new QName("http://www.evbevex.com/fisheye/config-1", "password-auth");
    private static final QName SSHAUTH$4 =
            new QName("http://www.evbevex.com/fisheye/config-1", "ssh-auth");
    /**
     * Attribute names use the empty namespace, so they match only unqualified attributes written
     * directly on the repository element.
     */
    private static final QName LOCATION$6 = new QName("", "location");
    private static final QName PATH$8 = new QName("", "path");
    private static final QName BLOCKSIZE$10 = new QName("", "blocksize");
    private static final QName COMMANDTIMEOUT$12 =
            new QName("", "command-timeout");
    private static final QName RENAMES$14 = new QName("", "renames");

    /**
     * Gets the "updater" element
     */
    @Override
    public PolledUpdaterType getUpdater() {
        // Locking on monitor() serialises this call with other access to the same document, and
        // check_orphaned runs first so that a detached object fails instead of reading a store
        // that no longer backs it.
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Index 0 selects the first updater child, so if the document holds several, every
            // later one is ignored here.
            target = (PolledUpdaterType) get_store().find_element_user(UPDATER$0, 0);
            // An absent element yields null, so callers must null-check the result or ask
            // isSetUpdater first.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "updater" element
     */
    @Override
    public boolean isSetUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            // count_elements counts every matching child, so a document holding two updater
            // elements also reports true.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }

    /**
     * Sets the "updater" element
     */
    @Override
    public void setUpdater(com.evbevex.fisheye.config1.PolledUpdaterType updater) {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // The first existing element is reused and a new one is appended only when none
            // exists, so repeated setUpdater calls leave exactly one updater in the document.
            target = (PolledUpdaterType) get_store().find_element_user(UPDATER$0, 0);
            if (target == null) {
                target = (PolledUpdaterType) get_store().add_element_user(UPDATER$0);
            }
            // set writes the argument's content into the element held by the store, so the
            // caller's object itself is not inserted into the tree.
            target.set(updater);
        }
    }

    /**
     * Appends and returns a new empty "updater" element
     */
    @Override
    public PolledUpdaterType addNewUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // add_element_user appends without checking for an existing updater. After two calls
            // there are two updater children, and getUpdater still returns the first.
            target = (PolledUpdaterType) get_store().add_element_user(UPDATER$0);
            return target;
        }
    }

    /**
     * Unsets the "updater" element
     */
    @Override
    public void unsetUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the child at index 0 is removed, so with duplicates the next one moves up and
            // becomes the element that getUpdater returns.
            get_store().remove_element(UPDATER$0, 0);
        }
    }

    /**
     * Gets the "password-auth" element
     */
    @Override
    public PasswordAuthenticationType getPasswordAuth() {
        synchronized (monitor()) {
            check_orphaned();
            PasswordAuthenticationType target = null;
            // This getter follows the updater pattern. Password-auth and ssh-auth are separate
            // keys, and no method here clears one when the other is set, so both can be present at
            // once.
            target = (PasswordAuthenticationType) get_store().find_element_user(PASSWORDAUTH$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "password-auth" element
     */
    @Override
    public boolean isSetPasswordAuth() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PASSWORDAUTH$2) != 0;
        }
    }

    /**
     * Sets the "password-auth" element
     */
    @Override
    public void setPasswordAuth(PasswordAuthenticationType passwordAuth) {
        synchronized (monitor()) {
            check_orphaned();
            PasswordAuthenticationType target = null;
            // Find-or-add keeps a single password-auth child across repeated calls. The content of
            // passwordAuth is then written into that child.
            target = (PasswordAuthenticationType) get_store().find_element_user(PASSWORDAUTH$2, 0);
            if (target == null) {
                target = (PasswordAuthenticationType) get_store().add_element_user(PASSWORDAUTH$2);
            }
            target.set(passwordAuth);
        }
    }

    /**
     * Appends and returns a new empty "password-auth" element
     */
    @Override
    public PasswordAuthenticationType addNewPasswordAuth() {
        synchronized (monitor()) {
            check_orphaned();
            PasswordAuthenticationType target = null;
            // This appends unconditionally, just as addNewUpdater does, so calling it when
            // password-auth already exists leaves a second child that getPasswordAuth never
            // reaches.
            target = (PasswordAuthenticationType) get_store().add_element_user(PASSWORDAUTH$2);
            return target;
        }
    }

    /**
     * Unsets the "password-auth" element
     */
    @Override
    public void unsetPasswordAuth() {
        synchronized (monitor()) {
            check_orphaned();
            // This removes the first password-auth child only; ssh-auth and the other elements are
            // left as they are.
            get_store().remove_element(PASSWORDAUTH$2, 0);
        }
    }

    /**
     * Gets the "ssh-auth" element
     */
    @Override
    public SshKeyAuthenticationType getSshAuth() {
        synchronized (monitor()) {
            check_orphaned();
            SshKeyAuthenticationType target = null;
            // Only the first ssh-auth child is read, and the result is null when there is none.
            target = (SshKeyAuthenticationType) get_store().find_element_user(SSHAUTH$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "ssh-auth" element
     */
    @Override
    public boolean isSetSshAuth() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(SSHAUTH$4) != 0;
        }
    }

    /**
     * Sets the "ssh-auth" element
     */
    @Override
    public void setSshAuth(SshKeyAuthenticationType sshAuth) {
        synchronized (monitor()) {
            check_orphaned();
            SshKeyAuthenticationType target = null;
            // An existing ssh-auth child is reused before a new one is appended, so setSshAuth
            // never creates duplicates by itself.
            target = (SshKeyAuthenticationType) get_store().find_element_user(SSHAUTH$4, 0);
            if (target == null) {
                target = (SshKeyAuthenticationType) get_store().add_element_user(SSHAUTH$4);
            }
            target.set(sshAuth);
        }
    }

    /**
     * Appends and returns a new empty "ssh-auth" element
     */
    @Override
    public SshKeyAuthenticationType addNewSshAuth() {
        synchronized (monitor()) {
            check_orphaned();
            SshKeyAuthenticationType target = null;
            // A fresh empty ssh-auth child is appended even if one exists, and the caller fills it
            // in through the returned object.
            target = (SshKeyAuthenticationType) get_store().add_element_user(SSHAUTH$4);
            return target;
        }
    }

    /**
     * Unsets the "ssh-auth" element
     */
    @Override
    public void unsetSshAuth() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(SSHAUTH$4, 0);
        }
    }

    /**
     * Gets the "location" attribute
     */
    @Override
    public String getLocation() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // find_attribute_user returns the attribute node or null. getStringValue then yields
            // its text, for example "/repos/main.git" for location="/repos/main.git".
            target = (SimpleValue) get_store().find_attribute_user(LOCATION$6);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "location" attribute
     */
    @Override
    public XmlString xgetLocation() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // The typed node is returned without a null check, so the result is null when the
            // attribute is absent.
            target = (XmlString) get_store().find_attribute_user(LOCATION$6);
            return target;
        }
    }

    /**
     * Sets the "location" attribute
     */
    @Override
    public void setLocation(String location) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(LOCATION$6);
            if (target == null) {
                // An attribute name can occur only once per element, so the add runs only when the
                // lookup found nothing.
                target = (SimpleValue) get_store().add_attribute_user(LOCATION$6);
            }
            target.setStringValue(location);
        }
    }

    /**
     * Sets (as xml) the "location" attribute
     */
    @Override
    public void xsetLocation(org.apache.xmlbeans.XmlString location) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(LOCATION$6);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(LOCATION$6);
            }
            // The value held by the given XmlString is copied into the store's own attribute node.
            target.set(location);
        }
    }

    /**
     * Gets the "path" attribute
     */
    @Override
    public String getPath() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Path is read like location, and an absent attribute gives null rather than an empty
            // string.
            target = (SimpleValue) get_store().find_attribute_user(PATH$8);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "path" attribute
     */
    @Override
    public XmlString xgetPath() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PATH$8);
            return target;
        }
    }

    /**
     * True if has "path" attribute
     */
    @Override
    public boolean isSetPath() {
        synchronized (monitor()) {
            check_orphaned();
            // Attributes are tested with a lookup against null rather than a count, because a name
            // can appear at most once on an element.
            return get_store().find_attribute_user(PATH$8) != null;
        }
    }

    /**
     * Sets the "path" attribute
     */
    @Override
    public void setPath(String path) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PATH$8);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PATH$8);
            }
            target.setStringValue(path);
        }
    }

    /**
     * Sets (as xml) the "path" attribute
     */
    @Override
    public void xsetPath(org.apache.xmlbeans.XmlString path) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PATH$8);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PATH$8);
            }
            target.set(path);
        }
    }

    /**
     * Unsets the "path" attribute
     */
    @Override
    public void unsetPath() {
        synchronized (monitor()) {
            check_orphaned();
            // Once the attribute is removed, getPath returns null and isSetPath returns false.
            get_store().remove_attribute(PATH$8);
        }
    }

    /**
     * Gets the "blocksize" attribute
     */
    @Override
    public BigInteger getBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BLOCKSIZE$10);
            if (target == null) {
                return null;
            }
            // The attribute text is parsed into a BigInteger, so blocksize="4096" yields 4096, and
            // values beyond the range of long still fit.
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "blocksize" attribute
     */
    @Override
    public XmlNonNegativeInteger xgetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            // The node is typed as XmlNonNegativeInteger, so the schema type allows only 0 and
            // above.
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(BLOCKSIZE$10);
            return target;
        }
    }

    /**
     * True if has "blocksize" attribute
     */
    @Override
    public boolean isSetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(BLOCKSIZE$10) != null;
        }
    }

    /**
     * Sets the "blocksize" attribute
     */
    @Override
    public void setBlocksize(BigInteger blocksize) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BLOCKSIZE$10);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(BLOCKSIZE$10);
            }
            // setBigIntegerValue stores the number as its decimal text, so setting 4096 writes
            // blocksize="4096".
            target.setBigIntegerValue(blocksize);
        }
    }

    /**
     * Sets (as xml) the "blocksize" attribute
     */
    @Override
    public void xsetBlocksize(XmlNonNegativeInteger blocksize) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(BLOCKSIZE$10);
            if (target == null) {
                target = (XmlNonNegativeInteger) get_store().add_attribute_user(BLOCKSIZE$10);
            }
            // The whole value of the given XmlNonNegativeInteger is copied into the blocksize
            // attribute node.
            target.set(blocksize);
        }
    }

    /**
     * Unsets the "blocksize" attribute
     */
    @Override
    public void unsetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(BLOCKSIZE$10);
        }
    }

    /**
     * Gets the "command-timeout" attribute
     */
    @Override
    public String getCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Command-timeout is kept as raw text with no numeric parsing, so whatever format the
            // attribute holds is handed back unchanged.
            target = (SimpleValue) get_store().find_attribute_user(COMMANDTIMEOUT$12);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "command-timeout" attribute
     */
    @Override
    public XmlString xgetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(COMMANDTIMEOUT$12);
            return target;
        }
    }

    /**
     * True if has "command-timeout" attribute
     */
    @Override
    public boolean isSetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(COMMANDTIMEOUT$12) != null;
        }
    }

    /**
     * Sets the "command-timeout" attribute
     */
    @Override
    public void setCommandTimeout(String commandTimeout) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(COMMANDTIMEOUT$12);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(COMMANDTIMEOUT$12);
            }
            // The string is stored exactly as given, and no number or unit check is made here.
            target.setStringValue(commandTimeout);
        }
    }

    /**
     * Sets (as xml) the "command-timeout" attribute
     */
    @Override
    public void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(COMMANDTIMEOUT$12);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(COMMANDTIMEOUT$12);
            }
            target.set(commandTimeout);
        }
    }

    /**
     * Unsets the "command-timeout" attribute
     */
    @Override
    public void unsetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(COMMANDTIMEOUT$12);
        }
    }

    /**
     * Gets the "renames" attribute
     */
    @Override
    public RenameOptions.Enum getRenames() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(RENAMES$14);
            if (target == null) {
                return null;
            }
            // getEnumValue returns the library's general enum value, which is cast to
            // RenameOptions.Enum because the attribute's schema type is RenameOptions.
            return (RenameOptions.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "renames" attribute
     */
    @Override
    public RenameOptions xgetRenames() {
        synchronized (monitor()) {
            check_orphaned();
            RenameOptions target = null;
            // This returns the RenameOptions node itself, or null when the attribute is absent.
            target = (RenameOptions) get_store().find_attribute_user(RENAMES$14);
            return target;
        }
    }

    /**
     * True if has "renames" attribute
     */
    @Override
    public boolean isSetRenames() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(RENAMES$14) != null;
        }
    }

    /**
     * Sets the "renames" attribute
     */
    @Override
    public void setRenames(RenameOptions.Enum renames) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(RENAMES$14);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(RENAMES$14);
            }
            // setEnumValue writes the enum constant's string form as the attribute text.
            target.setEnumValue(renames);
        }
    }

    /**
     * Sets (as xml) the "renames" attribute
     */
    @Override
    public void xsetRenames(RenameOptions renames) {
        synchronized (monitor()) {
            check_orphaned();
            RenameOptions target = null;
            target = (RenameOptions) get_store().find_attribute_user(RENAMES$14);
            if (target == null) {
                target = (RenameOptions) get_store().add_attribute_user(RENAMES$14);
            }
            // Copies the value of the given RenameOptions into the renames attribute, creating the
            // attribute first if it is absent.
            target.set(renames);
        }
    }

    /**
     * Unsets the "renames" attribute
     */
    @Override
    public void unsetRenames() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getRenames returns null and isSetRenames returns false.
            get_store().remove_attribute(RENAMES$14);
        }
    }
}
