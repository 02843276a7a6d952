/*
 * Exposes three unqualified attributes of a server-type node, bind, min-threads and max-threads,
 * in two forms each. get and set work with plain Java values (String, BigInteger), while xget and
 * xset work with typed XmlBeans views (XmlString, XmlNonNegativeInteger). Every accessor locks
 * monitor() and calls check_orphaned(), then finds, adds or removes the attribute in get_store().
 * Setters create the attribute on first write and reuse it afterwards, and getters return null
 * when it is absent. The two thread counts also have isSet and unset methods, which test for the
 * attribute and drop it.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.Ajp13ServerType;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ajp13ServerType.
 *
 * This is a complex type.
 */
public class Ajp13ServerTypeImpl extends XmlComplexContentImpl
        implements Ajp13ServerType {
    private static final long serialVersionUID = 1L;

    public Ajp13ServerTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The empty namespace URI means these names match attributes written without a prefix.
     */
    private static final QName BIND_QNAME = new QName("", "bind");
    private static final QName MIN_THREADS_QNAME = new QName("", "min-threads");
    private static final QName MAX_THREADS_QNAME = new QName("", "max-threads");


    /**
     * Gets the "bind" attribute
     */
    public String getBind() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // A missing attribute yields null rather than an empty string, so callers can tell an
            // unset bind from a blank one.
            target = (SimpleValue)get_store().find_attribute_user(BIND_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "bind" attribute
     */
    public XmlString xgetBind() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // This returns the stored typed node itself, or null when the attribute is absent,
            // since a null store result passes the cast unchanged.
            target = (XmlString)get_store().find_attribute_user(BIND_QNAME);
            return target;
        }
    }

    /**
     * Sets the "bind" attribute
     */
    public void setBind(String bind) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BIND_QNAME);
            if (target == null) {
                // The attribute is added only on first write; later calls find and overwrite the
                // same node.
                target = (SimpleValue)get_store().add_attribute_user(BIND_QNAME);
            }
            target.setStringValue(bind);
        }
    }

    /**
     * Sets (as xml) the "bind" attribute
     */
    public void xsetBind(XmlString bind) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(BIND_QNAME);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(BIND_QNAME);
            }
            // set copies the content of the given XmlString into the stored attribute, so later
            // changes to the argument do not reach this node.
            target.set(bind);
        }
    }

    /**
     * Gets the "min-threads" attribute
     */
    public BigInteger getMinThreads() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MIN_THREADS_QNAME);
            if (target == null) {
                return null;
            }
            // This reads the stored text as an integer, so min-threads="8" comes back as
            // BigInteger 8, while an absent attribute returned null above.
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "min-threads" attribute
     */
    public XmlNonNegativeInteger xgetMinThreads() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_attribute_user(MIN_THREADS_QNAME);
            return target;
        }
    }

    /**
     * True if has "min-threads" attribute
     */
    public boolean isSetMinThreads() {
        synchronized (monitor()) {
            check_orphaned();
            // This tests presence only: whatever text the attribute holds, it counts as set as
            // long as the node exists.
            return get_store().find_attribute_user(MIN_THREADS_QNAME) != null;
        }
    }

    /**
     * Sets the "min-threads" attribute
     */
    public void setMinThreads(BigInteger minThreads) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MIN_THREADS_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(MIN_THREADS_QNAME);
            }
            target.setBigIntegerValue(minThreads);
        }
    }

    /**
     * Sets (as xml) the "min-threads" attribute
     */
    public void xsetMinThreads(XmlNonNegativeInteger minThreads) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_attribute_user(MIN_THREADS_QNAME);
            if (target == null) {
                target = (XmlNonNegativeInteger)get_store().add_attribute_user(MIN_THREADS_QNAME);
            }
            target.set(minThreads);
        }
    }

    /**
     * Unsets the "min-threads" attribute
     */
    public void unsetMinThreads() {
        synchronized (monitor()) {
            check_orphaned();
            // This removes the attribute outright; afterwards getMinThreads returns null and
            // isSetMinThreads returns false.
            get_store().remove_attribute(MIN_THREADS_QNAME);
        }
    }

    /**
     * Gets the "max-threads" attribute
     */
    public BigInteger getMaxThreads() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAX_THREADS_QNAME);
            if (target == null) {
                return null;
            }
            // The lookup works as it does for min-threads, and the two values are stored apart;
            // nothing here compares max-threads with min-threads.
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "max-threads" attribute
     */
    public XmlNonNegativeInteger xgetMaxThreads() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_attribute_user(MAX_THREADS_QNAME);
            return target;
        }
    }

    /**
     * True if has "max-threads" attribute
     */
    public boolean isSetMaxThreads() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(MAX_THREADS_QNAME) != null;
        }
    }

    /**
     * Sets the "max-threads" attribute
     */
    public void setMaxThreads(BigInteger maxThreads) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAX_THREADS_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(MAX_THREADS_QNAME);
            }
            target.setBigIntegerValue(maxThreads);
        }
    }

    /**
     * Sets (as xml) the "max-threads" attribute
     */
    public void xsetMaxThreads(XmlNonNegativeInteger maxThreads) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_attribute_user(MAX_THREADS_QNAME);
            if (target == null) {
                target = (XmlNonNegativeInteger)get_store().add_attribute_user(MAX_THREADS_QNAME);
            }
            // The typed value is copied into the existing or newly added node, as xsetMinThreads
            // does for min-threads.
            target.set(maxThreads);
        }
    }

    /**
     * Unsets the "max-threads" attribute
     */
    public void unsetMaxThreads() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getMaxThreads returns null and xgetMaxThreads also returns null.
            get_store().remove_attribute(MAX_THREADS_QNAME);
        }
    }
}
