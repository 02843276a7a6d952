/*
 * Binds an XML complex type that has three unqualified string attributes (regex, name and logical)
 * to typed Java accessors, reading and writing them directly in the XmlBeans store behind the
 * object. Each plain getter looks the attribute up and returns null when it is absent, and each
 * x-getter returns the stored XML value itself. Each setter finds the attribute or creates it
 * first, so writing never fails because the attribute is missing. Every accessor locks the
 * document's monitor and checks that the object is still attached before it touches the store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SvnSymbolicRuleType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML SvnSymbolicRuleType.
 *
 * This is a complex type.
 */
public class SvnSymbolicRuleTypeImpl extends XmlComplexContentImpl implements SvnSymbolicRuleType {
    private static final long serialVersionUID = 1L;

    public SvnSymbolicRuleTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The empty namespace URI makes these names match unqualified attributes only, such as
     * regex="..." written with no prefix.
     */
    private static final QName REGEX = new QName("", "regex");
    private static final QName NAME = new QName("", "name");
    private static final QName LOGICAL = new QName("", "logical");


    /**
     * Gets the "regex" attribute
     */
    public String getRegex() {
        // Locking the monitor shared by the whole document makes the lookup and the read one step
        // with respect to other threads editing the same tree.
        synchronized (monitor()) {
            // Throws if this object has been detached from its document, for example after its
            // element was removed, rather than reading a store it no longer belongs to.
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(REGEX);
            // A missing attribute gives null, which callers can tell apart from an attribute that
            // is present but empty (regex="" yields "").
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "regex" attribute
     */
    public XmlString xgetRegex() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Hands back the live XmlString held in the store, or null when the attribute is
            // absent; there is no default to fall back on.
            target = (XmlString) get_store().find_attribute_user(REGEX);
            return target;
        }
    }

    /**
     * Sets the "regex" attribute
     */
    public void setRegex(String regex) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(REGEX);
            // Create on first write: a rule with no regex attribute gains one here, so a later
            // getRegex returns the value just set.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(REGEX);
            }
            target.setStringValue(regex);
        }
    }

    /**
     * Sets (as xml) the "regex" attribute
     */
    public void xsetRegex(XmlString regex) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(REGEX);
            // Same find-or-create step as setRegex, so xsetRegex also works on a rule that has no
            // regex attribute yet.
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(REGEX);
            }
            target.set(regex);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            // Same absent-means-null rule as getRegex, applied to the name attribute.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME);
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME);
            // The attribute is created here if absent, so the set below always has a target.
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    /**
     * Gets the "logical" attribute
     */
    public String getLogical() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(LOGICAL);
            // Absent logical attribute yields null here as well.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "logical" attribute
     */
    public XmlString xgetLogical() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(LOGICAL);
            return target;
        }
    }

    /**
     * Sets the "logical" attribute
     */
    public void setLogical(String logical) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(LOGICAL);
            // Without this creation step the setStringValue call below would have no attribute to
            // write into.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(LOGICAL);
            }
            target.setStringValue(logical);
        }
    }

    /**
     * Sets (as xml) the "logical" attribute
     */
    public void xsetLogical(XmlString logical) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(LOGICAL);
            // Find-or-create keeps xsetLogical usable on a rule that has never had a logical
            // attribute.
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(LOGICAL);
            }
            target.set(logical);
        }
    }
}
