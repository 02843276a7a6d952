package com.dorsavo;

import com.jaltalio.io.BufferedRandomAccessFile;
import com.jaltalio.io.GeneralizedRandomAccessFile;
import com.jaltalio.io.StandardRandomAccessFile;
import com.dorsavo.locking.ChannelLock;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>
 * This is the root of the DorsaVo API.
 * </p>
 * <p>
 * Multiple threads may do operations on a single DorsaVo object; each
 * thread works through its own session.
 * </p>
 */


public class DorsaVo extends ItemSpace {
    
    public static volatile boolean jackPotChecker;
    
    static final boolean useCircularLog = Boolean.getBoolean("dorsavo.use.circular.log");
    static final Calendar calendar = null;
    static final boolean doNotUseNewDeleteSubspace = Boolean.getBoolean("dorsavo.do.not.use.new.delete.subspace");
    static final boolean debugCommit = Boolean.getBoolean("dorsavo.debug.commit");
    static final boolean debugMetaTreeFind = Boolean.getBoolean("dorsavo.debug.b.meta.tree.find");
    static final boolean overlappingReads = Boolean.getBoolean("dorsavo.overlapping.reads");
    static Date licenseDate = null;
    static long trialTime = 0L;
    static boolean licensed;

    static {
        licensed = true;
    }

    static final RuntimeException licenseExpired = new RuntimeException(
            "The Infinity Database Engine trial license expired on: " + new Date(trialTime) + ". Please see dbvendor.example for licensing.");

    static final IOException fileSizeLimitExceeded = new IOException(
            "Infinity Database Engine trial: file size > 25 MB. Please see dbvendor.example for licensing.");

    static final IOException fileAgeExceeded = new IOException(
            "Infinity Database Engine trial: file age > 30 days. Please see dbvendor.example for licensing.");

    static final boolean noisyIndexUpdate = Boolean.getBoolean("dorsavo.noisy.index.update");
    static final boolean debugFree = Boolean.getBoolean("dorsavo.debug.free");


	private DorsaVo(String fileName, GeneralizedRandomAccessFile raf, boolean writeable, long cacheSize, ChannelLock fileLock) 
	throws IOException 
	{
		this.fileName = fileName;
		this.raf = raf;
		this.fileLock = fileLock;
		cellCache = new CellStore();
		cellStore = new CellReader(raf, cellCache);
		this.writeable = writeable;
		// initialize runs before the cache limits are set, so opening reads the tree with the
		// limits at their default zero values.
		initialize();
		setCacheSizeLimitBytes(cacheSize);
		setTerminalBufferLength(DEFAULT_MAX_TERMINAL_BUFFER_LENGTH);
	}

    private void initialize() throws IOException {
        if (noisyIndexUpdate)
            logMessage("DorsaVo.initialize(): entry");
            
        synchronized (raf) {
            raf.seek(0);
            // The first 8 bytes must equal the code writeHeader puts at offset 0. Header layout:
            // version bytes at 8 to 11, a reserved int at 12, root at 16, free list at 24,
            // generation at 32, file end at 40, creation time at 48, zeros up to 128.
            long identificationCode = raf.readLong();
            // file identification code
            if (identificationCode != 5930189595377929985L)
                throw new FileTypeException("Not an DorsaVo file.(Missing initial identification code).");
            formatMajor = raf.readByte();
            formatMinor = raf.readByte();
            formatRelease = raf.readByte();
            formatPatch = raf.readByte();
            int reserved = raf.readInt();
            // Only the major version is checked; any minor, release or patch value is accepted.
            if (formatMajor > 2)
                throw new FileFormatVersionException("DorsaVo File format version " + formatMajor + "." + formatMinor + "." + formatRelease + "." + formatPatch
                        + " is not supported. Maximum is " + 2);
            raf.seek(16);
            rootPointer = raf.readLong(); // root Relation Tree Page Offset
            // Offset 0 is the header, so the root must lie above it and inside the file.
            if (rootPointer <= 0 || rootPointer >= raf.getLength())
                throw new IOException("Bad file format (bad BTree root pointer).");
            long freeListPagePointer = raf.readLong();
            // Zero is accepted here; create writes 0 for the free list pointer.
            if (freeListPagePointer < 0 || freeListPagePointer >= raf.getLength())
                throw new IOException("Bad file format (bad free list pointer).");
            raf.seek(32);
            // The stored generation is that of the last commit; work after opening runs one
            // generation later.
            generation.set(raf.readLong() + 1); // generation counter increment
            raf.seek(40);
            long endFileOff = raf.readLong();
            // A recorded end beyond the real length means the file was cut short. A file longer
            // than the recorded end is accepted.
            if (endFileOff > raf.getLength()) {
                logMessage("endFileOff=" + endFileOff + " raf.length()=" + raf.getLength());
                throw new IOException("Bad file format (file truncated.)");

            }
            freeList = new BlockHeaderReader(raf, freeListPagePointer, endFileOff);
            // The data length and level given here are placeholders; prepareCell reads the real
            // ones from the block.
            Cell rootCell = cellCache.newCell(0, 0, rootPointer);
            rootCell.reserve();
            rootCell.setFileOffset(rootPointer);
            rootCell.setBlkLen(BlockHeaderReader.readBlockLength(raf, rootPointer));
            cellStore.prepareCell(rootCell);

            int rootLevel = rootCell.level;
            final int metaLevels = rootLevel + 1;
            rootCell.validate(0, false);
            // The root must have a data length of 0 at level 0 and 4 above it. The same rule is
            // checked for every child below.
            if (rootCell.getDataLen() != (rootLevel == 0 ? 0 : 4)) {
                corrupted = true;
                corruptionMessage = fileName
                        + ": file corrupted (bad root dataLen)";
                throw new FileCorruptedException(corruptionMessage);
            }

            // initialize runs again on every rollBack; the one log, and its watchdog, is kept.
            if (useCircularLog && internalErrorLog == null)
                internalErrorLog = new CircularLog(fileName + ".internal.error.dump");
            // The root level must be below 100. A deeper tree throws
            // ArrayIndexOutOfBoundsException, which open reports as FileCorruptedException.
            levels = new MetaTree[100];
            // The number of meta levels, one more than the root's level.
            topLevel = metaLevels;
            levels[rootLevel] = new MetaTree(cellCache, rootCell, internalErrorLog, rootLevel);
            if (noisyIndexUpdate)
                logMessage("DorsaVo.initialize(): creating BMetaTree");
            
            Cell parentCell = rootCell;
            final Cu upperFenceKey = Cu.alloc();
            // Builds one MetaTree per level, from the root down to level 0. Each one is reached
            // through the first child offset of the level above.
            for (int level = rootLevel - 1; level >= 0; --level) {
                long childFileOffset = parentCell.readFileOffset(0);
                Cell childCell = cellCache.newCell(level == 0 ? 0 : 4, level, childFileOffset);
                childCell.reserve();
                cellStore.prepareCell(childCell);
                int childLevel = childCell.level;
                if (childLevel != level)
                    throwInternalError("childCell Level");
                if (childCell.getDataLen() != (childLevel == 0 ? 0 : 4))
                    throwInternalError("childCell dataLen");
                // The key following the first entry of the parent is expanded into upperFenceKey
                // and passed with the child's MetaTree. The same Cu is reused for every level.
                parentCell.expandItem(upperFenceKey, parentCell.nextOff(0));
                levels[level] = new MetaTree(cellCache, childCell, upperFenceKey, internalErrorLog, level);
                parentCell = childCell;
            }

        }
        transactionManager = new OptimisticTransactionManager(this);
        // Clears any recorded failure, so rollBack, which calls this, lets operations proceed
        // again.
        failure = null;
        
        if (noisyIndexUpdate)
            logMessage("DorsaVo.initialize(): exit");
            
    }

    /**
     * Open an existing Infinity DB file.
     * 
     * @param fileName
     *            the Infinity DB file name.
     * @param writeable
     *            true if read/write access is to be made; false if read only
     *            access is to be made.
     */
	public static synchronized DorsaVo open(String fileName, boolean writeable) 
	throws IOException 
	{
		return open(fileName, writeable, DEFAULT_CACHE_SIZE_LIMIT_BYTES);
	}

	/**
	 * Open the DorsaVo with a cache other than the default.
	 * 
	 * @param fileName
	 *            the file
	 * @param writeable
	 *            true if writeable
	 * @param cacheSize
	 *            the number of bytes for the cache limit.
	 * @throws IOException
	 *             from the underlying file IO layer or if the file is not
	 *             compatible with the current version.
	 */
	public static synchronized DorsaVo open(String fileName, boolean writeable, long cacheSize) 
	throws IOException 
	{
		// The plain open takes a shared lock and requests exclusive write only when opening for
		// writing.
		return open(fileName, writeable, cacheSize, true, true, writeable);
	}

	/**
	 * Open the DorsaVo with inter-jvm locking if desired.
	 * 
	 * @param fileName
	 *            the file
	 * @param writeable
	 *            true if writeable
	 * @param cacheSize
	 *            the number of bytes for the cache limit.
	 * @param obtainLock
	 *            true to take a file lock.
	 * @param shared
	 *            true for a shared lock, false for an exclusive one.
	 * @param exclusiveWrite
	 *            passed on to the lock together with the writeability of the
	 *            file.
	 * @throws IOException
	 *             from the underlying file IO layer or if the file is not
	 *             compatible with the current version.
	 */
	public static synchronized DorsaVo open(String fileName, boolean writeable, long cacheSize, boolean obtainLock, boolean shared, boolean exclusiveWrite) 
	throws IOException 
	{
	    GeneralizedRandomAccessFile file = DorsaVo.openFile(fileName, writeable ? "rw" : "r");
	    try {
	        return DorsaVo.open(file, cacheSize, obtainLock, shared, exclusiveWrite);
	    } catch (IOException e) {
	        try {
	            file.close();
	        } catch (IOException e2) {
	            // the original exception is reported
	        }
	        throw e;
	    }
	}

	/**
	 * Open the DorsaVo on an already opened file with inter-jvm locking if
	 * desired.
	 * 
	 * @param file
	 *            the file
	 * @param cacheSize
	 *            the number of bytes for the cache limit.
	 * @param obtainLock
	 *            true to take a file lock.
	 * @param shared
	 *            true for a shared lock, false for an exclusive one.
	 * @param exclusiveWrite
	 *            passed on to the lock together with the writeability of the
	 *            file.
	 * @throws IOException
	 *             from the underlying file IO layer or if the file is not
	 *             compatible with the current version.
	 */
	public static synchronized DorsaVo open(GeneralizedRandomAccessFile file, long cacheSize, boolean obtainLock, boolean shared, boolean exclusiveWrite) 
	throws IOException 
	{
		ChannelLock fileLock = null;
		final boolean writeable = file.isWriteable();
		File f = new File(file.getPath());
		try
		{
			if (obtainLock) 
			{
				try 
				{
					// A writeable file always requests exclusive write, whatever exclusiveWrite
					// says.
					fileLock = new ChannelLock(file, 0L, Long.MAX_VALUE, shared, exclusiveWrite | writeable);
				} 
				catch (LinkageError e) 
				{
                    // locking is not available
                }
                
				// These checks run after the lock is taken. FileNotFoundException is an
				// IOException, so the catch below releases the lock.
				if (!f.exists())
				    throw new FileNotFoundException("DorsaVo database file" + f + " not found");
                
                if (file.getLength() == 0) 
					throw new FileNotFoundException("DorsaVo database file" + f + " invalid: length=0");
                    
				if (writeable && !f.canWrite())
				    throw new FileNotWriteableException("Open: file is to be writeable but is write protected");
			} 
			else 
			{
				if (!f.exists())
					throw new FileNotFoundException("DorsaVo database file" + f + " not found");
				if (writeable && !f.canWrite())
				    throw new FileNotWriteableException("Open: file is to be writeable but is write protected");
				if (file.getLength() == 0)
					throw new FileNotFoundException("DorsaVo database file" + f + " invalid: length=0");
			}
			try 
			{
				return new DorsaVo(f.getPath(), file, writeable, cacheSize, fileLock);
			} 
			catch (RuntimeException e) 
			{
				// Runtime errors while reading the tree, such as internalError or a bad array
				// index, are reported as file corruption.
				throw new FileCorruptedException("Bad file format opening DorsaVo file '" + f.getPath() + "'\n"
						+ " (" + e.getMessage() + ")");
			}
        } catch (OutOfMemoryError e) {
            // Releases the lock before rethrowing, with the file path added to the message.
            if (fileLock != null)
                fileLock.release();
            throw new OutOfMemoryError("OutOfMemoryError during opening of DorsaVo file " + file.getPath());
        } catch (IOException e) {
            if (fileLock != null)
                fileLock.release();
            throw e;
        }
    }



    /**
     * Create a new Infinity DB file.
     * 
     * @param fileName
     *            The file to create.
     * @param overwriteAllowed
     *            true if any existing file is overwritten.
     */
    public static synchronized DorsaVo create(String fileName, boolean overwriteAllowed) throws IOException {
        return create(fileName, overwriteAllowed, DEFAULT_CACHE_SIZE_LIMIT_BYTES);
    }

	/**
	 * Create the DorsaVo with a cache other than the default.
	 * 
	 * @param fileName
	 *            the file
	 * @param overwriteAllowed
	 *            true if any existing file is overwritten.
	 * @param cacheSize
	 *            the number of bytes for the cache limit.
	 * @throws IOException
	 *             from the underlying file IO layer.
	 */
	public static synchronized DorsaVo create(String fileName, boolean overwriteAllowed, long cacheSize) 
	throws IOException 
	{
		return create(fileName, overwriteAllowed, cacheSize, true, true);
	}

	/**
	 * Create the DorsaVo file with inter-jvm locking if desired.
	 * 
	 * @param fileName
	 *            the file
	 * @param overwriteAllowed
	 *            true if any existing file is overwritten.
	 * @param cacheSize
	 *            the number of bytes for the cache limit.
	 * @param obtainLock
	 *            true to take a file lock; false to bypass locking.
	 * @param shared
	 *            true for a shared lock, false for an exclusive one.
	 * @throws IOException
	 *             from the underlying file IO layer.
	 */
	public static synchronized DorsaVo create(String fileName, boolean overwriteAllowed, long cacheSize, boolean obtainLock, boolean shared) 
	throws IOException 
	{
		ChannelLock fileLock = null;
		File f = new File(fileName);
		GeneralizedRandomAccessFile raf = null;
		if (obtainLock) 
		{
			// Opening in "rw" creates the file when absent, so an existing but empty file is
			// treated like a missing one by the length check below.
			raf = DorsaVo.openFile(f.getPath(), "rw");
			try {
				fileLock = new ChannelLock(raf, 0L, Long.MAX_VALUE, shared, true);
			} 
			catch (NoClassDefFoundError e) 
			{
                // locking is not available
            } 
			catch (LinkageError e) 
			{
                // locking is not available
            }
            
			if (!overwriteAllowed && raf.getLength() != 0) 
			{
				if (fileLock != null)
				    fileLock.release();
				raf.close();
				throw new FileNotWriteableException("create: file already exists but is not to be overwritten");
            }
			// Existing content is discarded in place rather than by deleting the file, which keeps
			// the locked file handle valid.
			raf.setLength(0);
        } 
		else 
		{
			if (f.exists()) 
			{
				if (!f.canWrite())
				    throw new FileNotWriteableException("create: write not permitted.");
                if (!overwriteAllowed)
                    throw new FileNotWriteableException("create: file already exists but is not to be overwritten");
                // Without a lock, the old file is deleted and a fresh one is opened below.
                f.delete();
            }
			raf = DorsaVo.openFile(f.getPath(), "rw");
        }
		// The first header has no root yet. Its file end of 128 reserves the header area.
		writeHeader(raf, 0L, 0L, 0L, 128L, true);
		Cell rootCell = new Cell(0, 0, 0);
		rootCell.initWithBounds();
		// A free list with no pointer and an end at 128, so the root block is allocated just after
		// the header.
		BlockHeaderReader freeList = new BlockHeaderReader(raf, 0, 128);
		CellReader cs = new CellReader(raf);
		rootCell.setLocation(freeList.allocate(cs.getSize(rootCell)));
		cs.writeCell(rootCell);
		// Rewrites the header with the real root and file end. writeMagic is true again, so the
		// identification code and creation time are written once more.
		writeHeader(raf, rootCell.fileOffset, 0, 0, freeList.getFileEnd(), true);
		try {
			// The constructor reads back the header just written, through initialize.
			final DorsaVo ret = new DorsaVo(fileName, raf, true, cacheSize, fileLock);
			return ret;
		} catch (RuntimeException e) {
			if (fileLock != null)
			    fileLock.release();
			raf.close();
			e.printStackTrace();
			throw new FileCorruptedException("Error creating DorsaVo file '" + fileName + "'\n"
					+ " (" + e.getMessage() + ")");
		}
    }

    static GeneralizedRandomAccessFile openFile(String fileName, String mode) throws IOException {
        return new StandardRandomAccessFile(fileName, mode);
    }

	public String getFileName() 
	{
		return fileName;
	}

	private void setCacheSizeLimitBytes(long cacheSizeLimitBytes) 
	throws IOException 
	{
		// With the default 2,500,000 bytes there are 2,500,000 / 10,100 = 247 cells at most, and
		// 197 each for the minimum and the dirty limit. The 40,000-byte floor gives 3 cells at
		// most and 2 for the others.
		if (cacheSizeLimitBytes < 40000L)
			throw new IOException("Cache size limit too small: " + cacheSizeLimitBytes + " < " + 40000L);
		maxAllocatedCells = (int) (cacheSizeLimitBytes / (100 + 10000));
		minAllocatedCells = (maxAllocatedCells * 4 / 5);
		maxDirtyCells = (maxAllocatedCells * 4 / 5); 
		if (noisyIndexUpdate)
			logMessage("DorsaVo.setCacheSizeLimitBytes(): cacheSizeLimitBytes = " + cacheSizeLimitBytes + " maxAllocatedCells ="
				+ maxAllocatedCells + " minAllocatedCells = " + minAllocatedCells + " maxDirtyCells = " + maxDirtyCells);
	}

	void setTerminalBufferLength(int length) 
	throws IOException 
	{
		// Has no effect unless the file is a BufferedRandomAccessFile.
		if (raf instanceof BufferedRandomAccessFile) 
		{
			((BufferedRandomAccessFile) raf).setBufferSize(length);
		}
	}

	/**
	 * 
	 * @return the current terminal buffer length of a buffered file, else 0.
	 * 
	 */
	public int getCurrentTerminalBufferLength() {
		if (raf instanceof BufferedRandomAccessFile) 
		{
			return ((BufferedRandomAccessFile) raf).getBufferLength();
		}
		return 0;
	}

    /**
	 * Commit to disk, independently of {@link ItemSpace}s.
	 * 
	 * @throws IOException
	 *             from the underlying file IO layer.
	 */
	public void commit() 
	throws IOException 
	{
		commit(true);
	}

	/**
	 * Commit to disk, independently of {@link ItemSpace}s.
	 * 
	 * @param writeHeaderImmediately
	 *            with overlapping commits, false skips the commit while
	 *            another commit is in progress.
	 * 
	 * @throws IOException
	 *             from the underlying file IO layer.
	 */
	public void commit(boolean writeHeaderImmediately) 
	throws IOException 
	{
		if (closed)
			return;
		// recordFailure throws for any Exception or Error. After one failure, every operation
		// fails until close() or rollBack().
		if (failure != null)
			recordFailure(failure);
		try 
		{
			commitTransaction(writeHeaderImmediately);
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			// Reached only when the throwable is neither an Exception nor an Error; otherwise
			// recordFailure has already thrown.
			throw new IOException();
		}
	}

    Object flushMonitor = new Object();

	void commitTransaction(boolean commitImmediately) 
	throws IOException 
	{
		if (overlappingCommits) 
		{
			// With overlapping commits, a non-immediate commit that finds another commit in
			// progress, and no overlapping writer active, returns at once without flushing.
			if (commitImmediately || !commitInProgress.get() || overlappingWriterActive.get()) 
			{
				long t0 = generation.get();
				for (;;) 
				{
					synchronized (commitMonitor) 
					{
						// Two increments are needed because a commit already running when this
						// call entered does not count. With t0 = 7, that commit may end at 8; only
						// a value of 9 or more shows that a full flush began after entry. When no
						// commit is running at entry, this thread can run its own flush twice
						// before it gets there.
						if (generation.get() > t0 + 1) // a commit begun after entry has completed
							break;
						if (commitInProgress.get()) 
						{
							try 
							{
								if (debugCommit) 
								{
									nestedWaitCount++;
									System.out.println("[" + nestedWaitCount + " ");
                                }
								commitMonitor.wait();
								if (debugCommit) 
								{
									nestedWaitCount--;
									System.out.println(" " + nestedWaitCount + "]");
                                }
                            } 
							catch (InterruptedException e) 
							{
                                /* ignore */
                            }
							continue;
                        }
						// Claimed inside commitMonitor, so only one thread runs flushDirtyCells at
						// a time in overlapping mode.
						commitInProgress.set(true);
                    }
					if (debugCommit) 
					{
						System.out.println("c[" + nestedWaitCount + " ");
                    }
					flushDirtyCells();
					if (debugCommit) 
					{
						System.out.println(" " + nestedWaitCount + "]c");
                    }
					synchronized (commitMonitor) 
					{
						// The generation moves only after the flush finishes and under the
						// monitor, so waiters that wake and test it see completed commits only.
						generation.getAndIncrement();
						commitInProgress.set(false);
						commitMonitor.notifyAll();
					}
				}
			}
		} 
		else 
		{
			synchronized (flushMonitor) 
			{
				flushDirtyCells();
				// The header written during the flush holds the value from before this increment.
				// Opening a file whose header says 5 gives 6; a commit writes 6 and then moves to
				// 7; reopening reads 6 and again gives 7.
				generation.getAndIncrement();
            }
        }
	}

    public void setOverlappingCommits(boolean overlappingCommits) {
        this.overlappingCommits = overlappingCommits;
    }

    public boolean isOverlappingCommits() {
        return overlappingCommits;
    }

    private void flushDirtyCells() throws IOException {
        if (closed || !writeable)
            return;
        if (corrupted)
            throwCorruption();
        long indexUpdateFileEnd = -1;
        try {
            InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            beginAll();
            for (;;) {
                try {
                    cellStore.resetFailed();
                    overlappingWriterActive.set(true);
                    session.indexUpdate(false, false);
                    cellStore.waitForWrites();
                    // A failed cell write repeats the whole index update. The finally block below
                    // still runs before the retry.
                    if (cellStore.isFailed())
                        continue;
                } finally {
                    // Waiters on writerMonitor are woken only in overlapping mode.
                    if (overlappingCommits) {
                        synchronized (writerMonitor) {
                            overlappingWriterActive.set(false);
                            writerMonitor.notifyAll();
                        }
                    }
                }
                // The order is cells, then free list, then sync, then header, then sync. The first
                // sync puts the blocks on disk before the header that points at them is rewritten.
                long freeListPointer = 0;
                try {
                    freeListPointer = freeList.flushAll();
                } catch (IOException e) {
                    // A failure after the cells are written marks the file corrupted. From then on
                    // every flush throws through throwCorruption.
                    corrupted = true;
                    throw new FileCorruptedException("IOException during free list flushing in commit");
                }
                try {
                    raf.sync();
                } catch (LinkageError e) {
                    // may not be available
                } catch (IOException e2) {
                    // An IOException from the first sync restarts the whole flush from the index
                    // update.
                    e2.printStackTrace();
                    // redo the whole flush
                    continue;
                }
                try {
                    writeHeader(raf, rootPointer, freeListPointer, generation.get(), freeList.getFileEnd(), false);
                } catch (IOException e) {
                    corrupted = true;
                    throw new FileCorruptedException("IOException during writing header in commit");
                }
                try {
                    synchronized(raf) {
                        raf.sync();
                    }
                } catch (LinkageError e) {
                    // may not be available
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                cellCache.afterCommit();
                return;
            }
        } finally {
            endAll();
        }
    }

    static void writeHeader(GeneralizedRandomAccessFile raf, long rootCellOffset, long freeListOffset, long generation, long fileEndOffset,
            boolean writeMagic) throws IOException {
        synchronized (raf) {
            if (writeMagic) {
                raf.seek(0);
                // identification code at offset 0:
                raf.writeLong(5930189595377929985L);
                // file format version 2.0.1.0
                raf.writeByte(2);
                raf.writeByte(0);
                raf.writeByte(1);
                raf.writeByte(0);
                raf.writeInt(0);
            }
            // root cell offset at offset 16:
            raf.seek(16);
            raf.writeLong(rootCellOffset);
            // first free block offset at offset 24:
            raf.seek(24);
            raf.writeLong(freeListOffset);
            // generation number at offset 32:
            raf.seek(32);
            raf.writeLong(generation);
            // offset of end of file at offset 40:
            raf.seek(40);
            raf.writeLong(fileEndOffset);

            if (writeMagic) {
                // date created at offset 48:
                raf.seek(48);
                raf.writeLong(System.currentTimeMillis());
                // zero out the rest of the header up to offset 128.
                raf.seek(56);
                for (int i = 56; i < 128; i++) {
                    raf.writeByte(0);
                }
            }
        }

    }

	/**
	 * Discard the uncommitted changes and reload the tree metadata from the
	 * file.
	 * 
	 * @throws IOException
	 *             from the underlying file IO layer while reloading the tree
	 *             metadata, or if a transaction is in progress.
	 */
	public synchronized void rollBack() 
	throws IOException 
	{
		if (closed) 
		{
			cellStore.shutdown();
			return;
		}
		// Returns early when there is nothing to discard and no failure to clear.
		if (!isDirty() && failure == null) 
			// nothing to discard
        	return;
		
		// The whole store cannot be reloaded under open transactions.
		if (transactionManager.isCommitInProgress()) {
			throw new IOException("At least one transaction is in progress: cannot "
					+ " rollback the DorsaVo "
					+ " overall, only the individual transactions");
		}

		for (;;) {
			try {
				beginAll();
				// The continue runs the finally block, so all locks are released while pending
				// writes finish, then taken again.
				if (!cellStore.isClear())
					continue;
				cellCache.clearAll();
				initialize();
			} finally {
				endAll();
			}
			return;
		}
	}

	/**
	 * Close the DB file, committing first unless the file is corrupted or has
	 * failed.
	 * 
	 * @throws IOException
	 *             if the file is corrupted or the commit or the closing of the
	 *             file failed.
	 */
    public synchronized void close() throws IOException {
        if (closed)
            return;
        IOException exc = null;
        if (!corrupted && failure == null)
            try {
                commit();
            } catch (IOException e) {
                exc = e;
            }
        // Set only after the commit, because flushDirtyCells does nothing once the store is
        // closed.
        closed = true;
        failure = null;
        cellStore.shutdown();
        if (fileLock != null)
            fileLock.release();

        try {
            if (raf != null)
                raf.close();
        } catch (IOException e) {
            // A failure while closing the file replaces any earlier commit failure.
            exc = e;
        }
        raf = null;
        cellCache.dispose();
        cellCache = null;
        cellStore = null;
        freeList = null;
        for (int i = 0; i < sessions.size(); ++i) {
            InfinityItemSpace session = (InfinityItemSpace) sessions.get(i);
            session.dispose();
        }
        sessions.clear();
        sessions = null;
        sessionLocal.set(null);
        if (useCircularLog)
            internalErrorLog.dispose();

        // Corruption is reported only after everything has been released.
        if (corrupted)
            throwCorruption();
        if (exc != null)
            throw exc;
    }

	/**
	 * @return true if this DorsaVo has been closed.
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * A method to tell whether there may possibly be a pending update to the
	 * DB.
	 * 
	 * @return true for possibly pending updates else false.
	 */
	public synchronized boolean isDirty() {
		return cellCache.isDirty();
	}

	/**
	 * A method to tell whether an update can be possible for this DorsaVo
	 * instance.
	 * 
	 * @return true if writeable else false.
	 */
	public synchronized boolean isWriteable() {
		return writeable;
	}

    public int getMaxItemLength() {
        return 1658;
    }

    public int move(Cu startAt, int maximumCount, boolean nextExistingOrFirst, boolean archival, boolean reserved) throws IOException {
        if (failure != null)
            recordFailure(failure);
        try {
            InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            // archival true moves forward and false moves backward, from startAt.
            return (archival) ? session.moveForward(startAt, maximumCount, nextExistingOrFirst, startAt.holder)
                    : session.movePrevious(startAt, maximumCount, nextExistingOrFirst, startAt.holder);
        } catch (Throwable t) {
            recordFailure(t);
            throw new IOException();
        }
    }

	/**
	 * Locate the first item in the DorsaVo. The item is stored in the
	 * supplied {@link Cu}.
	 * 
	 * @param buffer
	 * @return true if an item was found
	 */
	public boolean first(Cu buffer, int count) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            // moveForward returns -1 when no item is found.
            return session.moveForward(buffer, count, true, buffer.holder) != -1;
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Locate the next item in the DorsaVo.
	 * 
	 * @param buffer
	 * @return true if an item was found
	 */
	public boolean next(Cu buffer, int count) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.moveForward(buffer, count, false, buffer.holder) != -1;
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Locate the last item in the DorsaVo. The item is stored in the
	 * supplied {@link Cu}.
	 * 
	 * @param buffer
	 * @return true if an item was found
	 */
	public boolean last(Cu buffer, int count) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.movePrevious(buffer, count, true, buffer.holder) != -1;
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Locate the previous item in the DorsaVo.
	 * 
	 * @param buffer
	 * @return true if an item was found
	 */
	public boolean previous(Cu buffer, int count) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.movePrevious(buffer, count, false, buffer.holder) != -1;
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Insert the buffer content into the DorsaVo.
	 * 
	 * @param buffer
	 */
	public void insert(Cu buffer) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
			session.insert(buffer);
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}

	}

	void throwCorruption() 
	throws IOException 
	{
		if (failedWithFileSizeLimit)
			throw new IOException(fileSizeLimitExceeded.getMessage());
		throw new FileCorruptedException(corruptionMessage);
	}

	/**
	 * Delete this item from the DorsaVo.
	 * 
	 * @param buffer
	 */
	public void delete(Cu buffer) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
			session.delete(buffer);
		} 
		catch (Throwable t)
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Delete the subspace located at 'prefix'.
	 * 
	 * @param prefix
	 *            The prefix for which the subspace is to be deleted
	 */
	public ItemSpace deleteSubspace(Object prefix) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.deleteSubspace(prefix);
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Delete the subspace located at 'prefix'.
	 * 
	 * @param prefix
	 *            The prefix at which the subspace is to be deleted.
	 */
	public ItemSpace deleteSubspace(Object prefix, boolean recursive) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
        try {
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.deleteSubspace(prefix, recursive);
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Update the buffer content into the DorsaVo.
	 * 
	 * @param buffer
	 */
	public void update(Cu buffer, int lengthMargin) 
	throws IOException 
	{
		if (failure != null)
			recordFailure(failure);
		try 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
			session.update(buffer, lengthMargin);
		} 
		catch (Throwable t) 
		{
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Update the buffer content into the DorsaVo.
	 * 
	 * @param key
	 * @param lengthMargin
	 * @param strong
	 */
	public void update(Cu key, int lengthMargin, boolean strong)
			throws IOException {
		if (failure != null)
			recordFailure(failure);
		try {
			InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
			session.update(key, lengthMargin, strong);
		} catch (Throwable t) {
			recordFailure(t);
			throw new IOException();
		}
	}

	/**
	 * Enable or disable the check for concurrent modification of a Cu.
	 * 
	 * @param value
	 */
	public void setCheckForConcurrentCuModification(boolean value) {
		checkConcurrentCuModification = value;
	}

	/**
	 * @return whether concurrent modification of a Cu is checked.
	 */
	public boolean getCheckForConcurrentCuModification() {
		return checkConcurrentCuModification;
	}

    /**
     * The difference in position between the low and high keys.
     * 
     * @param low a leading key
     * @param high a trailing key
     * @return the number of items
     * @throws IOException
     */
    public long getMaxDiff(Cu low, Cu high) throws IOException {
        if (closed)
            throw new EOFException("file is closed: " + fileName);
        return computeDiff(low, high);
    }

    /**
     * The difference in position between the low and high keys; computed the
     * same way as {@link #getMaxDiff(Cu, Cu)}.
     * 
     * @param low a leading key
     * @param high a trailing key
     * @return the number of items
     * @throws IOException
     */
    public long getMinDiff(Cu low, Cu high) throws IOException {
        if (closed)
            throw new EOFException("file is closed: " + fileName);
        return computeDiff(low, high);
    }

    long computeDiff(Cu low, Cu high) throws IOException {
        if (closed)
            throw new EOFException("file is closed: " + fileName);

        if (corrupted)
            throwCorruption();
        try {
            beginAll();
            // Both ranks are read under one beginAll, so no session can change the store between
            // them. Ranks 3 and 10 give 7.
            return rankOf(high) - rankOf(low);
        } finally {
            endAll();
        }
    }

    private long rankOf(Cu buffer) throws IOException {
        if (failure != null)
            recordFailure(failure);
        try {
            InfinityItemSpace session = (InfinityItemSpace) sessionLocal.get();
            return session.itemOffset(buffer);
        } catch (Throwable t) {
            recordFailure(t);
            throw new IOException();
        }
    }

	void beginAll() 
	{
		// memoryPool is taken first and then every session lock, in list order. endAll releases
		// them in the same list order and memoryPool last.
		memoryPool.lock();
		int sz = sessions.size();
		for (int i = 0; i < sz; ++i) 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessions.get(i);
			session.acquireLock();
		}
	}

	void endAll() 
	{
		int sz = sessions.size();
		for (int i = 0; i < sz; ++i) 
		{
			InfinityItemSpace session = (InfinityItemSpace) sessions.get(i);
			session.releaseLock();
        }
		memoryPool.unlock();
	}

	void freeCell(Cell cell) 
	throws IOException 
	{
		long fileOff = cell.fileOffset;
		int blkLen = cell.getBlkLen();
		if (fileOff == -1)
			return;
		// Offset -1 marks a cell with no block. It is set before freeing, so a second freeCell on
		// the same cell does nothing.
		cell.fileOffset = -1;
		// The last argument is true when the cell's block was allocated in an earlier generation
		// than the current one. loadCell stamps each new block with the generation at allocation.
		freeList.free(fileOff, blkLen, cell.getSerial() != generation.get());
		++cellsFreed;
	}

	void loadCell(Cell cell) 
	throws IOException 
	{
		int sz;
		try 
		{
			sz = cellStore.getSize(cell);
			cell.setLocation(freeList.allocate(sz));
			cell.setSerial(generation.get());
			++cellsLoaded;
		} 
		catch (IOException e) {
			corrupted = true;
			// This is an identity test, so only the shared fileSizeLimitExceeded instance sets the
			// flag, not another IOException with the same message.
			failedWithFileSizeLimit = e == fileSizeLimitExceeded;
			corruptionMessage = e.getMessage();
			throw e;
		}
	}

	/**
	 * @return a new {@link TransactionalItemSpace} on this DorsaVo.
	 */
    public TransactionalItemSpace getNewTransactionalItemSpace() throws IOException {
        return new TransactionalItemSpace(this);
    }

    /**
     * Check the cells and the item space trees.
     * 
     * @param verbose
     * @param itemRelations
     * @param cellRelations
     */
    public void validate(boolean verbose, boolean itemRelations, boolean cellRelations) {
        try {
            beginAll();
            // Waits for pending cell writes so validation sees a settled store.
            cellStore.waitUntilClear();
            internalValidate(verbose, itemRelations, cellRelations);
        } finally {
            endAll();
        }
    }

    void internalValidate(boolean verbose, boolean itemRelations, boolean cellRelations) {
        if (verbose)
            System.out.println("DorsaVo.internalValidityTest() start");
        for (int i = 0; i < sessions.size(); ++i) {
            InfinityItemSpace session = (InfinityItemSpace) sessions.get(i);
            session.dumpMetaTrees(verbose, itemRelations, cellRelations);
        }
        cellCache.validate(0, verbose);
        if (verbose)
            System.out.println("DorsaVo.validityTest(): done");
    }

    InfinityItemSpace createSession() {
        try {
            // Threads reach this through sessionLocal; after close the list is null.
            if (closed || sessions == null)
                throw new IllegalStateException("no database file is open");
            beginAll();
            InfinityItemSpace session = new InfinityItemSpace(this);
            // The new session's lock is taken here because endAll counts the enlarged list and
            // releases this lock too.
            session.acquireLock();
            sessions.add(session);
            return session;
        } finally {
            endAll();
        }
    }

    /**
     * Get the version and edition of the DorsaVo product.
     * 
     * @return the version string.
     */
	public static String getVersion()
	{
        return "3.0.21 2013.08.04_07.20 Deployment edition";
    }

	public String toString() {
		return "DorsaVo[" + fileName + "]";
	}



    public static interface FailureCallBack {

        void notifyOfFailure(Throwable t);
    }

    ArrayList failureCallbacks = new ArrayList();

    public void registerFailureCallBack(FailureCallBack callback) {
        failureCallbacks.add(callback);
    }

    /**
     * Callbacks run in registration order, again on every later rethrow of the stored failure.
     */
    void recordFailure(Throwable t) throws IOException {
        failure = t;
        for (int i = 0; i < failureCallbacks.size(); ++i) {
            FailureCallBack callback = (FailureCallBack) failureCallbacks.get(i);
            callback.notifyOfFailure(t);
        }
        // An OutOfMemoryError is replaced by an IOException, and the original is not attached as
        // its cause.
        if (t instanceof OutOfMemoryError) {
            throw new IOException(
                    "DorsaVo has been subject to an OutOfMemoryError. Use close() or rollBack(). File="
                            + fileName);
        }
        if (t instanceof Exception) {
            IOException io = new IOException(
                    "DorsaVo has been subject to an Internal Exception. Use close() or rollBack(). ("
                            + t.getMessage() + ") File=" + fileName);
            io.initCause(t);
            throw io;
        }
        if (t instanceof Error) {
            // Errors other than OutOfMemoryError are rethrown unchanged.
            throw (Error) t;
        }
    }

    private byte formatPatch;

    private byte formatRelease;

    private byte formatMinor;

    private byte formatMajor;

    void throwInternalError(String message) {
        throw new RuntimeException("DorsaVo file:" + fileName + ' ' + message + ' ');
    }
    
    String fileName;

    GeneralizedRandomAccessFile raf;
    
    AbstractLock memoryPool = AbstractLock.create(false); 

    CellStore cellCache;

    CellReader cellStore;

    BlockHeaderReader freeList;

    AtomicLong generation = new AtomicLong();

    volatile boolean closed;

    volatile boolean corrupted;

    volatile boolean failedWithFileSizeLimit;

    volatile boolean checkConcurrentCuModification = false;

    String corruptionMessage;

    volatile int maxAllocatedCells;

    volatile int minAllocatedCells;

    volatile int maxDirtyCells;

    ChannelLock fileLock;

    volatile boolean overlappingCommits = false;

    AtomicBoolean commitInProgress = new AtomicBoolean();

    AtomicBoolean overlappingWriterActive = new AtomicBoolean();

    Object commitMonitor = new Object();

    Object writerMonitor = new Object();

    Semaphore writeSemaphore = new Semaphore();

    OptimisticTransactionManager transactionManager;

    private ArrayList sessions = new ArrayList();

    int sessionCounter = 0;

    public static final long DEFAULT_CACHE_SIZE_LIMIT_BYTES = 2500000L;

    long rootPointer = -1;

    AbstractLock cacheLock = AbstractLock.create(false);

    /**
     * Each thread gets its own session the first time it calls get().
     */
    ThreadLocal sessionLocal = new ThreadLocal() {
        private final DorsaVo owner = DorsaVo.this;

        // Calls createSession, which throws IllegalStateException once the store is closed.
        public Object initialValue() {
            return owner.createSession();
        }
    };

    MetaTree[] levels = new MetaTree[100];

    volatile int topLevel;

    volatile boolean writeable = true;

    CircularLog internalErrorLog;

    Throwable failure;

    public static int DEFAULT_MAX_TERMINAL_BUFFER_LENGTH = 0x400000;

    static long cellsLoaded;

    static long cellsFreed;

    /** Cells brought down a level by makeChildPair. */
    volatile int childPairCount;

    volatile long nestedWaitCount;

    private static void logMessage(Object m) {
        System.out.println(m);
    }

    static {
        logMessage("This program contains DorsaVo Version 3.0.21 2013.08.04_07.20 Deployment edition");
        logMessage("See dbvendor.example - Example Vendor Inc");
        logMessage("DorsaVo is Copyight (C) 2001-2013 Example Author, all rights reserved.");
        logMessage("DorsaVo has been Licensed to Example Customer\nfor distribution in Example Product.\nExample Customer Pty Ltd (ABN 00 000 000 000)\nof 1 Example St., Example City, 0000 Example Country\n");
    }
}
