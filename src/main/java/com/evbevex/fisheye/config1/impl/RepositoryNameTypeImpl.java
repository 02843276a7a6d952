/*
 * Binds a string-valued simple schema type: storage, lexical handling and validation come from
 * JavaStringHolderEx, and this class only forwards the SchemaType and the superclass flag.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RepositoryNameType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

public class RepositoryNameTypeImpl extends JavaStringHolderEx implements RepositoryNameType {
    private static final long serialVersionUID = 1L;

    public RepositoryNameTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Unlike the public constructor, which fixes the flag to false, this one lets a subclass
     * choose it.
     */
    protected RepositoryNameTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
