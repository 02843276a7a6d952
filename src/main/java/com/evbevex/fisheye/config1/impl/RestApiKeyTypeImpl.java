/*
 * Gives typed, lock-guarded access to two attributes with no namespace: api-key as a string and
 * generation-date as an xs:dateTime exposed as a Calendar. Each getter returns null when its
 * attribute is absent, and each setter reuses or creates the attribute node. This class offers
 * only get and set methods, so callers detect presence by testing the getters for null.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RestApiKeyType;

import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML RestApiKeyType.
 *
 * This is a complex type.
 */
public class RestApiKeyTypeImpl extends XmlComplexContentImpl implements RestApiKeyType
{
    private static final long serialVersionUID = 1L;
    
    public RestApiKeyTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both keys have an empty namespace URI, so they match unprefixed attributes only.
     */
    private static final QName APIKEY$0 = 
        new QName("", "api-key");
    private static final QName GENERATIONDATE$2 = 
        new QName("", "generation-date");
    
    
    /**
     * Gets the "api-key" attribute
     */
    @Override
    public String getApiKey()
    {
        // Locking the store's monitor keeps this read from interleaving with writes through other
        // objects bound to the same document.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(APIKEY$0);
            if (target == null)
            {
                // No schema default is looked up, so an absent api-key always reads as null.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "api-key" attribute
     */
    @Override
    public XmlString xgetApiKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(APIKEY$0);
            // Returns the store's own attribute object, or null when the attribute is absent.
            return target;
        }
    }
    
    /**
     * Sets the "api-key" attribute
     */
    @Override
    public void setApiKey(String apiKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(APIKEY$0);
            if (target == null)
            {
                // The attribute is created only on first use, so later calls overwrite the same
                // node.
                target = (SimpleValue)get_store().add_attribute_user(APIKEY$0);
            }
            target.setStringValue(apiKey);
        }
    }
    
    /**
     * Sets (as xml) the "api-key" attribute
     */
    @Override
    public void xsetApiKey(XmlString apiKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(APIKEY$0);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(APIKEY$0);
            }
            // XmlObject.set copies the argument's content, so the caller's XmlString stays
            // separate from the document.
            target.set(apiKey);
        }
    }
    
    /**
     * Gets the "generation-date" attribute
     */
    @Override
    public Calendar getGenerationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(GENERATIONDATE$2);
            if (target == null)
            {
                // An absent generation-date reads as null rather than as any default date.
                return null;
            }
            // The attribute's xs:dateTime text is converted to a Calendar.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "generation-date" attribute
     */
    @Override
    public XmlDateTime xgetGenerationDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_attribute_user(GENERATIONDATE$2);
            return target;
        }
    }
    
    /**
     * Sets the "generation-date" attribute
     */
    @Override
    public void setGenerationDate(Calendar generationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(GENERATIONDATE$2);
            if (target == null)
            {
                // The node is created only when missing, and the Calendar is then stored as an
                // xs:dateTime value.
                target = (SimpleValue)get_store().add_attribute_user(GENERATIONDATE$2);
            }
            target.setCalendarValue(generationDate);
        }
    }
    
    /**
     * Sets (as xml) the "generation-date" attribute
     */
    @Override
    public void xsetGenerationDate(XmlDateTime generationDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_attribute_user(GENERATIONDATE$2);
            if (target == null)
            {
                target = (XmlDateTime)get_store().add_attribute_user(GENERATIONDATE$2);
            }
            // This copies the argument's date-time content into the document's attribute.
            target.set(generationDate);
        }
    }
}
