package com.evbevex.fisheye.dorsavo;

import com.dorsavo.DorsaVo;
import com.dorsavo.ItemSpace;

import java.io.File;
import java.io.IOException;

/**
 * An open DorsaVo file shared by the code that works on one store: get() gives its item space,
 * and commit and rollback act on the whole file.
 */
public class DorsaVoHandle {
    private final File file;
    /**
     * volatile so that get() on any thread sees the null that close() writes.
     */
    private volatile DorsaVo db;

    /** Opens the existing file for reading and writing. */
    public DorsaVoHandle(File file) throws IOException {
        this.file = file;
        this.db = DorsaVo.open(file.getPath(), true);
    }

    public File getFile() {
        return file;
    }

    /** The item space of the file; IllegalStateException once closed. */
    public ItemSpace get() {
        // Read once, so the check and the return see the same value if close runs meanwhile.
        DorsaVo d = db;
        if (d == null)
            throw new IllegalStateException("DorsaVo file closed: " + file);
        return d;
    }

    public void commit() throws IOException {
        db().commit();
    }

    /** Discards everything since the last commit. */
    public void rollback() throws IOException {
        db().rollBack();
    }

    /** Commits and closes the file; later calls of get() fail. */
    public synchronized void close() throws IOException {
        DorsaVo d = db;
        // Cleared before closing, so a second close does nothing and get() fails from then on.
        db = null;
        if (d != null)
            d.close();
    }

    private DorsaVo db() {
        return (DorsaVo) get();
    }

    public String toString() {
        return "DorsaVoHandle[" + file + "]";
    }
}
