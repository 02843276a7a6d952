package com.atlassian.fisheye.event;

import com.atlassian.annotations.Internal;
import com.evbevex.fisheye.AppConfig;
import com.google.common.base.Charsets;
import com.google.common.base.Objects;
import com.google.common.io.CharStreams;
import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * A handle for representing content whose length is potentially large.
 * <p>
 * Content given as a reader is written to a temporary data file the first time it is read.
 */
@Internal
public class ContentIndexingHandle implements Supplier<Reader>, Closeable {
    /**
     * Null when the handle was built from a file; then file is always present and get never reads
     * from it.
     */
    private final Reader reader;
    private final boolean deleteOnClose;
    private final Charset charset;
    private Optional<File> file;

    /**
     * Creates a handle with some content
     *
     * @param reader a {@link Reader} with the content
     */
    public ContentIndexingHandle(Reader reader) {
        this.reader = reader;
        // Only the reader constructor creates its own temporary file, so only this form deletes it
        // on close.
        this.deleteOnClose = true;
        this.charset = Charsets.UTF_8;
        this.file = Optional.empty();
    }

    /**
     * Creates a handle with some content on the disk
     * @param file the file
     * @param charset the character set of the data in the file
     */
    public ContentIndexingHandle(File file, Charset charset) {
        this.reader = null;
        // A caller-supplied file is never deleted by close, since deleteOnClose is false here.
        this.file = Optional.of(file);
        this.deleteOnClose = false;
        this.charset = charset;
    }

    /**
     * Deletes the data file, but only if this handle wrote it.
     */
    @Override
    public synchronized void close() throws IOException {
        if (deleteOnClose) {
            file.ifPresent(File::delete);
        }

    }

    @Override
    public synchronized Reader get() {
        try {
            // The reader is drained into the file on the first call only; later calls reopen the
            // same file, so the content can be read any number of times.
            if (!file.isPresent()) {
                // Write the content to a file
                final File tempFile = File.createTempFile("content", "tmp", AppConfig.getTempDir());
                try (final Writer writer = Files.asCharSink(tempFile, charset).openBufferedStream()) {
                    CharStreams.copy(reader, writer);
                }
                // Set only after the copy finishes, so a failed copy leaves file empty and the
                // next call starts a fresh temporary file.
                file = Optional.of(tempFile);
            }

            // Each call returns a new reader that the caller must close; close on this handle does
            // not close readers it handed out.
            return new BufferedReader(new InputStreamReader(new FileInputStream(file.get()), charset));
        } catch (IOException e) {
            // Supplier.get cannot throw a checked exception
            throw new RuntimeException(e);
        }
    }

    /**
     * @return whether or not the content is saved in a data file
     */
    public synchronized boolean isSaved() {
        return file.isPresent();
    }

    /**
     * @return the file that the data has been saved to
     */
    Optional<File> getFile() {
        // Not synchronized, so a caller on another thread may see empty before get has finished
        // writing.
        return file;
    }

    Charset getFileCharset() {
        return charset;
    }

    /**
     * Compares the reader by identity and the Optional by file path, so two handles are equal only
     * when they share the same reader or file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ContentIndexingHandle that = (ContentIndexingHandle) o;

        return Objects.equal(deleteOnClose, that.deleteOnClose) &&
                Objects.equal(reader, that.reader) &&
                Objects.equal(charset, that.charset) &&
                Objects.equal(file, that.file);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reader, deleteOnClose, charset, file);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("reader", reader)
                .add("deleteOnClose", deleteOnClose)
                .add("encoding", charset)
                .add("file", file)
                .toString();
    }
}
