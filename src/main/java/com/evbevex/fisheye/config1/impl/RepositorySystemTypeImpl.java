/*
 * Binds a complex schema type that declares no accessors of its own, so all content handling comes
 * from XmlComplexContentImpl, driven by the given SchemaType.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RepositorySystemType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RepositorySystemTypeImpl extends XmlComplexContentImpl implements RepositorySystemType {
    private static final long serialVersionUID = 1L;

    public RepositorySystemTypeImpl(SchemaType sType) {
        super(sType);
    }
}
