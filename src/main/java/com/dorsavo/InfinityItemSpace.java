/*
 * Implements an ordered key space over cells held in a cell cache and indexed by a stack of
 * per-level meta trees in db.levels. Cursor moves, inserts, deletes and in-place updates each
 * check the database flags and may first run an index update. They then take this object's lock
 * and call locateCell, which returns a latched level-0 cell for the key. locateCell climbs levels
 * while a tree cannot resolve the key, builds missing child cells with makeChildPair, reads cells
 * from the file and retries until the wanted level answers. indexUpdate calls adjustMetaTreeLevel
 * to grow or trim the level stack, and it can walk a level's boundary items to free, merge or
 * re-place cells.
 */
package com.dorsavo;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * ItemSpace backed by DorsaVo cells; cursor moves, inserts, deletes and index updates all
 * funnel through locateCell under this object's latch.
 */
class InfinityItemSpace extends ItemSpace {
    /**
     * Database handle. The public operations read its flags (closed, corrupted, writeable) and its
     * levels array, so calls that reach it after dispose() fail with a NullPointerException.
     */
    private DorsaVo db;
    /**
     * Cell cache taken from db.cellCache at construction. Cells looked up here by number are
     * latched, released, marked modified and unpinned through it.
     */
    private CellStore cellPool;
    /**
     * Object-wide lock taken by acquireLock around each cursor move and modification. loadCell may
     * drop and retake it while a cell is read from the file.
     */
    private AbstractLock lock = AbstractLock.create(false);
    /**
     * Set once the jackPotChecker diagnostics in moveForward have dumped their state.
     */
    static volatile boolean bugDumped;

    public InfinityItemSpace(DorsaVo db) {
        this.db = db;
        cellPool = db.cellCache;
    }

    /**
     * Only drops references; the database itself is closed by close(), not here.
     */
    public void dispose() {
        cellPool = null;
        db = null;
        lock = null;
    }

    /**
     * Callers pair this with releaseLock in a finally block. loadCell relies on the caller holding
     * this lock, because it releases and retakes it around a read.
     */
    final void acquireLock() {
        lock.lock();
    }

    final void releaseLock() {
        lock.unlock();
    }

    /**
     * Runs between db.beginAll() and db.endAll(), with endAll in finally so it still runs when
     * getMaxDiff throws.
     */
    public long getMaxDiff(Cu cu, Cu cu2) throws IOException {
        db.beginAll();
        try {
            return db.getMaxDiff(cu, cu2);
        } finally {
            db.endAll();
        }
    }

    /**
     * Same beginAll/endAll bracketing as getMaxDiff.
     */
    public long getMinDiff(Cu cu, Cu cu2) throws IOException {
        db.beginAll();
        try {
            return db.getMinDiff(cu, cu2);
        } finally {
            db.endAll();
        }
    }

    public int getMaxItemLength() {
        return db.getMaxItemLength();
    }

    /**
     * Chooses only the direction; hasSubspaces is not read. Both paths move the cursor held in
     * cu.holder and return the matched prefix length, or -1 when no item sharing cu's first pl
     * chars lies in that direction.
     */
    public int move(Cu cu, int pl, boolean findGiven, boolean forward, boolean hasSubspaces) throws IOException {
        if (forward) return moveForward(cu, pl, findGiven, cu.holder);
        return movePrevious(cu, pl, findGiven, cu.holder);
    }

    /**
     * Passing true accepts an item equal to cu as the answer; previous() passes false and must
     * step to a smaller item.
     */
    public boolean last(Cu cu, int pl) throws IOException {
        return movePrevious(cu, pl, true, cu.holder) != -1;
    }

    public boolean previous(Cu cu, int pl) throws IOException {
        return movePrevious(cu, pl, false, cu.holder) != -1;
    }

    /**
     * Shared monitor so only one thread at a time redirects System.out into a diagnostic file in
     * moveForward.
     */
    static Object printLock = new Object();

    /**
     * Moves cu to the next item after it, or to cu itself when includeSkipped and it is present,
     * provided that item keeps cu's first pl chars. Returns the common prefix length with the
     * starting key. On -1 cu holds its starting key again (after any empty-key rewrite). When the
     * located cell has no further item, the top meta tree gives the next cell and the search
     * continues there.
     */
    int moveForward(Cu cu, int pl, boolean includeSkipped, MetaCursor ipTemp) throws IOException {
        final char[] cuBuf = cu.data;
        if (db.closed) throw new EOFException("file is closed:" + db.fileName);
        if (db.corrupted) {
            throwCorrupted();
        }

        // pl is measured against cuBuf[0], the key's length char. A prefix longer than the key is
        // an internal error.
        if (pl > cuBuf[0])
            failWith("pl>cu length, pl=" + pl + " cu.length=" + cu.length() + " cu=" + cu);
        // An empty key (length 0, or a single 0 char) is rewritten in place to the one-char key
        // {0}. includeSkipped is cleared, so that rewritten key itself is never returned.
        if (cuBuf[0] <= 1 && (cuBuf[0] == 0 || cuBuf[1] == 0)) {
            includeSkipped = false;
            cuBuf[0] = 1;
            cuBuf[1] = 0;
        }
        // The infinity key (length 1658 with isInfinity true) has no successor, so the call
        // returns -1 at once.
        if (cuBuf[0] == 1658 && cu.isInfinity()) {
            return -1;
        }
        // Runs before acquireLock, so any index update triggered here runs without this call
        // holding the object's lock.
        maybeIndexUpdate();
        acquireLock();
        // Copy of the starting key, made on the first crossing into another cell. Once it is set,
        // an exact match ends the loop at the new cell, the prefix check compares against it, and
        // every -1 path copies it back into cu.
        Cu cuSave = null;
        try {
            MetaTree2 topMetaTree = db.levels[0].metaTree;
            for (; ; ) {
                // locateCell returns with ipTemp.cell latched and ipTemp positioned for cu. A
                // result equal to cuBuf[0] means the whole key matched an item.
                if (locateCell(cu, ipTemp, 0, false, false, false, "next") == cuBuf[0]) {
                    // After a cell crossing cu may hold a boundary key, so an exact hit is a
                    // position in the new cell rather than the caller's own item.
                    if (cuSave != null) {
                        break;
                    }
                    if (includeSkipped) {
                        ipTemp.cell.latch.unlock();
                        topMetaTree.tracker.mark("first.exact", "");
                        return cuBuf[0];
                    }
                    // the exact item itself is not wanted
                    ipTemp.advance();
                }
                // While ipTemp is still inside the cell, it points at the first item past cu, and
                // that item is the candidate.
                if (!ipTemp.isAtCellEnd()) {
                    break;
                }
                if (DorsaVo.useCircularLog) topMetaTree.log.log(ipTemp.cell.cellNum, "next", "ipTemp", "", (int) ipTemp.cell.modCount, 0);
                if (DorsaVo.useCircularLog) topMetaTree.log.log(topMetaTree.root.cellNum, "next", "root", "", (int) topMetaTree.root.modCount, 0);
                // Fresh cursor for the top meta tree. seekPrevious places it on the boundary item
                // whose cell number should be the cell ipTemp is in.
                MetaCursor ipNextTemp = new MetaCursor();
                topMetaTree.seekPrevious(cu, topMetaTree.root, ipNextTemp, true);
                // A different cell number means the located cell no longer covers this range, for
                // example after a split. The latch is dropped and the locate is repeated.
                if (ipNextTemp.cell.readIntEnd(ipNextTemp.index) != ipTemp.cell.cellNum) {
                    topMetaTree.tracker.mark("next.split", "retry");
                    ipTemp.cell.latch.unlock();
                    continue;
                }
                if (cuSave == null)
                    cuSave = Cu.alloc().setData(cuBuf);

                // Finds the next boundary at or after cu in the top meta tree; the cell referenced
                // there holds the following range. A result of -1 means no boundary follows, so no
                // later item exists.
                int seekResult = topMetaTree.seekLowerBound(cu, pl, topMetaTree.root, ipNextTemp, true);

                if (DorsaVo.useCircularLog) topMetaTree.log.log(ipNextTemp.cell.cellNum, "next", "fjr", "", (int) ipNextTemp.cell.modCount, 0);
                if (DorsaVo.useCircularLog) topMetaTree.log.log(topMetaTree.root.cellNum, "next", "root", "", (int) topMetaTree.root.modCount, 0);

                if (seekResult == -1) {
                    cu.copyFrom(cuSave);
                    ipTemp.cell.latch.unlock();
                    topMetaTree.tracker.mark("next.loop", "fjr final");
                    if (DorsaVo.jackPotChecker) {
                        db.validate(true, true, false);
                        if (DorsaVo.useCircularLog) topMetaTree.log.dumpForBug(0, 0, ipTemp, topMetaTree);
                    }
                    return -1;
                }

                // A cell number of -1 means the range has no cached cell. cu moves to the boundary
                // key so the next pass locates from there. An infinity boundary ends the scan with
                // cu restored.
                int cn = ipNextTemp.cellNum();
                if (cn == -1) {
                    ipNextTemp.readKey(cu);
                    ipTemp.cell.latch.unlock();

                    topMetaTree.tracker.mark("next.loop", "null cn");
                    if (cu.isInfinity()) {
                        if (cuSave != null)
                            Cu.copyData(cuBuf, cuSave.data);
                        return -1;
                    }

                    if (DorsaVo.useCircularLog) topMetaTree.log.log(ipNextTemp.cell.cellNum, "next", "redo IO", "", (int) ipNextTemp.cell.modCount, 0);
                    if (DorsaVo.useCircularLog) topMetaTree.log.log(topMetaTree.root.cellNum, "next", "root", "", (int) topMetaTree.root.modCount, 0);
                    continue;
                }

                // Lock order here is ipTemp's cell first, then the next cell. Both latches are
                // held until one of them is chosen.
                Cell cl = cellPool.getCell(cn);
                cl.latch.lock();
                // A cell not yet read is released and both latches dropped. The retry locates from
                // the same key, which lets locateCell read the cell.
                if (!cl.inMemory) {
                    cellPool.release(cl);
                    cl.latch.unlock();
                    ipTemp.cell.latch.unlock();
                    topMetaTree.tracker.mark("next.loop", "nxt!inmem");
                    continue;
                }
                // An empty cell has no items, so cu jumps to its boundary key and the loop looks
                // beyond it.
                if (cl.isEmpty()) {
                    ipNextTemp.readKey(cu);

                    cl.latch.unlock();
                    ipTemp.cell.latch.unlock();
                    topMetaTree.tracker.mark("next.loop", "loop.end");
                    continue;
                }

                // The latch on cl now belongs to ipTemp, which is placed on cl's first item.
                ipTemp.cell.latch.unlock();
                ipTemp.index = 0;
                ipTemp.cell = cl;
                if (DorsaVo.useCircularLog) topMetaTree.log.log(ipTemp.cell.cellNum, "next", "next!MT", "", (int) ipTemp.cell.modCount, 0);
                if (DorsaVo.useCircularLog) topMetaTree.log.log(topMetaTree.root.cellNum, "next", "root", "", (int) topMetaTree.root.modCount, 0);
                break;
            }

            // Compared with the starting key, because cu may now hold a boundary key. Example:
            // start "abc" with pl 2; next item "abd" shares 2 chars and is accepted, while "axe"
            // shares 1, below pl, so -1 is returned.
            int nextPl = ipTemp.prefixMatch(cuSave != null ? cuSave : cu);
            if (DorsaVo.useCircularLog) topMetaTree.log.log(pl, "next", "pl, nextPl", "", nextPl, 0);
            if (DorsaVo.useCircularLog) topMetaTree.log.log(topMetaTree.root.cellNum, "next", "root", "", (int) topMetaTree.root.modCount, 0);

            if (nextPl < pl) {
                if (cuSave != null)
                    Cu.copyData(cuBuf, cuSave.data);
                // Only when jackPotChecker is set: prints the state, then, holding printLock,
                // redirects System.out to a per-thread log file while the cell and the database
                // are validated. System.out is restored in finally.
                if (DorsaVo.jackPotChecker) {
                    if (DorsaVo.useCircularLog) topMetaTree.log.dumpForBug(0, 0, ipTemp, topMetaTree);
                    bugDumped = true;
                    print("cu=" + cu.toStringWithHex());
                    print("nextPL=" + nextPl);
                    print("ipTemp=" + ipTemp);
                    if (cuSave != null) print("cuSave=" + cuSave + " cuSave=" + cuSave.toStringWithHex());

                    PrintStream printStream = new PrintStream(new FileOutputStream("C:/temp/junk_small_cache_test." + Thread.currentThread().getName() + ".log"));
                    synchronized (printLock) {
                        PrintStream stdout = System.out;
                        System.setOut(printStream);
                        try {
                            print("cu=" + cu.toStringWithHex());
                            print("nextPL=" + nextPl);
                            print("ipTemp=" + ipTemp);
                            print("ipTemp.cl.validityTest:");
                            ipTemp.cell.validate(0, true);

                            print("db.internalValidityTest:");
                            db.validate(true, true, true);

                        } finally {
                            printStream.close();
                            System.setOut(stdout);
                        }
                    }
                }

                topMetaTree.tracker.mark("next.exit", "");
                ipTemp.cell.latch.unlock();
                return -1;
            }

            // The cursor's prefixLength must not exceed cu's length; otherwise the cell is
            // validated and an internal error is raised.
            int ipTempPL = ipTemp.prefixLength();
            if (ipTempPL > cuBuf[0]) {
                ipTemp.cell.validate(0, true);
                failWith("ipTempPL > cu[0]: ipTempPL=" + ipTempPL + " ipTemp=" + ipTemp + " cu=" + cuBuf);
            }
            int i;
            // Counts how many of the first ipTempPL key chars are 0xffff; i stops at the first
            // other char or at ipTempPL.
            for (i = 0; i < ipTempPL && cuBuf[1 + i] == 0xffff; i++) ;
            if (i > ipTempPL) failWith("i > ipTempPL");
            // When all those chars are 0xffff and the cursor is on the cell's last item, nothing
            // is returned and cu is restored.
            if (i == ipTempPL && ipTemp.isLastItem()) {
                if (cuSave != null)
                    Cu.copyData(cuBuf, cuSave.data);

                topMetaTree.tracker.mark("next.exit", "");
                ipTemp.cell.latch.unlock();
                return -1;
            }

            // Success path: cu takes the found item's key, the cell latch is dropped, and the
            // prefix length shared with the starting key is returned.
            ipTemp.readKey(cu);
            ipTemp.cell.latch.unlock();
            topMetaTree.tracker.mark("next.exit", "exit");
            return nextPl;
        } finally {
            releaseLock();
            if (cuSave != null) cuSave.dispose();
        }
    }

    // runs an index update when too many cells are allocated or dirty
    private void maybeIndexUpdate() throws IOException {
        // Quick test without beginAll, so most calls return here. Example: allocCount 1200 and
        // freeCount 250 give 950 live cells; with maxAllocatedCells 1000 and dirty cells below
        // maxDirtyCells, no update runs.
        if (cellPool.allocCount.get() - cellPool.freeCount.get() < db.maxAllocatedCells &&
                cellPool.dirtyCells() < db.maxDirtyCells)
            return;
        db.beginAll();
        try {
            // Tested again after beginAll, so counts changed in between are seen before
            // indexUpdate starts; this test reads dirtyCount directly instead of dirtyCells().
            if (cellPool.allocCount.get() - cellPool.freeCount.get() >= db.maxAllocatedCells ||
                    cellPool.dirtyCount.get() >= db.maxDirtyCells)
                indexUpdate(false, false);
        } finally {
            db.endAll();
        }
    }

    /**
     * Moves cu to the greatest item before it, or to cu itself when includeSkipped and it is
     * present, provided the item keeps cu's first pl chars. Returns the common prefix length, or
     * -1 with cu unchanged apart from the infinity adjustment below. When the located cell has no
     * earlier item, a probe key just below the cell's left boundary locates the previous cell, and
     * the loop repeats there.
     */
    int movePrevious(Cu cu, int pl, boolean includeSkipped, MetaCursor ipTemp) throws IOException {
        final char[] cuBuf = cu.data;
        if (db.closed) throw new EOFException("file is closed: " + db.fileName);
        if (db.corrupted) {
            throwCorrupted();
        }

        if (pl > cuBuf[0])
            failWith("pl>cu length, pl=" + pl + " cu.length=" + (int) cuBuf[0] + "cu=" + Cu.hexDump(cuBuf));
        // An empty key has nothing before it.
        if (cuBuf[0] <= 1 && (cuBuf[0] == 0 || cuBuf[1] == 0))
            return -1;
        if (cuBuf[0] == 1658 && cu.isInfinity()) {
            cuBuf[1658] = '\ufffe';
            includeSkipped = true;
        }

        maybeIndexUpdate();

        acquireLock();
        // Probe key used from the second pass on, so cu keeps its value until an answer is found.
        Cu cu2 = Cu.alloc();
        try {
            MetaTree2 topMetaTree = db.levels[0].metaTree;
            int loop = 0;
            for (; ; ) {
                // The first pass locates cu. Later passes locate cu2, which holds a key just below
                // the previous cell's left boundary.
                int nextPl = locateCell(loop == 0 ? cu : cu2, ipTemp, 0, false, false, false, "previous");

                // An exact match counts only on the first pass, where the located key is the
                // caller's own.
                if (nextPl == cuBuf[0] && includeSkipped && loop == 0) {
                    ipTemp.cell.latch.unlock();
                    topMetaTree.tracker.mark("prev.exit.x", "");
                    return nextPl;
                }
                // A non-zero index means an item precedes the cursor in this cell, and it is the
                // answer if it keeps the first pl chars. Example: cu "abc", pl 2; previous item
                // "abb" shares 2 and is accepted, while "aaz" shares 1, so -1 is returned.
                if (ipTemp.index != 0) {
                    ipTemp.retreat();
                    ipTemp.readItem(cu2);
                    topMetaTree.tracker.mark("prev.exit", "");

                    ipTemp.cell.latch.unlock();
                    // An empty previous item is a reserved sentinel, so nothing precedes cu.
                    if (cu2.data[0] <= 1 && (cu2.data[0] == 0 || cu2.data[1] == 0)) {
                        return -1;
                    }

                    nextPl = Cu.commonPrefixLength(cu2.data, cuBuf);
                    if (nextPl < pl) {
                        return -1;
                    }
                    cu.copyFrom(cu2);
                    return nextPl;
                }
                // The cell latch is dropped before the meta tree is consulted; only this object's
                // lock is held across the step.
                ipTemp.cell.latch.unlock();

                // At the start of a cell, the meta tree gives the cell's left boundary, and the loop
                // repeats from just below it.
                Cu cu3 = loop == 0 ? cu : cu2;
                try {
                    // Positions ipTemp on the boundary item for cu3; stepping back one item gives
                    // the cell's left boundary key in cu2.
                    if (!topMetaTree.seekPrevious(cu3, topMetaTree.root, ipTemp, true))
                        failWith("no LeftMetaParentItem");
                    ipTemp.retreat();
                    ipTemp.readItem(cu2);
                    // When Cu.hasLength(cu2.data, pl) is false, the walk stops with -1 and cu is
                    // left as it was.
                    if (!Cu.hasLength(cu2.data, pl)) {
                        return -1;
                    }
                    // The boundary itself locates this same cell again; the greatest key below it
                    // locates the end of the previous cell.
                    Cu.bumpSuffix(cu2.data, 0);
                } finally {
                    topMetaTree.tracker.mark("prev.loop", "");
                }
                // From now on locateCell is given the probe key cu2 instead of cu.
                loop = 1;
            }
        } finally {
            // Runs on every exit: the probe key is disposed and this object's lock released.
            Cu.dispose(cu2);
            releaseLock();
        }
    }

    static volatile long lastCallTime = 0;

    /**
     * Empty keys and infinity are reserved sentinels and are silently ignored. Every operation
     * requires cu.data to hold at least 1658 chars.
     */
    public void insert(Cu cu) throws IOException {
        // Checks run in order: closed, then corrupted, then writeable, then the buffer length.
        if (db.closed) {
            throw new EOFException("file is closed: " + db.fileName);
        }
        if (db.corrupted) {
            throwCorrupted();
        }

        if (!db.writeable)
            throw new FileNotWriteableException(db.getFileName() + " not writeable");
        // The buffer must be long enough for the fixed-size indexing the other operations also
        // require.
        if (cu.data.length < 1658) failWith("cu too short");
        char ch = cu.data[0];
        // Reserved empty keys are ignored without storing anything.
        if (ch <= 1 && (ch == 0 || cu.data[1] == 0))
            return;
        // The 0xffff first-char test is a cheap filter before the full comparison with MAX_CU.
        if (cu.data[1] == 0xffff && cu.compare(Cu.MAX_CU) == 0)
            return;
        // Runs before acquireLock, as in moveForward.
        maybeIndexUpdate();

        Cu original = null;
        try {
            acquireLock();
            // With checkConcurrentCuModification, the work uses a private copy. After a successful
            // insert the caller's Cu is compared with it, and any difference is reported as a
            // change made by another thread.
            if (db.checkConcurrentCuModification) {
                original = cu;
                cu = Cu.alloc(original);
            }

            // levels[0].insert returns false when it could not complete at the located position.
            // The loop then locates again and retries, releasing the latch on each pass.
            for (; ; ) {
                boolean inserted;
                try {
                    int pl = locateCell(cu, cu.holder, 0, false, false, true, "insert");
                    inserted = db.levels[0].insert(cu, -1L, cu.holder, pl);
                } finally {
                    db.levels[0].metaTree.tracker.mark("ins.exit", "");
                }
                // locateCell left cu.holder.cell latched, so it is released whether or not the
                // insert succeeded.
                cu.holder.cell.latch.unlock();
                if (inserted) {
                    if (db.checkConcurrentCuModification && Cu.compareData(cu.data, original.data) != 0) {
                        throw new IllegalArgumentException("Cu was modified by another Thread during insert. original Cu=" + original.toStringWithHex());
                    }
                    return;
                }
            }
        } finally {
            // Disposes only the private copy, never the caller's Cu.
            if (db.checkConcurrentCuModification) {
                Cu.dispose(cu);
            }
            releaseLock();
        }
    }

    /**
     * A file-size-limit failure becomes a plain IOException with the shared limit message; any
     * other corruption becomes a FileCorruptedException with the stored message.
     */
    private void throwCorrupted() throws IOException {
        if (db.failedWithFileSizeLimit) {
            throw new IOException(DorsaVo.fileSizeLimitExceeded.getMessage());
        } else {
            throw new FileCorruptedException(db.corruptionMessage);
        }
    }

    /**
     * Removes cu from the level-0 cell that locateCell finds. Empty and infinity keys are ignored,
     * and the same concurrent-modification check as insert applies.
     */
    public void delete(Cu cu) throws IOException {
        if (db.closed) throw new EOFException("file is closed: " + db.fileName);
        if (db.corrupted) {
            throwCorrupted();
        }

        if (!db.writeable)
            throw new FileNotWriteableException(db.getFileName() + " not writeable");
        if (cu.data.length < 1658) failWith("cu too short");

        char ch = cu.data[0];
        if (ch <= 1 && (ch == 0 || cu.data[1] == 0))
            return;
        if (cu.data[0] == 1658 && cu.isInfinity())
            return;

        maybeIndexUpdate();
        Cu original = null;
        try {
            acquireLock();
            if (db.checkConcurrentCuModification) {
                original = cu;
                cu = Cu.alloc(original);
            }
            locateCell(cu, cu.holder, 0, false, false, true, "delete");
            Cell c = cu.holder.cell;
            c.delete(cu);
            // The cell is recorded as modified in the pool before its latch is released.
            cellPool.markModified(c, true, false);
            db.levels[0].metaTree.tracker.mark("del.exit", "");
            c.latch.unlock();
            if (db.checkConcurrentCuModification && Cu.compareData(cu.data, original.data) != 0) {
                throw new IllegalArgumentException("Cu was modified by another Thread during delete. original Cu=" + original.toStringWithHex());
            }
        } finally {
            if (db.checkConcurrentCuModification) {
                Cu.dispose(cu);
            }
            releaseLock();
        }
    }

    public ItemSpace deleteSubspace(Object start) throws IOException {
        return deleteSubspace(start, true);
    }

    /**
     * Repeats updateInPlace(cu, pl, flag, null) at successive positions under the prefix start,
     * stopping when it returns true or when no further item shares the first pl chars. On the
     * first pass cu.length() equals pl, so move does not return the start key itself. Returns this
     * in every case.
     */
    public ItemSpace deleteSubspace(Object start, boolean bSubspaceStartsExcluded) throws IOException {
        // This flag selects the superclass one-argument deleteSubspace.
        if (DorsaVo.doNotUseNewDeleteSubspace) {
            super.deleteSubspace(start);
            return this;
        } else {
            Cu cu = Cu.alloc().append(start);
            int pl = cu.length();
            try {
                for (; ; ) {
                    if (updateInPlace(cu, pl, bSubspaceStartsExcluded, null))
                        break;
                    if (move(cu, pl, cu.length() > pl, true, false) == -1)
                        break;
                }
                return this;
            } finally {
                cu.dispose();
            }
        }
    }

    public void update(Cu cu, int pl) throws IOException {
        update(cu, pl, false);
    }

    /**
     * cu2 holds cu's first pl chars; for example cu "abcdef" with pl 3 gives "abc". An in-place
     * replace with cu as continuator is tried first; if that reports false, deleteSubspace on the
     * prefix runs and then cu is inserted.
     */
    public void update(Cu cu, int pl, boolean bOpenEnded) throws IOException {
        Cu cu2 = Cu.alloc().append(cu).setLength(pl);
        try {
            if (updateInPlace(cu2, pl, bOpenEnded, cu))
                return;
            deleteSubspace(cu2, bOpenEnded);
            insert(cu);
        } finally {
            cu2.dispose();
        }
    }

    /**
     * Returns true for the empty and MAX keys, with nothing changed; otherwise returns what
     * replaceItem reports for the located level-0 cell. The cell is marked modified and unlatched
     * even if replaceItem throws.
     */
    private boolean updateInPlace(Cu cu, int pl, boolean bOpenEnded, Cu continuator) throws IOException {
        if (db.closed) {
            throw new EOFException("file is closed: " + db.fileName);
        }
        if (db.corrupted) {
            throwCorrupted();
        }

        if (!db.writeable)
            throw new FileNotWriteableException(db.getFileName() + " not writeable");
        if (cu.data.length < 1658) failWith("cu too short");

        char ch = cu.data[0];
        if (ch <= 1 && (ch == 0 || cu.data[1] == 0))
            return true;
        if (cu.data[1] == 0xffff && cu.compare(Cu.MAX_CU) == 0)
            return true;
        maybeIndexUpdate();

        acquireLock();
        boolean updated;
        try {
            locateCell(cu, cu.holder, 0, false, false, true, "delss");
            Cell cl = cu.holder.cell;
            try {
                updated = cl.replaceItem(cu, pl, bOpenEnded, continuator);
            } finally {
                cellPool.markModified(cl, true, false);
                cl.latch.unlock();
                db.levels[0].metaTree.tracker.mark("delss.exit", "");
            }
        } finally {
            releaseLock();
        }
        return updated;
    }

    /**
     * Accepts an item equal to cu; next() passes false and must move past it.
     */
    public boolean first(Cu cu, int pl) throws IOException {
        int nextPl = moveForward(cu, pl, true, cu.holder);
        return nextPl != -1;
    }

    public boolean next(Cu cu, int pl) throws IOException {
        int nextPl = moveForward(cu, pl, false, cu.holder);
        return nextPl != -1;
    }

    /**
     * Caller must hold this object's lock. Returns the prefix length from the meta tree at
     * desiredLevel, with ipTemp.cell latched. It retries without bound until that level resolves
     * the key or an internal error is raised. Missing child cells are built by makeChildPair, and
     * unread cells are loaded before the next try.
     */
    int locateCell(Cu cu, MetaCursor ipTemp, int desiredLevel, boolean followRightLink, boolean returnDirty, boolean alwaysReposition, String mark) throws FileCorruptedException {
        char[] cuBuf = cu.data;
        for (; ; ) {
            int nextPl = 0;
            CellTracker tickTock = null;
            for (; ; ) {
                if (cuBuf == null)
                    failWith("null cu");

                int level;
                // find returning -2 means this level cannot resolve cu, so the search moves one
                // level up.
                for (level = desiredLevel; level < db.topLevel; level++) {
                    MetaTree metaTree = db.levels[level];
                    tickTock = metaTree.metaTree.tracker;
                    tickTock.begin(mark, "fio.inner");

                    try {
                        nextPl = metaTree.find(cu, ipTemp, metaTree.metaTree.root);
                    } catch (OutOfMemoryError x) {
                        tickTock.mark(mark, "fio.inner oom");
                        throw x;
                    } catch (RuntimeException x) {
                        tickTock.mark(mark, "fio.inner exc");
                        throw x;
                    }

                    if (nextPl != -2)
                        break;
                    tickTock.mark(mark, "fio.inner");
                }
                // Running out of levels is an internal error, reported with a tree dump.
                if (level >= db.topLevel)
                    failWithDump("level >= db.nBMetaTrees", null, tickTock);

                Cell cl = ipTemp.cell;
                if (cl == null)
                    failWithDump("null Cell found", cl, tickTock);
                // A non-negative result means a resolved, loaded cell, which must be a bCell and
                // not free.
                if (nextPl >= 0) {
                    if (!ipTemp.cell.bCell)
                        failWithDump("!clB.bCell", ipTemp.cell, tickTock);
                    if (ipTemp.cell.isFree)
                        failWithDump("clB.isFree", ipTemp.cell, tickTock);

                    // With overlapping commits, a level-0 modifying locate (alwaysReposition true,
                    // returnDirty false) waits out a commit in progress and then restarts from
                    // desiredLevel.
                    if (db.overlappingCommits) {
                        if (level == desiredLevel) {
                            if (level == 0 && alwaysReposition && !returnDirty && db.commitInProgress.get()) {
                                tickTock.mark(mark, "fio.waitcom");
                                ipTemp.cell.latch.unlock();
                                waitForCheckpoint();
                                break;
                            }
                            return nextPl;
                        }
                    } else if (level == desiredLevel) {
                        return nextPl;
                    }
                    // Reaching here means only a higher level resolved cu, so the child cell below
                    // it is built and loaded.
                    if (level < desiredLevel) {
                        failWithDump("level<desiredLevel", null, tickTock);
                    }

                    // On an exact hit the cursor steps past the item. makeChildPair takes the item
                    // before ip.index as the new cell's left boundary and fails on index 0.
                    if (nextPl == cuBuf[0])
                        ipTemp.advance();

                    Cell clBottom = ipTemp.cell;

                    Cell clParent = null;
                    MetaTree2 metaTree = db.levels[desiredLevel].metaTree;
                    try {
                        if (DorsaVo.useCircularLog) metaTree.log.log(metaTree.root.cellNum, "mcp before", "root", "", (int) metaTree.root.modCount, 0);
                        clParent = makeChildPair(ipTemp, level);
                        if (DorsaVo.useCircularLog) metaTree.log.log(metaTree.root.cellNum, "mcp after", "root", "", (int) metaTree.root.modCount, 0);
                    } finally {
                        // The higher cell's latch is released in finally even if makeChildPair
                        // throws.
                        clBottom.latch.unlock();

                        tickTock.mark(mark, "fio.readcell");
                        if (DorsaVo.useCircularLog) metaTree.log.log(clParent.cellNum, "fio", "readcell", "", clParent.level, 0);
                    }
                    try {
                        // The child returned by makeChildPair is read, unpinned and unlatched. The
                        // break restarts the locate from desiredLevel, which can now reach it.
                        loadCell(clParent, followRightLink);
                    } finally {
                        cellPool.unpin(clParent);
                        if (DorsaVo.useCircularLog) metaTree.log.log(clParent.cellNum, "fio", "after", "read", clParent.level, 0);
                        clParent.latch.unlock();
                    }
                    break;
                }

                // A negative result other than -2 means the cell is known but not in memory. It is
                // checked, read, unpinned and unlatched, and the locate repeats.
                if (!cl.bCell)
                    failWithDump("!clB.bCell", cl, tickTock);
                if (cl.isFree)
                    failWithDump("clB.isFree", cl, tickTock);
                if (cl.fileOffset <= 0)
                    failWithDump("fileOff <= 0", cl, tickTock);
                tickTock.mark(mark, "fio.outer");
                loadCell(cl, followRightLink);
                cellPool.unpin(cl);
                cl.latch.unlock();
            }
        }
    }

    /**
     * Waits until the cell store is done with the cell, then unpins it; returnDirty is not read.
     */
    private void writeBackCell(Cell cell, boolean returnDirty) {
        db.cellStore.waitUntilReady(cell, db.overlappingCommits);
        cellPool.unpin(cell);
    }

    /**
     * Reads cell from the file. With overlappingReads and returnDirty false, this object's lock is
     * dropped and the file lock held shared during the read, then the order is reversed in
     * finally. A read IOException marks the database corrupted, so later operations throw from
     * throwCorrupted.
     */
    void loadCell(Cell cell, boolean returnDirty)
            throws FileCorruptedException {
        if (DorsaVo.overlappingReads) {
            try {
                if (!returnDirty) {
                    releaseLock();
                    db.fileLock.lockShared();
                }
                db.cellStore.readCell(cell);
            } catch (IOException x) {
                db.corrupted = true;
                db.corruptionMessage = db.fileName + ": file corrupted. (" + x.getMessage() + ")";
                throw new FileCorruptedException(db.corruptionMessage);
            } finally {
                if (!returnDirty) {
                    db.fileLock.release();
                    acquireLock();
                }
            }
        } else {
            // Without overlappingReads, the read is requested from the cell store and
            // writeBackCell waits for it.
            db.cellStore.requestRead(cell);
            writeBackCell(cell, returnDirty);
        }
    }

    static int depthCounter = 0;

    /**
     * Creates or finds the child cell one level below ip.cell for the range that begins at the
     * item before ip.index. That range is bounded on the right by the item at ip.index, or by the
     * next meta-tree boundary when ip is at the cell end. Both bounds are placed in the lower
     * level's tree by copy-on-write, and the new root is published only at the end. Returns the
     * child latched.
     */
    Cell makeChildPair(MetaCursor ip, int newBCellLevel) {
        db.childPairCount++;
        if (newBCellLevel <= 0) failWith("level<=0");

        Cell clB = ip.cell;
        int off = ip.index;
        if (off == 0) {
            clB.validate(0, true);
            failWith("makeChildPair: ip.off==0");
        }

        if (clB.level != newBCellLevel)
            failWith("bad clB level");

        int pl = clB.getDataLen();

        if (newBCellLevel == 0) pl = 0;
        MetaTree metaTree = db.levels[newBCellLevel];
        MetaTree metaTreeFloor = db.levels[newBCellLevel - 1];

        // The left boundary is the item just before off; its file offset becomes the child's
        // offset.
        ip.index = clB.prevItemOff(off);

        Cu cu = Cu.alloc();
        ip.readItem(cu);

        long postFlooredOff = ip.fileOffset();
        Cu cuFemaleItem = Cu.alloc(cu);
        try {
            for (; ; ) {
                metaTreeFloor.metaTree.tracker.enter("mcp.top", "");
                try {
                    Cell clRoot = metaTreeFloor.metaTree.root;
                    // exact is true when the left boundary key is already an item in the lower
                    // tree.
                    boolean exact = metaTreeFloor.metaTree.findWithCallback(cu, ip, clRoot);
                    Cell clChild;
                    if (!exact) {
                        // A new cell at the lower level is latched and inserted. insertCopyOnWrite
                        // returns a new root, which stays local in clRoot until it is published.
                        clChild = cellPool.newCell(pl, newBCellLevel - 1, postFlooredOff);
                        clChild.latch.lock();
                        clRoot = metaTreeFloor.metaTree.insertCopyOnWrite(cu, clChild, clRoot);
                        if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "left", "!exact", (int) clChild.modCount, 0);
                    } else {
                        // An existing cell is reused; a different file offset or level is an
                        // internal error.
                        int cn = ip.cellNum();
                        if (cn != -1) {
                            clChild = cellPool.getCell(cn);
                            if (postFlooredOff != clChild.fileOffset)
                                failWith("inconsistent fileOff");
                            if (clChild.level != newBCellLevel - 1)
                                failWith("inconsistent child level: " + clChild.level + " :" + (newBCellLevel - 1));
                            // tryLock is used, so this thread does not block on the child while
                            // holding clB's latch. On failure the whole lookup repeats from the
                            // lower root.
                            if (!clChild.latch.tryLock()) {
                                if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "left there", "tryfail", (int) clChild.modCount, 0);
                                continue;
                            }
                            if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "left there", "trygud", (int) clChild.modCount, 0);
                        } else {
                            clChild = cellPool.newCell(pl, newBCellLevel - 1, postFlooredOff);
                            clChild.latch.lock();
                            clRoot = metaTreeFloor.metaTree.insertCopyOnWrite(cu, clChild, clRoot);
                            if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "left there", "cn null", (int) clChild.modCount, 0);
                        }
                    }
                    // Right bound: the item at off in clB if there is one, else the next boundary
                    // from this level's meta tree, whose absence is an internal error.
                    if (!clB.isEnd(off)) {
                        if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "ritem", "!end", (int) clChild.modCount, 0);
                        clB.expandItem(cu, off);
                    } else {
                        if (DorsaVo.useCircularLog) metaTreeFloor.metaTree.log.log(clChild.cellNum, "mcp", "ritem", "end", (int) clChild.modCount, 0);
                        if (metaTree.metaTree.seekLowerBound(cu, 0, metaTree.metaTree.root, cu.holder, true) == -1)
                            failWith("end of metaTree: no RMPI");
                        cu.holder.readKey(cu);
                    }
                    // Adds the right bound to the lower tree with no cell when it is not already
                    // there.
                    if (!metaTreeFloor.metaTree.findWithCallback(cu, cu.holder, clRoot))
                        clRoot = metaTreeFloor.metaTree.insertCopyOnWrite(cu, null, clRoot);
                    // The lower tree's root is replaced only after both bounds are in place.
                    metaTreeFloor.metaTree.root = clRoot;
                    return clChild;
                } finally {
                    metaTreeFloor.metaTree.tracker.leave("mcp.bottom", "");
                }
            }
        } finally {
            cu.dispose();
            cuFemaleItem.dispose();
        }
    }

    long itemOffset(Cu cu)
            throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Read once at class load; true only when the system property is set to "true".
     */
    static boolean printIuTime = Boolean.getBoolean("dorsavo.print.iu.time");

    static long lastIuTime;
    boolean verbose = false;
    /**
     * Statistics counters for indexUpdate, kept across calls and printed only when debugFree,
     * verbose or tracing is on.
     */
    int iuCount = 0;
    int nLoops = 0;
    int nDeleteEmptyPairs = 0;
    int nMerges = 0;
    int nSkipEmptyCells = 0;
    int nFreePreemptableCells = 0;
    int nMergeAttempts = 0;
    int nextCellFinds = 0;
    int nBParentFinds = 0;
    int nBParentReads = 0;
    int nReallocAndIndexInBParent = 0;

    /**
     * Preempts cached cells above the minimum, then, level by level, asks adjustMetaTreeLevel
     * whether to stop. A scan walks pairs of adjacent boundary items (cu, cu2) of a level's meta
     * tree. Each range is deleted, skipped, freed, merged or given a file position and indexed in
     * the parent level. Temporary keys are disposed in finally.
     */
    void indexUpdate(boolean verbose, boolean printTimings) throws IOException {
        Cu cu = Cu.alloc();
        Cu cu2 = Cu.alloc();
        MetaCursor ipPT = new MetaCursor();
        MetaCursor ipNextTemp = new MetaCursor();
        MetaCursor ipTemp = new MetaCursor();

        try {
            if (CellReader.traceEnabled) {
                System.out.println("\n******* IndexUpdate ********");
            }
            if (printIuTime) {
                long time = System.currentTimeMillis();
                print("IU start t=" + (time - lastIuTime));
                lastIuTime = time;
            }
            // Example: 500 allocated, 100 free and minAllocatedCells 300 give 100 cells to
            // preempt; a negative count becomes 0.
            int nCellsToPreempt = cellPool.allocatedCells() - cellPool.freeCells() - db.minAllocatedCells;
            if (nCellsToPreempt < 0)
                nCellsToPreempt = 0;
            if (printTimings)
                print("IndexUpdate: nCellsToPreempt=" + nCellsToPreempt +
                        " nAllocatedCells=" + (cellPool.allocatedCells() - cellPool.freeCells()) +
                        " minAllocatedCells=" + db.minAllocatedCells +
                        " freeCells=" + cellPool.freeCells() +
                        " BCells=" + cellPool.bCellCount() + " fileLen=" + db.freeList.getFileEnd());
            cellPool.preempt(nCellsToPreempt);

            int level = 0;

            while (level < db.topLevel) {

                if (verbose)
                    print("******** IU bMetaTree loop level=" + level + "********");
                // When adjustMetaTreeLevel returns true the whole update ends; a level is scanned
                // only when it returns false.
                if (adjustMetaTreeLevel(level, verbose))
                    break;

                // The scan of a level starts from MIN_CU.
                cu.copyFrom(Cu.MIN_CU);
                MetaTree mt = db.levels[level];

                boolean treeChanged = true;
                boolean noRightParent = true;

                mt.metaTree.tracker.enter("iu.top", "");
                for (; ; ) {
                    nLoops++;
                    Cell clRoot = mt.metaTree.root;
                    if (CellReader.traceEnabled) System.out.println("IU Iteration");
                    if (this.verbose) print("top of bmt scan loop: nLoops=" + nLoops);
                    // ipPT is placed on the first boundary at or after cu and ipNextTemp on the
                    // boundary after it, whose key goes into cu2. When no such boundary exists,
                    // this level is done and the scan moves up.
                    if (treeChanged) {
                        if (noRightParent) {
                            if (mt.metaTree.seekLowerBound(cu, 0, clRoot, ipPT, false) == -1) {
                                mt.metaTree.validate(0, true);
                                failWith("after InfItem");
                            }
                        } else {
                            ipPT.cell = ipNextTemp.cell;
                            ipPT.index = ipNextTemp.index;
                        }
                        ipNextTemp.cell = ipPT.cell;
                        ipNextTemp.index = ipPT.index;
                        ipNextTemp.advance();
                        if (ipNextTemp.isAtCellEnd()) {
                            cu2.copyFrom(cu);
                            if (mt.metaTree.seekLowerBound(cu2, 0, clRoot, ipNextTemp, true) == -1) {
                                mt.metaTree.tracker.leave("iu.donebmt", "");
                                level++;
                                break;
                            }
                        } else
                            ipNextTemp.readKey(cu2);
                    }
                    treeChanged = true;
                    noRightParent = true;
                    int cn = ipPT.cellNum();
                    int cn2 = ipNextTemp.cellNum();

                    // Two empty ranges in a row: boundary cu2 is deleted so they become one. cu
                    // stays put, so the next pass starts from the same point.
                    if (cn == -1 && cn2 == -1 && !cu2.isInfinity()) {
                        nDeleteEmptyPairs++;
                        if (this.verbose) print("deleting empty pair");
                        mt.metaTree.deleteCopyOnWrite2(cu2);
                        continue;
                    }

                    // The range has no cell, so the scan moves on to cu2.
                    if (cn == -1) {
                        nSkipEmptyCells++;
                        if (this.verbose) print("skipping empty cell");
                        cu.copyFrom(cu2);
                        continue;
                    }

                    // Pending writes finish before the cell is latched, with the tracker left for
                    // the wait.
                    mt.metaTree.tracker.leave("iu.iowait", "");
                    try {
                        db.cellStore.waitForWrites();
                    } finally {
                        mt.metaTree.tracker.enter("iu.iowait", "");
                    }
                    Cell clThis = cellPool.getCell(cn);
                    clThis.latch.lock();
                    boolean isDirty = cellPool.isDirty(clThis);

                    if (!clThis.inMemory) {
                        nSkipEmptyCells++;
                        if (this.verbose) print("skipping empty cell");
                        cu.copyFrom(cu2);
                        clThis.latch.unlock();
                        continue;
                    }
                    // An older dirty cell is freed and the boundary's cell number cleared. The
                    // pass then repeats on the same key and takes the empty-range path.
                    if (!clThis.isNew && isDirty) {
                        nFreePreemptableCells++;
                        if (this.verbose) print("freeing cell");
                        if (DorsaVo.debugFree)
                            print("dorsavo: freeing cell clNum=" + clThis.cellNum + " fo=" + clThis.fileOffset + " cu=" + cu);
                        cellPool.free(clThis);
                        ipPT.setCellNum(-1);
                        continue;
                    }
                    // A merge is tried when a next cell exists, or when this cell has overflow and
                    // cu2 is not infinity. A true result means tryMergeCell released clThis.
                    if (cn2 != -1 || clThis.hasOverflow() && !cu2.isInfinity()) {
                        nMergeAttempts++;
                        if (this.verbose) print("trying to merge");
                        if (tryMergeCell(clThis, cu, cu2, cn2, level))
                            continue;
                    }
                    // An older cell stays where it is; the scan moves on to cu2.
                    if (!clThis.isNew) {
                        cu.copyFrom(cu2);
                        clThis.latch.unlock();
                        continue;
                    }
                    // A new cell gets a file position via freeCell and loadCell, is indexed under
                    // cu in the parent level at its file offset, then written and waited for.
                    nReallocAndIndexInBParent++;
                    if (this.verbose) print("re-alloc of cell, find at bparent, insert bparent, write cell");
                    db.freeCell(clThis);
                    db.loadCell(clThis);
                    try {
                        int pl = locateCell(cu, ipTemp, level + 1, true, true, true, "iu.ins.upper");
                        if (ipTemp.cell.level != level + 1)
                            failWith("bad BCell level");
                        db.levels[level + 1].insert(cu, clThis.fileOffset, ipTemp, pl);
                    } finally {
                        ipTemp.cell.latch.unlock();
                        db.levels[level + 1].metaTree.tracker.mark("iu.fio", "");
                    }
                    db.cellStore.requestWrite(clThis);
                    db.cellStore.waitUntilReady(clThis, false);
                    cellPool.unpin(clThis);
                    clThis.latch.unlock();
                    cu.copyFrom(cu2);
                }
            }
            // The summary is printed only when debugFree, verbose or tracing is enabled.
            if (!(DorsaVo.debugFree || this.verbose || CellReader.traceEnabled))
                return;
            print("IU done(" + (iuCount++) + "): nAllocs=" + DorsaVo.cellsLoaded + " nFrees=" + DorsaVo.cellsFreed + " nAllocatedCells=" + (cellPool.allocatedCells() - cellPool.freeCells()) + " nDirtyCells=" + cellPool.dirtyCells() + " nLoops=" + nLoops +
                    "\r\nnDeleteEmptyPairs=" + nDeleteEmptyPairs + " nSkipEmptyCells=" + nSkipEmptyCells + " nFreePreemptableCells=" + nFreePreemptableCells + " nMergeAttempts=" + nMergeAttempts +
                    "\r\nnNextCellFindsForMergeAttempt=" + nextCellFinds + " nBParentBMTFindsForMerge=" + nBParentFinds + " nReadBParentForMerge=" + nBParentReads + " nMerges=" + nMerges + " nReallocAndIndexInBParent=" + nReallocAndIndexInBParent);
        } finally {
            // The timing line is printed even when the update throws.
            if (printIuTime) {
                long time = System.currentTimeMillis();
                double seconds = (time - lastIuTime) / 1000.;
                print("IU end t=" + (time - lastIuTime) + " duration=" + seconds);
                lastIuTime = time;
            }
            cu.dispose();
            cu2.dispose();
        }
    }

    /**
     * Holds cacheLock throughout. Checks that the level's tree has a MIN_CU item and a MAX_CU item
     * without a cell number, and adds a level when this is the top one. Returns false only when
     * the level has no effective root. Otherwise it may free extra upper roots, drops levels above
     * level+1, writes a new root and points db.rootPointer at it, then returns true.
     */
    boolean adjustMetaTreeLevel(int level, boolean verbose) throws IOException {
        try {
            db.cacheLock.lock();
            MetaTree mt = db.levels[level];
            MetaCursor ipTempLeftMostItem = new MetaCursor();
            Cell clRoot = mt.metaTree.root;
            if (!mt.metaTree.findWithCallback(Cu.MIN_CU, ipTempLeftMostItem, clRoot))
                failWith("no zeroCursor");

            if (!mt.metaTree.findWithCallback(Cu.MAX_CU, ipTempLeftMostItem, clRoot)) {
                ipTempLeftMostItem.cell.validate(0, true);
                failWith("no infinityCursor");
            }

            if (ipTempLeftMostItem.cellNum() != -1) {
                ipTempLeftMostItem.cell.validate(0, true);
                failWith("infinityCursor without NULL_CELLNUM");
            }
            // At the top level a new level is added, with a fresh cell initialised with bounds.
            // Needing more than one new level is an internal error.
            if (level >= db.topLevel - 1) {

                if (level > db.topLevel - 1) {
                    failWith("multi-level root growth");
                }

                // grow a new root level
                Cell clHigherLevel =
                        cellPool.newCell(4, level + 1, -1L);
                clHigherLevel.initWithBounds();

                db.levels[db.topLevel++] =
                        new MetaTree(cellPool, clHigherLevel, db.internalErrorLog, level + 1);
                if (verbose)
                    print("Extended bMetaTrees[]. level=" + level +
                            " db.nBMetaTrees=" + db.topLevel + " clHigherLevel=" + clHigherLevel);
            }
            Cell clRootEffective;
            try {
                clRootEffective = mt.effectiveRoot(clRoot);
            } catch (RuntimeException x) {
                x.printStackTrace();
                print("level=" + level + " db.nBMetaTrees=" + db.topLevel);
                throw x;
            }

            if (clRootEffective == null) {
                return false;
            }

            // For a new effective root, root cells of the levels above that already have a file
            // offset are freed and their offsets reset to -1.
            if (clRootEffective.isNew) {
                for (int i = level + 1; i < db.topLevel; i++) {
                    Cell clbExtraRoot = db.levels[i].effectiveRoot(clRoot);
                    if (clbExtraRoot != null) {
                        if (clbExtraRoot.getFileOffset() != -1L) {
                            db.freeCell(clbExtraRoot);
                            clbExtraRoot.setFileOffset(-1L);
                        }
                    } else
                        print("IU: freeing upper root Cells, clbExtraRoot==null: nBMetaTrees=" +
                                db.topLevel + " i=" + i);
                }
            }

            // Trims the stack to level+2 levels; example: level 0 with topLevel 4 disposes levels
            // 3 and 2, leaving topLevel 2.
            while (level + 1 < db.topLevel - 1) {
                db.levels[db.topLevel - 1].dispose();
                db.levels[db.topLevel - 1] = null;
                db.topLevel--;
                if (verbose) print("Shrinking bMetaTrees[]: level=" + level + " new nBMetaTrees=" + db.topLevel);
            }

            // A new root gets a file position, is written and waited for, and its offset becomes
            // db.rootPointer.
            if (clRootEffective.isNew) {
                db.freeCell(clRootEffective);
                db.loadCell(clRootEffective);
                db.cellStore.requestWrite(clRootEffective);
                db.cellStore.waitForWrites();
                cellPool.unpin(clRootEffective);
                db.rootPointer = clRootEffective.fileOffset;
            }
            return true;
        } finally {
            db.cacheLock.unlock();
        }
    }

    /**
     * Caller passes clThis latched. A true result means clThis's latch was released and the caller
     * should continue its scan. A false result means no merge happened and clThis is still
     * latched. The next cell's latch is always released in finally.
     */
    boolean tryMergeCell(Cell clThis, Cu cu, Cu cuNext, int cnNext, int level) throws FileCorruptedException, IOException {
        // No cached next cell: it is located at this level so it gets loaded, and true makes the
        // caller look at this range again.
        if (cnNext == -1) {
            if (verbose) print("finding next cell for merge attempt");
            MetaCursor ip = new MetaCursor();
            db.levels[level].metaTree.tracker.leave("iu.merge.1a", "");
            locateCell(cuNext, ip, level, true, true, true, "iu.merge.1b");
            ip.cell.latch.unlock();
            db.levels[level].metaTree.tracker.mark("iu.merge.1c", "");
            clThis.latch.unlock();
            db.levels[level].metaTree.tracker.enter("iu.merge.1d", "");
            return true;
        }
        Cell clBNext = cellPool.getCell(cnNext);
        db.levels[level].metaTree.tracker.pause();
        // Only a diagnostic print; the latch is taken either way.
        if (clBNext.latch.isHeld()) {
            print("clBNext.lock.isLockedExclusively()");
        }
        clBNext.latch.lock();
        try {
            // Next cell not in memory: cu takes cuNext, so the scan skips ahead.
            if (!clBNext.inMemory) {
                Cu.copyData(cu.data, cuNext.data);
                clThis.latch.unlock();
                return true;
            }
            if (clThis.writing) {
                clThis.latch.unlock();
                return true;
            }
            // Merge refused by canMerge: false, with clThis still latched for the caller.
            if (!clThis.canMerge(clBNext)) {
                return false;
            }
            if (verbose) print("can merge");
            if (DorsaVo.debugFree) {
                print("merging cell cu=" + cu + " cuNext=" + cuNext);
            }
            nBParentFinds++;
            MetaCursor ipBNextParent = new MetaCursor();
            MetaTree parentTree = db.levels[level + 1];
            // Finds the parent item for cuNext at level+1. A negative result means the parent cell
            // must be loaded first; only a -1 result leaves a latch to release here.
            int found = parentTree.find(cuNext, ipBNextParent, parentTree.metaTree.root);
            if (found < 0) {
                db.levels[level].metaTree.tracker.resume();
                if (found == -1) {
                    ipBNextParent.cell.latch.unlock();
                }
                nBParentReads++;
                if (DorsaVo.debugFree) {
                    print("dorsavo: reading bcell for merge cell: cu=" + Cu.hexDump(cu.data));
                }
                try {
                    locateCell(cuNext, ipBNextParent, level + 1, true, true, true, "iu.merge.2");
                } finally {
                    ipBNextParent.cell.latch.unlock();
                    clThis.latch.unlock();
                    db.levels[level + 1].metaTree.tracker.mark("iu.merge.3", "");
                }
                return true;
            }
            // No merge when the parent item is at index 0 or the database is not dirty.
            if (ipBNextParent.index <= 0 || !db.isDirty()) {
                ipBNextParent.cell.latch.unlock();
                return false;
            }
            if (DorsaVo.debugFree || verbose) {
                print("doing merge: cu=" + cu + " cuNext=" + cuNext);
            }
            // clBNext's contents go into clThis, cuNext is removed from this level's tree and from
            // the parent cell, clBNext is freed, and both remaining cells are marked modified.
            clThis.merge(clBNext);
            nMerges++;
            if (DorsaVo.debugFree || verbose) {
                print("merge done: level=" + level);
            }
            db.levels[level].metaTree.deleteCopyOnWrite2(cuNext);
            if (db.levels[level].metaTree.tracker.getReadDepth() != 0) {
                print("readDepth != 0");
            }
            ipBNextParent.cell.delete(cuNext);
            if (ipBNextParent.cell.hasItem(cuNext)) {
                failWith("merge del ipbp");
            }
            db.freeCell(clBNext);
            cellPool.markModified(ipBNextParent.cell, true, false);
            if (DorsaVo.debugFree || verbose) {
                print("ipBNextParent.cl =" + ipBNextParent.cell);
            }
            ipBNextParent.cell.latch.unlock();
            cellPool.markModified(clThis, true, false);
            db.levels[level].metaTree.tracker.addFreedCell(clBNext);
            clThis.latch.unlock();
            return true;
        } finally {
            // Runs on every return path: the tracker resumes and clBNext's latch is released.
            db.levels[level].metaTree.tracker.resume();
            clBNext.latch.unlock();
        }
    }

    /**
     * Waits until no commit is in progress. db.endAll() is called before waiting and db.beginAll()
     * after, and the flag is read again under commitMonitor before wait(), so a notify sent after
     * the last test is not missed. An interrupt only ends one wait; the loop tests again.
     */
    private void waitForCheckpoint() {
        if (db.overlappingCommits) {
            while (db.commitInProgress.get()) {
                try {
                    db.endAll();
                    synchronized (db.commitMonitor) {
                        if (db.commitInProgress.get())
                            db.commitMonitor.wait();
                    }
                } catch (InterruptedException x) {
                } finally {
                    db.beginAll();
                }
            }
        }
    }

    public void close() throws IOException {
        db.close();
    }

    public boolean isClosed() {
        return db.isClosed();
    }

    /**
     * Flushing means committing the database.
     */
    public void flush() throws IOException {
        db.commit();
    }

    /**
     * Releases the given cell's latch before validating and printing it, validates the whole
     * database, marks the tracker, then raises an internal error through failWith.
     */
    private void failWithDump(String mark, BCell clB, CellTracker tickTock) {
        if (clB != null) {
            print("cl:");
            clB.latch.unlock();
            clB.validate(0, true);
        }
        print("BMetaTree:");
        db.internalValidate(false, true, false);
        tickTock.mark(mark, "");
        failWith(mark);
    }

    /**
     * All internal errors go through db.throwInternalError with the given mark.
     */
    private void failWith(String mark) {
        db.throwInternalError(mark);
    }

    /**
     * Validates and prints each level's meta tree from level 0 up to topLevel - 1.
     */
    void dumpMetaTrees(boolean showPackets, boolean showPath, boolean verboseDump) {
        for (int i = 0; i < db.topLevel; i++) {
            if (showPackets)
                System.out.println("****** BMETATREE[" + i + "] ******");
            db.levels[i].validate(0, showPackets, i, showPath, verboseDump);
        }
    }

    /**
     * Each message is prefixed with the current thread's name, to tell concurrent callers apart.
     */
    private static void print(Object msg) {
        System.out.println(Thread.currentThread().getName() + " " + msg);
    }
}
