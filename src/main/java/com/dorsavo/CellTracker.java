/*
 * Coordinates readers and a single writer over a copy-on-write structure and delays the release of
 * cells that writers retire. Readers only bump the readDepth counter unless flushing is set; a
 * writer takes the writing flag under monitor, and unlockWrite sets flushing so the next moment
 * with no readers and no writer runs processPending. Cells given to addFreedCell wait in
 * pendingFree, move to releasing on one processPending run and reach cache.release on the next, so
 * a retired cell is freed only after two reader-free points. The begin, end, enter, leave and mark
 * calls only record entries in the CircularLog when it is enabled.
 */
package com.dorsavo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class CellTracker
{
    /**
     * Cells retired since the last processPending run; they move to releasing on the next run.
     */
    private volatile ArrayList pendingFree = new ArrayList();
    /**
     * Cells moved out of pendingFree by the previous run; the next run hands them to
     * cache.release.
     */
    private volatile ArrayList releasing = new ArrayList();
    private CellStore cache;

    private AbstractLock monitor = AbstractLock.create(false);

    private volatile boolean writing;
    /**
     * Number of readers currently inside; changed without the monitor and checked under it before
     * cells are released.
     */
    private AtomicInteger readDepth = new AtomicInteger();
    private volatile boolean flushing;
    private CircularLog log;
    private int id;
    /**
     * Bumped twice per processPending run, once at entry and once at exit, to detect a nested run.
     */
    private volatile int generation;
    /**
     * Once set by an OutOfMemoryError, every later processPending run throws again after releasing
     * the previous round.
     */
    private volatile boolean outOfMemory;

    public interface CallBack
    {
        public void onCopyOnWriteLock(Cell o1, Cell o2);

        public void onCopyOnWriteUnlock();
    }

    private CallBack callback;

    CellTracker(CellStore cache_, CircularLog log_, int id_, CallBack callback_)
    {
        cache = cache_;
        log = log_;
        id = id_;
        callback = callback_;
        // Registers with the cache only when one is given.
        if (cache != null)
            cache.registerTracker(this);
    }

    /** Records a trace point in the stall log. */
    void mark(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "mark", readDepth.get(), 0);
    }

    /** Trace point: a section of work on the tree begins. */
    void begin(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "begin", readDepth.get(), 0);
    }

    /** Trace point: a section begun with begin() ends. */
    void end(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "end", readDepth.get(), 0);
    }

    /** Trace point: the thread enters the tree. */
    void enter(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "enter", readDepth.get(), 0);
    }

    /** Trace point: the thread leaves the tree. */
    void leave(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "leave", readDepth.get(), 0);
    }

    void exit(Object tag, Object id)
    {
        leave(tag, id);
    }

    /** Trace point: the thread stops using the tree for a while, waiting on a cell. */
    void pause()
    {
        leave("pause", "");
    }

    void resume()
    {
        enter("resume", "");
    }

    void trace(Object tag, Object id)
    {
        mark(tag, id);
    }

    /**
     * Releases the cells retired by copy-on-write changes. Called when no reader can be inside
     * the tree: two rounds, since a freed cell waits one round in releasing.
     */
    void releaseRetired()
    {
        monitor.lock();
        try
        {
            // Returns without releasing anything while a writer holds the lock or any reader is
            // inside.
            if (writing || readDepth.get() != 0)
                return;
            processPending();
            processPending();
        }
        finally
        {
            monitor.unlock();
        }
    }

    @Override
    public String toString()
    {
        return "[CopyOnWriteLock " + id
            + " flushing=" + flushing
            + " writing=" + writing
            + " owner=" + Thread.currentThread().getName();
    }

    void lockWrite(Object tag, Object id)
    {
        lockWriteCells(null, null, tag, id);
    }

    /**
     * Acquires the write lock, waiting while another writer holds it.
     */
    void lockWriteCells(Cell c1, Cell c2, Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "lw.entry", readDepth.get(), 0);
        monitor.lock();
        try
        {
            // Only one writer at a time: later writers wait here until unlockWrite clears writing
            // and signals.
            while (writing)
            {
                if (DorsaVo.useCircularLog && log != null)
                    log.log(this.id, tag, id, "lw.wait ", readDepth.get(), 1);
                monitor.await();
                if (DorsaVo.useCircularLog && log != null)
                    log.log(this.id, tag, id, "lw.cont ", readDepth.get(), -1);
            }

            // With no reader inside, the cells left by the previous write are released before this
            // write starts.
            if (flushing && readDepth.get() == 0)
            {
                if (DorsaVo.useCircularLog && log != null)
                    log.log(this.id, tag, id, "lw.aocl ", readDepth.get(), 0);
                processPending();
            }

            // The callback runs under the monitor before writing is set, receiving c1 and c2,
            // which lockWrite passes as null.
            if (callback != null)
                callback.onCopyOnWriteLock(c1, c2);

            writing = true;
            monitor.signal();
        }
        finally
        {
            monitor.unlock();
        }

        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "lw.exit", readDepth.get(), 0);
    }

    /**
     * Sets flushing, which makes new readers in lockRead wait, and blocks until the readers
     * already inside have left or a processPending run has cleared flushing.
     */
    void flushLock(String tag, String id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "fr.entry", readDepth.get(), 0);
        monitor.lock();
        try
        {
            flushing = true;

            monitor.signal();

            while (flushing && readDepth.get() > 0)
            {
                if (DorsaVo.useCircularLog)
                    log.log(this.id, tag, id, "fr.wait", readDepth.get(), 1);
                monitor.await();
                if (DorsaVo.useCircularLog)
                    log.log(this.id, tag, id, "fr.cont", readDepth.get(), -1);
            }
        }
        finally
        {
            monitor.unlock();
        }
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "fr.exit", readDepth.get(), 0);

    }

    /**
     * Releases the write lock, processing pending cells if no readers remain.
     */
    void unlockWrite(String tag, String id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "uw.entry", readDepth.get(), 0);

        monitor.lock();
        try
        {
            // A negative readDepth means unlockRead was called more often than lockRead.
            if (readDepth.get() < 0)
                fail("readDepth=" + readDepth.get());

            if (flushing && readDepth.get() == 0)
            {
                if (DorsaVo.useCircularLog && log != null)
                    log.log(this.id, tag, id, "uw.aocl", readDepth.get(), 0);

                processPending();
            }

            // Set even when nothing was released, so the next point with no writer and no readers,
            // in lockRead, unlockRead or lockWrite, runs processPending for the cells this write
            // retired.
            flushing = true;
            writing = false;

            if (callback != null)
                callback.onCopyOnWriteUnlock();

            monitor.signal();
        }
        finally
        {
            monitor.unlock();
        }

        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "uw.exit", readDepth.get(), 0);
    }

    /**
     * Must be called while the caller holds the write lock and no flush is under way. It returns
     * with the monitor still locked once all readers have left; endFlush clears flushing and
     * unlocks it. On either failure the monitor is unlocked before the exception.
     */
    void beginFlush()
    {
        monitor.lock();
        if (!writing)
        {
            monitor.unlock();
            fail("!winprog");
        }
        if (flushing)
        {
            monitor.unlock();
            fail("ifr");
        }
        flushing = true;

        while (readDepth.get() > 0)
            monitor.await();
    }

    void endFlush()
    {
        if (!writing)
            fail("!winprog2");
        // Only unlocks when the monitor is held, as beginFlush leaves it.
        if (monitor.isHeld())
        {
            if (readDepth.get() != 0)
                fail("ueagbt: readDepth.get() != 0");
            if (!flushing)
                fail("!ifr");
            flushing = false;

            monitor.signal();
            monitor.unlock();
        }
    }

    int getReadDepth()
    {
        return readDepth.get();
    }

    /**
     * Register for a read, forcing a lock condition if we are in the process of
     * copy-on-write flushing.
     */
    void lockRead(Object tag, Object id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "lr.entry", readDepth.get(), 0);

        // Unlocked fast path: with no flush pending a reader only bumps readDepth.
        if (flushing)
        {
            monitor.lock();
            try
            {
                // Rechecked under the monitor, since a processPending run may have cleared
                // flushing in the meantime.
                if (flushing)
                {
                    // The first reader after a write, with no one else inside, releases the
                    // retired cells itself; processPending clears flushing, so this reader then
                    // does not wait.
                    if (!writing && readDepth.get() == 0)
                    {
                        if (DorsaVo.useCircularLog && log != null)
                            log.log(this.id, tag, id, "lr.aocl", readDepth.get(), 0);

                        processPending();
                    }

                    // While a flush is pending and readers remain, new readers are held back so
                    // the count can drain to zero.
                    while (flushing && readDepth.get() > 0)
                    {
                        if (DorsaVo.useCircularLog && log != null)
                            log.log(this.id, tag, id, "lr.wait", readDepth.get(), 1);
                        monitor.await();
                        if (DorsaVo.useCircularLog && log != null)
                            log.log(this.id, tag, id, "lr.cont", readDepth.get(), -1);
                    }
                    monitor.signal();
                }
            }
            finally
            {
                monitor.unlock();
            }
        }
        // Incremented after any wait, outside the monitor.
        readDepth.incrementAndGet();

        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "lr.exit ", readDepth.get(), 0);
    }

    void unlockRead(String tag, String id)
    {
        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "ur.entry", readDepth.get(), 0);

        // Decremented first so the check below sees this reader gone; the last reader out during a
        // flush releases the retired cells.
        if (readDepth.decrementAndGet() < 0)
            fail("readDepth=" + readDepth.get());

        if (flushing)
        {
            monitor.lock();

            if (DorsaVo.useCircularLog && log != null)
                log.log(this.id, tag, id, "ur.b4fls", readDepth.get(), 0);

            try
            {
                if (flushing)
                {
                    if (DorsaVo.useCircularLog && log != null)
                        log.log(this.id, tag, id, "ur.flush", readDepth.get(), 0);

                    if (!writing && readDepth.get() == 0)
                    {
                        if (DorsaVo.useCircularLog && log != null)
                            log.log(this.id, tag, id, "ur.aocl", readDepth.get(), 0);

                        processPending();
                    }
                }
            }
            finally
            {
                // Signals even when nothing was released, so threads waiting in flushLock,
                // lockRead or beginFlush recheck readDepth.
                monitor.signal();
                monitor.unlock();
            }
        }

        if (DorsaVo.useCircularLog && log != null)
            log.log(this.id, tag, id, "ur.exit", readDepth.get(), 0);
    }

    /**
     * Synchronized on this, as processPending is, so a cell is never added while the lists are
     * being moved.
     */
    synchronized void addFreedCell(Cell cl)
    {
        if (cl == null)
            fail("lock.freeCell: cl=null");
        pendingFree.add(cl);
    }

    /**
     * Process the addFreedCell Cells.
     */
    private synchronized void processPending()
    {
        // For generation 4, g becomes 5; with no nested run the final check sees 5 and leaves
        // generation at 6.
        int g = ++generation;

        // Cells from the previous round are released; the pending ones wait for the next round
        int nr = releasing.size();

        for (int i = 0; i < nr; ++i)
            cache.release((Cell) releasing.get(i));
        releasing.clear();

        int size = pendingFree.size();

        try
        {
            // After an earlier OutOfMemoryError every run fails here, once the previous round has
            // been released.
            if (outOfMemory)
                throw new OutOfMemoryError();
            for (int i = 0; i < size; ++i)
            {
                Cell cl = (Cell) pendingFree.get(i);
                if (cl == null)
                    fail("aocl: cl == null");
                releasing.add(cl);
            }
        }
        catch (OutOfMemoryError oome)
        {
            // Attempt a tidy recovery of locks
            releasing.clear();
            pendingFree.clear();
            // Flags and reader count are reset and waiters signalled so no thread stays blocked on
            // the monitor; the pending cells are dropped without reaching the cache.
            writing = false;
            flushing = false;
            readDepth.set(0);
            monitor.signal();
            outOfMemory = true; // Later calls fail the same way
            throw oome;
        }

        pendingFree.clear();
        // Clearing flushing is what lets readers waiting in lockRead and callers in flushLock go
        // on.
        flushing = false;
        monitor.signal();
        if (g != generation++)
            fail("double entry of aocl");
    }

    private static void fail(String s)
    {
        throw new RuntimeException("metaTree: " + s);
    }
}
