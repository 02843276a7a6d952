package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.logging.Logs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds, in temporary files under one folder, the text each file revision of a change added and
 * removed, until the change's diffs have been indexed. A file revision's text is collected
 * between {@link #startFileRevision} and {@link #finishFileRevision}; the files are handed to the
 * revision through {@link DiffTextFiles}. A disabled cache collects nothing.
 */
public class DiffTextCache {

    /**
     * Whatever keeps the names of a revision's diff text files.
     */
    public interface DiffTextFiles {
        void setTmpDiffAddedFile(File file);

        void setTmpDiffRemovedFile(File file);
    }

    private final File dir;
    private final boolean enabled;
    /**
     * Only gives file names a readable prefix; createTempFile keeps names unique whatever the
     * count is.
     */
    private int counter;
    private OutputStream added;
    private OutputStream removed;

    public DiffTextCache(File dir, boolean enabled) {
        this.dir = dir;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getDir() {
        return dir;
    }

    /**
     * @return a new empty file in the cache folder
     */
    public synchronized File getNewTempFile() throws IOException {
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create diff text folder " + dir);
        }
        // The prefix must be at least three characters for createTempFile, which "diff" always
        // gives. Example: the third file is named diff2_<random>.txt.
        return File.createTempFile("diff" + (counter++) + "_", ".txt", dir);
    }

    /**
     * Starts collecting the text of one file revision.
     *
     * @param addedOnly true when the whole revision is added text (a new file), so no removed
     *                  text file is made
     * @throws DbException if the text files cannot be made
     */
    public synchronized void startFileRevision(boolean addedOnly, DiffTextFiles target) throws DbException {
        // Closes any revision left open, so two revisions' text never mix in one file.
        finishFileRevision();
        // When disabled, the streams are already null from the finish above. Writes are then
        // dropped and the target gets no file names.
        if (!enabled) {
            return;
        }
        try {
            File addedFile = getNewTempFile();
            added = new BufferedOutputStream(new FileOutputStream(addedFile));
            target.setTmpDiffAddedFile(addedFile);
            // For a new file, removed stays null, so writeRemoved drops whatever it is given.
            if (!addedOnly) {
                File removedFile = getNewTempFile();
                removed = new BufferedOutputStream(new FileOutputStream(removedFile));
                target.setTmpDiffRemovedFile(removedFile);
            }
        } catch (IOException e) {
            // Turned unchecked so the failure can leave callers that only declare DbException.
            throw new DbException("Unable to make the diff text files of a revision", e);
        }
    }

    public synchronized void writeAdded(byte[] b, int off, int len) throws IOException {
        // Null when no revision has been started, the cache is disabled, or the revision is
        // finished; the bytes are then dropped.
        if (added != null) {
            added.write(b, off, len);
        }
    }

    public synchronized void writeRemoved(byte[] b, int off, int len) throws IOException {
        if (removed != null) {
            removed.write(b, off, len);
        }
    }

    /**
     * Adds one line of added text; a line end is written after it.
     */
    public void addAddedLine(String line, String encoding) throws IOException {
        // getBytes throws UnsupportedEncodingException, an IOException, for an unknown charset
        // name.
        byte[] b = (line + "\n").getBytes(encoding);
        writeAdded(b, 0, b.length);
    }

    public void addRemovedLine(String line, String encoding) throws IOException {
        byte[] b = (line + "\n").getBytes(encoding);
        writeRemoved(b, 0, b.length);
    }

    public synchronized void finishFileRevision() {
        // Closing flushes the buffer. Until then a file may not yet hold all of its revision's
        // text.
        close(added);
        close(removed);
        // Reset to null so later writes are dropped rather than reaching a closed stream.
        added = null;
        removed = null;
    }

    /**
     * @return true when the cache holds no text files
     */
    public boolean isEmpty() {
        // list() returns null when the folder is missing or unreadable; both count as empty.
        String[] names = dir.list();
        return names == null || names.length == 0;
    }

    /**
     * Deletes every text file, keeping the folder.
     */
    public synchronized void clear() {
        // Open streams are closed first, so no file is still being written while it is deleted.
        finishFileRevision();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A file that cannot be deleted is only logged, and clear goes on with the rest.
                if (!f.delete()) {
                    Logs.APP_LOG.debug("Unable to delete diff text file " + f);
                }
            }
        }
    }

    /**
     * Deletes the text files and the folder.
     */
    public synchronized void delete() {
        clear();
        // File.delete fails on a folder that still has files, so the folder stays if clear left
        // any.
        dir.delete();
    }

    /**
     * Close failures are logged, never thrown, so finishFileRevision always resets both streams.
     */
    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Logs.APP_LOG.debug("Unable to close diff text file", e);
            }
        }
    }
}
