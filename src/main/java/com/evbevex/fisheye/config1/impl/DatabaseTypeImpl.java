/*
 * Maps a database configuration node to Java, with a namespace-qualified connection child, an
 * optional parameters child holding text, and an unqualified type attribute restricted to an
 * enumeration. Each accessor locks the node's monitor and checks that the node is still attached,
 * then finds or creates the child or attribute in the XMLBeans store. The connection child is a
 * structured ConnectionType, parameters is read as a plain string or an XmlString, and type
 * travels as enum constants through the nested TypeImpl holder.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ConnectionType;
import com.evbevex.fisheye.config1.DatabaseType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML DatabaseType(@).
 * <p/>
 * This is a complex type.
 */
public class DatabaseTypeImpl extends XmlComplexContentImpl implements DatabaseType {
    private static final long serialVersionUID = 1L;

    public DatabaseTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both child element names carry the configuration namespace, while type is an unqualified
     * attribute.
     */
    private static final QName CONNECTION_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "connection");
    private static final QName PARAMETERS_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "parameters");
    private static final QName TYPE_QNAME = new QName("",
            "type");

    /**
     * Gets the "connection" element
     */
    public ConnectionType getConnection() {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionType target = null;
            // Returns the first connection child or null; a second child appended by
            // addNewConnection is never seen here.
            target = (ConnectionType) get_store().find_element_user(CONNECTION_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "connection" element
     */
    public void setConnection(ConnectionType connection) {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionType target = null;
            target = (ConnectionType) get_store().find_element_user(CONNECTION_QNAME, 0);
            if (target == null) {
                target = (ConnectionType) get_store().add_element_user(CONNECTION_QNAME);
            }
            // Copies the given ConnectionType's content into the document's node; the argument
            // stays detached.
            target.set(connection);
        }
    }

    /**
     * Appends and returns a new empty "connection" element
     */
    public ConnectionType addNewConnection() {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionType target = null;
            // Appends unconditionally, so calling it when a connection already exists leaves two
            // children, and get and set keep working on the first.
            target = (ConnectionType) get_store().add_element_user(CONNECTION_QNAME);
            return target;
        }
    }

    /**
     * Gets the "parameters" element
     */
    public String getParameters() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // The parameters child holds only text, so it is read through SimpleValue as a string;
            // absence gives null.
            target = (SimpleValue) get_store().find_element_user(PARAMETERS_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "parameters" element
     */
    public XmlString xgetParameters() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(PARAMETERS_QNAME, 0);
            return target;
        }
    }

    /**
     * True if has "parameters" element
     */
    public boolean isSetParameters() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts children instead of fetching one, so this is true as soon as any parameters
            // child exists, including an empty one.
            return get_store().count_elements(PARAMETERS_QNAME) != 0;
        }
    }

    /**
     * Sets the "parameters" element
     */
    public void setParameters(String parameters) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(PARAMETERS_QNAME, 0);
            if (target == null) {
                // Created on first set, so setParameters followed by isSetParameters returns true.
                target = (SimpleValue) get_store().add_element_user(PARAMETERS_QNAME);
            }
            target.setStringValue(parameters);
        }
    }

    /**
     * Sets (as xml) the "parameters" element
     */
    public void xsetParameters(XmlString parameters) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(PARAMETERS_QNAME, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(PARAMETERS_QNAME);
            }
            target.set(parameters);
        }
    }

    /**
     * Unsets the "parameters" element
     */
    public void unsetParameters() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the child at index 0; if that was the sole parameters child,
            // isSetParameters then returns false.
            get_store().remove_element(PARAMETERS_QNAME, 0);
        }
    }

    /**
     * Gets the "type" attribute
     */
    public DatabaseType.Type.Enum getType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(TYPE_QNAME);
            // No schema default is looked up for type, so an absent attribute returns null.
            if (target == null) {
                return null;
            }
            // getEnumValue maps the stored string to the matching DatabaseType.Type.Enum constant;
            // the cast relies on this attribute's schema type being that enumeration.
            return (DatabaseType.Type.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "type" attribute
     */
    public DatabaseType.Type xgetType() {
        synchronized (monitor()) {
            check_orphaned();
            DatabaseType.Type target = null;
            target = (DatabaseType.Type) get_store().find_attribute_user(TYPE_QNAME);
            return target;
        }
    }

    /**
     * Sets the "type" attribute
     */
    public void setType(DatabaseType.Type.Enum type) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(TYPE_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(TYPE_QNAME);
            }
            // setEnumValue writes the constant's string form into the attribute, creating the
            // attribute first if it was missing.
            target.setEnumValue(type);
        }
    }

    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(DatabaseType.Type type) {
        synchronized (monitor()) {
            check_orphaned();
            DatabaseType.Type target = null;
            target = (DatabaseType.Type) get_store().find_attribute_user(TYPE_QNAME);
            if (target == null) {
                target = (DatabaseType.Type) get_store().add_attribute_user(TYPE_QNAME);
            }
            target.set(type);
        }
    }

    /**
     * An XML type(@).
     * <p/>
     * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.DatabaseType$Type.
     */
    public static class TypeImpl extends JavaStringEnumerationHolderEx implements DatabaseType.Type {
        private static final long serialVersionUID = 1L;

        /**
         * Holder for the type attribute's enumeration value; the public constructor passes false
         * for the superclass flag, while the protected one lets a subclass choose it.
         */
        public TypeImpl(SchemaType sType) {
            super(sType, false);
        }

        protected TypeImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}
