/*
 * Binds an XML Schema list type, whose value is a whitespace-separated sequence of items that
 * XmlListImpl parses and stores. The public constructor fixes the superclass flag to false.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ResyncGroups;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlListImpl;

public class ResyncGroupsImpl extends XmlListImpl implements ResyncGroups {
    private static final long serialVersionUID = 1L;

    public ResyncGroupsImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets a subclass pass the superclass flag instead of the fixed false.
     */
    protected ResyncGroupsImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
