/*
 * Maps an email visibility node whose only content is an unqualified visibility attribute holding
 * an enumeration value. Reads check the stored attribute first and fall back to the schema's
 * default value, so getters can return a value while the attribute is absent, whereas
 * isSetVisibility reports only what is actually stored. Writes lock the monitor, create the
 * attribute if needed and store an enum constant or copy an XML value, and unsetVisibility removes
 * the attribute so the default applies again.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.EmailVisibilityType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EmailVisibilityType(@).
 * <p/>
 * This is a complex type.
 */
public class EmailVisibilityTypeImpl extends XmlComplexContentImpl implements EmailVisibilityType {
    private static final long serialVersionUID = 1L;

    public EmailVisibilityTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName VISIBILITY_QNAME = new QName("",
            "visibility");

    /**
     * Gets the "visibility" attribute
     */
    public EmailVisibilityType.Visibility.Enum getVisibility() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VISIBILITY_QNAME);
            if (target == null) {
                // When the attribute is absent the schema default is used; if the schema declares
                // no default either, the next check returns null.
                target = (SimpleValue) get_default_attribute_value(VISIBILITY_QNAME);
            }
            if (target == null) {
                return null;
            }
            // The cast holds because the attribute's schema type is the Visibility enumeration
            // held by VisibilityImpl.
            return (EmailVisibilityType.Visibility.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "visibility" attribute
     */
    public EmailVisibilityType.Visibility xgetVisibility() {
        synchronized (monitor()) {
            check_orphaned();
            EmailVisibilityType.Visibility target = null;
            target = (EmailVisibilityType.Visibility) get_store().find_attribute_user(VISIBILITY_QNAME);
            if (target == null) {
                // Same default fallback as getVisibility, but the result is the XML value object
                // instead of the enum constant.
                target = (EmailVisibilityType.Visibility) get_default_attribute_value(VISIBILITY_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "visibility" attribute
     */
    public boolean isSetVisibility() {
        synchronized (monitor()) {
            check_orphaned();
            // Checks only the stored attribute and ignores the default, so it can be false while
            // getVisibility returns a value.
            return get_store().find_attribute_user(VISIBILITY_QNAME) != null;
        }
    }

    /**
     * Sets the "visibility" attribute
     */
    public void setVisibility(EmailVisibilityType.Visibility.Enum visibility) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VISIBILITY_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VISIBILITY_QNAME);
            }
            // setEnumValue stores the constant's string form, so isSetVisibility is true
            // afterwards even if the constant equals the default.
            target.setEnumValue(visibility);
        }
    }

    /**
     * Sets (as xml) the "visibility" attribute
     */
    public void xsetVisibility(EmailVisibilityType.Visibility visibility) {
        synchronized (monitor()) {
            check_orphaned();
            EmailVisibilityType.Visibility target = null;
            target = (EmailVisibilityType.Visibility) get_store().find_attribute_user(VISIBILITY_QNAME);
            if (target == null) {
                target = (EmailVisibilityType.Visibility) get_store().add_attribute_user(VISIBILITY_QNAME);
            }
            target.set(visibility);
        }
    }

    /**
     * Unsets the "visibility" attribute
     */
    public void unsetVisibility() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal the getters fall back to the schema default again, and return null
            // only if the schema supplies none.
            get_store().remove_attribute(VISIBILITY_QNAME);
        }
    }

    /**
     * An XML visibility(@).
     * <p/>
     * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.EmailVisibilityType$Visibility.
     */
    public static class VisibilityImpl extends JavaStringEnumerationHolderEx implements EmailVisibilityType.Visibility {
        private static final long serialVersionUID = 1L;

        /**
         * The public constructor passes false for the superclass flag, while the protected one
         * lets a subclass choose it.
         */
        public VisibilityImpl(SchemaType sType) {
            super(sType, false);
        }

        protected VisibilityImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}
