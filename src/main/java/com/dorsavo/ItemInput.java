package com.dorsavo;

import java.io.IOException;

/**
 * <pre>
 * 
 * What it does:
 *
 * A source of Items. Items can be read one at a time with readItem, or
 * many at a time as packets with readItems.
 * </pre>
 */
public abstract class ItemInput {

    /**
     * Reads a single Item into <code>into</code>.
     * 
     * @param into The Cu into which the Item is read.
     * @return true if the Item has been read, false if there weren't any
     *         to read.
     */
    public abstract boolean readItem(Cu into)
            throws IOException;

    /**
     * Closes this ItemInput.
     *
     * @exception IOException If an I/O error occurs
     */
    public void close() throws IOException {
    }

    /**
     * How many bytes of memory (RAM) this object consumes (including buffers).
     * 
     * @return How much space this object consumes.
     */
    public long getMemoryUsageBytes() {
        // A fixed estimate for the base object.
        return 36l;
    }

    /**
     * Reads one or more Items, up to the number that will fit into the specified
     * byte array (buff), and returns the number of bytes thus read (or -1 if no more
     * Items are available). Each Item is written as an insert packet, in the
     * binary format read by ItemOutput.writeItems. The length must be at least
     * MAX_PACKET_LENGTH_BYTES bytes.
    *
    * @param  buff
    *                 Destination buffer
    *
    * @param  offset     Offset at which to start storing bytes
    *
    * @param  length     Maximum number of bytes to read
    *
    * @return     The number of bytes read, or <tt>-1</tt> if the end of the
    *             input is reached
    *
    * @throws     IOException  If an I/O error occurs
    */

    public int readItems(byte[] buff, int offset, int length)
            throws IOException {
        // This default builds insert packets from repeated readItem calls.
        Cu temp = Cu.alloc();
        try {
            // Requiring room for one maximum packet guarantees that any single Item fits.
            if (length < ItemPacket.MAX_PACKET_LENGTH_BYTES) {
                throw new IllegalArgumentException(
                        "length must be > ItemPacket.MAX_PACKET_LENGTH_BYTES bytes: buff.length="
                                + buff.length + " offset="
                                + offset);
            }
            if (offset + length > buff.length) {
                throw new IllegalArgumentException(
                        "offset + length > buff.length");
            }

            int bufn = offset;

            int end = offset + length;

            // Loops only while at least one maximum packet of space remains. It stops at end of
            // input or when the space runs low.
            while (end - bufn >= ItemPacket.MAX_PACKET_LENGTH_BYTES) {
                if (readItem(temp)) {
                    int write_pos = bufn;
                    // The content length in bytes is twice temp.length(), so a length of 5 gives
                    // 10 bytes.
                    int containedItemLength = temp.length() * 2;
                    buff[write_pos++] = ItemPacket.INSERT_OPCODE_HIGH_BYTE;
                    buff[write_pos++] = ItemPacket.INSERT_OPCODE_LOW_BYTE;
                    // Written high byte first. Each cast keeps only the low 8 bits.
                    buff[write_pos++] = (byte)(containedItemLength >>8);
                    buff[write_pos++] = (byte)(containedItemLength);

                    temp.getDirect(0, buff, write_pos, containedItemLength);
                    bufn += (containedItemLength + ItemPacket.HEADER_LENGTH_BYTES);
                } else {
                    break;
                }
            }
            // Returns -1 only when no Item was written.
            return (bufn == offset) ? -1 : bufn - offset;

        } finally {
            temp.dispose();
        }

    }
}
