/*
 * Maps the wiki-syntax-start-date and syntax attributes of one XML element onto typed Java getters
 * and setters, built on XmlBeans' XmlComplexContentImpl. Each accessor takes the document-wide
 * monitor, checks that the object is still attached, and then finds the attribute in the backing
 * store by its unqualified QName. Setters create the attribute on first write and overwrite it
 * after that, and unsetters remove it. The date reads as null when it is absent, whereas syntax
 * falls back to a schema default. The nested SyntaxImpl holds the syntax attribute's
 * string-enumeration value.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.CommitMessageSyntaxType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Has no instance fields of its own: XmlBeans builds it from a SchemaType, and every attribute
 * value lives in the store returned by get_store().
 */
public class CommitMessageSyntaxTypeImpl extends XmlComplexContentImpl implements CommitMessageSyntaxType
{
    private static final long serialVersionUID = 1L;
    
    public CommitMessageSyntaxTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * An empty namespace URI means each name matches only an unprefixed attribute, e.g.
     * syntax="..." written directly on the element.
     */
    private static final QName WIKI_SYNTAX_START_DATE_QNAME = new QName("", "wiki-syntax-start-date");
    private static final QName SYNTAX_QNAME = new QName("", "syntax");
    
    
    /**
     * Gets the "wiki-syntax-start-date" attribute
     */
    public java.util.Calendar getWikiSyntaxStartDate()
    {
        // monitor() is the lock shared by the XmlBeans objects over the same document, so this
        // read cannot interleave with a setter running on another thread.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, rather than reading from
            // a store it no longer belongs to.
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            // No schema default is looked up for the date, so an absent attribute yields null
            // here.
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "wiki-syntax-start-date" attribute
     */
    public org.apache.xmlbeans.XmlDate xgetWikiSyntaxStartDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDate target = null;
            // Returns the XmlDate attribute node, or null when the attribute is absent, so callers
            // must check before use.
            target = (org.apache.xmlbeans.XmlDate)get_store().find_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "wiki-syntax-start-date" attribute
     */
    public boolean isSetWikiSyntaxStartDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(WIKI_SYNTAX_START_DATE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "wiki-syntax-start-date" attribute
     */
    public void setWikiSyntaxStartDate(java.util.Calendar wikiSyntaxStartDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            // Reuses the existing attribute and adds one only on first write, so calling this
            // twice leaves a single attribute holding the latest date.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            }
            target.setCalendarValue(wikiSyntaxStartDate);
        }
    }
    
    /**
     * Sets (as xml) the "wiki-syntax-start-date" attribute
     */
    public void xsetWikiSyntaxStartDate(org.apache.xmlbeans.XmlDate wikiSyntaxStartDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDate target = null;
            target = (org.apache.xmlbeans.XmlDate)get_store().find_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDate)get_store().add_attribute_user(WIKI_SYNTAX_START_DATE_QNAME);
            }
            // The value arrives already typed as xs:date, so unlike setWikiSyntaxStartDate no
            // Calendar conversion takes place.
            target.set(wikiSyntaxStartDate);
        }
    }
    
    /**
     * Unsets the "wiki-syntax-start-date" attribute
     */
    public void unsetWikiSyntaxStartDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal isSetWikiSyntaxStartDate is false and both date getters return null.
            get_store().remove_attribute(WIKI_SYNTAX_START_DATE_QNAME);
        }
    }
    
    /**
     * Gets the "syntax" attribute
     */
    public com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.Enum getSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SYNTAX_QNAME);
            if (target == null)
            {
                // Falls back to the schema's default for syntax; e.g. with the attribute omitted,
                // a declared default is returned even though isSetSyntax() stays false.
                target = (SimpleValue)get_default_attribute_value(SYNTAX_QNAME);
            }
            // Reached only when the attribute is absent and the schema declares no default.
            if (target == null)
            {
                return null;
            }
            // getEnumValue yields the generic string-enum base, which is cast here to the schema's
            // Syntax.Enum constant.
            return (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "syntax" attribute
     */
    public com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax xgetSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax target = null;
            target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax)get_store().find_attribute_user(SYNTAX_QNAME);
            if (target == null)
            {
                // Same default fallback as getSyntax, so the returned object may stand for the
                // schema default rather than a node in the document.
                target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax)get_default_attribute_value(SYNTAX_QNAME);
            }
            return target;
        }
    }
    
    /**
     * True if has "syntax" attribute
     */
    public boolean isSetSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores any default: true only when the document itself carries the attribute.
            return get_store().find_attribute_user(SYNTAX_QNAME) != null;
        }
    }
    
    /**
     * Sets the "syntax" attribute
     */
    public void setSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.Enum syntax)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SYNTAX_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(SYNTAX_QNAME);
            }
            target.setEnumValue(syntax);
        }
    }
    
    /**
     * Sets (as xml) the "syntax" attribute
     */
    public void xsetSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax syntax)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax target = null;
            target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax)get_store().find_attribute_user(SYNTAX_QNAME);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax)get_store().add_attribute_user(SYNTAX_QNAME);
            }
            target.set(syntax);
        }
    }
    
    /**
     * Unsets the "syntax" attribute
     */
    public void unsetSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getSyntax reverts to the schema default, if there is one.
            get_store().remove_attribute(SYNTAX_QNAME);
        }
    }
    
    /**
     * Value type for the syntax attribute, a string restricted to an enumeration; XmlBeans creates
     * it through the SchemaType.
     */
    public static class SyntaxImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax
    {
        private static final long serialVersionUID = 1L;
        
        public SyntaxImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // The public constructor fixes the base-class flag to false, while the protected one
            // lets a subclass pass its own.
            super(sType, false);
        }
        
        protected SyntaxImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
