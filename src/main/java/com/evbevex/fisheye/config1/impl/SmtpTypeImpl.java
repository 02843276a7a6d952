/*
 * XML Type:  smtpType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.SmtpType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML smtpType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class SmtpTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.SmtpType
{
    /**
     * Serialization identifier kept constant across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Only the schema type is recorded; all ten SMTP settings are read from the backing store on
     * each call, not from fields of this class.
     */
    public SmtpTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Keys for the ten child elements, all in the config namespace; the accessors for each setting
     * search the store by these names, so a wrong URI or local name would make the getters return
     * null or false defaults.
     */
    private static final javax.xml.namespace.QName HOST$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "host");
    private static final javax.xml.namespace.QName PORT$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "port");
    private static final javax.xml.namespace.QName STARTTLS$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "starttls");
    private static final javax.xml.namespace.QName FROM$6 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "from");
    private static final javax.xml.namespace.QName SENDEMAILSASACTIONER$8 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "sendEmailsAsActioner");
    private static final javax.xml.namespace.QName USERNAME$10 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "username");
    private static final javax.xml.namespace.QName PASSWORD$12 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "password");
    private static final javax.xml.namespace.QName DEBUG$14 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "debug");
    private static final javax.xml.namespace.QName CONNECTIONTIMEOUT$16 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "connectionTimeout");
    private static final javax.xml.namespace.QName TIMEOUT$18 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "timeout");
    
    
    /**
     * Gets the "host" element
     */
    public java.lang.String getHost()
    {
        // Element lookup and read run under the document's monitor, so another accessor on the
        // same document cannot change the element between them.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first host child, at index 0, is read; any later duplicates are ignored by
            // every host accessor.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HOST$0, 0);
            if (target == null)
            {
                // A missing host element gives null; host has no isSet or unset method in this
                // class, so a null result is how callers spot its absence.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "host" element
     */
    public org.apache.xmlbeans.XmlString xgetHost()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(HOST$0, 0);
            // Returns the first host element as a typed string, or null when there is none.
            return target;
        }
    }
    
    /**
     * Sets the "host" element
     */
    public void setHost(java.lang.String host)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HOST$0, 0);
            if (target == null)
            {
                // Adds a host element only when none exists, so repeated calls update the same
                // element and never add a second one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HOST$0);
            }
            target.setStringValue(host);
        }
    }
    
    /**
     * Sets (as xml) the "host" element
     */
    public void xsetHost(org.apache.xmlbeans.XmlString host)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(HOST$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(HOST$0);
            }
            // Typed counterpart of setHost; it uses the same find-or-add step on index 0 before
            // copying in the new value.
            target.set(host);
        }
    }
    
    /**
     * Gets the "port" element
     */
    public java.math.BigInteger getPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PORT$2, 0);
            if (target == null)
            {
                return null;
            }
            // The element text is parsed as an arbitrary-precision integer, such as 25 or 587, and
            // null is returned when no port element exists.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "port" element
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PORT$2, 0);
            // The typed view is a non-negative integer and is null when the port element is
            // absent.
            return target;
        }
    }
    
    /**
     * True if has "port" element
     */
    public boolean isSetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by counting port children, so this is true even when a port
            // element exists but its text cannot be parsed.
            return get_store().count_elements(PORT$2) != 0;
        }
    }
    
    /**
     * Sets the "port" element
     */
    public void setPort(java.math.BigInteger port)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PORT$2, 0);
            if (target == null)
            {
                // The first setPort call appends a port element; later calls overwrite the one at
                // index 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PORT$2);
            }
            target.setBigIntegerValue(port);
        }
    }
    
    /**
     * Sets (as xml) the "port" element
     */
    public void xsetPort(org.apache.xmlbeans.XmlNonNegativeInteger port)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PORT$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(PORT$2);
            }
            // Same find-or-add order as setPort, taking its value from the XML integer passed in
            // instead of a BigInteger.
            target.set(port);
        }
    }
    
    /**
     * Unsets the "port" element
     */
    public void unsetPort()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first port element only; afterwards getPort returns null unless a
            // duplicate port element was present.
            get_store().remove_element(PORT$2, 0);
        }
    }
    
    /**
     * Gets the "starttls" element
     */
    public boolean getStarttls()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTTLS$4, 0);
            if (target == null)
            {
                // A missing starttls element reads as false, so getStarttls cannot tell "absent"
                // from an explicit false; use isSetStarttls for that.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "starttls" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetStarttls()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(STARTTLS$4, 0);
            // Returns the first starttls element as a typed boolean, or null when none exists,
            // unlike getStarttls, which returns false.
            return target;
        }
    }
    
    /**
     * True if has "starttls" element
     */
    public boolean isSetStarttls()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True whenever at least one starttls element is present, whatever its value.
            return get_store().count_elements(STARTTLS$4) != 0;
        }
    }
    
    /**
     * Sets the "starttls" element
     */
    public void setStarttls(boolean starttls)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTTLS$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTTLS$4);
            }
            // Writes the boolean to the existing element, or first adds one, so setStarttls(false)
            // leaves an explicit element that isSetStarttls reports as true.
            target.setBooleanValue(starttls);
        }
    }
    
    /**
     * Sets (as xml) the "starttls" element
     */
    public void xsetStarttls(org.apache.xmlbeans.XmlBoolean starttls)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(STARTTLS$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(STARTTLS$4);
            }
            // Typed counterpart of setStarttls, with the same create-if-missing step before
            // setting.
            target.set(starttls);
        }
    }
    
    /**
     * Unsets the "starttls" element
     */
    public void unsetStarttls()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getStarttls falls back to false and isSetStarttls becomes false.
            get_store().remove_element(STARTTLS$4, 0);
        }
    }
    
    /**
     * Gets the "from" element
     */
    public java.lang.String getFrom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first from element; as with host, this class offers no isSet or unset
            // for it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FROM$6, 0);
            if (target == null)
            {
                // Returns null when the from element is absent; no fallback address is supplied
                // here.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "from" element
     */
    public org.apache.xmlbeans.XmlString xgetFrom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FROM$6, 0);
            // Returns the typed first from element, or null if there is none.
            return target;
        }
    }
    
    /**
     * Sets the "from" element
     */
    public void setFrom(java.lang.String from)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FROM$6, 0);
            if (target == null)
            {
                // Adds the from element the first time, then updates it in place on later calls.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FROM$6);
            }
            target.setStringValue(from);
        }
    }
    
    /**
     * Sets (as xml) the "from" element
     */
    public void xsetFrom(org.apache.xmlbeans.XmlString from)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FROM$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FROM$6);
            }
            // Typed counterpart of setFrom, following the same find, add if missing, then set
            // order.
            target.set(from);
        }
    }
    
    /**
     * Gets the "sendEmailsAsActioner" element
     */
    public boolean getSendEmailsAsActioner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SENDEMAILSASACTIONER$8, 0);
            if (target == null)
            {
                // Defaults to false when the element is missing, so callers that need to know
                // whether it was configured must call isSetSendEmailsAsActioner.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "sendEmailsAsActioner" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetSendEmailsAsActioner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(SENDEMAILSASACTIONER$8, 0);
            // Null when the element is missing, which differs from the false that
            // getSendEmailsAsActioner returns.
            return target;
        }
    }
    
    /**
     * True if has "sendEmailsAsActioner" element
     */
    public boolean isSetSendEmailsAsActioner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the elements rather than reading one, so an element that is present but false
            // still counts as set.
            return get_store().count_elements(SENDEMAILSASACTIONER$8) != 0;
        }
    }
    
    /**
     * Sets the "sendEmailsAsActioner" element
     */
    public void setSendEmailsAsActioner(boolean sendEmailsAsActioner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SENDEMAILSASACTIONER$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SENDEMAILSASACTIONER$8);
            }
            // Creates the element if needed, then writes the flag, so even a false value becomes
            // an explicit element.
            target.setBooleanValue(sendEmailsAsActioner);
        }
    }
    
    /**
     * Sets (as xml) the "sendEmailsAsActioner" element
     */
    public void xsetSendEmailsAsActioner(org.apache.xmlbeans.XmlBoolean sendEmailsAsActioner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(SENDEMAILSASACTIONER$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(SENDEMAILSASACTIONER$8);
            }
            // Typed counterpart of setSendEmailsAsActioner, with the same create-if-missing step.
            target.set(sendEmailsAsActioner);
        }
    }
    
    /**
     * Unsets the "sendEmailsAsActioner" element
     */
    public void unsetSendEmailsAsActioner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first such element; afterwards the getter returns its false default
            // again.
            get_store().remove_element(SENDEMAILSASACTIONER$8, 0);
        }
    }
    
    /**
     * Gets the "username" element
     */
    public java.lang.String getUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USERNAME$10, 0);
            if (target == null)
            {
                // A missing username gives null, and isSetUsername answers the same question
                // through an element count.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "username" element
     */
    public org.apache.xmlbeans.XmlString xgetUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(USERNAME$10, 0);
            // Returns the first username element as a typed string, or null.
            return target;
        }
    }
    
    /**
     * True if has "username" element
     */
    public boolean isSetUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when one or more username elements exist, even if the text is empty.
            return get_store().count_elements(USERNAME$10) != 0;
        }
    }
    
    /**
     * Sets the "username" element
     */
    public void setUsername(java.lang.String username)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USERNAME$10, 0);
            if (target == null)
            {
                // Adds the username element on the first call and overwrites it afterwards.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(USERNAME$10);
            }
            target.setStringValue(username);
        }
    }
    
    /**
     * Sets (as xml) the "username" element
     */
    public void xsetUsername(org.apache.xmlbeans.XmlString username)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(USERNAME$10, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(USERNAME$10);
            }
            // Typed counterpart of setUsername, using the same find-or-add step on index 0.
            target.set(username);
        }
    }
    
    /**
     * Unsets the "username" element
     */
    public void unsetUsername()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first username element; getUsername then returns null unless
            // another one was present.
            get_store().remove_element(USERNAME$10, 0);
        }
    }
    
    /**
     * Gets the "password" element
     */
    public java.lang.String getPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PASSWORD$12, 0);
            if (target == null)
            {
                // Returns the stored text as-is, or null when no password element exists.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "password" element
     */
    public org.apache.xmlbeans.XmlString xgetPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PASSWORD$12, 0);
            // Returns the typed first password element, or null if there is none.
            return target;
        }
    }
    
    /**
     * True if has "password" element
     */
    public boolean isSetPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by element count, independent of the password text.
            return get_store().count_elements(PASSWORD$12) != 0;
        }
    }
    
    /**
     * Sets the "password" element
     */
    public void setPassword(java.lang.String password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PASSWORD$12, 0);
            if (target == null)
            {
                // The first call adds the password element, and later calls replace its text in
                // place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PASSWORD$12);
            }
            target.setStringValue(password);
        }
    }
    
    /**
     * Sets (as xml) the "password" element
     */
    public void xsetPassword(org.apache.xmlbeans.XmlString password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PASSWORD$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PASSWORD$12);
            }
            // Typed counterpart of setPassword, with the same find, add if missing, then set
            // order.
            target.set(password);
        }
    }
    
    /**
     * Unsets the "password" element
     */
    public void unsetPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first password element; afterwards isSetPassword is false unless a
            // duplicate was present.
            get_store().remove_element(PASSWORD$12, 0);
        }
    }
    
    /**
     * Gets the "debug" element
     */
    public boolean getDebug()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEBUG$14, 0);
            if (target == null)
            {
                // A missing debug element reads as false, the same default the other boolean
                // settings in this class use.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "debug" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetDebug()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(DEBUG$14, 0);
            // Returns null instead of false when the debug element is absent.
            return target;
        }
    }
    
    /**
     * True if has "debug" element
     */
    public boolean isSetDebug()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Distinguishes an explicit debug element from the false default returned by getDebug.
            return get_store().count_elements(DEBUG$14) != 0;
        }
    }
    
    /**
     * Sets the "debug" element
     */
    public void setDebug(boolean debug)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEBUG$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEBUG$14);
            }
            // Creates the debug element if needed, so setDebug(false) still leaves a present
            // element.
            target.setBooleanValue(debug);
        }
    }
    
    /**
     * Sets (as xml) the "debug" element
     */
    public void xsetDebug(org.apache.xmlbeans.XmlBoolean debug)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(DEBUG$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(DEBUG$14);
            }
            // Typed counterpart of setDebug, following the same create-if-missing order.
            target.set(debug);
        }
    }
    
    /**
     * Unsets the "debug" element
     */
    public void unsetDebug()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first debug element, so getDebug falls back to false.
            get_store().remove_element(DEBUG$14, 0);
        }
    }
    
    /**
     * Gets the "connectionTimeout" element
     */
    public java.math.BigInteger getConnectionTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTIONTIMEOUT$16, 0);
            if (target == null)
            {
                // Parsed as an arbitrary-precision integer; null when connectionTimeout is absent,
                // which is also what isSetConnectionTimeout reports as false.
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "connectionTimeout" element
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetConnectionTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(CONNECTIONTIMEOUT$16, 0);
            // The typed view is a non-negative integer and is null when the element is absent.
            return target;
        }
    }
    
    /**
     * True if has "connectionTimeout" element
     */
    public boolean isSetConnectionTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one connectionTimeout element exists, whether or not its text
            // parses.
            return get_store().count_elements(CONNECTIONTIMEOUT$16) != 0;
        }
    }
    
    /**
     * Sets the "connectionTimeout" element
     */
    public void setConnectionTimeout(java.math.BigInteger connectionTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTIONTIMEOUT$16, 0);
            if (target == null)
            {
                // Adds connectionTimeout on first use and otherwise overwrites the element at
                // index 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTIONTIMEOUT$16);
            }
            target.setBigIntegerValue(connectionTimeout);
        }
    }
    
    /**
     * Sets (as xml) the "connectionTimeout" element
     */
    public void xsetConnectionTimeout(org.apache.xmlbeans.XmlNonNegativeInteger connectionTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(CONNECTIONTIMEOUT$16, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(CONNECTIONTIMEOUT$16);
            }
            // Typed counterpart of setConnectionTimeout, using the same find-or-add step.
            target.set(connectionTimeout);
        }
    }
    
    /**
     * Unsets the "connectionTimeout" element
     */
    public void unsetConnectionTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first connectionTimeout element; getConnectionTimeout then returns null
            // unless a duplicate remains.
            get_store().remove_element(CONNECTIONTIMEOUT$16, 0);
        }
    }
    
    /**
     * Gets the "timeout" element
     */
    public java.math.BigInteger getTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEOUT$18, 0);
            if (target == null)
            {
                // Parsed like connectionTimeout; a missing timeout element gives null, not zero,
                // so no fallback is chosen here.
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "timeout" element
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(TIMEOUT$18, 0);
            // Returns the typed first timeout element, or null if absent.
            return target;
        }
    }
    
    /**
     * True if has "timeout" element
     */
    public boolean isSetTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by element count for timeout, kept separate from connectionTimeout.
            return get_store().count_elements(TIMEOUT$18) != 0;
        }
    }
    
    /**
     * Sets the "timeout" element
     */
    public void setTimeout(java.math.BigInteger timeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEOUT$18, 0);
            if (target == null)
            {
                // Creates the timeout element the first time, then updates it in place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TIMEOUT$18);
            }
            target.setBigIntegerValue(timeout);
        }
    }
    
    /**
     * Sets (as xml) the "timeout" element
     */
    public void xsetTimeout(org.apache.xmlbeans.XmlNonNegativeInteger timeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(TIMEOUT$18, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(TIMEOUT$18);
            }
            // Typed counterpart of setTimeout, following the same find, add if missing, then set
            // order.
            target.set(timeout);
        }
    }
    
    /**
     * Unsets the "timeout" element
     */
    public void unsetTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first timeout element; connectionTimeout and every other setting
            // stay as they were.
            get_store().remove_element(TIMEOUT$18, 0);
        }
    }
}
