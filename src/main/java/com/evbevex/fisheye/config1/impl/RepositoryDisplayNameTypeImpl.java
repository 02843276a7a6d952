/*
 * Holds a repository display name as a string value whose checks come from the schema type passed
 * in.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RepositoryDisplayNameType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML repositoryDisplayNameType, held as a string value.
 */
public class RepositoryDisplayNameTypeImpl extends JavaStringHolderEx implements RepositoryDisplayNameType
{
    private static final long serialVersionUID = 1L;
    
    public RepositoryDisplayNameTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected RepositoryDisplayNameTypeImpl(SchemaType sType, boolean b)
    {
        // The flag is passed to the base unchanged; the public constructor fixes it to false.
        super(sType, b);
    }
}
