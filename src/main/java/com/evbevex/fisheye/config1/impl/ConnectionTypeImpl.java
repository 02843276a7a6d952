/*
 * Exposes the eight attributes of a database connection element as typed Java properties, backed
 * by an XmlBeans store rather than by fields. Every accessor takes the store's monitor, checks
 * that the object is still attached to its document, and finds the attribute by its unqualified
 * QName. Setters add the attribute on first write and reuse it afterwards. The string attributes
 * and driverSource read as null when missing, while the two pool sizes fall back to schema
 * defaults. driver, dialect, the pool sizes and driverSource also have isSet and unset methods;
 * jdbcurl, username and password have only get and set pairs.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ConnectionType;
import com.evbevex.fisheye.config1.DriverSource;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Keeps no per-instance state: XmlBeans creates instances for a SchemaType, and all attribute
 * values live in the store returned by get_store().
 */
public class ConnectionTypeImpl extends XmlComplexContentImpl implements ConnectionType
{
    private static final long serialVersionUID = 1L;
    
    public ConnectionTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The empty namespace URI makes each name match an attribute written without a prefix, e.g.
     * jdbcurl="..." placed directly on the element.
     */
    private static final QName JDBCURL_QNAME = new QName("", "jdbcurl");
    private static final QName USERNAME_QNAME = new QName("", "username");
    private static final QName PASSWORD_QNAME = new QName("", "password");
    private static final QName DRIVER_QNAME = new QName("", "driver");
    private static final QName DIALECT_QNAME = new QName("", "dialect");
    /**
     * QName matching is case-sensitive, so these mixed-case names match only attributes spelled
     * exactly minPoolSize and maxPoolSize.
     */
    private static final QName MIN_POOL_SIZE_QNAME = new QName("", "minPoolSize");
    private static final QName MAX_POOL_SIZE_QNAME = new QName("", "maxPoolSize");
    private static final QName DRIVER_SOURCE_QNAME = new QName("", "driverSource");
    
    
    /**
     * Gets the "jdbcurl" attribute
     */
    public String getJdbcurl()
    {
        // The monitor is shared by the XmlBeans objects over the same document, so a read here
        // cannot interleave with another thread's setter.
        synchronized (monitor())
        {
            // Throws if this wrapper has been detached from its document, instead of reading a
            // store it no longer belongs to.
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JDBCURL_QNAME);
            // No schema default is consulted for jdbcurl, so null is the only sign this class
            // gives that the attribute is absent.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "jdbcurl" attribute
     */
    public org.apache.xmlbeans.XmlString xgetJdbcurl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the typed XmlString node, or null when the attribute is missing; callers
            // must check before calling methods on it.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(JDBCURL_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "jdbcurl" attribute
     */
    public void setJdbcurl(String jdbcurl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(JDBCURL_QNAME);
            // Adds the attribute only when it is absent, so a second setJdbcurl replaces the text
            // of the same attribute instead of adding another.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(JDBCURL_QNAME);
            }
            target.setStringValue(jdbcurl);
        }
    }
    
    /**
     * Sets (as xml) the "jdbcurl" attribute
     */
    public void xsetJdbcurl(org.apache.xmlbeans.XmlString jdbcurl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(JDBCURL_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(JDBCURL_QNAME);
            }
            // The argument is an XmlString, so a value obtained from another xget call can be
            // assigned without first converting it to String.
            target.set(jdbcurl);
        }
    }
    
    /**
     * Gets the "username" attribute
     */
    public String getUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERNAME_QNAME);
            // Like jdbcurl, username has no default fallback: a missing attribute gives null.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "username" attribute
     */
    public org.apache.xmlbeans.XmlString xgetUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when the document has no username attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(USERNAME_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "username" attribute
     */
    public void setUsername(String username)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERNAME_QNAME);
            // Repeated calls rewrite the one existing attribute rather than creating a second.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(USERNAME_QNAME);
            }
            target.setStringValue(username);
        }
    }
    
    /**
     * Sets (as xml) the "username" attribute
     */
    public void xsetUsername(org.apache.xmlbeans.XmlString username)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(USERNAME_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(USERNAME_QNAME);
            }
            target.set(username);
        }
    }
    
    /**
     * Gets the "password" attribute
     */
    public String getPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PASSWORD_QNAME);
            // password is held as an ordinary string attribute and returned exactly as stored;
            // this class does not transform it in either direction.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "password" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PASSWORD_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "password" attribute
     */
    public void setPassword(String password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PASSWORD_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(PASSWORD_QNAME);
            }
            // Stores the given text as the attribute's string value, creating the attribute on
            // first use.
            target.setStringValue(password);
        }
    }
    
    /**
     * Sets (as xml) the "password" attribute
     */
    public void xsetPassword(org.apache.xmlbeans.XmlString password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PASSWORD_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PASSWORD_QNAME);
            }
            target.set(password);
        }
    }
    
    /**
     * Gets the "driver" attribute
     */
    public String getDriver()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // driver has no default, so a null result here and isSetDriver() returning false
            // always coincide.
            target = (SimpleValue)get_store().find_attribute_user(DRIVER_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "driver" attribute
     */
    public org.apache.xmlbeans.XmlString xgetDriver()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when driver is absent, since no default node is substituted.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DRIVER_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "driver" attribute
     */
    public boolean isSetDriver()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks presence in the document only.
            return get_store().find_attribute_user(DRIVER_QNAME) != null;
        }
    }
    
    /**
     * Sets the "driver" attribute
     */
    public void setDriver(String driver)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DRIVER_QNAME);
            if (target == null)
            {
                // The find-then-add order keeps one driver attribute per element across repeated
                // sets.
                target = (SimpleValue)get_store().add_attribute_user(DRIVER_QNAME);
            }
            target.setStringValue(driver);
        }
    }
    
    /**
     * Sets (as xml) the "driver" attribute
     */
    public void xsetDriver(org.apache.xmlbeans.XmlString driver)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DRIVER_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(DRIVER_QNAME);
            }
            target.set(driver);
        }
    }
    
    /**
     * Unsets the "driver" attribute
     */
    public void unsetDriver()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getDriver and xgetDriver return null and isSetDriver returns false.
            get_store().remove_attribute(DRIVER_QNAME);
        }
    }
    
    /**
     * Gets the "dialect" attribute
     */
    public String getDialect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // dialect follows the same rules as driver: no default, and null when missing.
            target = (SimpleValue)get_store().find_attribute_user(DIALECT_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "dialect" attribute
     */
    public org.apache.xmlbeans.XmlString xgetDialect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DIALECT_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "dialect" attribute
     */
    public boolean isSetDialect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when getDialect would return a non-null value, because neither consults
            // a default.
            return get_store().find_attribute_user(DIALECT_QNAME) != null;
        }
    }
    
    /**
     * Sets the "dialect" attribute
     */
    public void setDialect(String dialect)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DIALECT_QNAME);
            if (target == null)
            {
                // Created on the first setDialect and reused after that.
                target = (SimpleValue)get_store().add_attribute_user(DIALECT_QNAME);
            }
            target.setStringValue(dialect);
        }
    }
    
    /**
     * Sets (as xml) the "dialect" attribute
     */
    public void xsetDialect(org.apache.xmlbeans.XmlString dialect)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DIALECT_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(DIALECT_QNAME);
            }
            target.set(dialect);
        }
    }
    
    /**
     * Unsets the "dialect" attribute
     */
    public void unsetDialect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the attribute, so later reads of dialect give null.
            get_store().remove_attribute(DIALECT_QNAME);
        }
    }
    
    /**
     * Gets the "minPoolSize" attribute
     */
    public java.math.BigInteger getMinPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MIN_POOL_SIZE_QNAME);
            if (target == null)
            {
                // Unlike the string attributes, a missing minPoolSize falls back to the schema
                // default; e.g. with the attribute omitted, a declared default is returned while
                // isSetMinPoolSize() stays false.
                target = (SimpleValue)get_default_attribute_value(MIN_POOL_SIZE_QNAME);
            }
            // Reached only when the attribute is absent and the schema declares no default.
            if (target == null)
            {
                return null;
            }
            // Parses the attribute text into a BigInteger; e.g. minPoolSize="5" gives BigInteger
            // 5.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "minPoolSize" attribute
     */
    public org.apache.xmlbeans.XmlPositiveInteger xgetMinPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MIN_POOL_SIZE_QNAME);
            if (target == null)
            {
                // Same fallback as getMinPoolSize, so this returns null only when there is neither
                // an attribute nor a default.
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_default_attribute_value(MIN_POOL_SIZE_QNAME);
            }
            return target;
        }
    }
    
    /**
     * True if has "minPoolSize" attribute
     */
    public boolean isSetMinPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores the default, so it can be false while getMinPoolSize returns a value.
            return get_store().find_attribute_user(MIN_POOL_SIZE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "minPoolSize" attribute
     */
    public void setMinPoolSize(java.math.BigInteger minPoolSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MIN_POOL_SIZE_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(MIN_POOL_SIZE_QNAME);
            }
            // The value is written as given; no comparison with maxPoolSize happens here, so the
            // setters accept minPoolSize 10 with maxPoolSize 5.
            target.setBigIntegerValue(minPoolSize);
        }
    }
    
    /**
     * Sets (as xml) the "minPoolSize" attribute
     */
    public void xsetMinPoolSize(org.apache.xmlbeans.XmlPositiveInteger minPoolSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MIN_POOL_SIZE_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(MIN_POOL_SIZE_QNAME);
            }
            // The argument type is XmlPositiveInteger, the xs:positiveInteger schema type.
            target.set(minPoolSize);
        }
    }
    
    /**
     * Unsets the "minPoolSize" attribute
     */
    public void unsetMinPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getMinPoolSize reverts to the schema default, if one is declared.
            get_store().remove_attribute(MIN_POOL_SIZE_QNAME);
        }
    }
    
    /**
     * Gets the "maxPoolSize" attribute
     */
    public java.math.BigInteger getMaxPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAX_POOL_SIZE_QNAME);
            if (target == null)
            {
                // Mirrors minPoolSize: the schema default is used when the document omits
                // maxPoolSize.
                target = (SimpleValue)get_default_attribute_value(MAX_POOL_SIZE_QNAME);
            }
            if (target == null)
            {
                return null;
            }
            // Converts the stored text to BigInteger; e.g. maxPoolSize="20" gives BigInteger 20.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "maxPoolSize" attribute
     */
    public org.apache.xmlbeans.XmlPositiveInteger xgetMaxPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MAX_POOL_SIZE_QNAME);
            if (target == null)
            {
                // May return the default value object rather than a node in the document.
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_default_attribute_value(MAX_POOL_SIZE_QNAME);
            }
            return target;
        }
    }
    
    /**
     * True if has "maxPoolSize" attribute
     */
    public boolean isSetMaxPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True only for an attribute actually present, regardless of any default.
            return get_store().find_attribute_user(MAX_POOL_SIZE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "maxPoolSize" attribute
     */
    public void setMaxPoolSize(java.math.BigInteger maxPoolSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAX_POOL_SIZE_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(MAX_POOL_SIZE_QNAME);
            }
            // Neither this setter nor setMinPoolSize checks the pair against each other.
            target.setBigIntegerValue(maxPoolSize);
        }
    }
    
    /**
     * Sets (as xml) the "maxPoolSize" attribute
     */
    public void xsetMaxPoolSize(org.apache.xmlbeans.XmlPositiveInteger maxPoolSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(MAX_POOL_SIZE_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(MAX_POOL_SIZE_QNAME);
            }
            target.set(maxPoolSize);
        }
    }
    
    /**
     * Unsets the "maxPoolSize" attribute
     */
    public void unsetMaxPoolSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Getters fall back to the default again once the attribute is gone.
            get_store().remove_attribute(MAX_POOL_SIZE_QNAME);
        }
    }
    
    /**
     * Gets the "driverSource" attribute
     */
    public DriverSource.Enum getDriverSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DRIVER_SOURCE_QNAME);
            if (target == null)
            {
                // driverSource gets no default fallback, so a missing attribute gives null.
                return null;
            }
            // The generic enum value from the store is cast to the schema's DriverSource.Enum
            // constant.
            return (com.evbevex.fisheye.config1.DriverSource.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "driverSource" attribute
     */
    public DriverSource xgetDriverSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DriverSource target = null;
            // Null when driverSource is missing.
            target = (DriverSource)get_store().find_attribute_user(DRIVER_SOURCE_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "driverSource" attribute
     */
    public boolean isSetDriverSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence in the document only.
            return get_store().find_attribute_user(DRIVER_SOURCE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "driverSource" attribute
     */
    public void setDriverSource(DriverSource.Enum driverSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DRIVER_SOURCE_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(DRIVER_SOURCE_QNAME);
            }
            // Writes the enum constant's string form into the attribute, creating the attribute on
            // first use.
            target.setEnumValue(driverSource);
        }
    }
    
    /**
     * Sets (as xml) the "driverSource" attribute
     */
    public void xsetDriverSource(DriverSource driverSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DriverSource target = null;
            target = (DriverSource)get_store().find_attribute_user(DRIVER_SOURCE_QNAME);
            if (target == null)
            {
                target = (DriverSource)get_store().add_attribute_user(DRIVER_SOURCE_QNAME);
            }
            // Assigns the value held by the given DriverSource object to this element's attribute.
            target.set(driverSource);
        }
    }
    
    /**
     * Unsets the "driverSource" attribute
     */
    public void unsetDriverSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getDriverSource returns null and isSetDriverSource returns false.
            get_store().remove_attribute(DRIVER_SOURCE_QNAME);
        }
    }
}
