/*
 * Maps a git configuration node with a single unqualified git-executable attribute, read as a
 * string or an XmlString and written by finding or creating that attribute. Each accessor locks
 * the node's monitor and checks that the node is still attached before touching the XMLBeans
 * store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.GitConfigType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML GitConfigType(@).
 * <p/>
 * This is a complex type.
 */
public class GitConfigTypeImpl extends XmlComplexContentImpl implements GitConfigType {
    private static final long serialVersionUID = 1L;

    public GitConfigTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The attribute name contains a hyphen, which XML allows but Java identifiers do not, so the
     * accessors are named GitExecutable while lookups use this exact name.
     */
    private static final QName GITEXECUTABLE_QNAME = new QName("",
            "git-executable");

    /**
     * Gets the "git-executable" attribute
     */
    public String getGitExecutable() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(GITEXECUTABLE_QNAME);
            if (target == null) {
                // No default is consulted, so an absent attribute gives null.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "git-executable" attribute
     */
    public XmlString xgetGitExecutable() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the live attribute node, so edits through it change the document; null when
            // absent.
            target = (XmlString) get_store().find_attribute_user(GITEXECUTABLE_QNAME);
            return target;
        }
    }

    /**
     * Sets the "git-executable" attribute
     */
    public void setGitExecutable(String gitExecutable) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(GITEXECUTABLE_QNAME);
            // There is no unset or isSet accessor, so once created the attribute can be changed
            // but not removed through this class.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(GITEXECUTABLE_QNAME);
            }
            target.setStringValue(gitExecutable);
        }
    }

    /**
     * Sets (as xml) the "git-executable" attribute
     */
    public void xsetGitExecutable(XmlString gitExecutable) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(GITEXECUTABLE_QNAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(GITEXECUTABLE_QNAME);
            }
            // Copies the given XmlString's value into the attribute rather than attaching the
            // argument.
            target.set(gitExecutable);
        }
    }
}
