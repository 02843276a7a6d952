package com.dorsavo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cells of one open file, by cell number, with the queue of cells waiting for the I/O ring
 * thread. Data cells that are clean, unpinned and used least lately are picked for preemption
 * when the cache grows too large.
 */
class CellStore {
    /**
     * Indexed by cell number. A freed cell leaves a null slot so later numbers keep their place.
     */
    private final ArrayList<Cell> cells = new ArrayList<Cell>();
    private final LinkedList<Cell> ring = new LinkedList<Cell>();
    private final ArrayList<CellTracker> trackers = new ArrayList<CellTracker>();
    private volatile boolean closed;
    /** A data cell changed since the last commit, even if an index update has written it since. */
    private volatile boolean changedSinceCommit;
    private long touchCounter;
    /**
     * Indexed by cell number and grown in touch(). Every new cell is touched in add(), so both
     * arrays always cover it.
     */
    private long[] lastTouched = new long[64];
    private boolean[] preempted = new boolean[64];

    /** Guards the ring and the I/O state bits of cells. */
    final AbstractLock ioLock = AbstractLock.create(false);

    final AtomicInteger allocCount = new AtomicInteger();
    final AtomicInteger freeCount = new AtomicInteger();
    final AtomicInteger dirtyCount = new AtomicInteger();

    /** A node of an in-memory meta tree. */
    synchronized Cell newCell(int dataLen, int level) {
        Cell cell = add(dataLen, level);
        cell.inMemory = true;
        return cell;
    }

    /**
     * A data cell of a level, pinned for the caller. With a file offset its Items are still to be
     * read from there; with -1 it is a new empty cell.
     */
    synchronized Cell newCell(int dataLen, int level, long fileOffset) {
        Cell cell = add(dataLen, level);
        cell.bCell = true;
        // Pinned once so preempt() cannot pick it while the caller uses it. unpin() releases it.
        cell.pinCount = 1;
        cell.fileOffset = fileOffset;
        // -1 means there is no block to read from, so the cell is already in memory and still
        // needs a block of its own.
        if (fileOffset == -1) {
            cell.inMemory = true;
            cell.isNew = true;
        }
        return cell;
    }

    private Cell add(int dataLen, int level) {
        // The number is the list size before adding. Free cells keep their slot, so numbers are
        // never reused.
        Cell cell = new Cell(dataLen, level, cells.size());
        cells.add(cell);
        allocCount.incrementAndGet();
        touch(cell);
        return cell;
    }

    synchronized void registerTracker(CellTracker tracker) {
        trackers.add(tracker);
    }

    synchronized Cell getCell(int cellNum) {
        return cells.get(cellNum);
    }

    /** Drops the cell from the store; its number is not used again. */
    synchronized void free(BCell cell) {
        // A second free does nothing, so the counts move only once per cell.
        if (cell.isFree)
            return;
        // dirtyCount stays equal to the number of cells with dirty set.
        if (cell.dirty)
            dirtyCount.decrementAndGet();
        cell.isFree = true;
        cell.inMemory = false;
        cell.dirty = false;
        if (cell instanceof Cell)
            ((Cell) cell).discarded = true;
        cells.set(cell.cellNum, null);
        freeCount.incrementAndGet();
    }

    /**
     * Hands a cell back. A cell that has left the trees (a meta tree node, or a data cell whose
     * block was dropped) is freed once no session can be reading it; a data cell still in a tree
     * stays for the cache to manage.
     */
    synchronized void release(BCell cell) {
        // Only tree nodes, or data cells without a block, are queued for freeing.
        if (!cell.bCell || cell.fileOffset == -1)
            released.add(cell);
    }

    /** Cells handed back by the trees, freed at the next point where no session is inside. */
    private final ArrayList<BCell> released = new ArrayList<BCell>();

    synchronized void unpin(BCell cell) {
        // An extra unpin leaves the count at zero rather than going negative.
        if (cell.pinCount > 0)
            cell.pinCount--;
    }

    /** Records a use of the cell, for choosing what to preempt. */
    synchronized void touch(BCell cell) {
        int n = cell.cellNum;
        if (n >= lastTouched.length) {
            // The array grows to at least n + 1 and at least double its size; e.g. cell 64 with 64
            // slots gives 128.
            long[] t = new long[Math.max(n + 1, lastTouched.length * 2)];
            System.arraycopy(lastTouched, 0, t, 0, lastTouched.length);
            lastTouched = t;
            boolean[] p = new boolean[t.length];
            System.arraycopy(preempted, 0, p, 0, preempted.length);
            preempted = p;
        }
        lastTouched[n] = ++touchCounter;
        // A use cancels an earlier pick by preempt().
        preempted[n] = false;
    }

    /** Marks a data cell changed: it must be written to a new block at the next index update. */
    synchronized void markModified(BCell cell, boolean modified, boolean keepNew) {
        if (!modified)
            return;
        // Only data cells make the file differ from its last commit.
        if (cell.bCell)
            changedSinceCommit = true;
        // Counted once, on the change from clean to dirty.
        if (!cell.dirty) {
            cell.dirty = true;
            if (cell.bCell)
                dirtyCount.incrementAndGet();
        }
        if (cell.bCell)
            cell.isNew = true;
    }

    /** true if the cell was picked by preempt() to leave memory. */
    synchronized boolean isDirty(BCell cell) {
        // A number past the array was never picked.
        return cell.cellNum < preempted.length && preempted[cell.cellNum];
    }

    /**
     * Picks up to n clean, unpinned data cells, least lately used first, to leave memory. The
     * index update that calls this runs with every session latched, so the cells retired from the
     * meta trees are released first.
     */
    void preempt(int n) {
        // Run first and outside this lock: cells freed here are no longer candidates, and the
        // trackers are called without the store locked.
        releaseRetired();
        synchronized (this) {
            ArrayList<Cell> candidates = new ArrayList<Cell>();
            for (Cell cell : cells) {
                if (cell == null || !cell.bCell || !cell.inMemory || cell.dirty || cell.isNew || cell.pinCount > 0
                        || cell.writing || cell.reading || preempted[cell.cellNum])
                    continue;
                candidates.add(cell);
            }
            // touch() replaces the array only while holding this same lock, so it cannot change
            // during the sort.
            final long[] touched = lastTouched;
            java.util.Collections.sort(candidates, new java.util.Comparator<Cell>() {
                public int compare(Cell a, Cell b) {
                    // A smaller stamp means a use longer ago, so that cell sorts first.
                    return Long.compare(touched[a.cellNum], touched[b.cellNum]);
                }
            });
            // With fewer candidates than n, all of them are picked. An n of zero or less picks
            // none.
            for (int i = 0; i < n && i < candidates.size(); i++)
                preempted[candidates.get(i).cellNum] = true;
        }
    }

    int allocatedCells() {
        return allocCount.get();
    }

    int freeCells() {
        return freeCount.get();
    }

    int dirtyCells() {
        return dirtyCount.get();
    }

    synchronized int bCellCount() {
        int n = 0;
        for (Cell cell : cells)
            if (cell != null && cell.bCell)
                n++;
        return n;
    }

    synchronized int cellCount() {
        return cells.size();
    }

    boolean isDirty() {
        return changedSinceCommit;
    }

    /** Called by the ring thread after a failed read, or with written set after a write. */
    void cacheAlloc(Cell cell, boolean readFailed, boolean written) {
        // A failed read changes nothing here. Only a finished write clears dirty and isNew.
        if (written) {
            synchronized (this) {
                if (cell.dirty)
                    dirtyCount.decrementAndGet();
                cell.dirty = false;
                cell.isNew = false;
            }
        }
    }

    /** Queues a cell for the ring thread; the caller holds ioLock. */
    void enqueue(Cell cell) {
        ring.addLast(cell);
    }

    /** The next cell for the ring thread, waiting for one; null once the store is closed. */
    Cell dequeue() {
        ioLock.lock();
        try {
            // This loops because await can return with the ring still empty. Cells already queued
            // are still handed out after close; null comes only once the ring is empty.
            while (ring.isEmpty()) {
                if (closed)
                    return null;
                ioLock.await();
            }
            return ring.removeFirst();
        } finally {
            ioLock.unlock();
        }
    }

    /** The caller holds ioLock. */
    boolean isRingEmpty() {
        return ring.isEmpty();
    }

    void close() {
        ioLock.lock();
        try {
            closed = true;
            // Wakes the ring thread waiting in dequeue so it sees closed.
            ioLock.signal();
        } finally {
            ioLock.unlock();
        }
    }

    /** After a commit no session is inside the trees, so retired cells can go. */
    void afterCommit() {
        changedSinceCommit = false;
        releaseRetired();
    }

    private void releaseRetired() {
        ArrayList<CellTracker> t;
        synchronized (this) {
            // Copied under the lock, then called without it, so a tracker may call back into the
            // store.
            t = new ArrayList<CellTracker>(trackers);
        }
        for (CellTracker tracker : t)
            tracker.releaseRetired();
        synchronized (this) {
            // free() skips cells already freed, so a cell handed back twice is freed once.
            for (BCell cell : released)
                free(cell);
            released.clear();
        }
    }

    /** Forgets every cell, as when the file is read afresh after a rollback. */
    synchronized void clearAll() {
        cells.clear();
        trackers.clear();
        released.clear();
        changedSinceCommit = false;
        allocCount.set(0);
        freeCount.set(0);
        dirtyCount.set(0);
        // Fresh arrays, since cell numbers start again at 0.
        lastTouched = new long[64];
        preempted = new boolean[64];
    }

    void dispose() {
        // Closing first lets the ring thread leave dequeue before the cells go.
        close();
        clearAll();
    }

    synchronized void validate(int indent, boolean verbose) {
        for (Cell cell : cells)
            if (cell != null && cell.inMemory && !cell.reading)
                cell.validate(indent, verbose);
    }
}
