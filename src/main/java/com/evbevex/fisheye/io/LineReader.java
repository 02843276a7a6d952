package com.evbevex.fisheye.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads text line by line, splitting lines as its Mode says.
 */
public interface LineReader extends Closeable {

    /** Which chars end a line. */
    enum Mode {
        /** \n only */
        MODE_UNIX,
        /** \n, \r\n or a lone \r */
        MODE_MIXED
    }

    /** The next line without its terminator, or null at the end. */
    String readLine() throws IOException;

    /** The 1-based number of the line read last. */
    int getLineNumber();
}
