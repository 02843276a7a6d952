/*
 * Converts between Java chars and a UTF-8 byte form that uses only one-, two- and three-byte
 * sequences, one per char, so a surrogate pair becomes two three-byte sequences. decodeUtf8
 * reverses encodeUtf8 and rejects lead bytes of 0xF0 and above and sequences cut off by the end of
 * the range.
 */
package com.dorsavo;

import java.io.UTFDataFormatException;

class Utf8Coder
{
    /**
     * Writes data[start, start+l) into b from index 0 and returns the byte count; b needs room for
     * up to 3*l bytes. For example 'é' (0xE9) becomes 0xC3 0xA9 and '€' (0x20AC) becomes 0xE2 0x82
     * 0xAC.
     */
    static int encodeUtf8(byte[] b, char[] data, int start, int l)
    {
        int end = start + l;
        int p = 0;
        int a = start;
        while (a < end)
        {
            char ch = data[a++];
            if (ch <= 0x007F)
                b[p++] = (byte) ch;
            else if (ch <= 0x07FF)
            {
                b[p++] = (byte) (0xC0 | (ch >> 6) & 0x1F);
                b[p++] = (byte) (0x80 | ch & 0x3F);
            }
            else
            {
                b[p++] = (byte) (0xE0 | (ch >> 12) & 0x0F);
                b[p++] = (byte) (0x80 | (ch >> 6) & 0x3F);
                b[p++] = (byte) (0x80 | ch & 0x3F);
            }
        }
        return p;
    }

    /**
     * Decodes b[pd, pd+length) into data from index 0 and returns the number of chars; data must
     * be large enough or the array store throws ArrayIndexOutOfBoundsException.
     */
    static int decodeUtf8(byte[] b, int pd, int length, char[] data)
        throws UTFDataFormatException
    {
        if (length == 0)
        {
            int k = 0;
        }

        int p = 0;
        int pr = pd + length;
        int a = pd;
        while (a < pr)
        {
            int ch = b[a++] & 0xff;

            if (ch < 128)
            {
                if (p >= data.length)
                {
                    int k = 0;
                }
                data[p++] = (char) ch;
            }
            else if (ch < 224)
            {
                if (a >= pr)
                {
                    throw new UTFDataFormatException("2 byte code overlaps end");
                }

                int ch2 = b[a++] & 0xff;
                data[p++] = (char) (((ch << 6) & 0x07C0) | (ch2 & 0x3F));
            }
            else if (ch < 240)
            {
                if (a + 1 >= pr)
                {
                    throw new UTFDataFormatException("3 byte code overlaps end");
                }

                int ch2 = b[a++] & 0xff;
                int ch3 = b[a++] & 0xff;
                // The cast to char drops the lead byte's marker bits: 0xE2 << 12 is 0xE2000, which
                // leaves 0x2000, and adding 0x82 and 0xAC gives 0x20AC.
                data[p++] = (char) ((ch << 12) | ((ch2 << 6) & 0x0FC0) | (ch3 & 0x3F));
            }
            else
            {
                throw new UTFDataFormatException("UTF byte >= 0xf0");
            }
        }

        if (a - pd != length)
        {
            throw new UTFDataFormatException("code overlaps end!");
        }

        return p;
    }
}
