/*
 * Builds each line char by char. In mixed mode a \r ends the line: a \n right after it is
 * swallowed, and any other char is pushed back for the next line. In Unix mode a \r stays in the
 * line.
 */
package com.evbevex.fisheye.io;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * A LineReader over a Reader.
 */
public class ReaderLineReader implements LineReader {
    private final Mode mode;
    private final PushbackReader in;
    private int lineNumber;

    public ReaderLineReader(Mode mode, Reader in) {
        this.mode = mode;
        this.in = new PushbackReader(in, 1);
    }

    public String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        boolean any = false;
        while ((c = in.read()) != -1) {
            any = true;
            if (c == '\n') break;
            if (c == '\r' && mode == Mode.MODE_MIXED) {
                int d = in.read();
                if (d != '\n' && d != -1) in.unread(d);
                break;
            }
            sb.append((char) c);
        }
        // Input that ends right after a terminator yields no extra empty line, so "a\n\nb" gives
        // "a", "", "b" and then null.
        if (!any) return null;
        lineNumber++;
        return sb.toString();
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void close() throws IOException {
        in.close();
    }
}
