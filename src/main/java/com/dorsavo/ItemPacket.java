package com.dorsavo;

/**
 * The ItemPacket constants define the packet format used to transfer Items.
 */
public class ItemPacket {
    /**
     * The insert opcode.
     */
    public static final int INSERT_OPCODE = 0;
    /**
     * Opcodes are sent as two bytes, high byte first, so DELETE_OPCODE 1 is written as 0x00, 0x01.
     * Content is limited to MAX_PACKET_LENGTH_BYTES minus the 4-byte header, which is 3572 bytes.
     */
    public static final byte INSERT_OPCODE_HIGH_BYTE = (byte) (INSERT_OPCODE >> 8);
    public static final byte INSERT_OPCODE_LOW_BYTE = (byte) INSERT_OPCODE;

    /**
     * The delete opcode.
     */
    public static final int DELETE_OPCODE = 1;
    public static final byte DELETE_OPCODE_HIGH_BYTE = (byte) (DELETE_OPCODE >> 8);
    public static final byte DELETE_OPCODE_LOW_BYTE = (byte) DELETE_OPCODE;

    /**
     * The meta opcode.
     */
    public static final int META_OPCODE = 2;
    public static final byte META_OPCODE_HIGH_BYTE = (byte) (META_OPCODE >> 8);
    public static final byte META_OPCODE_LOW_BYTE = (byte) META_OPCODE;

    /**
     * Length of the packet header: two opcode bytes and two content
     * length bytes.
     */
    public static final int HEADER_LENGTH_BYTES = 4;

    public static final int EXPANSION_ROOM_BYTES = 256;

    /**
     * Maximum length of a single packet of data, in bytes.
     */
    public static final int MAX_PACKET_LENGTH_BYTES = 3576;

    /**
     * Maximum Item content length.
     */
    public static final int MAX_CONTENT_LENGTH_BYTES =
            MAX_PACKET_LENGTH_BYTES - HEADER_LENGTH_BYTES;

}
