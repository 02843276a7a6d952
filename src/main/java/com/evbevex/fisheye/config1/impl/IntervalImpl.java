/*
 * Wraps one string value of a given schema type using the XmlBeans string holder; the public
 * constructor fixes the holder's flag to false, while the protected one lets subclasses choose it.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.Interval;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML interval(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic string type.
 */
public class IntervalImpl extends JavaStringHolderEx implements Interval {

    private static final long serialVersionUID = 1L;

    public IntervalImpl(SchemaType sType) {
        super(sType, false);
    }

    protected IntervalImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
