/*
 * Reads and writes a single optional policy attribute whose value is one of the
 * RawPolicyType.Policy enumeration constants. Getters look for the attribute in the document, then
 * for its schema default, and yield null when neither exists. Setters reuse or create the
 * attribute under the monitor() lock. The nested PolicyImpl holds the attribute's value as an
 * enumerated string.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RawPolicyType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class RawPolicyTypeImpl extends XmlComplexContentImpl implements RawPolicyType
{
    private static final long serialVersionUID = 1L;

    public RawPolicyTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The empty namespace means only an unprefixed policy attribute matches.
     */
    private static final QName POLICY_QNAME = new QName("", "policy");

    /**
     * Gets the "policy" attribute
     */
    public RawPolicyType.Policy.Enum getPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(POLICY_QNAME);
            if (target == null)
            {
                // An absent attribute falls back to the policy default declared in the schema
                // type.
                target = (SimpleValue)get_default_attribute_value(POLICY_QNAME);
            }
            if (target == null)
            {
                // Unlike the float attributes elsewhere, a missing policy with no default yields
                // null, not a fallback constant.
                return null;
            }
            // getEnumValue maps the attribute text to a RawPolicyType.Policy.Enum constant; the
            // cast depends on the attribute's schema type being that enumeration.
            return (RawPolicyType.Policy.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "policy" attribute
     */
    public RawPolicyType.Policy xgetPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RawPolicyType.Policy target = null;
            target = (RawPolicyType.Policy)get_store().find_attribute_user(POLICY_QNAME);
            if (target == null)
            {
                target = (RawPolicyType.Policy)get_default_attribute_value(POLICY_QNAME);
            }
            // Returns the attribute's value object, its default, or null when neither exists.
            return target;
        }
    }

    /**
     * True if has "policy" attribute
     */
    public boolean isSetPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A policy coming only from a schema default counts as not set.
            return get_store().find_attribute_user(POLICY_QNAME) != null;
        }
    }

    /**
     * Sets the "policy" attribute
     */
    public void setPolicy(RawPolicyType.Policy.Enum policy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(POLICY_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(POLICY_QNAME);
            }
            // Stores the enum constant's string form, creating the attribute on first use.
            target.setEnumValue(policy);
        }
    }

    /**
     * Sets (as xml) the "policy" attribute
     */
    public void xsetPolicy(RawPolicyType.Policy policy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RawPolicyType.Policy target = null;
            target = (RawPolicyType.Policy)get_store().find_attribute_user(POLICY_QNAME);
            if (target == null)
            {
                target = (RawPolicyType.Policy)get_store().add_attribute_user(POLICY_QNAME);
            }
            // Copies the value of the given Policy object into this element's attribute.
            target.set(policy);
        }
    }

    /**
     * Unsets the "policy" attribute
     */
    public void unsetPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getPolicy reports the default, or null without one.
            get_store().remove_attribute(POLICY_QNAME);
        }
    }

    /**
     * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.RawPolicyType$Policy.
     */
    public static class PolicyImpl extends JavaStringEnumerationHolderEx implements RawPolicyType.Policy
    {
        private static final long serialVersionUID = 1L;

        /**
         * The public constructor passes false as the second argument to
         * JavaStringEnumerationHolderEx; the protected one lets a subclass pass either value.
         */
        public PolicyImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected PolicyImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
