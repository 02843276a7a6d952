package com.dorsavo;

import com.jaltalio.io.GeneralizedRandomAccessFile;

import java.io.IOException;

class BlockHeaderReader {
    /**
     * Statistics counters shared by all instances.
     */
    static long allocateCalls;
    static long scanSteps;
    static long reuseHits;
    static long newBlocks;
    static long workListTotal;

    GeneralizedRandomAccessFile file;
    long fileEnd;

    // Look for unused blocks starting at freeListHead.
    long freeListHead;

    // These unused blocks have been discovered at freeListHead.
    // These blocks will be linked into list protectedListHead, then
    // pointed to by freeListHead in flush().
    long protectedListHead; // Written in flush().
    int protectedCount;
    long[] protectedOffsets;
    int[] protectedLengths;

    // This list lives on the free list.
    long workListHead; // Written in flush().
    int workCount;
    long[] workOffsets;
    int[] workLengths;

    BlockHeaderReader(GeneralizedRandomAccessFile file,
            long freeListHead, long fileEnd) throws IOException {
        this.file = file;
        this.freeListHead = freeListHead;
        this.fileEnd = fileEnd;
        // The work capacity of 2080 is also written literally in readFreeBlock and free, so all
        // three must change together.
        protectedOffsets = new long[416];
        protectedLengths = new int[416];
        workOffsets = new long[2080];
        workLengths = new int[2080];
    }

    /**
     * Writes a free-list block: type byte 2, a long next pointer, an int count n, then n entries
     * of (long offset, int length), giving 13 + 12n bytes. protectedListHead keeps the first block
     * written so that flushAll can patch its next pointer.
     */
    private boolean flushProtected() throws IOException {
        if (protectedCount == 0)
            return false;
        // The minimum of 133 is 13 + 10 * 12, so a chosen block holds at least ten entries.
        // Otherwise a new 2100-byte block is appended, which holds (2100 - 13) / 12 = 173 entries.
        int i = findBlock(13 + protectedCount * 12, 133);
        BlockPointer l = i == -1 ? appendBlock(2000)
                : removeWorkEntry(i);
        long destinationFileOff = l.getOffset();
        if (protectedListHead == 0)
            protectedListHead = destinationFileOff;
        int n = Math.min(protectedCount, (l.getLength() - 13) / 12);
        synchronized (file) {
            file.seek(destinationFileOff);
            file.writeByte(2);
            file.writeLong(protectedPendingHead);
            file.writeInt(n);
            for (i = 0; i < n; i++) {
                file.writeLong(protectedOffsets[--protectedCount]);
                file.writeInt(protectedLengths[protectedCount]);
            }
            protectedPendingHead = destinationFileOff;
        }
        return true;
    }

    /**
     * Returns the index of the shortest block of at least n bytes if there is one, else the
     * longest. Returns -1 when the array is empty or the result is shorter than less.
     */
    private int findBlock(int n, int less) {
        if (workCount == 0)
            return -1;
        int i = 0;
        int length = workLengths[i];
        for (int j = 1; j < workCount; j++) {
            int t = workLengths[j];
            if (t > n) {
                if (length < n || t < length) {
                    i = j;
                    length = t;
                }
            }
            else if (t > length) {
                i = j;
                length = t;
            }
        }
        if (length < less)
            return -1;
        return i;
    }

    /**
     * The same layout as flushProtected, chained onto workListHead. The block is taken out of the
     * work array before the entry count is fixed.
     */
    private boolean flushWork() throws IOException {
        if (workCount == 0)
            return false;
        int index = findBlock(13 + workCount * 12, 133);
        BlockPointer l = index == -1 ? appendBlock(2000)
                : removeWorkEntry(index);
        long workFileOff = l.getOffset();
        if (workPendingHead == 0)
            workPendingHead = workFileOff;
        int n = Math.min(workCount, (l.getLength() - 13) / 12);
        synchronized (file) {
            file.seek(workFileOff);
            file.writeByte(2);
            file.writeLong(workListHead);
            file.writeInt(n);
            for (index = 0; index < n; index++) {
                file.writeLong(workOffsets[--workCount]);
                file.writeInt(workLengths[workCount]);
            }
            workListHead = workFileOff;
        }
        return true;
    }

    /**
     * The entries of the head free-list block go into the work array. The list block itself goes
     * to the protected array, so allocate cannot hand it out before flushAll relinks the chain.
     */
    private boolean moveFreeHeadToProtected() throws IOException {
        if (freeListHead == 0)
            return false;
        long freeNextHead = readFreeBlock(freeListHead);
        if (freeNextHead == -1)
            return false;
        free(freeListHead, lastBlockLength, true);
        freeListHead = freeNextHead;
        return true;
    }

    private boolean moveWorkHeadToWork() throws IOException {
        if (workListHead == 0)
            return false;
        long workNextHead = readFreeBlock(workListHead);
        if (workNextHead == -1)
            return false;
        free(workListHead, lastBlockLength, false);
        workListHead = workNextHead;
        // Once the chain is empty, no written work block is left for flushAll to link.
        if (workListHead == 0)
            workPendingHead = 0;
        return true;
    }

    /**
     * Reads the next free list block. fileOff points to a free list block.
     * Appends the entries in that block to the work array. Returns -1 if
     * workArray does not have enough room or the pointer to the next block.
     * Throws an exception if the format of the free list page is not correct.
     * Sets lastBlockLength to the block length of the free list block.
     */
    private long readFreeBlock(long fileOff) throws IOException {
        synchronized (file) {
            file.seek(fileOff - 4);
            lastBlockLength = file.readInt();
            if (file.readByte() != 2)
                fatalBlockError("Not a free list block", fileOff);
            long nextFreeBlock = file.readLong();
            int n = file.readInt();
            if (13 + n * 12 > lastBlockLength)
                fatalBlockError("readLength>readBlockLength", fileOff);
            // The extra slot leaves room for the list block itself when moveWorkHeadToWork frees
            // it into the work array. The value -1 cannot be a block offset, since offsets are
            // positive.
            if (workCount + n + 1 > 2080)
                return -1;
            for (int i = 0; i < n; i++) {
                workOffsets[workCount] = file.readLong();
                workLengths[workCount++] = file.readInt();
            }
            file.seek(fileOff + lastBlockLength);
            if (lastBlockLength != file.readInt())
                fatalBlockError("different readBlockLengths at begin and end",
                        fileOff);
            return nextFreeBlock;
        }
    }

    /**
     * Prints the allocator arrays and the raw block before throwing.
     */
    private void fatalBlockError(String errorMessage, long fileOff) {
        errorMessage += " v3.0.21 2013.08.04_07.20 Deployment edition";
        print(errorMessage);
        dump();
        dumpBlock(fileOff);
        throw new RuntimeException(errorMessage);
    }

    static int instanceCount = 0;

    volatile int lastBlockLength;

    /**
     * Drains the free list into the protected array and the work chain into
     * the work array, then takes a block of at least bytesRequested bytes.
     */
    synchronized BlockPointer allocate(int bytesRequested) throws IOException {
        // Each loop stops when its chain is empty or the work array has no room for the next list
        // block.
        while (moveFreeHeadToProtected()) {
        }
        while (moveWorkHeadToWork()) {
        }
        BlockPointer p = allocateFromWork(bytesRequested);
        verifyBlockLength(p.getOffset(), p.getLength());
        return p;
    }

    private BlockPointer allocateFromWork(int bytesRequested)
            throws IOException {
        allocateCalls++;
        workListTotal += workCount;
        int elength = Integer.MAX_VALUE; // Best block found so far.
        int ibest = -1;
        for (int i = workCount - 1; i >= 0; i--) {
            scanSteps++;
            int t = workLengths[i];
            if (t >= bytesRequested && t < elength) {
                elength = t;
                ibest = i;
            }
        }
        // Append a new block if nothing fits, or if the work array is small
        // and the best fit wastes too much space.
        if (ibest == -1 || workCount <= 300
                && elength - bytesRequested >= 300) {
            return appendBlock(bytesRequested);
        }
        else {
            reuseHits++;
            return removeWorkEntry(ibest);
        }
    }

    static byte[] zeroBuffer = new byte[10100];

    /**
     * Layout: a length int at fileOff - 4, a type byte at fileOff, length - 1 zero bytes, then the
     * length int again at fileOff + length. For example, fileEnd 1000 and a request of 50 give
     * length 150, fileOff 1004, a trailer at 1154 and a new fileEnd of 1158.
     */
    private BlockPointer appendBlock(int bytesRequested) throws IOException {
        newBlocks++;
        long fileOff = fileEnd + 4;
        synchronized (file) {
            file.seek(fileEnd);
            // Leave 100 bytes of slack.
            bytesRequested += 100;

            // Block contains block header and block trailer.
            int blockLength = bytesRequested;
            if (blockLength < 10) // Allow for block deallocation.
                blockLength = 10;
            file.writeInt(blockLength);
            file.writeByte(0); // block type
            if (zeroBuffer.length < blockLength)
                zeroBuffer = new byte[blockLength]; // Allocate bigger next
                                                    // time.
            file.write(zeroBuffer, 0, blockLength - 1);
            file.writeInt(blockLength);
            fileEnd += 4 + blockLength + 4;
            return new BlockPointer(fileOff, blockLength);
        }
    }

    /**
     * Shifts the later entries down, so their order is kept.
     */
    private BlockPointer removeWorkEntry(int ibest) {
        long a = workOffsets[ibest];
        int l = workLengths[ibest];
        System.arraycopy(workOffsets, ibest + 1, workOffsets, ibest, workCount
                - ibest - 1);
        System.arraycopy(workLengths, ibest + 1, workLengths, ibest, workCount
                - ibest - 1);
        workCount--;
        return new BlockPointer(a, l);
    }

    /**
     * Long file offset for the head of the protected chain.
     */
    long protectedPendingHead;
    /**
     * First block written to the work chain; its next pointer is set in
     * flushAll().
     */
    long workPendingHead;

    /**
     * Free block.
     * 
     * @param blockLength
     *            length to free or negative to read it from the block header
     */
    synchronized void free(long fileOff, int blockLength, boolean toProtected)
            throws IOException {
        if (fileOff <= 0 || fileOff > fileEnd)
            fatalBlockError("bad fileOff to free", fileOff);
        // A negative length is read from the block header at fileOff - 4.
        if (blockLength < 0) {
            synchronized (file) {
                if (CellReader.traceEnabled)
                    System.out.println("seek_for_size");
                if (fileOff - 4 < 0) {
                    int breakpoint = 0;
                }
                file.seek(fileOff - 4);
                blockLength = file.readInt();
                // Die later.
            }
        }
        // Finding the offset already in either array means the block is being freed twice, which
        // is fatal.
        checkNotAllocated(fileOff);
        // A length mismatch is only printed, not thrown.
        verifyBlockLength(fileOff, blockLength);
        if (toProtected) {
            if (protectedCount >= protectedOffsets.length)
                flushProtected();
            protectedOffsets[protectedCount] = fileOff;
            protectedLengths[protectedCount++] = blockLength;
        }
        else {
            if (workCount == 2080)
                flushWork();
            workOffsets[workCount] = fileOff;
            workLengths[workCount++] = blockLength;
        }
    }

    private void checkNotAllocated(long fileOff) throws IOException {
        for (int i = 0; i < workCount; i++)
            if (workOffsets[i] == fileOff)
                fatalBlockError("already allocated in work", fileOff);
        for (int i = 0; i < protectedCount; i++)
            if (protectedOffsets[i] == fileOff)
                fatalBlockError("already allocated in protected", fileOff);
    }

    private void verifyBlockLength(long fileOff, int blockLength) {
        try {
            synchronized (file) {
                file.seek(fileOff - 4); // Beginning of block
                int storedLength = file.readInt();
                if (storedLength != blockLength)
                    print("bad stored block length at start: "
                            + "blockLength=" + blockLength + " storedBlockLength=" + storedLength);
                file.seek(fileOff + blockLength); // Block length at end of block
                storedLength = file.readInt();
                if (storedLength != blockLength)
                    print("bad stored block length at end: "
                            + "blockLength=" + blockLength + " storedBlockLength=" + storedLength);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flush all protected pages and work pages and update the chain pointers.
     * 
     * @return the new free head of the free list
     * @throws IOException
     */
    synchronized long flushAll() throws IOException {
        // Flushes both arrays first so every in-memory entry is on disk. The new list then runs:
        // protected chain, work chain, old free list. For example, with protected blocks P1 then
        // P2 and work block W1, the head becomes P2 -> P1 -> W1 -> old head.
        synchronized (file) {
            while (flushProtected()) {
            }
            while (flushWork()) {
            }
            long pendingPointer = freeListHead;
            if (workPendingHead == 0 && workListHead != 0)
                throw new RuntimeException("bad work list pointers "
                        + workListHead);
            if (workPendingHead != 0) {
                // Link the old free list after the work chain.
                file.seek(workPendingHead + 1);
                file.writeLong(pendingPointer);
                workPendingHead = 0;
                pendingPointer = workListHead;
            }
            if (protectedListHead != 0) {
                // Link the pending chain after the protected chain.
                file.seek(protectedListHead + 1);
                file.writeLong(pendingPointer);
                protectedListHead = 0;
                pendingPointer = protectedPendingHead;
            }
            freeListHead = pendingPointer;
            protectedPendingHead = 0;
            workListHead = 0;
            return freeListHead;
        }
    }

    /**
     * Check the block format.
     */
    static synchronized int readBlockLength(
            GeneralizedRandomAccessFile file, long fileOff)
            throws IOException {
        synchronized (file) {
            file.seek(fileOff - 4);
            return file.readInt();
        }
    }

    long getFileEnd() {
        return fileEnd;
    }

    // Dump
    private void dump() {
        print("----BlockAllocator dump----");
        DBValidityTest.Histogram workHistogram = new DBValidityTest.Histogram("work");
        DBValidityTest.Histogram protectedHistogram = new DBValidityTest.Histogram(
                "protected");
        for (int i = 0; i < workCount; i++) {
            print("work[" + i + "]=" + workOffsets[i] + ","
                    + workLengths[i]);
            workHistogram.add(workLengths[i]);
        }
        for (int i = 0; i < protectedCount; i++) {
            print("protected[" + i + "]=" + protectedOffsets[i] + ","
                    + protectedLengths[i]);
            protectedHistogram.add(protectedLengths[i]);
        }
        workHistogram.printHistogram();
        protectedHistogram.printHistogram();
        print("----BlockAllocator dump----");
    }

    private void dumpBlock(long fileOff) {
        try {
            synchronized (file) {
                file.seek(fileOff - 4); // Block length at start of block
                int blockLength = file.readInt();
                System.out.println("blockDump" + " fileOff=" + fileOff
                        + " length=" + blockLength);
                for (int i = 0; i < blockLength; i++) {
                    if ((i + 1) % 25 == 0)
                        print("");
                    System.out.print(" "
                            + Integer.toHexString(file.readByte() & 0xff));
                }
                print("");
                System.out.print("blockDump" + " length at end="
                        + file.readInt());
            }
        }
        catch (Exception e) {
            print(e.getMessage());
        }
    }

    private static void print(Object s) {
        System.out.println(s);
    }
}
