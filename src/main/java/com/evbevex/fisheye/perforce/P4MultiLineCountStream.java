/*
 * Splits the byte stream of a multi-file print into each file's text and counts that text's lines.
 * The bytes alternate between two modes, held in current. While current is null, bytes collect in
 * header up to a newline, and startFile parses that line and looks it up in files to learn the
 * size of the text. While current is set, exactly that many bytes are counted and copied to the
 * diff text cache, then endFile hands the count to the handler and returns to header mode. The
 * counts are right only when the sizes in files match the printed text byte for byte.
 */
package com.evbevex.fisheye.perforce;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.client.P4ChangePath;
import com.evbevex.fisheye.perforce.client.P4FileSpec;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the output of a "p4 print" of several added files and counts the lines of each: every
 * file's text follows its header line and is as long as the file's size. The text also goes into
 * the diff text cache as added text, and each count is handed on once its file ends.
 */
public class P4MultiLineCountStream extends OutputStream {

    /**
     * Receives the line count of one file.
     */
    public interface LineCountHandler {
        void lineCount(P4FileSpec file, int count);
    }

    /**
     * Matches a header of a depot path, "#", the revision, the action, the change number and a
     * type in parentheses; only the path and revision are used.
     */
    private static final Pattern HEADER = Pattern.compile("^(.+)#(\\d+) - \\S+ change \\d+ \\((.*)\\)$");

    private final Map<P4FileSpec, P4ChangePath> files;
    private final DiffTextCache diffTextCache;
    private final long csid;
    private final LineCountHandler handler;

    private final ByteArrayOutputStream header = new ByteArrayOutputStream();
    private P4FileSpec current;
    /**
     * Bytes of the current file's text still to come; lines counts its newlines, and inLine is
     * true when the last byte read was not a newline.
     */
    private long left;
    private int lines;
    private boolean inLine;

    public P4MultiLineCountStream(Map<P4FileSpec, P4ChangePath> files, DiffTextCache diffTextCache, long csid, LineCountHandler handler) {
        this.files = files;
        this.diffTextCache = diffTextCache;
        this.csid = csid;
        this.handler = handler;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        int end = off + len;
        int i = off;
        while (i < end) {
            if (current == null) {
                byte c = b[i++];
                if (c == '\n') {
                    startFile(header.toString("UTF-8"));
                    header.reset();
                } else {
                    header.write(c);
                }
                continue;
            }
            // Takes the rest of the file or the rest of this buffer, whichever is shorter, so one
            // file's text can span several writes and one write can hold the end of a file and the
            // header of the next.
            int n = (int) Math.min(left, end - i);
            for (int j = i; j < i + n; j++) {
                if (b[j] == '\n') {
                    lines++;
                    inLine = false;
                } else {
                    inLine = true;
                }
            }
            if (diffTextCache != null) {
                diffTextCache.writeAdded(b, i, n);
            }
            i += n;
            left -= n;
            if (left == 0) {
                endFile();
            }
        }
    }

    private void startFile(String line) throws IOException {
        String h = line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
        if (h.length() == 0) {
            return;
        }
        Matcher m = HEADER.matcher(h);
        if (!m.matches()) {
            throw new IOException("Unexpected header in print output of change " + csid + ": " + h);
        }
        P4FileSpec spec = new P4FileSpec(m.group(1), Integer.parseInt(m.group(2)));
        P4ChangePath path = files.get(spec);
        if (path == null) {
            throw new IOException("Unexpected file in print output of change " + csid + ": " + h);
        }
        current = spec;
        left = path.getFileSize();
        lines = 0;
        inLine = false;
        if (diffTextCache != null) {
            diffTextCache.startFileRevision(true, path);
        }
        // A zero-length file gets no text bytes, so it ends here at once with a count of 0.
        if (left == 0) {
            endFile();
        }
    }

    private void endFile() {
        if (diffTextCache != null) {
            diffTextCache.finishFileRevision();
        }
        // A last line without a newline still counts: "ab\ncd\nefgh" gives 2 newlines plus 1, so
        // 3, while "ab\n" gives 1.
        int count = lines + (inLine ? 1 : 0);
        Logs.APP_LOG.debug("Counted " + count + " lines in " + current + " of change " + csid);
        P4FileSpec done = current;
        current = null;
        handler.lineCount(done, count);
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            endFile();
        }
    }
}
