package com.dorsavo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The inputs of an AndSpace or OrSpace, in evaluation order.
 */
class InputList extends Vector<Object> {
    /** The common subexpression cache shared by all composite spaces, or null when disabled. */
    static Hashtable<Object, Object> cache;

    static void flushCache() {
        // Read once into a local, so the field being set to null between the check and clear
        // cannot throw.
        Hashtable<Object, Object> c = cache;
        if (c != null) c.clear();
    }

    void addInput(ItemSpace space, boolean positive) {
        addElement(new InputEntry(space, positive));
    }

    ItemSpace spaceAt(int n) {
        // Throws ClassCastException for any element not added through addInput.
        return ((InputEntry) elementAt(n)).space;
    }

    boolean isPositiveAt(int n) {
        return ((InputEntry) elementAt(n)).positive;
    }
}
