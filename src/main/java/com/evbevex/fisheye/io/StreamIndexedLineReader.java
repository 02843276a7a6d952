package com.evbevex.fisheye.io;

import com.evbevex.fisheye.util.Disposer;

import java.io.File;
import java.io.IOException;

/**
 * An IndexedLineReader over a UTF-16LE random access stream; a line ends after \n, \r\n or a
 * lone \r.
 */
public class StreamIndexedLineReader implements IndexedLineReader {
    private final Utf16ERandomAccessIoStream in;
    private int lineNumber;

    public StreamIndexedLineReader(Utf16ERandomAccessIoStream in) {
        this.in = in;
    }

    /**
     * A reader over the text, kept as UTF-16LE in a temporary file of the disposer, which also
     * closes the reader.
     */
    public static StreamIndexedLineReader ofText(CharSequence text, Disposer disposer) throws IOException {
        File tmpFile = disposer.newDisposedTmpFile();
        IOHelper.copyCharSequenceToFile(text, Utf16ERandomAccessIoStream.UTF_16LE, tmpFile);
        StreamIndexedLineReader reader = new StreamIndexedLineReader(new Utf16ERandomAccessIoStream(new BufferedRandomAccessInputStream(tmpFile)));
        disposer.add(reader);
        return reader;
    }

    /**
     * The returned line keeps its ending, so "ab\r\n" comes back as four chars.
     */
    public String readline() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            int c = in.read();
            if (c < 0) break;
            sb.append((char) c);
            if (c == '\n') break;
            if (c == '\r') {
                // Position just past the \r; seeking back to it leaves a following non-\n char for
                // the next line.
                long p = in.getCharPosition();
                if (in.read() == '\n') sb.append('\n');
                else in.seekChar(p);
                break;
            }
        }
        // Every line holds at least its ending char, so an empty builder means end of file.
        if (sb.length() == 0) return null;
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
