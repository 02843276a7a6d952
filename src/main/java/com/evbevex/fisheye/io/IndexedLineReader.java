package com.evbevex.fisheye.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads text line by line and knows which line comes next.
 */
public interface IndexedLineReader extends Closeable {

    /** The next line with its line terminator, or null at the end. */
    String readline() throws IOException;

    /** The number of lines read so far, so the 1-based number of the line read last. */
    int getLineNumber();
}
