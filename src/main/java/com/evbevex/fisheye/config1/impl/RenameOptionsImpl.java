/*
 * Holds one XML string value limited to a schema enumeration, passing the given schema type to the
 * XMLBeans enumeration holder, which stores the value and matches it against that type's
 * enumeration.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RenameOptions;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML RenameOptions.
 *
 * This is a string enumeration type.
 */
public class RenameOptionsImpl extends JavaStringEnumerationHolderEx implements RenameOptions
{
    private static final long serialVersionUID = 1L;
    
    public RenameOptionsImpl(SchemaType sType)
    {
        super(sType, false);
    }

    protected RenameOptionsImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
