package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.DriverSource;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML DriverSource(@).
 * <p/>
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.DriverSource.
 */
public class DriverSourceImpl extends JavaStringEnumerationHolderEx implements DriverSource {
    private static final long serialVersionUID = 1L;

    public DriverSourceImpl(SchemaType sType) {
        super(sType, false);
    }

    protected DriverSourceImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
