/*
 * Maps a Mercurial configuration onto an XmlBeans store through its single unqualified
 * hg-executable attribute. The attribute can be read or written as a plain string or as an
 * XmlString. Each accessor locks the document monitor and runs check_orphaned before it touches
 * the store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.HgConfigType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML Mercurial configuration.
 * <p/>
 * This is a complex type.
 */
public class HgConfigTypeImpl extends XmlComplexContentImpl implements HgConfigType {
    private static final long serialVersionUID = 1L;

    public HgConfigTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName HGEXECUTABLE$0 = new QName("", "hg-executable");

    /**
     * Gets the "hg-executable" attribute
     */
    @Override
    public String getHgExecutable() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // find_attribute_user gives null when the attribute is missing, and that null is
            // passed on instead of an empty string.
            target = (SimpleValue) get_store().find_attribute_user(HGEXECUTABLE$0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "hg-executable" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetHgExecutable() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // The typed node is returned without a null check, so this also yields null when the
            // attribute is absent.
            target = (XmlString) get_store().find_attribute_user(HGEXECUTABLE$0);
            return target;
        }
    }

    /**
     * Sets the "hg-executable" attribute
     */
    @Override
    public void setHgExecutable(String hgExecutable) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(HGEXECUTABLE$0);
            if (target == null) {
                // The attribute is created only when absent, so repeated sets overwrite one
                // hg-executable value.
                target = (SimpleValue) get_store().add_attribute_user(HGEXECUTABLE$0);
            }
            target.setStringValue(hgExecutable);
        }
    }

    /**
     * Sets (as xml) the "hg-executable" attribute
     */
    @Override
    public void xsetHgExecutable(org.apache.xmlbeans.XmlString hgExecutable) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(HGEXECUTABLE$0);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(HGEXECUTABLE$0);
            }
            target.set(hgExecutable);
        }
    }
}
