package com.dorsavo;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text of any length under a prefix of an ItemSpace, as numbered chunks of chars:
 * (prefix, chunk number, char array). close() replaces whatever was under the prefix.
 */
public class CharacterLongObjectWriter extends Writer {
    /** Chars per item, leaving room for the prefix within the item length limit. */
    static final int CHUNK = 1024;

    private final ItemSpace space;
    private final Cu prefix;
    private final StringBuilder text = new StringBuilder();

    public CharacterLongObjectWriter(ItemSpace space, Cu prefix) {
        this.space = space;
        this.prefix = Cu.alloc(prefix);
        this.prefix.trimToLength();
    }

    public void write(char[] cbuf, int off, int len) {
        // Nothing reaches the space until close().
        text.append(cbuf, off, len);
    }

    public void write(String s) {
        text.append(s);
    }

    public void flush() {
    }

    public void close() throws IOException {
        // Old chunks go first, so a shorter text leaves none of a longer one's chunks behind.
        space.deleteSubspace(prefix);
        Cu cu = Cu.alloc();
        try {
            // chunk == 0 writes one empty chunk for empty text. E.g. 2500 chars give chunks 0, 1
            // and 2 of 1024, 1024 and 452 chars.
            for (int chunk = 0, start = 0; start < text.length() || chunk == 0; chunk++, start += CHUNK) {
                int end = Math.min(text.length(), start + CHUNK);
                char[] chars = new char[end - start];
                text.getChars(start, end, chars, 0);
                cu.clear().append(prefix).append((long) chunk).append(chars);
                space.insert(cu);
            }
        } finally {
            cu.dispose();
        }
    }
}
