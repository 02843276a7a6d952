package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the output of a "p4 print" of several files into one stream per file. Each file's text
 * follows a header line "//depot/path#rev - action change n (type)" and is exactly as long as
 * the size given for the file, which is how the end of the text is found.
 */
public class P4InputDemuxer {

    /**
     * Reads the text of one file; what it leaves unread is skipped.
     */
    public interface FileStreamHandler {
        void handle(P4FileSpec fileSpec, InputStream in) throws IOException;
    }

    /**
     * Group 1 is the path, group 2 the revision, group 3 the file type: "//depot/a.c#3 - edit
     * change 120 (text)" gives "//depot/a.c" and 3.
     */
    static final Pattern HEADER = Pattern.compile("^(.+)#(\\d+) - \\S+ change \\d+ \\((.*)\\)$");

    private final Watchdog watchdog;
    private final InputStream in;
    /**
     * Bytes of text per file, keyed by path and end revision; it decides where each file's text
     * stops.
     */
    private final Object2LongMap<P4FileSpec> sizes;
    private final FileStreamHandler handler;

    public P4InputDemuxer(Watchdog watchdog, InputStream in, Object2LongMap<P4FileSpec> sizes, FileStreamHandler handler) {
        this.watchdog = watchdog;
        this.in = in;
        this.sizes = sizes;
        this.handler = handler;
    }

    /**
     * Reads header, then exactly the listed number of bytes, until the stream ends. The handler is
     * called once per file, in output order.
     */
    public void process() throws P4ClientException, IOException {
        String header;
        while ((header = readHeader(in)) != null) {
            // Blank lines between one file's text and the next header are skipped.
            if (header.length() == 0) {
                continue;
            }
            // Reset once per file, so a print of many files does not time out while output keeps
            // coming.
            watchdog.resetWatchdog();
            P4FileSpec spec = parseHeader(header);
            // Without a size the end of the text cannot be found, so an unlisted file stops the
            // whole read.
            if (!sizes.containsKey(spec)) {
                throw new P4ClientException("Unexpected file in print output: " + header);
            }
            BoundedInputStream content = new BoundedInputStream(in, sizes.getLong(spec));
            handler.handle(spec, content);
            // Skips whatever the handler left, so the next read starts at the next header.
            content.skipRest();
        }
    }

    static P4FileSpec parseHeader(String header) throws P4ClientException {
        Matcher m = HEADER.matcher(header);
        if (!m.matches()) {
            throw new P4ClientException("Unexpected header in print output: " + header);
        }
        return new P4FileSpec(m.group(1), Integer.parseInt(m.group(2)));
    }

    /**
     * @return the next line, without its line end, or null at the end of the stream
     */
    static String readHeader(InputStream in) throws IOException {
        // Reads one byte at a time so no byte past the "\n" is taken; a buffered reader would
        // swallow the start of the file text.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = in.read();
        // Null only when the stream ends before any byte; a last line without "\n" is still
        // returned.
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n') {
            line.write(b);
            b = in.read();
        }
        String s = line.toString("UTF-8");
        // Drops the "\r" of a "\r\n" line end.
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * The next bytes of a stream, up to a length.
     */
    static class BoundedInputStream extends InputStream {
        private final InputStream in;
        private long left;

        BoundedInputStream(InputStream in, long length) {
            this.in = in;
            this.left = length;
        }

        @Override
        public int read() throws IOException {
            // Once the length is used up, reports end of stream even if the shared stream has
            // more.
            if (left <= 0) {
                return -1;
            }
            int b = in.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            // Caps the request at what is left, so the shared stream is never read past this file;
            // the int cast is safe because the result is at most len.
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }

        /** closing leaves the shared stream open */
        @Override
        public void close() {
        }

        void skipRest() throws IOException {
            // Reads to the limit and discards; this stream never closes the shared one.
            byte[] buf = new byte[8192];
            while (read(buf, 0, buf.length) > 0) {
                // drop what the handler left
            }
        }
    }
}
