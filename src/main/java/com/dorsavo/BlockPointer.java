/*
 * Holds a long file offset and an int byte length, set only by the constructor; the no-argument
 * form leaves both zero.
 */
package com.dorsavo;

class BlockPointer
{
    private long offset;
    private int length;

    BlockPointer()
    {
    }

    BlockPointer(long offset, int length)
    {
        this.offset = offset;
        this.length = length;
    }

    long getOffset()
    {
        return offset;
    }

    int getLength()
    {
        return length;
    }

    @Override
   public String toString()
    {
        return "BlockPointer[" + offset + "," + length + "]";
    }
}
