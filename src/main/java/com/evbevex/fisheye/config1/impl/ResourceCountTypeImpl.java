/*
 * Gives typed, lock-guarded access to two optional non-negative integer attributes, min and max,
 * with no namespace. Each getter reads the attribute from the store and, when it is absent, falls
 * back to the default that the schema declares for it. The isSet methods look only at the
 * document, so they can report false while a getter still returns a default. Setters reuse or
 * create the attribute node, and unset removes it, which makes the getters fall back to the
 * default again.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ResourceCountType;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ResourceCountType.
 * <p/>
 * This is a complex type.
 */
public class ResourceCountTypeImpl extends XmlComplexContentImpl implements ResourceCountType {
    private static final long serialVersionUID = 1L;

    public ResourceCountTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both keys have an empty namespace URI, so they match unprefixed min and max attributes only.
     */
    private static final QName MIN$0 = new QName("", "min");
    private static final QName MAX$2 = new QName("", "max");


    /**
     * Gets the "min" attribute
     */
    @Override
    public BigInteger getMin() {
        // The lock is the store's monitor, so this read cannot interleave with writes made through
        // other objects bound to the same document.
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MIN$0);
            if (target == null) {
                // Falls back to the schema's declared default when the document has no min
                // attribute.
                target = (SimpleValue) get_default_attribute_value(MIN$0);
            }
            // Null is returned only when the attribute is absent and the schema gives no default,
            // for example on an element written as <x max="4"/> with no default declared for min.
            if (target == null) {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "min" attribute
     */
    @Override
    public XmlNonNegativeInteger xgetMin() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(MIN$0);
            if (target == null) {
                // When the attribute is absent, the returned object comes from the schema default
                // rather than from the document; it is null if no default exists.
                target = (XmlNonNegativeInteger) get_default_attribute_value(MIN$0);
            }
            return target;
        }
    }

    /**
     * True if has "min" attribute
     */
    @Override
    public boolean isSetMin() {
        synchronized (monitor()) {
            check_orphaned();
            // Tests only the document, not the default, so a min that getMin reports from the
            // schema default still counts as unset here.
            return get_store().find_attribute_user(MIN$0) != null;
        }
    }

    /**
     * Sets the "min" attribute
     */
    @Override
    public void setMin(BigInteger min) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MIN$0);
            // The existing node is reused, so repeated calls replace the value instead of adding
            // another attribute.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(MIN$0);
            }
            target.setBigIntegerValue(min);
        }
    }

    /**
     * Sets (as xml) the "min" attribute
     */
    @Override
    public void xsetMin(XmlNonNegativeInteger min) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(MIN$0);
            if (target == null) {
                target = (XmlNonNegativeInteger) get_store().add_attribute_user(MIN$0);
            }
            // XmlObject.set copies the argument's content, so the caller's object stays
            // independent of this document.
            target.set(min);
        }
    }

    /**
     * Unsets the "min" attribute
     */
    @Override
    public void unsetMin() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getMin reports the schema default again, or null if there is none.
            get_store().remove_attribute(MIN$0);
        }
    }

    /**
     * Gets the "max" attribute
     */
    @Override
    public BigInteger getMax() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MAX$2);
            if (target == null) {
                // This is the same default fallback as for min: when the document has no max, the
                // schema's declared default is used.
                target = (SimpleValue) get_default_attribute_value(MAX$2);
            }
            if (target == null) {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "max" attribute
     */
    @Override
    public XmlNonNegativeInteger xgetMax() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(MAX$2);
            if (target == null) {
                // When max is absent, this may return the default's object instead of a node in
                // the document.
                target = (XmlNonNegativeInteger) get_default_attribute_value(MAX$2);
            }
            return target;
        }
    }

    /**
     * True if has "max" attribute
     */
    @Override
    public boolean isSetMax() {
        synchronized (monitor()) {
            check_orphaned();
            // A max reported from the schema default still counts as unset here.
            return get_store().find_attribute_user(MAX$2) != null;
        }
    }

    /**
     * Sets the "max" attribute
     */
    @Override
    public void setMax(BigInteger max) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MAX$2);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(MAX$2);
            }
            target.setBigIntegerValue(max);
        }
    }

    /**
     * Sets (as xml) the "max" attribute
     */
    @Override
    public void xsetMax(XmlNonNegativeInteger max) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(MAX$2);
            // The node is created only when it is missing, which keeps a single max attribute.
            if (target == null) {
                target = (XmlNonNegativeInteger) get_store().add_attribute_user(MAX$2);
            }
            target.set(max);
        }
    }

    /**
     * Unsets the "max" attribute
     */
    @Override
    public void unsetMax() {
        synchronized (monitor()) {
            check_orphaned();
            // Later reads of max fall back to the default, or null if there is none.
            get_store().remove_attribute(MAX$2);
        }
    }
}
