/*
 * Passes every ItemSpace operation to a replaceable base space. When no base is set, query methods
 * return neutral values such as -1 or false. Modifying and diff methods throw IOException,
 * getMaxItemLength throws an unchecked exception, and close does nothing. hashCode, equals and
 * toString also go to the base, so a wrapper with a base reports the base's identity and text.
 */
package com.dorsavo;

import java.io.IOException;

/**
 * IndirectItemSpace is an ItemSpace that delegates its calls to a base
 * ItemSpace object.
 */
public class IndirectItemSpace extends ItemSpace {

    /**
     * Can be swapped through setBaseSpace at any time, and later calls then go to the new space.
     */
    ItemSpace baseSpace;

    /**
     * Constructs a new IndirectItemSpace with <code>baseSpace</code>.
     * 
     * @param baseSpace
     * 
     */
    public IndirectItemSpace(ItemSpace baseSpace) {
        this.baseSpace = baseSpace;
    }

    /**
     * Sets the baseSpace.
     */
    public void setBaseSpace(ItemSpace baseSpace) {
        this.baseSpace = baseSpace;
    }

    /**
     * Returns the baseSpace.
     */
    public ItemSpace getBaseSpace() {
        return baseSpace;
    }

    /**
     * Returns -1 when there is no base; otherwise returns whatever the base's move gives.
     */
    public int move(Cu currentKey, int offset,
            boolean readOnly, boolean leftSideAdjacent, boolean matchFullKey)
            throws java.io.IOException {
        if (baseSpace == null) {
            return -1;
        } else {
            return baseSpace.move(currentKey, offset,
                    readOnly, leftSideAdjacent, matchFullKey);
        }
    }

    public boolean exists(Cu item)
            throws IOException {
        if (baseSpace == null) {
            return false;
        } else {
            return baseSpace.exists(item);
        }
    }

    /**
     * Throws rather than silently dropping the insert when no base is set.
     */
    public void insert(Cu item)
            throws IOException {
        if (baseSpace != null) {
            baseSpace.insert(item);
        } else {
            throw new IOException("baseSpace is null");
        }
    }

    public void delete(Cu item)
            throws java.io.IOException {
        if (baseSpace != null) {
            baseSpace.delete(item);
        } else {
            throw new IOException("baseSpace is null");
        }
    }

    public void update(Cu keyToUpdate, int offset) throws IOException {
        if (baseSpace != null) {
            baseSpace.update(keyToUpdate, offset);
        } else {
            throw new IOException("baseSpace is null");
        }
    }

    public long getMaxDiff(Cu key0, Cu key1)
            throws IOException {
        if (baseSpace != null) {
            return baseSpace.getMaxDiff(key0, key1);
        } else {
            throw new IOException("baseSpace is null");
        }
    }

    public long getMinDiff(Cu key0, Cu key1)
            throws IOException {
        if (baseSpace != null) {
            return baseSpace.getMinDiff(key0, key1);
        } else {
            throw new IOException("baseSpace is null");
        }
    }

    public int getMaxItemLength() {
        if (baseSpace == null) {
            // Unchecked, because this method declares no IOException.
            throw new RuntimeException("baseSpace is null");
        }
        return baseSpace.getMaxItemLength();
    }

    public void close() throws IOException {
        // Does not clear the reference, so isClosed afterwards depends on the base.
        if (baseSpace != null) {
            baseSpace.close();
        }
    }

    public boolean isWriteable() {
        return baseSpace != null && baseSpace.isWriteable();
    }

    public boolean isClosed() {
        // A missing base counts as closed, which matches isWriteable returning false in that case.
        return baseSpace == null || baseSpace.isClosed();
    }

    public int hashCode() {
        // Without a base, a fixed constant is returned.
        return (baseSpace == null) ? 3820 : baseSpace.hashCode();
    }

    public boolean equals(Object other) {
        if (baseSpace == null) {
            // Without a base, the wrapper is equal to nothing, not even itself.
            return false;
        }
        return baseSpace.equals(other);
    }

    public ItemSpaceTransactionManager getTransactionManager() {
        return baseSpace.getTransactionManager();
    }

    public String toString() {
        if (baseSpace == null) {
            return "IndirectItemSpace[null]";
        } else {
            return baseSpace.toString();
        }
    }

    static void print(Object s) {
        System.out.println(s);
    }
}
