/*
 * Maps the built-in configuration element to Java, storing an optional signup child element and an
 * unqualified use-captcha boolean attribute in the XMLBeans store behind each instance. Accessors
 * lock the store's monitor, check that the object is still attached, then find, add or remove
 * nodes by qualified name, so no values are kept in fields. Reads of use-captcha fall back to the
 * schema default before answering false.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.BuiltInConfigType;
import com.evbevex.fisheye.config1.SignupType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML builtInConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class BuiltInConfigTypeImpl extends XmlComplexContentImpl implements BuiltInConfigType
{
    private static final long serialVersionUID = 1L;

    public BuiltInConfigTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName SIGNUP$0 =
        new QName("http://www.evbevex.com/fisheye/config-1", "signup");
    private static final QName USECAPTCHA$2 =
        new QName("", "use-captcha");

    /**
     * Gets the "signup" element
     */
    public SignupType getSignup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SignupType target = null;
            // Returns the first signup child, or null when absent.
            target = (SignupType)get_store().find_element_user(SIGNUP$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "signup" element
     */
    public void setSignup(SignupType signup)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SignupType target = null;
            target = (SignupType)get_store().find_element_user(SIGNUP$0, 0);
            if (target == null)
            {
                // Reuses an existing signup so repeated calls overwrite one element.
                target = (SignupType)get_store().add_element_user(SIGNUP$0);
            }
            target.set(signup);
        }
    }

    /**
     * Appends and returns a new empty "signup" element
     */
    public SignupType addNewSignup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SignupType target = null;
            // Appends unconditionally; a second call leaves two signup children, and getSignup
            // sees only the first.
            target = (SignupType)get_store().add_element_user(SIGNUP$0);
            return target;
        }
    }

    /**
     * Gets the "use-captcha" attribute
     */
    public boolean getUseCaptcha()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USECAPTCHA$2);
            if (target == null)
            {
                // When the attribute is absent, the schema's declared default is used, and only
                // when neither exists does the method answer false; getUseCaptcha can therefore
                // report a default while isSetUseCaptcha is false.
                target = (SimpleValue)get_default_attribute_value(USECAPTCHA$2);
            }
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "use-captcha" attribute
     */
    public XmlBoolean xgetUseCaptcha()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(USECAPTCHA$2);
            if (target == null)
            {
                // Falls back to the schema default object when the attribute is absent, so null is
                // returned only if neither exists.
                target = (XmlBoolean)get_default_attribute_value(USECAPTCHA$2);
            }
            return target;
        }
    }

    /**
     * True if has "use-captcha" attribute
     */
    public boolean isSetUseCaptcha()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores any default and tells only whether the attribute is written in the document.
            return get_store().find_attribute_user(USECAPTCHA$2) != null;
        }
    }

    /**
     * Sets the "use-captcha" attribute
     */
    public void setUseCaptcha(boolean useCaptcha)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USECAPTCHA$2);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(USECAPTCHA$2);
            }
            target.setBooleanValue(useCaptcha);
        }
    }

    /**
     * Sets (as xml) the "use-captcha" attribute
     */
    public void xsetUseCaptcha(XmlBoolean useCaptcha)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(USECAPTCHA$2);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(USECAPTCHA$2);
            }
            target.set(useCaptcha);
        }
    }

    /**
     * Unsets the "use-captcha" attribute
     */
    public void unsetUseCaptcha()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getUseCaptcha again falls back to the schema default.
            get_store().remove_attribute(USECAPTCHA$2);
        }
    }
}
