/*
 * Streams back, as a Reader, the chars stored under a prefix as one char array per item. fill()
 * steps a private cursor with space.next through the items under the prefix and loads the char
 * array found after the long chunk number. Both read methods serve chars from that loaded array.
 * Once the items run out or close() is called, done stays set and every read returns -1.
 */
package com.dorsavo;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads the text that a CharacterLongObjectWriter stored under a prefix, chunk by chunk.
 */
public class CharacterLongObjectReader extends Reader {
    private final ItemSpace space;
    private final Cu cursor;
    private final int prefixLength;
    private char[] chunk = new char[0];
    private int pos;
    private boolean done;

    public CharacterLongObjectReader(ItemSpace space, Cu prefix) {
        this.space = space;
        this.cursor = Cu.alloc(prefix);
        this.prefixLength = prefix.length();
    }

    private boolean fill() throws IOException {
        // A loop rather than a single test, so an item whose char array is empty is skipped
        // instead of being taken as the end of the stream.
        while (pos >= chunk.length) {
            if (done || !space.next(cursor, prefixLength)) {
                done = true;
                return false;
            }
            chunk = cursor.charArrayAt(cursor.skipLong(prefixLength));
            pos = 0;
        }
        return true;
    }

    public int read() throws IOException {
        return fill() ? chunk[pos++] : -1;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        if (len == 0)
            return 0;
        if (!fill())
            return -1;
        // Returns at most what is left of the current chunk, so a read may return fewer than len
        // chars even when more items follow.
        int n = Math.min(len, chunk.length - pos);
        System.arraycopy(chunk, pos, cbuf, off, n);
        pos += n;
        return n;
    }

    public void close() {
        done = true;
        cursor.dispose();
    }
}
