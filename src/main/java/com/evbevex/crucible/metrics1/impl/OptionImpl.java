/*
 * Models an option element whose text content is a string and which carries two unqualified
 * attributes, value and selected. The string-holder base holds the text itself, and the attribute
 * accessors lock monitor(), call check_orphaned, and then work on the store. Each attribute has a
 * plain form that uses a String or boolean and an x form that uses the XmlBeans typed value. The
 * setters look up the attribute and add it only when it is absent. Only the selected getters fall
 * back to the schema default.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.Option;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML option element.
 *
 * This is a Java String(@http://www.w3.org/2001/XMLSchema) type.
 */
public class OptionImpl extends JavaStringHolderEx implements Option {
    private static final long serialVersionUID = 1L;

    public OptionImpl(SchemaType sType) {
        // Passes true so the base treats this instance as complex content, which lets it carry
        // attributes as well as text; the protected constructor lets subclasses choose this flag.
        super(sType, true);
    }

    protected OptionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }

    /**
     * The attribute names have an empty namespace, so only unprefixed value and selected
     * attributes match.
     */
    private static final QName VALUE$0 =
            new QName("", "value");
    private static final QName SELECTED$2 =
            new QName("", "selected");

    /**
     * Returns null when the value attribute is absent; unlike getSelected, it does not look up a
     * schema default.
     */
    public String getValue() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VALUE$0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the typed attribute that is in the document, or null when it is absent.
     */
    public XmlString xgetValue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(VALUE$0);
            return target;
        }
    }

    /**
     * Reuses the existing attribute or adds one, then stores the string in it.
     */
    public void setValue(String value) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VALUE$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(VALUE$0);
            }
            target.setStringValue(value);
        }
    }

    public void xsetValue(XmlString value) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(VALUE$0);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(VALUE$0);
            }
            target.set(value);
        }
    }

    /**
     * Checks the attribute in the document first, then the schema default, then returns false.
     * With no selected attribute and no default the result is false; with selected="true" present
     * the result is true whatever the default is.
     */
    public boolean getSelected() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SELECTED$2);
            if (target == null) {
                target = (SimpleValue)get_default_attribute_value(SELECTED$2);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * When the attribute is absent, returns the schema default value object, or null if there is
     * no default.
     */
    public XmlBoolean xgetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(SELECTED$2);
            if (target == null) {
                target = (XmlBoolean)get_default_attribute_value(SELECTED$2);
            }
            return target;
        }
    }

    /**
     * Looks only at the document, so it returns false even when getSelected returns true from a
     * default.
     */
    public boolean isSetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(SELECTED$2) != null;
        }
    }

    public void setSelected(boolean selected) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SELECTED$2);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(SELECTED$2);
            }
            target.setBooleanValue(selected);
        }
    }

    public void xsetSelected(XmlBoolean selected) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(SELECTED$2);
            if (target == null) {
                target = (XmlBoolean)get_store().add_attribute_user(SELECTED$2);
            }
            target.set(selected);
        }
    }

    /**
     * After removal, getSelected falls back to the default, or to false.
     */
    public void unsetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(SELECTED$2);
        }
    }
}
