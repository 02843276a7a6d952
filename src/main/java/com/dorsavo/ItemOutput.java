package com.dorsavo;

import java.io.IOException;

/**
 * <pre>
 * 
 * What it does:
 *
 * A consumer of Item inserts and deletes. Items can be given one at a time,
 * or many at a time as packets with writeItems.
 * </pre>
 */
public abstract class ItemOutput {

    /**
     * Processes an insert of the given Object.
     * This method calls insert(Cu) after appending the Object to a Cu,
     * unless the Object already is a Cu.
     * Convenient, but it allocates additional objects.
     *
     * @param object The Object to turn into a Cu.
     * @exception IOException If an I/O error occurs
     */
    public void insert(Object object)
            throws IOException {
        // A Cu is passed straight through. Any other object is appended to a temporary Cu, which
        // is disposed even if insert throws.
        if (object instanceof Cu) {
            insert((Cu) object);
        } else {
            Cu itemKey = Cu.alloc().append(object);
            try {
                insert(itemKey);
            } finally {
                itemKey.dispose();
            }
        }
    }

    /**
     * Inserts an Item from the given Cu.
     *
     * @param itemKey the Cu to process.
     * @exception IOException If an I/O error occurs
     */
    public abstract void insert(Cu itemKey)
            throws IOException;

    /**
     * Processes a delete of the given Object.
     * This method calls delete(Cu) after appending the Object to a Cu,
     * unless the Object already is a Cu.
     * Convenient, but it allocates additional objects.
     *
     * @param object The Object to turn into a Cu.
     * @exception IOException If an I/O error occurs
     */
    public void delete(Object object)
            throws IOException {
        if (object instanceof Cu) {
            delete((Cu) object);
        } else {
            Cu itemKey = Cu.alloc().append(object);
            try {
                delete(itemKey);
            } finally {
                itemKey.dispose();
            }
        }
    }

    /**
     * Deletes an Item from the given Cu.
     *
     * @param itemKey The Item to process.
     * @exception IOException If an I/O error occurs
     */
    public abstract void delete(Cu itemKey)
            throws IOException;

    /**
     * Flushes any buffered inserts and deletes.
     *
     * @exception IOException If an I/O error occurs
     */
    public void flush() throws IOException {
    }

    /**
     * Closes this ItemOutput.
     *
     * @exception IOException If an I/O error occurs
     */
    public void close() throws IOException {
    }

    /**
     * Indicates whether this output is in the closed state.
     *
     * @return true if this output is closed, false otherwise.
     */
    public boolean isClosed() {
        return false;
    }

    /**
     * How many bytes of memory (RAM) this object consumes (including buffers).
     * 
     * @return How much space this object consumes.
     */
    public long getMemoryUsageBytes() {
        return 24l+8l;
    }

    /**
     * Writes one or more Items from the specified
     * packet data <code>buf</code>. It reads <code>length</code> bytes starting at
     * <code>offset</code>, and for each packet invokes insert(Cu) or delete(Cu)
     * as the opcode prescribes. Each packet has the layout:
     * <code>opcode high, opcode low, Item length high, Item length low, { Item }</code>
     * 
     * @param  buf
     *              Source buffer
     * 
     * @param offset     Offset of the first byte in <code>buf</code> to read.
     * 
     * @param length     How many bytes from <code>buf</code> to read.
     * 
     * @throws IOException If an I/O error occurs.

    */

    public void writeItems(byte buf[], int offset, int length) throws IOException {
        Cu temp = Cu.alloc();
        try {
            int bufn = offset;
            int containedItemLength = 0;
            int end = offset + length;
            // Rejects a range that runs past the end of buf before any packet is processed.
            if (end > buf.length) {
                throw new IllegalArgumentException(
                        "offset + length > buf.length. offset=" + offset
                                + " length=" + length + " buff.length=" + buf.length);
            }
            // Loops while at least one header's worth of bytes remains.
            while ((bufn + ItemPacket.HEADER_LENGTH_BYTES) <= end) {
                // Java evaluates the operands left to right, so the high byte is read first.
                int opcode = (buf[bufn++] & 0xff) << 8 | (buf[bufn++] & 0xff);
                containedItemLength = (buf[bufn++] & 0xff) << 8 | (buf[bufn++] & 0xff);
                // A packet whose content runs past end is rejected before anything is copied.
                if (containedItemLength > end - bufn) {
                    throw new RuntimeException(
                            "incomplete Item at end of buff: offset=" + offset);
                }
                if (opcode == ItemPacket.INSERT_OPCODE) {
                    // The Cu is cleared first so that each packet starts from empty.
                    temp.clear().putDirect(0, buf, bufn, containedItemLength);
                    insert(temp);

                } else if (opcode == ItemPacket.DELETE_OPCODE) {
                    temp.clear().putDirect(0, buf, bufn, containedItemLength);
                    delete(temp);
                }
                bufn += containedItemLength;
            }
            // Leftover bytes shorter than a packet, for example 3 trailing bytes, are reported as
            // an incomplete Item.
            if (bufn != end) {
                throw new RuntimeException(
                        "incomplete Item at end of buff: offset=" + offset);
            }
        } finally {
            temp.dispose();
        }
    }

}
