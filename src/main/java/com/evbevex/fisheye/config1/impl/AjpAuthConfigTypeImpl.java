/*
 * Exposes two unqualified attributes of an authentication-config node: a boolean auto-add and a
 * string positive-cache-ttl. Each is available as a plain Java value through get/set and as a
 * typed XmlBeans view through xget/xset. Every accessor locks monitor() and calls
 * check_orphaned(), then works on get_store(), creating the attribute on first write. Only
 * positive-cache-ttl has isSet and unset, so once auto-add is written, this class can overwrite it
 * but not remove it.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.AjpAuthConfigType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ajpAuthConfigType.
 *
 * This is a complex type.
 */
public class AjpAuthConfigTypeImpl extends XmlComplexContentImpl implements AjpAuthConfigType {
    private static final long serialVersionUID = 1L;

    public AjpAuthConfigTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName AUTO_ADD_QNAME = new QName("", "auto-add");
    private static final QName POSITIVE_CACHE_TTL_QNAME = new QName("", "positive-cache-ttl");


    /**
     * Gets the "auto-add" attribute
     */
    public boolean getAutoAdd() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(AUTO_ADD_QNAME);
            if (target == null) {
                // An absent attribute reads as false, the same as an explicit auto-add="false";
                // xgetAutoAdd returns null in that case and is the way to tell the two apart.
                return false;
            }
            // This reads the stored XML Schema boolean text, so both "true" and "1" give true.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "auto-add" attribute
     */
    public XmlBoolean xgetAutoAdd() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(AUTO_ADD_QNAME);
            return target;
        }
    }

    /**
     * Sets the "auto-add" attribute
     */
    public void setAutoAdd(boolean autoAdd) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(AUTO_ADD_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(AUTO_ADD_QNAME);
            }
            // The boolean is written as attribute text, and from then on getAutoAdd reads the
            // stored value instead of falling back to false.
            target.setBooleanValue(autoAdd);
        }
    }

    /**
     * Sets (as xml) the "auto-add" attribute
     */
    public void xsetAutoAdd(XmlBoolean autoAdd) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(AUTO_ADD_QNAME);
            if (target == null) {
                target = (XmlBoolean)get_store().add_attribute_user(AUTO_ADD_QNAME);
            }
            target.set(autoAdd);
        }
    }

    /**
     * Gets the "positive-cache-ttl" attribute
     */
    public String getPositiveCacheTtl() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // The TTL is kept as raw text and nothing here parses units or checks numbers, so a
            // value such as "5m" comes back unchanged.
            target = (SimpleValue)get_store().find_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "positive-cache-ttl" attribute
     */
    public XmlString xgetPositiveCacheTtl() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            return target;
        }
    }

    /**
     * True if has "positive-cache-ttl" attribute
     */
    public boolean isSetPositiveCacheTtl() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence alone decides the result, so an attribute holding an empty string still
            // counts as set.
            return get_store().find_attribute_user(POSITIVE_CACHE_TTL_QNAME) != null;
        }
    }

    /**
     * Sets the "positive-cache-ttl" attribute
     */
    public void setPositiveCacheTtl(String positiveCacheTtl) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            }
            target.setStringValue(positiveCacheTtl);
        }
    }

    /**
     * Sets (as xml) the "positive-cache-ttl" attribute
     */
    public void xsetPositiveCacheTtl(XmlString positiveCacheTtl) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(POSITIVE_CACHE_TTL_QNAME);
            }
            // set copies the content of the given XmlString into the stored node rather than
            // attaching the argument itself.
            target.set(positiveCacheTtl);
        }
    }

    /**
     * Unsets the "positive-cache-ttl" attribute
     */
    public void unsetPositiveCacheTtl() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getPositiveCacheTtl and xgetPositiveCacheTtl return null, and
            // isSetPositiveCacheTtl returns false.
            get_store().remove_attribute(POSITIVE_CACHE_TTL_QNAME);
        }
    }
}
