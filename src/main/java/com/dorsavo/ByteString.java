package com.dorsavo;

/**
 * A window onto a byte array, appended to a Cu as a byte string component.
 */
public class ByteString implements CuAppendable {
    byte[] bytes;
    int offset;
    int length;

    /** A zeroed byte string of the given length, starting at offset in a fresh array. */
    public ByteString(int offset, int length) {
        // The array holds offset + length bytes so the window fits at its end; e.g. offset 3,
        // length 5 gives an 8-byte array.
        this(new byte[offset + length], offset, length);
    }

    public ByteString(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public ByteString(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public byte[] getBytes() {
        // Only the window is copied, so changing the result leaves this ByteString as it was.
        byte[] b = new byte[length];
        System.arraycopy(bytes, offset, b, 0, length);
        return b;
    }

    public int length() {
        return length;
    }

    public void appendTo(Cu cu) {
        cu.append(this);
    }
}
