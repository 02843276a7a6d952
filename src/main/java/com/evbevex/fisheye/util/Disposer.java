package com.evbevex.fisheye.util;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Collects resources (open readers, temporary files) that must live until a unit of work ends,
 * and closes or deletes them all in {@link #dispose()}. Each thread keeps a stack of disposers:
 * {@link #pushThreadInstance()} opens a scope, {@link #popThreadInstance()} disposes it.
 */
public class Disposer {
    /**
     * One stack per thread, so scopes on different threads never see each other.
     */
    private static final ThreadLocal<Deque<Disposer>> THREAD_STACK = new ThreadLocal<Deque<Disposer>>() {
        @Override
        protected Deque<Disposer> initialValue() {
            return new ArrayDeque<Disposer>();
        }
    };

    private final List<Closeable> closeables = new ArrayList<Closeable>();
    private final List<File> files = new ArrayList<File>();

    public static void pushThreadInstance() {
        THREAD_STACK.get().push(new Disposer());
    }

    /**
     * Disposes the innermost scope of this thread.
     */
    public static void popThreadInstance() {
        final Deque<Disposer> stack = THREAD_STACK.get();
        // An unbalanced pop logs a warning and returns instead of throwing.
        if (stack.isEmpty()) {
            Logs.APP_LOG.warn("Disposer stack of " + Thread.currentThread().getName() + " is empty");
            return;
        }
        stack.pop().dispose();
    }

    /**
     * The innermost scope of this thread.
     *
     * @throws IllegalStateException when no scope was pushed
     */
    public static Disposer threadInstance() {
        final Disposer d = THREAD_STACK.get().peek();
        if (d == null) {
            throw new IllegalStateException("No Disposer was pushed on thread " + Thread.currentThread().getName());
        }
        return d;
    }

    /**
     * add, newDisposedTmpFile and dispose share one lock. A resource added while dispose runs is
     * either closed by it or kept for the next dispose.
     */
    public synchronized void add(Closeable closeable) {
        closeables.add(closeable);
    }

    /**
     * A new empty temporary file, deleted on dispose.
     */
    public synchronized File newDisposedTmpFile() throws IOException {
        final File f = File.createTempFile("disposed", ".tmp", AppConfig.getTempDir());
        files.add(f);
        return f;
    }

    public synchronized void dispose() {
        // Closing comes before deleting, so a temporary file held open by an added reader is
        // already closed when its deletion is tried. A failed close is logged and the rest still
        // run.
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException e) {
                Logs.APP_LOG.debug("Problem closing " + c, e);
            }
        }
        closeables.clear();
        for (File f : files) {
            if (f.exists() && !f.delete()) {
                // A file that cannot be deleted now is left for deletion at JVM exit.
                f.deleteOnExit();
            }
        }
        // Both lists are emptied, so a second dispose does nothing more.
        files.clear();
    }
}
