/*
 * Gives typed, lock-guarded access to one optional string attribute with no namespace,
 * repositories-root, held in the XmlBeans store behind this object. Each accessor locks the
 * store's monitor, checks that the object is still attached to its document, and then finds the
 * attribute by its QName. Setters create the attribute on first use, and unset removes it so that
 * later reads see it as absent.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RepositoryManagement;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RepositoryManagementImpl extends XmlComplexContentImpl implements RepositoryManagement {
    private static final long serialVersionUID = 1L;

    public RepositoryManagementImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The namespace URI is empty, so this key matches only an unprefixed repositories-root
     * attribute.
     */
    private static final QName REPOSITORIESROOT$0 = new QName("", "repositories-root");


    /**
     * Gets the "repositories-root" attribute
     */
    @Override
    public String getRepositoriesRoot() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(REPOSITORIESROOT$0);
            // No schema default is looked up here, so an absent attribute reads as null.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "repositories-root" attribute
     */
    @Override
    public XmlString xgetRepositoriesRoot() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the store's own attribute object, or null when the attribute is absent.
            target = (XmlString) get_store().find_attribute_user(REPOSITORIESROOT$0);
            return target;
        }
    }

    /**
     * True if has "repositories-root" attribute
     */
    @Override
    public boolean isSetRepositoriesRoot() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(REPOSITORIESROOT$0) != null;
        }
    }

    /**
     * Sets the "repositories-root" attribute
     */
    @Override
    public void setRepositoriesRoot(String repositoriesRoot) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(REPOSITORIESROOT$0);
            // The attribute is looked up before one is added, so repeated calls overwrite the one
            // value instead of adding another attribute node.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(REPOSITORIESROOT$0);
            }
            target.setStringValue(repositoriesRoot);
        }
    }

    /**
     * Sets (as xml) the "repositories-root" attribute
     */
    @Override
    public void xsetRepositoriesRoot(XmlString repositoriesRoot) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(REPOSITORIESROOT$0);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(REPOSITORIESROOT$0);
            }
            // XmlObject.set copies the argument's content into the attribute, so later changes to
            // the argument object do not reach this document.
            target.set(repositoriesRoot);
        }
    }

    /**
     * Unsets the "repositories-root" attribute
     */
    @Override
    public void unsetRepositoriesRoot() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards both getters return null and isSetRepositoriesRoot returns false.
            get_store().remove_attribute(REPOSITORIESROOT$0);
        }
    }
}
