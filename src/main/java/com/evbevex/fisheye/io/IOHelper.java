package com.evbevex.fisheye.io;

import com.evbevex.fisheye.logging.Logs;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * File and stream chores shared by the scanners and the review code.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /** Closes c if it is not null; a failure to close is logged, not thrown. */
    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // A close failure is only logged at debug level, so callers never see it.
            Logs.APP_LOG.debug("problem closing " + c, e);
        }
    }

    /** Copies everything from in to out; neither is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    /** Copies everything from in into a new or truncated file; in is not closed. */
    public static void copyStream(InputStream in, File dest) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
        try {
            copyStream(in, out);
        } finally {
            // Closing flushes the buffer, and a failure there is thrown, so a short file does not
            // pass unnoticed.
            out.close();
        }
    }

    public static void copy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            copyStream(in, dest);
        } finally {
            // The source is closed quietly, so a close failure on it cannot fail a finished copy.
            close(in);
        }
    }

    /** Writes the chars to the file in the given encoding. */
    public static void copyCharSequenceToFile(CharSequence chars, Charset charset, File dest) throws IOException {
        Writer out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(dest)), charset);
        try {
            out.append(chars);
        } finally {
            // Closing flushes the encoder and the buffer; until then the file may be short.
            out.close();
        }
    }

    /** Deletes the file if it exists; a file that cannot be deleted is logged. */
    public static void deleteFile(File f) {
        // exists() is checked first, so a missing file is not logged.
        if (f != null && f.exists() && !f.delete()) {
            Logs.APP_LOG.warn("could not delete " + f);
        }
    }

    public static void createNewFile(File f) throws IOException {
        // createNewFile() checks and creates in one step; false means the file already exists.
        if (!f.createNewFile()) {
            throw new IOException("could not create " + f + ": it exists already");
        }
    }

    public static void mkdirs(File dir) throws IOException {
        // An existing directory is accepted. Any other failed mkdirs() throws.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("could not create directory " + dir);
        }
    }

    /** True if both name the same file once links and relative parts are resolved. */
    public static boolean isSameFile(File a, File b) {
        // Two nulls count as the same file, and one null never matches a file.
        if (a == null || b == null) return a == b;
        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            // If a path cannot be resolved, absolute paths are compared instead, and links are not
            // followed.
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }
}
