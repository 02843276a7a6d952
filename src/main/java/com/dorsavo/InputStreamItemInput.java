package com.dorsavo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads Items in packet format from an InputStream.
 * 
 * <pre>
 * 
 * How it works:
 *
 * Construct an InputStreamItemInput from an InputStream. Then,
 * just call readItem(Cu) until it returns false (EOF), or
 * readItems(byte[], int, int) to read whole packets through an
 * internal buffer.
 *
 * Thread safety:
 *
 * Per instance.
 * </pre>
 */

public class InputStreamItemInput extends ItemInput {
    private InputStream inputStream;
    /**
     * Holds one whole packet, header plus content, for readItem.
     */
    private byte[] buffer = new byte[ItemPacket.MAX_PACKET_LENGTH_BYTES];

    /**
     * 8192 bytes. The constructor rejects any internal buffer smaller than MAX_PACKET_LENGTH_BYTES
     * (3576), so at least one packet always fits.
     */
    public static final int DEFAULT_INTERNAL_BUFFER_SIZE = 2 * 4 * 1024;
    public static final int DEFAULT_SIZE = 11816;
    /**
     * Reported as the stream's share of getMemoryUsageBytes until setMemoryUsageOfInputStream
     * changes it.
     */
    private long memoryUsage = DEFAULT_SIZE;

    /**
     * Bytes read from the stream but not yet returned by readItems. They start at readOffset in
     * internalBuffer.
     */
    private int bytesBuffered;
    private byte[] internalBuffer;
    private int readOffset;

    /**
     * Constructs a new InputStreamItemInput out of <code>inputStream</code>.
     * 
     * @param inputStream
     */
    public InputStreamItemInput(InputStream inputStream) {
        this(inputStream, DEFAULT_INTERNAL_BUFFER_SIZE);
    }

    /**
     * Constructs a new InputStreamItemInput out of <code>inputStream</code>.
     * 
     * @param inputStream
     * @param internalBufferSize size of the internal packet buffer
     */
    public InputStreamItemInput(InputStream inputStream, int internalBufferSize) {
        this.inputStream = inputStream;
        if (internalBufferSize < ItemPacket.MAX_PACKET_LENGTH_BYTES) {
            throw new IllegalArgumentException("internalBufferSize < ItemPacket.MAX_PACKET_LENGTH_BYTES");
        }
        internalBuffer = new byte[internalBufferSize];
    }

    /**
     * Sets the memory usage of the input stream that is included in
     * getMemoryUsageBytes().
     *
     * @param memoryUsage
     */
    public void setMemoryUsageOfInputStream(long memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    /**
     * Reads a single Item into <code>into</code>.
     * 
     * @param into The Cu into which the Item is read.
     * @return true if the Item has been read, false if there weren't any
     *         to read.
     */
    public boolean readItem(Cu into) throws IOException {
        // Reads until the header is complete or the stream ends. An end after some header bytes is
        // reported as a partial header, and -1 before any byte means a clean end.
        int bytesRead = readFully(0, ItemPacket.HEADER_LENGTH_BYTES);
        if (bytesRead < ItemPacket.HEADER_LENGTH_BYTES) {
            if (bytesRead != -1) {
                throw new RuntimeException("input stream ends with partial Item header.");
            }
            return false;
        }
        // The opcode is 16 bits, high byte first. Only inserts are accepted here.
        int opcode = (buffer[0] & 0xff) << 8 | (buffer[1] & 0xff);
        if (opcode != ItemPacket.INSERT_OPCODE) {
            throw new RuntimeException("only opcode 0 (insert) supported");
        }
        // Bytes 0x01 0x00 give 256. Anything over MAX_CONTENT_LENGTH_BYTES is rejected so header
        // plus content fits in buffer.
        int contentLength = (buffer[2] & 0xff) << 8 | (buffer[3] & 0xff);
        if (contentLength > ItemPacket.MAX_CONTENT_LENGTH_BYTES) {
            throw new RuntimeException(
                    "ItemPacket too long in input stream: contentLength="
                            + contentLength);
        }
        bytesRead = readFully(ItemPacket.HEADER_LENGTH_BYTES, contentLength);
        if (bytesRead != contentLength) {
            if (bytesRead == -1) {
                throw new RuntimeException("EOF while reading Item from InputStream");
            }
            throw new RuntimeException("Incomplete Item read at end of InputStream");
        }
        // Only the content, starting after the 4-byte header, goes into the Cu.
        into.clear().putDirect(0, buffer, ItemPacket.HEADER_LENGTH_BYTES,
                contentLength);
        return true;
    }

    /**
     * Reads into buffer at off until len bytes are there or the stream ends.
     *
     * @return the count read, or -1 if the stream ended before any byte
     */
    private int readFully(int off, int len) throws IOException {
        int bytesRead = inputStream.read(buffer, off, len);
        while (bytesRead >= 0 && bytesRead < len) {
            int n = inputStream.read(buffer, off + bytesRead, len - bytesRead);
            if (n == -1) break;
            bytesRead += n;
        }
        return bytesRead;
    }

    /**
     * Returns only whole packets, and never splits one. Bytes of a following partial packet stay
     * in internalBuffer for the next call. The opcode is not checked, so packets pass through as
     * they are.
     */
    public int readItems(byte[] buff, int offset, int length) throws IOException {
        int bufn, packetEnd;
        if (bytesBuffered > 0) {
            // Moves the leftover bytes to the front so that new reads append after them.
            System.arraycopy(internalBuffer, readOffset, internalBuffer, 0, bytesBuffered);
        }
        readOffset = 0; // Excess in internalBuffer starting here
        /*
         * Read at least a packet header into the internal buffer
         */
        while (bytesBuffered < ItemPacket.HEADER_LENGTH_BYTES) {
            // Fills all free space, which may read past the first packet.
            bufn = inputStream.read(internalBuffer, bytesBuffered, internalBuffer.length - bytesBuffered);
            if (bufn == -1) {
                if (bytesBuffered > 0) {
                    throw new RuntimeException(
                            "Incomplete packet header");
                }
                return -1;
            }
            bytesBuffered += bufn;
        }
        int contentLength = ((internalBuffer[2] & 0xff) << 8) | (internalBuffer[3] & 0xff);
        if (contentLength > ItemPacket.MAX_CONTENT_LENGTH_BYTES) {
            throw new RuntimeException(
                    "ItemPacket too long in input stream: contentLength="
                            + contentLength);
        }
        // The buffer is at least one maximum packet and contentLength is capped, so the first
        // packet always fits and free space here is never zero.
        while (bytesBuffered < ItemPacket.HEADER_LENGTH_BYTES + contentLength) {
            /*
             * Fill the free space in internalBuffer until the first
             * packet is complete. An impossible contentLength has already
             * been rejected above.
             */
            int bytesFreeBeforeBufEnd = internalBuffer.length - bytesBuffered;
            bufn = inputStream.read(internalBuffer, 
                    bytesBuffered, 
                    bytesFreeBeforeBufEnd);
            if (bufn == -1) {
                if (bytesBuffered > 0) {
                    throw new RuntimeException(
                            "Incomplete packet content at end of input");
                }
                return -1;
            }
            bytesBuffered += bufn;
        }
        packetEnd = ItemPacket.HEADER_LENGTH_BYTES + contentLength;

        // The first packet is copied whatever length is, so callers must pass at least
        // MAX_PACKET_LENGTH_BYTES.
        int limit = (bytesBuffered < length) ? bytesBuffered : length;

        // Add further complete packets that fit within the limit
        while (packetEnd + ItemPacket.HEADER_LENGTH_BYTES <= limit) {
            contentLength = ((internalBuffer[packetEnd + 2] & 0xff) << 8) | (internalBuffer[packetEnd + 3] & 0xff);
            if ((packetEnd + ItemPacket.HEADER_LENGTH_BYTES + contentLength) > limit)
                break;
            packetEnd = packetEnd + ItemPacket.HEADER_LENGTH_BYTES + contentLength;
        }

        System.arraycopy(internalBuffer, 0, buff, offset, packetEnd);

        // The remainder after packetEnd becomes the leftover that the next call moves to the
        // front.
        bytesBuffered -= packetEnd;

        readOffset += packetEnd;

        return packetEnd;
    }

    public void close() throws
            IOException {
        inputStream.close();
    }

    public long getMemoryUsageBytes() {
        // A fixed overhead, plus both buffers, plus the stream estimate.
        return 72 +
                buffer.length +
                internalBuffer.length +
                memoryUsage;
    }
}
