/*
 * Moves cells between memory and a file on a single background I/O thread. requestRead and
 * requestWrite set a cell's reading or writing bit and enqueue it on the CellStore ring under
 * cache.ioLock; run dequeues each cell, calls performRead or performWrite, then signals the cell's
 * latch so waitUntilReady callers recheck its bits. On disk a cell is a 17-byte header (type byte
 * 1, long serial, char dataLen, char level, int compressed length) followed by the
 * Deflate-compressed UTF-8 form of cell.data. readCell reads directly on the caller's thread
 * through FileChannel positional reads and pooled buffers, and writesInQueue lets waitForWrites
 * block until every queued write has finished.
 */
package com.dorsavo;

import com.jaltalio.io.GeneralizedRandomAccessFile;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The I/O ring thread for a particular file.
 */
class CellReader implements Runnable
{
    /**
     * When true, every write first checks the length words that frame the cell's block in the
     * file.
     */
    private static boolean checkHeaders = true;
    /**
     * Number of IOBuffers put in the pool at construction; takeBuffer adds more on demand.
     */
    private static int initialBufferCount = 1;
    private final GeneralizedRandomAccessFile file;
    private final CellStore cache;
    final private Thread thread;
    private static final EmptyMarker nullCell = null;

    /**
     * Count of writes enqueued by requestWrite and not yet finished by performWrite; both change
     * it only while holding cache.ioLock.
     */
    private volatile long writesInQueue = 0;
    /**
     * Set when a queued write throws IOException and stays set until resetFailed.
     */
    private volatile boolean failed;

    /**
     * Scratch pair handed out by takeBuffer: buffer receives a raw block from the file, bytes
     * receives its inflated form.
     */
    static class IOBuffer
    {
        ByteBuffer buffer;
        byte[] bytes;

        IOBuffer()
        {
            buffer = ByteBuffer.allocate(15008);
            bytes = new byte[15008];
        }
    }

    /**
     * Shared scratch arrays for the RandomAccessFile path: compressed holds bytes read from the
     * file, uncompressed the UTF-8 form of cell data, deflated the Deflater output; code that
     * touches them synchronizes on uncompressed.
     */
    private final byte[] compressed = new byte[15008];
    private final byte[] uncompressed = new byte[15008];
    private final byte[] deflated = new byte[15008];
    /**
     * Remembers the last deflateCell result: the first lastBlockLength bytes of deflated belong to
     * the cell whose cellNum is lastBlockId, or to none when it is -1.
     */
    private volatile int lastBlockLength = -1;
    private volatile int lastBlockId = -1;
    ByteBuffer buffer = ByteBuffer.allocate(15008);
    ArrayList bufferPool = new ArrayList();
    Deflater deflater = new Deflater(Deflater.BEST_SPEED);
    Inflater inflater = new Inflater();
    static byte[] debugLine;

    /**
     * Starts the ring thread at once, one priority step below the creating thread and as a daemon
     * so it does not keep the JVM alive; a failure to set either is ignored and the thread still
     * starts.
     */
    CellReader(GeneralizedRandomAccessFile f, CellStore cache_)
    {
        file = f;
        cache = cache_;
        thread = new Thread(this, "DorsaVo Cell I/O");
        try
        {
            thread.setPriority(Thread.currentThread().getPriority() - 1);
            thread.setDaemon(true);
        }
        catch (Exception ex)
        {
        }
        createBuffers();
        thread.start();
    }

    /**
     * Leaves cache and thread null, so only methods that touch neither, such as readCell, loadCell
     * and getSize, can be used on this instance.
     */
    CellReader(GeneralizedRandomAccessFile f)
    {
        file = f;
        cache = null;
        thread = null;
    }

    void resetFailed()
    {
        failed = false;
    }

    boolean isFailed()
    {
        return failed;
    }

    void shutdown()
    {
        // Queued writes are drained before the cache is closed; join then waits for run to end,
        // which happens when cache.dequeue returns null.
        waitForWrites();
        cache.close();
        try
        {
            thread.join();
        }
        catch (InterruptedException ex)
        {
        }
    }

    /**
     * Main loop for I/O Ring thread. Runs until the cache hands out no more
     * cells.
     */
    public void run()
    {
        try
        {
            while (true)
            {
                // A null from dequeue ends the thread.
                Cell cell = cache.dequeue();
                if (cell == null)
                {
                    return;
                }

                try
                {
                    // The latch is held across the whole operation so other latch holders, such as
                    // readCell, never see the cell's bits mid-change.
                    cell.latch.lock();
                    try
                    {
                        if (cell.reading)
                            performRead(cell);
                        else if (cell.writing)
                            performWrite(cell);
                        else
                            fail("cl on ioRing doesn't want to read or write");
                    }
                    catch (IOException ex)
                    {
                        // A failed read leaves the cell out of memory and hands it back through
                        // cacheAlloc with the first flag set; performWrite catches its own
                        // IOException, so only reads reach here.
                        ex.printStackTrace();
                        cell.inMemory = false;
                        cache.cacheAlloc(cell, true, false);
                    }
                    cell.latch.signal();
                }
                finally
                {
                    cell.latch.unlock();
                }
            }
        }
        catch (Throwable t)
        {
            // Any other exception, including the RuntimeException from fail, ends the ring thread
            // after printing its trace.
            t.printStackTrace();
        }
    }

    private void performRead(Cell cell) throws IOException
    {
        // A cell arriving for a read must be clean, not in memory, not writing, and marked
        // reading.
        if (cell.dirty || cell.inMemory || cell.writing || !cell.reading)
            fail("bad bits");

        prepareCell(cell);

        // The bits change under ioLock and both the cell latch and ioLock are signalled, so
        // waiters on either see the cell become ready.
        cache.ioLock.lock();
        try
        {
            cell.reading = false;
            cell.inMemory = true;
            cell.latch.signal();
            cache.ioLock.signal();
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    private void performWrite(Cell cell)
    {
        // A write needs a dirty in-memory cell that is marked writing and not reading;
        // cell.validate is called before failing.
        if (!cell.dirty || !cell.inMemory || cell.reading || !cell.writing)
        {
            cell.validate(0, true);
            fail("bad bits");
        }

        boolean success = true;

        try
        {
            if (checkHeaders)
                verifyBlockHeaders(cell);

            writeCell(cell);
        }
        catch (final IOException e)
        {
            // On an IOException the cell is not passed to cacheAlloc below, but its writing bit is
            // still cleared; failed records the error for isFailed.
            success = false;
            failed = true;
        }
        cache.ioLock.lock();
        try
        {
            if (success)
                cache.cacheAlloc(cell, false, true);
            cell.writing = false;
            cell.latch.signal(); // Signals to anyone waiting on the cell
            // Pairs with the increment in requestWrite; reaching zero wakes waitForWrites.
            if (--writesInQueue == 0)
                cache.ioLock.signal(); // signal to anyone waiting for writesInQueue==0
            if (writesInQueue < 0)
                logLine("ioThreadWrite: nWritesInQueue<0");
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    void waitForWrites()
    {
        cache.ioLock.lock();
        try
        {
            // Loops on the count rather than trusting one signal, since ioLock is also signalled
            // for reads and enqueues.
            while (writesInQueue > 0)
            {
                cache.ioLock.await();
            }
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    void waitUntilClear()
    {
        cache.ioLock.lock();
        try
        {
            while (!cache.isRingEmpty())
                cache.ioLock.await();
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    boolean isClear()
    {
        cache.ioLock.lock();
        try
        {
            return cache.isRingEmpty();
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    void createBuffers()
    {
        for (int i = 0; i < initialBufferCount; ++i)
            bufferPool.add(new IOBuffer());
    }

    /**
     * Feeds the unconsumed tail of data[pos, pos+len) back into the inflater until all input is
     * used, summing the bytes produced; it stops early when a call produces nothing yet wants no
     * more input, as at the end of the stream. For len 0 it returns 0 without inflating.
     */
    private int inflateFully(Inflater inf, byte[] data, int pos, int len,
        byte[] output) throws DataFormatException
    {
        inf.reset();
        int inflatedTotal = 0;
        int c = 0;
        int c2 = 0;
        int left = len;
        while (left > 0)
        {
            // pos + len - left is the first byte the inflater has not consumed yet; getRemaining
            // then gives the new left.
            inf.setInput(data, pos + len - left, left);
            c = inf.inflate(output);
            if (c == 0 && !inf.needsInput())
                break;
            inflatedTotal += c;
            c2++;
            if (c2 > 1)
                c2 = 0;
            left = inf.getRemaining();
        }
        return inflatedTotal;
    }

    /**
     * Read once from the system property dorsavo.water.fall; true turns on the per-cell trace
     * output.
     */
    static boolean traceEnabled = Boolean
        .getBoolean("dorsavo.water.fall");

    /**
     * Prints one line with ch at column fileOffset % 50 and the character '0' + level after it,
     * then blanks both again. For fileOffset 123 the marks land in columns 23 and 24 and the line
     * is 25 characters long. Synchronized on this, so lines from different threads do not mix in
     * debugLine.
     */
    synchronized void trace(char ch, Cell cell)
    {
        if (debugLine == null)
        {
            debugLine = new byte[60];
            for (int i = 0; i < debugLine.length; ++i)
                debugLine[i] = (byte) ' ';
        }
        debugLine[(int) cell.fileOffset % 50] = (byte) ch;
        debugLine[(int) cell.fileOffset % 50 + 1] = (byte) ('0' + cell.level);
        System.out.write(debugLine, 0, (int) cell.fileOffset % 50 + 2);
        System.out.println();
        debugLine[(int) cell.fileOffset % 50] = (byte) ' ';
        debugLine[(int) cell.fileOffset % 50 + 1] = (byte) ' ';
    }

    /**
     * Reads from position until b is full or at least e bytes have arrived, and returns the count,
     * which can exceed e because each read fills as much of b as it can. End of stream before that
     * throws IOException.
     */
    int readFully(FileChannel fc, ByteBuffer b, long position, int e)
        throws IOException
    {
        int p = b.remaining();
        int r = 0;
        while (p > 0 && r < e)
        {
            try
            {
                int nread = fc.read(b, position);
                if (nread == -1)
                    throw new IOException();
                r += nread;
                p -= nread;
                position += nread;
            }
            catch (final IllegalArgumentException iae)
            {
                throw iae;
            }
        }
        return r;
    }

    /**
     * Takes the most recently returned buffer, or a new one when the pool is empty, so the pool
     * grows to the largest number in use at once; each must come back through returnBuffer.
     */
    synchronized IOBuffer takeBuffer()
    {
        if (bufferPool.size() == 0)
            bufferPool.add(new IOBuffer());
        return (IOBuffer) bufferPool.remove(bufferPool.size() - 1);
    }

    synchronized void returnBuffer(IOBuffer bf)
    {
        bufferPool.add(bf);
    }

    /**
     * Does nothing for a cell already in memory or being read. Otherwise it marks the cell reading
     * and hands it to the ring thread.
     */
    void requestRead(Cell cell)
    {
        // A cell already queued for reading is not queued again.
        if (cell.inMemory || cell.reading)
            return;
        // A write is only queued for an in-memory cell, so writing without inMemory is a broken
        // state.
        if (cell.writing)
            fail("writing a !isInMemory Cell");
        cache.ioLock.lock();
        try
        {
            // The bit is set before enqueue because run picks performRead or performWrite from it.
            cell.reading = true;
            cache.enqueue(cell);
            cache.ioLock.signal();
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    void requestWrite(Cell cell)
    {
        if (traceEnabled)
            trace('w', cell);
        if (!cell.inMemory)
            fail("write of Cell without isInMemory");
        if (cell.writing)
        {
            // There is a pending write which has not yet been initiated.
            return;
        }
        cache.ioLock.lock();
        try
        {
            cell.writing = true;
            // Counted before enqueue, under the same lock, so waitForWrites cannot see zero while
            // this write is still queued.
            ++writesInQueue;
            cache.enqueue(cell);
            cache.ioLock.signal();
        }
        finally
        {
            cache.ioLock.unlock();
        }
    }

    Random random = new Random(0);

    /**
     * Each block is framed by its length as an int just before fileOffset and again right after
     * the block; both must equal cell.blkLen. For fileOffset 1004 and blkLen 200 the ints are read
     * at 1000 and 1204. The file monitor is held so no other seek moves the position in between.
     */
    void verifyBlockHeaders(Cell cell) throws IOException
    {
        if (checkHeaders)
            synchronized (file)
            {
                if (traceEnabled)
                    trace('C', cell);
                if (cell.fileOffset - 4 > file.getLength())
                    throw new IOException("bad startFileOff: cell=" + cell);
                file.seek(cell.fileOffset - 4);
                int startBlockLength = file.readInt();
                if (cell.fileOffset + startBlockLength + 4 > file.getLength())
                    throw new IOException("bad endFileOff: cell=" + cell);
                file.seek(cell.fileOffset + startBlockLength);
                int endBlockLength = file.readInt();
                if (startBlockLength != cell.blkLen
                    || endBlockLength != cell.blkLen)
                    throw new IOException(" startFileBlockLength="
                        + startBlockLength + " endFileBlockLength="
                        + endBlockLength + " cl.blockLength="
                        + cell.blkLen + " cell=" + cell);
            }
    }

    private static void fail(String s)
    {
        throw new RuntimeException(s);
    }

    /**
     * With ignoringWriting true a cell counts as ready once it is in memory, not reading and not
     * dirty, even while a write is queued; with false a pending write also blocks. Either way it
     * waits on the cell latch, which run signals after each operation.
     */
    void waitUntilReady(final Cell cell, final boolean ignoringWriting)
    {
        try
        {
            // requestWrite refuses cells that are not in memory, so this pairing is a broken
            // state.
            if (cell.writing && !cell.inMemory)
                fail("isWriting but not isInMemory");
            if (ignoringWriting)
            {
                while (true)
                {
                    if (cell.inMemory
                        && !(cell.reading || cell.dirty))
                        break;
                    cell.latch.await();
                }
            }
            else
            {
                while (true)
                {
                    if (cell.inMemory
                        && !(cell.reading || cell.writing))
                        break;
                    cell.latch.await();
                }
            }
        }
        finally
        {
        }
    }

    public String toString()
    {
        return "InputOutput[" + (thread.isInterrupted() ? "interrupted" : "")
            + (thread.isAlive() ? "" : "dead,") + thread + "]";
    }

    /**
     * prepareCell, writeCell and getSize synchronize on this reader, so the ring thread and direct
     * callers never run them at once.
     */
    synchronized void prepareCell(Cell cell) throws IOException
    {
        loadCell(cell);
    }

    synchronized void writeCell(Cell cell) throws IOException
    {
        if (traceEnabled)
            trace('W', cell);
        writeBlock(cell);
        if (traceEnabled)
            trace('X', cell);
    }

    synchronized int getSize(Cell cell)
    {
        return computeSize(cell);
    }

    private void dumpBuffer(ByteBuffer bb)
    {
        for (int i = 0; i < bb.limit(); ++i)
        {
            System.out.print(Integer
                .toHexString((int) bb.array()[bb.arrayOffset() + i] & 255)
                + " ");
            if (i % 16 == 0 && i > 0)
                System.out.println();
        }
        System.out.println();
    }

    /**
     * Decodes the 17-byte header from the start of buffer: type byte 1, serial, dataLen, level and
     * the compressed length. A level-0 cell must have dataLen 0 and a level 1 to 9 cell dataLen 4;
     * anything else fails. It leaves the position at 17, where the compressed bytes start.
     */
    private int parseHeader(Cell cell, ByteBuffer buffer) throws IOException
    {
        buffer.position(0);
        buffer.limit(17);
        if (buffer.get() != 1)
        {
            dumpBuffer(buffer);
            throw new IOException("Bad Cell format: bad type byte");
        }
        cell.serial = buffer.getLong();
        cell.dataLen = buffer.getChar();
        cell.level = buffer.getChar();
        if (!(cell.level == 0 && cell.dataLen == 0))
            if (!(cell.level > 0 && cell.level < 10 && cell.dataLen == 4))
                fail("bad level (" + cell.level + ") and datalen ("
                    + cell.dataLen + ")");

        int itemsStorageLengthBytes = buffer.getInt();

        if (itemsStorageLengthBytes < 0)
            fail("islb=" + itemsStorageLengthBytes);

        return itemsStorageLengthBytes;
    }

    /**
     * Same header as parseHeader, read through the RandomAccessFile at fileOffset but without the
     * level and dataLen check; it leaves the file positioned at the compressed bytes.
     */
    private int readHeader(Cell cell) throws IOException
    {
        file.seek(cell.fileOffset);
        int type = file.readByte() & 255;
        if (type != 1)
        {
            cell.validate(0, true);
            throw new IOException("Bad Cell format: bad type byte: " + type);
        }
        cell.serial = file.readLong();
        cell.dataLen = file.readChar();
        cell.level = file.readChar();

        int itemsStorageLengthBytes = file.readInt();

        if (itemsStorageLengthBytes < 0)
            fail("itemsStorageLengthBytes<0");

        return itemsStorageLengthBytes;
    }

    /**
     * Writes the 17-byte header at fileOffset; the caller writes the compressed bytes at the
     * position this leaves.
     */
    private void writeHeader(Cell cell, int itemsStorageLengthBytes)
        throws IOException
    {
        file.seek(cell.fileOffset);
        file.writeByte(1);

        file.writeLong(cell.serial);

        file.writeChar(cell.dataLen);
        file.writeChar(cell.level);

        file.writeInt(itemsStorageLengthBytes);
    }

    /**
     * Reads and inflates a cell through the RandomAccessFile. It takes the file, uncompressed and
     * inflater monitors in that order, the same order writeBlock and readCell use for their
     * subsets, and inflates in a single call.
     */
    void inflateCell(Cell cell) throws IOException
    {
        synchronized (file)
        {
            int itemsStorageLengthBytes = readHeader(cell);

            synchronized (uncompressed)
            {
                readFullyChecked(file, compressed, 0,
                    itemsStorageLengthBytes);

                synchronized (inflater)
                {
                    inflater.reset();
                    inflater.setInput(compressed, 0, itemsStorageLengthBytes);
                    try
                    {
                        int count = inflater.inflate(uncompressed);
                        // cell.end becomes the number of chars decoded into cell.data.
                        cell.end = Utf8Coder
                            .decodeUtf8(uncompressed, 0, count, cell.data);
                    }
                    catch (DataFormatException ex)
                    {
                        throw new IOException("Bad Inflater data format reading Cell");
                    }
                }
            }
        }
    }

    void loadCell(Cell cell) throws IOException
    {
        inflateCell(cell);
    }

    /**
     * Reuses the deflated bytes when computeSize has just deflated this same cell, and otherwise
     * deflates now. The header plus compressed data, 17 + lastBlockLength bytes, must fit within
     * the cell's blkLen.
     */
    void writeBlock(Cell cell) throws IOException
    {
        synchronized (file)
        {
            synchronized (uncompressed)
            {
                if (lastBlockId != cell.cellNum)
                    deflateCell(cell);

                if (17 + lastBlockLength > cell.blkLen)
                {
                    cell.validate(0, true);
                    throw new IOException(
                        "Bad IO for Cell. dl != bl:  lastbl = "
                            + lastBlockLength + " bl=" + cell.blkLen);
                }

                writeHeader(cell, lastBlockLength);
                file.write(deflated, 0, lastBlockLength);
                // Clears the remembered result so the next write deflates the cell's data again,
                // since it may have changed.
                lastBlockId = -1;
            }
        }
    }

    /**
     * Size the cell would take on disk: 17 header bytes plus its deflated length, so 300 deflated
     * bytes give 317. The deflated bytes are kept for a following writeBlock of the same cell.
     */
    int computeSize(Cell cell)
    {
        synchronized (uncompressed)
        {
            deflateCell(cell);
            return 17 + lastBlockLength;
        }
    }

    /**
     * Encodes cell.data[0, end) as UTF-8 into uncompressed and compresses it with one deflate call
     * into deflated; finish is set first so that call can complete the stream.
     */
    private void deflateCell(Cell cell)
    {
        int count = Utf8Coder.encodeUtf8(uncompressed, cell.data, 0,
            cell.end);
        deflater.reset();
        deflater.finish();
        deflater.setInput(uncompressed, 0, count);
        lastBlockLength = deflater.deflate(deflated);
        lastBlockId = cell.cellNum;
    }

    /**
     * Throws EOFException, before reading anything, when fewer than len bytes lie between the
     * current position and the end of the file.
     */
    private static void readFullyChecked(GeneralizedRandomAccessFile file,
        byte[] b, int off, int len) throws IOException
    {
        if (file.getLength() < file.getPosition() + len)
            throw new EOFException("Cell read after or over EOF");

        file.readFully(b, off, len);
    }

    /**
     * Synchronous read on the caller's thread that bypasses the ring. It holds the cell latch
     * throughout and returns at once for a cell already in memory.
     */
    public void readCell(Cell cell) throws IOException
    {
        try
        {
            cell.latch.lock();
            Object log = null;
            if (cell.inMemory)
                return;

            if (cell.dirty || cell.writing)
                fail("d or w and !m");
            if (traceEnabled)
                trace('r', cell);
            FileChannel fc = file.getChannel();

            IOBuffer bf = takeBuffer();

            try
            {
                final ByteBuffer b = bf.buffer;
                b.position(0);
                // The first read asks for up to 4000 bytes but stops once the 17-byte header is
                // in; n is how many arrived.
                b.limit(4000);
                if (traceEnabled)
                    trace('h', cell);
                final int n = readFully(fc, b, cell.fileOffset,
                    17);

                if (n < 17)
                    fail("header bytes read");

                int itemsStorageLengthBytes = parseHeader(cell, b);

                // p is the block's full size. For a compressed length of 5000, p is 5017, so the
                // limit is raised to 5017 and reading resumes at position n, after the bytes
                // already held.
                int p = 17 + itemsStorageLengthBytes;

                if (p > 4000)
                {
                    b.limit(p);
                    b.position(n);
                    if (traceEnabled)
                        trace('b', cell);
                    readFully(fc, b,
                        cell.fileOffset + n, p - n);
                    if (b.remaining() != 0)
                        fail("byte buffer remaining");
                }

                if (traceEnabled)
                    trace('i', cell);
                try
                {
                    int count;
                    synchronized (inflater)
                    {
                        // The compressed bytes begin 17 bytes into the buffer's backing array.
                        count = inflateFully(inflater,
                            b.array(), b.arrayOffset() + 17,
                            itemsStorageLengthBytes, bf.bytes);
                    }
                    cell.end = Utf8Coder.decodeUtf8(
                        bf.bytes, 0, count, cell.data);
                }
                catch (DataFormatException ex)
                {
                    cell.validate(0, true);
                    throw new IOException("Bad Inflater data format reading Cell");
                }
                // Set only after decoding succeeded; on any exception the cell stays out of memory
                // and the finally block still returns the buffer to the pool.
                cell.inMemory = true;
            }
            finally
            {
                returnBuffer(bf);
                if (traceEnabled)
                    trace('x', cell);
            }
        }
        finally
        {
            cell.latch.unlock();
        }
    }

    private static void logLine(Object o)
    {
        System.out.println(o);
    }

    static int counter = 0;
}
