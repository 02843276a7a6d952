package com.dorsavo;

/**
 * An ItemHolder holds an Item that can be set either from an Object or
 * from a Cu.
 */
public interface ItemHolder extends CuAppendable {

    /**
     * Sets an object into an ItemHolder as a component of its Item.
     *
     * @param o the object to set
     */
    void setItem(Object o);

    /**
     * Sets the ItemHolder's Item from a Cu, starting at <code>length</code>.
     *
     * @param src the Cu to read from
     * @param length the offset in the Cu
     * @return an offset in the Cu
     */
    int setItem(Cu src, int length);
}
