/*
 * Exposes two optional, unqualified attributes, jar and jnilib, of an XML element held in an
 * XMLBeans store, as both plain strings and typed XmlString values. Every accessor takes the lock
 * from monitor(), calls check_orphaned() so that an object detached from its document fails
 * instead of reading stale data, and then looks the attribute up by QName in get_store(). Getters
 * return null when the attribute is absent, setters create the attribute on first use, and unset
 * removes it. The two attributes have matching method sets that differ only in the QName they
 * pass.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SvnConfigType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SvnConfigTypeImpl extends XmlComplexContentImpl implements SvnConfigType {
	private static final long serialVersionUID = 1L;

	public SvnConfigTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    /**
     * An empty namespace URI means the attribute is matched by the local name alone, as an
     * unprefixed attribute in the XML.
     */
    private static final QName JAR_ATTR = new QName("", "jar");
    private static final QName JNILIB_ATTR = new QName("", "jnilib");

    public String getJar()
    {
        // The monitor is shared with the underlying store, so a concurrent set or unset cannot
        // change the attribute between the lookup and the read.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JAR_ATTR);
            if (target == null)
            {
                // An absent attribute gives null rather than an empty string, so callers can tell
                // "not present" from jar="".
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetJar()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(JAR_ATTR);
            // There is no null check here, so this also returns null when the attribute is absent.
            return target;
        }
    }

    public boolean isSetJar()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is the presence test that getJar and xgetJar leave to the caller through their
            // null results.
            return get_store().find_attribute_user(JAR_ATTR) != null;
        }
    }

    public void setJar(String jar)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JAR_ATTR);
            if (target == null)
            {
                // Looking up the attribute before adding it keeps a single jar attribute, so a
                // second setJar overwrites the value instead of adding another one.
                target = (SimpleValue)get_store().add_attribute_user(JAR_ATTR);
            }
            target.setStringValue(jar);
        }
    }

    public void xsetJar(XmlString jar)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(JAR_ATTR);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(JAR_ATTR);
            }
            target.set(jar);
        }
    }

    public void unsetJar()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, getJar and xgetJar return null and isSetJar returns false.
            get_store().remove_attribute(JAR_ATTR);
        }
    }

    /**
     * This and the remaining methods repeat the jar logic for the jnilib attribute, with the same
     * null and creation rules.
     */
    public String getJnilib()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JNILIB_ATTR);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetJnilib()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(JNILIB_ATTR);
            return target;
        }
    }

    public boolean isSetJnilib()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(JNILIB_ATTR) != null;
        }
    }

    public void setJnilib(String jnilib)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JNILIB_ATTR);
            if (target == null)
            {
                // As in setJar, the attribute is only created when it is missing, so repeated
                // calls keep a single jnilib attribute.
                target = (SimpleValue)get_store().add_attribute_user(JNILIB_ATTR);
            }
            target.setStringValue(jnilib);
        }
    }

    public void xsetJnilib(XmlString jnilib)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(JNILIB_ATTR);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(JNILIB_ATTR);
            }
            target.set(jnilib);
        }
    }

    public void unsetJnilib()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(JNILIB_ATTR);
        }
    }
}
