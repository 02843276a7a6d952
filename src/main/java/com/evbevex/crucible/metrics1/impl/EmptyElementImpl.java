/*
 * Backs a complex XML type with no content of its own; all its behavior is inherited, and
 * IntegerImpl extends it to add bounds.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.EmptyElement;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class EmptyElementImpl extends XmlComplexContentImpl implements EmptyElement {
    private static final long serialVersionUID = 1L;    public EmptyElementImpl(SchemaType sType) {
        super(sType);
    }


}
