/*
 * Binds the web server section of the configuration. It has three optional single child elements
 * in the config namespace, http, ssl and ajp13, each with its own server type, and four optional
 * unqualified attributes: site-url, context, min-threads and max-threads. Each property follows
 * the same steps under the shared document monitor: a store lookup by QName, a getter that returns
 * null when the value is absent, an isSet method that tests presence, a setter that creates the
 * node on first use and copies the value in, and an unset method that removes it. The two
 * thread-count getters differ: when the attribute is missing they fall back to the schema default,
 * while isSet still reports only what the document holds.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.Ajp13ServerType;
import com.evbevex.fisheye.config1.HttpServerType;
import com.evbevex.fisheye.config1.SslServerType;
import com.evbevex.fisheye.config1.WebServerType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class WebServerTypeImpl extends XmlComplexContentImpl implements WebServerType
{
    private static final long serialVersionUID = 1L;
    
    public WebServerTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The three child elements are namespace-qualified, while the attribute names below use the
     * empty namespace; a lookup matches only with the exact pair.
     */
    private static final QName HTTP_NAME = new QName("http://www.evbevex.com/fisheye/config-1", "http");
    private static final QName SSL_NAME = new QName("http://www.evbevex.com/fisheye/config-1", "ssl");
    private static final QName AJP13_NAME = new QName("http://www.evbevex.com/fisheye/config-1", "ajp13");
    private static final QName SITEURL_NAME = new QName("", "site-url");
    private static final QName CONTEXT_NAME = new QName("", "context");
    private static final QName MINTHREADS_NAME = new QName("", "min-threads");
    private static final QName MAXTHREADS_NAME = new QName("", "max-threads");
    
    
    /**
     * Gets the "http" element
     */
    @Override
public HttpServerType getHttp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HttpServerType target = null;
            // Only the first http child, at index 0, is consulted, because the element is handled
            // as occurring at most once.
            target = (HttpServerType)get_store().find_element_user(HTTP_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "http" element
     */
    @Override
public boolean isSetHttp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counting answers the presence question without building a typed object.
            return get_store().count_elements(HTTP_NAME) != 0;
        }
    }
    
    /**
     * Sets the "http" element
     */
    @Override
public void setHttp(HttpServerType http)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HttpServerType target = null;
            target = (HttpServerType)get_store().find_element_user(HTTP_NAME, 0);
            if (target == null)
            {
                // The element is added only when missing, so repeated calls keep a single http
                // child.
                target = (HttpServerType)get_store().add_element_user(HTTP_NAME);
            }
            // Copies the content of the argument into the element in place; the argument itself is
            // not attached.
            target.set(http);
        }
    }
    
    /**
     * Appends and returns a new empty "http" element
     */
    @Override
public HttpServerType addNewHttp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HttpServerType target = null;
            // Appends without looking for an existing http element; if one is already present
            // there are then two, and getHttp keeps returning the first.
            target = (HttpServerType)get_store().add_element_user(HTTP_NAME);
            return target;
        }
    }
    
    /**
     * Unsets the "http" element
     */
    @Override
public void unsetHttp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0; isSetHttp turns false only if no other http child
            // follows it.
            get_store().remove_element(HTTP_NAME, 0);
        }
    }
    
    /**
     * Gets the "ssl" element
     */
    @Override
public SslServerType getSsl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SslServerType target = null;
            // Same index-0 rule as http: only the first ssl child is read.
            target = (SslServerType)get_store().find_element_user(SSL_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ssl" element
     */
    @Override
public boolean isSetSsl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one ssl child exists.
            return get_store().count_elements(SSL_NAME) != 0;
        }
    }
    
    /**
     * Sets the "ssl" element
     */
    @Override
public void setSsl(SslServerType ssl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SslServerType target = null;
            target = (SslServerType)get_store().find_element_user(SSL_NAME, 0);
            if (target == null)
            {
                // Creates the ssl element only when none exists and then copies the value into it.
                target = (SslServerType)get_store().add_element_user(SSL_NAME);
            }
            target.set(ssl);
        }
    }
    
    /**
     * Appends and returns a new empty "ssl" element
     */
    @Override
public SslServerType addNewSsl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SslServerType target = null;
            // Always appends, so the result is a second ssl child if one already exists.
            target = (SslServerType)get_store().add_element_user(SSL_NAME);
            return target;
        }
    }
    
    /**
     * Unsets the "ssl" element
     */
    @Override
public void unsetSsl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first ssl child.
            get_store().remove_element(SSL_NAME, 0);
        }
    }
    
    /**
     * Gets the "ajp13" element
     */
    @Override
public Ajp13ServerType getAjp13()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Ajp13ServerType target = null;
            // Same index-0 rule: only the first ajp13 child is read.
            target = (Ajp13ServerType)get_store().find_element_user(AJP13_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ajp13" element
     */
    @Override
public boolean isSetAjp13()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one ajp13 child exists.
            return get_store().count_elements(AJP13_NAME) != 0;
        }
    }
    
    /**
     * Sets the "ajp13" element
     */
    @Override
public void setAjp13(Ajp13ServerType ajp13)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Ajp13ServerType target = null;
            target = (Ajp13ServerType)get_store().find_element_user(AJP13_NAME, 0);
            if (target == null)
            {
                // Created on first use, so later calls overwrite the same element.
                target = (Ajp13ServerType)get_store().add_element_user(AJP13_NAME);
            }
            target.set(ajp13);
        }
    }
    
    /**
     * Appends and returns a new empty "ajp13" element
     */
    @Override
public Ajp13ServerType addNewAjp13()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Ajp13ServerType target = null;
            // Appends a new live element that the caller fills in; it does not check for an
            // existing one.
            target = (Ajp13ServerType)get_store().add_element_user(AJP13_NAME);
            return target;
        }
    }
    
    /**
     * Unsets the "ajp13" element
     */
    @Override
public void unsetAjp13()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first ajp13 child.
            get_store().remove_element(AJP13_NAME, 0);
        }
    }
    
    /**
     * Gets the "site-url" attribute
     */
    @Override
public java.lang.String getSiteUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SITEURL_NAME);
            if (target == null)
            {
                // A missing site-url gives null with no default, unlike the thread-count
                // attributes.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "site-url" attribute
     */
    @Override
public org.apache.xmlbeans.XmlString xgetSiteUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed attribute, or null when absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SITEURL_NAME);
            return target;
        }
    }
    
    /**
     * True if has "site-url" attribute
     */
    @Override
public boolean isSetSiteUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence only; an empty value still counts as set.
            return get_store().find_attribute_user(SITEURL_NAME) != null;
        }
    }
    
    /**
     * Sets the "site-url" attribute
     */
    @Override
public void setSiteUrl(java.lang.String siteUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SITEURL_NAME);
            if (target == null)
            {
                // Added on first write so that the value can be stored.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SITEURL_NAME);
            }
            target.setStringValue(siteUrl);
        }
    }
    
    /**
     * Sets (as xml) the "site-url" attribute
     */
    @Override
public void xsetSiteUrl(org.apache.xmlbeans.XmlString siteUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SITEURL_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SITEURL_NAME);
            }
            // Copies the content of the given XmlString into the attribute.
            target.set(siteUrl);
        }
    }
    
    /**
     * Unsets the "site-url" attribute
     */
    @Override
public void unsetSiteUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getSiteUrl returns null.
            get_store().remove_attribute(SITEURL_NAME);
        }
    }
    
    /**
     * Gets the "context" attribute
     */
    @Override
public java.lang.String getContext()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONTEXT_NAME);
            if (target == null)
            {
                // A missing context attribute reads as null, with no default fallback.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "context" attribute
     */
    @Override
public org.apache.xmlbeans.XmlString xgetContext()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTEXT_NAME);
            // Changes made to the returned object go straight into the document.
            return target;
        }
    }
    
    /**
     * True if has "context" attribute
     */
    @Override
public boolean isSetContext()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True only when the document holds the attribute.
            return get_store().find_attribute_user(CONTEXT_NAME) != null;
        }
    }
    
    /**
     * Sets the "context" attribute
     */
    @Override
public void setContext(java.lang.String context)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONTEXT_NAME);
            if (target == null)
            {
                // Created on first write, so one context attribute exists at most.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CONTEXT_NAME);
            }
            target.setStringValue(context);
        }
    }
    
    /**
     * Sets (as xml) the "context" attribute
     */
    @Override
public void xsetContext(org.apache.xmlbeans.XmlString context)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTEXT_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CONTEXT_NAME);
            }
            // Copies the value; the argument stays detached.
            target.set(context);
        }
    }
    
    /**
     * Unsets the "context" attribute
     */
    @Override
public void unsetContext()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getContext returns null and isSetContext returns false.
            get_store().remove_attribute(CONTEXT_NAME);
        }
    }
    
    /**
     * Gets the "min-threads" attribute
     */
    @Override
public java.math.BigInteger getMinThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MINTHREADS_NAME);
            if (target == null)
            {
                // Falls back to the schema default for min-threads when the document lacks the
                // attribute; if the schema declares no default, target stays null.
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(MINTHREADS_NAME);
            }
            if (target == null)
            {
                // Null only when there is neither a document value nor a schema default.
                return null;
            }
            // BigInteger keeps the full value of the nonNegativeInteger type with no overflow; an
            // attribute reading 8 comes back as 8.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "min-threads" attribute
     */
    @Override
public org.apache.xmlbeans.XmlNonNegativeInteger xgetMinThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(MINTHREADS_NAME);
            if (target == null)
            {
                // The typed default, or null, is returned when the attribute is absent, matching
                // getMinThreads.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_default_attribute_value(MINTHREADS_NAME);
            }
            return target;
        }
    }
    
    /**
     * True if has "min-threads" attribute
     */
    @Override
public boolean isSetMinThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores the schema default, so getMinThreads can return a value while this returns
            // false.
            return get_store().find_attribute_user(MINTHREADS_NAME) != null;
        }
    }
    
    /**
     * Sets the "min-threads" attribute
     */
    @Override
public void setMinThreads(java.math.BigInteger minThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MINTHREADS_NAME);
            if (target == null)
            {
                // Created on first write, so later calls reuse the same attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MINTHREADS_NAME);
            }
            // The BigInteger is written as the attribute's integer text.
            target.setBigIntegerValue(minThreads);
        }
    }
    
    /**
     * Sets (as xml) the "min-threads" attribute
     */
    @Override
public void xsetMinThreads(org.apache.xmlbeans.XmlNonNegativeInteger minThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(MINTHREADS_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(MINTHREADS_NAME);
            }
            // Copies the content of the typed value into the attribute.
            target.set(minThreads);
        }
    }
    
    /**
     * Unsets the "min-threads" attribute
     */
    @Override
public void unsetMinThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getMinThreads falls back to the schema default again rather than
            // returning null.
            get_store().remove_attribute(MINTHREADS_NAME);
        }
    }
    
    /**
     * Gets the "max-threads" attribute
     */
    @Override
public java.math.BigInteger getMaxThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MAXTHREADS_NAME);
            if (target == null)
            {
                // Same default fallback as min-threads, using the max-threads declaration.
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(MAXTHREADS_NAME);
            }
            if (target == null)
            {
                return null;
            }
            // Returns the stored or default value as a BigInteger, so large counts do not
            // overflow.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "max-threads" attribute
     */
    @Override
public org.apache.xmlbeans.XmlNonNegativeInteger xgetMaxThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(MAXTHREADS_NAME);
            if (target == null)
            {
                // With no attribute and no default, null is returned.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_default_attribute_value(MAXTHREADS_NAME);
            }
            return target;
        }
    }
    
    /**
     * True if has "max-threads" attribute
     */
    @Override
public boolean isSetMaxThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Reports only explicit presence in the document, not the default.
            return get_store().find_attribute_user(MAXTHREADS_NAME) != null;
        }
    }
    
    /**
     * Sets the "max-threads" attribute
     */
    @Override
public void setMaxThreads(java.math.BigInteger maxThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MAXTHREADS_NAME);
            if (target == null)
            {
                // Created on first write.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MAXTHREADS_NAME);
            }
            target.setBigIntegerValue(maxThreads);
        }
    }
    
    /**
     * Sets (as xml) the "max-threads" attribute
     */
    @Override
public void xsetMaxThreads(org.apache.xmlbeans.XmlNonNegativeInteger maxThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(MAXTHREADS_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(MAXTHREADS_NAME);
            }
            // Copies the typed value into the attribute.
            target.set(maxThreads);
        }
    }
    
    /**
     * Unsets the "max-threads" attribute
     */
    @Override
public void unsetMaxThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getMaxThreads returns the schema default, or null if there is none.
            get_store().remove_attribute(MAXTHREADS_NAME);
        }
    }
}
