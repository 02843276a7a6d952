package com.dorsavo;

/**
 * An object that knows how to append itself to a Cu as one or more components.
 */
public interface CuAppendable {

    /**
     * Adds to the end of cu; the components already there stay.
     */
    void appendTo(Cu cu);
}
