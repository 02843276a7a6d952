package com.dorsavo;

import com.jaltalio.io.GeneralizedRandomAccessFile;
import com.jaltalio.io.StandardRandomAccessFile;
import com.dorsavo.locking.FileLockedExternallyException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Check the consistency of an DorsaVo file and print statistics about its
 * Cells, its free list and its blocks.
 */
public class DBValidityTest {
	/**
	 * nCells[level], indexed by level
	 */
	long[] cellCounts;
	/**
	 * nItems[level], indexed by level
	 */
	long[] itemCounts;
	/**
	 * usedBytes[level]
	 */
	long[] usedBytes;
	/**
	 * wasteBytes[level]
	 */
	long[] wasteBytes;
	/**
	 * number of blocks in the FreeList
	 */
	long nFreeListBlocks;
	BlockTracker tracker;
	Histogram allHistogram;
	Histogram treeHistogram;
	Histogram freeHistogram;
	/**
	 * Control printing in info(). This is a field, not passed as parameter, so
	 * that we give as much detail as possible in case of an exception.
	 */
	boolean verbose;
	/**
	 * If true, don't print some exception stack traces. Note, the opposite sense
	 * to verbose.
	 */
	boolean quiet;
	/**
	 * only used for output
	 */
	String fileName;
	boolean headerWarned;
	/**
	 * write verbose information
	 */
	PrintStream out = System.out;
	/**
	 * Write details of corruption
	 */
	PrintStream err = System.err;

	public DBValidityTest() {
	}

	/**
	 * @param out Used to print verbose information
	 * @param err Used to print error information
	 */
	public DBValidityTest(PrintStream out, PrintStream err) {
		this.out = out;
		this.err = err;
	}

	public static void main(String args[]) {
		if (args == null || args.length < 1) {
			System.out.print("DBValidityTest: Too few args: need fileName to analyse.");
			return;
		}
		String fileName = args[0];
		boolean showBlockMap = hasOption(args, "-map");
		boolean showHistogram = hasOption(args, "-histogram");

		new DBValidityTest().validityTest(0, true, false, fileName, showBlockMap, showHistogram);
	}

	private static boolean hasOption(String[] args, String option) {
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals(option))
				return true;
		}
		return false;
	}

	/**
	 * Master db validity test. Check the file as thoroughly as we can.
	 * 
	 * @return true if the file is valid.
	 */
	public boolean validityTest(String fileName) {
		return validityTest(0, false, false, fileName, false, false);
	}

	/**
	 * Master db validity test. Check the file as thoroughly as we can.
	 * 
	 * @param startLevel       not used
	 * @param verbose          control level of output information
	 * @param quiet            if true, don't print some stack traces
	 * @param fileName         the file to check
	 * @param showBlockMap     track the usage of all blocks
	 * @param showHistogram    print block size histograms
	 * @return true if the file is valid.
	 */
	public boolean validityTest(int startLevel, boolean verbose, boolean quiet, String fileName, boolean showBlockMap,
			boolean showHistogram) {
		this.verbose = verbose;
		this.quiet = quiet;
		this.fileName = fileName;
		boolean valid = true;

		if (showBlockMap) {
			tracker = new BlockTracker();
		}
		if (showHistogram) {
			treeHistogram = new Histogram("Tree");
			allHistogram = new Histogram("All");
			freeHistogram = new Histogram("Free");
		}

		info("\n======== DBValidityTest of " + fileName + " ========");
		File dbFile = new File(fileName);
		GeneralizedRandomAccessFile db = null;
		try {
			if (!dbFile.exists()) {
				info("DBValidityTest: " + fileName + " does not exist");
				return false;
			}
			try {
				db = new StandardRandomAccessFile(dbFile, "r");
			} catch (IOException ex) {
				info("DBValidityTest: error opening file " + fileName + " " + ex.getMessage());
				if (!quiet)
					ex.printStackTrace();
				return false;
			}
			CellReader cr = new CellReader(db);
			int i;
			/*
			 * Lock the file so as to obtain a guaranteed consistent view.
			 */
			db.seek(0);
			try {
				// This takes a shared (read) lock over the whole file. If another process holds a
				// conflicting lock, the check gives up and does not read a changing file.
				db.tryLockRange(0, Long.MAX_VALUE, true);
			} catch (FileLockedExternallyException ex) {
				info("DBValidityTest: file locked externally: " + fileName);
				return false;
			} catch (Exception ex) {
				info("DBValidityTest: cannot lock file: " + fileName);
				ex.printStackTrace();
				return false;
			}
			long magicNumber = db.readLong();
			if (verbose)
				print("magicNumber=" + Long.toHexString(magicNumber));
			if (magicNumber != 5930189595377929985L) {
				info("File " + fileName + " does not appear to be an DorsaVo file: "
						+ "bad magic number in header.");
				info("Expected 5930189595377929985 got " + magicNumber);
				return false;
			}

			db.seek(8);
			info(" version#=" + db.readByte() + "." + db.readByte() + "." + db.readByte() + "." + db.readByte());

			/*
			 * A block of type 3 at the first block offset is counted as a known block
			 * that is neither a tree Cell nor in the free list.
			 */
			int nKnownBlocks = 0;
			// 132 is the offset of the first block, where its type byte sits.
			db.seek(132);
			if (db.readByte() == 3)
				nKnownBlocks++;

			db.seek(16);
			long rootFileOff = db.readLong();
			Cell c = new Cell(0, 0, 0);
			c.fileOffset = rootFileOff;
			try {
				cr.readCell(c);
			} catch (IOException ex) {
				error("DBValidityTest: cannot read root Cell");
				if (!quiet)
					ex.printStackTrace();
				return false;
			}
			// The level arrays are sized from the root's level. A child reporting a higher level
			// than its expected level would index past the end and raise an exception.
			int rootLevel = c.level;
			int nUsedLevels = rootLevel + 1;
			cellCounts = new long[nUsedLevels];
			itemCounts = new long[nUsedLevels];
			usedBytes = new long[nUsedLevels];
			wasteBytes = new long[nUsedLevels];
			db.seek(32);
			long maxCommit = db.readLong();

			// The root is bounded by the full key range, from Cu.MIN_CU up to Cu.MAX_CU. The
			// commit number from the header caps every Cell's commit number.
			if (!checkCell(0, db, cr, rootFileOff, rootLevel, Cu.MIN_CU, Cu.MAX_CU, maxCommit))
				valid = false;

			// print info
			long grandTotalCells = 0;
			long grandTotalItems = 0;
			long grandTotalBytes = 0;
			long grandTotalWaste = 0;
			info(padLeft("level") + padLeft("nCells") + padLeft("nItems", 11) + padLeft("nBytes", 12)
					+ padLeft("waste", 12) + padLeft("B/Item") + padLeft("I/Cell") + padLeft("waste/Cell", 11));
			info("----------------------------------------------------------------------");
			for (i = 0; i < nUsedLevels; i++) {
				grandTotalCells += cellCounts[i];
				grandTotalItems += itemCounts[i];
				grandTotalBytes += usedBytes[i];
				grandTotalWaste += wasteBytes[i];
				// cellCounts[i] is used as a divisor, so a level with zero Cells would throw
				// ArithmeticException here. Such an exception is caught by the outer handler and
				// marks the file invalid.
				info(padNumber(i) + padNumber(cellCounts[i]) + padNumber(itemCounts[i], 11)
						+ padNumber(usedBytes[i], 12) + padNumber(wasteBytes[i], 12)
						+ padNumber(itemCounts[i] > 0 ? usedBytes[i] / itemCounts[i] : 0)
						+ padNumber(itemCounts[i] / cellCounts[i])
						+ padNumber(wasteBytes[i] / cellCounts[i], 11));
			}
			info("----------------------------------------------------------------------");
			info(padLeft("totals") + padNumber(grandTotalCells) + padNumber(grandTotalItems, 10)
					+ padNumber(grandTotalBytes, 11) + padNumber(grandTotalWaste, 12));
			db.seek(40);
			long endFileOff = db.readLong();
			info("file length=" + db.getLength() + " endFileOff=" + endFileOff);
			db.seek(24);
			long freeListHeadFileOff = db.readLong();
			// An out-of-range head offset throws, which the outer catch turns into an invalid
			// result.
			if (freeListHeadFileOff < 0 || freeListHeadFileOff > endFileOff)
				fail("freeListHeadFileOff=" + freeListHeadFileOff);
			info(" commitNumber=" + maxCommit);
			long nFreeBlocks = checkFreeList(freeListHeadFileOff, db, endFileOff);
			long nBlocks = checkBlocks(db, endFileOff);
			if (tracker != null) {
				if (!tracker.check()) {
					valid = false;
				}
			}
			// Every block from offset 132 to endFileOff is counted once, and each should be a tree
			// Cell, a free block, a free list block or the known type-3 block. A nonzero result
			// means the accounting does not balance. It is reported but does not make the result
			// invalid.
			long nLostBlocks = nBlocks - grandTotalCells - nFreeBlocks - nFreeListBlocks - nKnownBlocks;
			info("nBlocks=" + nBlocks + " nLostBlocks=" + nLostBlocks);
			if (showHistogram) {
				freeHistogram.printHistogram();
				treeHistogram.printHistogram();
				allHistogram.printHistogram();
			}
			if (nLostBlocks != 0)
				info("nLostBlocks != 0");
			info("======== DBValidityTest done ========\n");
		} catch (Exception e) {
			info("DBValidityTest: Exception: file=" + fileName + " ");
			e.printStackTrace();
			valid = false;
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (IOException ex) {
				}
			}
		}
		return valid;
	}

	/**
	 *
	 * @return true if the checked cells are valid; false if not.
	 */
	boolean checkCell(int indentLevel, GeneralizedRandomAccessFile db, CellReader cr, long fileOff,
			int expectedLevel, Cu parentCuFirst, Cu parentCuLast, long parentsMaxCommit) throws IOException {
		boolean valid = true;
		Cell c = new Cell(0, 0, 0);
		c.fileOffset = fileOff;
		try {
			cr.readCell(c);
		} catch (IOException ex) {
			String exName = ex.getClass() + " ";
			reportError(exName + ((ex.getMessage() == null) ? "" : ex.getMessage()), null, expectedLevel, parentCuFirst,
					parentCuLast, indentLevel, fileOff);
			return false;
		}
		// The block length is read independently of the Cell so that used bytes can be checked
		// against it and the waste computed.
		int blockLength = BlockHeaderReader.readBlockLength(db, fileOff);
		if (tracker != null)
			tracker.addTreeBlock(fileOff, blockLength);
		if (treeHistogram != null)
			treeHistogram.add(blockLength);
		try {
			c.validate(indentLevel, false);// validity-check the cell, but don't
											// print it.
		} catch (RuntimeException ex) {
			reportError("Cell invalid", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
			return false;
		}
		/*
		 * validate the block's cellBlockType byte
		 */
		db.seek(fileOff);
		// 1 is the Cell block type. Free list blocks use 2, as checked in checkFreeList.
		if (!(db.readByte() == 1)) {
			reportError("does not have CELL_BLOCK_TYPE_BYTE", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel,
					fileOff);
			valid = false;
		}

		int cellLevel = c.level;
		if (cellLevel != expectedLevel) {
			valid = false;
			reportError("bad level", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
		}
		int dataLen = c.getDataLen();
		// Branch Items carry a 4-byte child pointer, and leaf Items carry no data.
		if (cellLevel > 0 && dataLen != 4) {
			valid = false;
			reportError("dataLen!=4 in branch Cell", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel,
					fileOff);
		}
		if (cellLevel == 0 && dataLen != 0) {
			valid = false;
			reportError("dataLen != 0 in leaf Cell", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel,
					fileOff);
		}
		/*
		 * A branch Cell should not have zero Items.
		 */
		if (c.isEmpty()) {
			if (cellLevel > 0) {
				valid = false;
				reportError("Empty branch Cell", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
			}
		} else {
			/*
			 * The Cell's Items must lie within the range given by the parent.
			 */
			Cu cFirst = Cu.alloc();
			c.readFirstItem(cFirst);
			int cmp = cFirst.compareTo(parentCuFirst);
			if (cmp < 0) {
				valid = false;
				reportError("firstItem < min", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
				reportInvalid(indentLevel, "cuFirst=" + cFirst);
			}
			// In a branch Cell the first Item must equal the lower bound exactly, not just be at
			// or above it. Its child then covers everything from that key on.
			if (cellLevel > 0 && cmp != 0) {
				valid = false;
				reportError("FirstItem in branchCell != min", c, expectedLevel, parentCuFirst, parentCuLast,
						indentLevel, fileOff);
				reportInvalid(indentLevel, "cuFirst=" + cFirst);
			}
			Cu cLast = Cu.alloc();
			c.readLastItem(cLast);
			// A last Item equal to Cu.MAX_CU may equal the parent's upper bound. Every other
			// last Item must be strictly below it, because the parent's upper bound is the first
			// key of the next sibling.
			if (cLast.compareTo(parentCuLast) >= 0 && !cLast.equals(Cu.MAX_CU)) {
				valid = false;
				reportError("lastItem >= cuMax", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
				reportInvalid(indentLevel, "cuLast=" + cLast);
			}
			cFirst.dispose();
			cLast.dispose();
		}
		// This is reported to err but does not make the result invalid.
		if (c.serial > parentsMaxCommit) {
			reportInvalid(indentLevel, "commitNumber too large: " + c.serial + " > " + parentsMaxCommit);
		}
		Cu cuFirst = Cu.alloc();
		Cu cuLast = Cu.alloc();
		int cellUsedLength = cr.getSize(c);
		cellCounts[cellLevel] += 1;
		usedBytes[cellLevel] += cellUsedLength;
		if (cellUsedLength > blockLength) {
			valid = false;
			reportError("usedLength > blockLength", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel,
					fileOff);
		}
		// If usedLength exceeds blockLength, this adds negative waste.
		wasteBytes[cellLevel] += blockLength - cellUsedLength;
		for (int p = 0; p < c.getEnd(); p = c.nextOff(p)) {
			itemCounts[cellLevel] += 1;
			if (cellLevel != 0) {
				c.expandItem(cuFirst, p);
				if (c.nextOff(p) == c.getEnd() && cuFirst.equals(Cu.MAX_CU)) {
					/*
					 * The last Item is the infinity key: there is no child to check.
					 */
					continue;
				}
				// For the last Item, the child's upper bound is inherited from this Cell's own
				// upper bound.
				if (c.nextOff(p) >= c.getEnd()) {
					cuLast.copyFrom(parentCuLast);
				} else {
					/*
					 * Not the last Item: the next Item bounds the child.
					 */
					c.expandItem(cuLast, c.nextOff(p));
				}
				/*
				 * recurse into the child Cell
				 */
				long childFileOff = c.readFileOffset(p);
				try {
					// The child must be exactly one level lower and lie in [cuFirst, cuLast). Its
					// commit number must not exceed this Cell's. A RuntimeException from deep in
					// the child is reported against this parent instead of aborting the whole
					// walk.
					if (!checkCell(indentLevel + 1, db, cr, childFileOff, cellLevel - 1, cuFirst, cuLast,
							c.serial)) {
						valid = false;
					}
				} catch (RuntimeException ex2) {
					valid = false;
					reportError("Parent block", c, expectedLevel, parentCuFirst, parentCuLast, indentLevel, fileOff);
				}
			} // else nItems already incremented
		}
		cuLast.dispose();
		cuFirst.dispose();
		return valid;
	}

	void reportError(String msg, Cell c, int expectedLevel, Cu parentCuFirst, Cu parentCuLast,
			int indentLevel, long fileOff) {
		// After the first error, every later info() call prints, so the output around a corruption
		// is as detailed as possible.
		verbose = true; // enable verbose output from here on
		reportInvalid(indentLevel, msg);
		reportInvalid(indentLevel, "expected fileOff=" + fileOff + "expectedLevel=" + expectedLevel);
		reportInvalid(indentLevel, "cuMin=" + parentCuFirst);
		reportInvalid(indentLevel, "cuMax=" + parentCuLast);
		if (c != null) {
			try {
				c.validate(indentLevel, true);
			} catch (RuntimeException ex) {
				info(ex.getMessage());
			}
		}
	}

	long checkFreeList(long flbFileOff, GeneralizedRandomAccessFile db, long endFileOff) throws IOException {
		boolean valid = true;
		long totalFreeSpace = 0;
		long nUninitialized = 0;
		long nFreeFLBs = 0;
		long nFreeCells = 0;
		nFreeListBlocks = 0;
		long nFreeBlocks = 0;
		long thisFileOff = flbFileOff;
		while (thisFileOff != 0) {
			nFreeListBlocks++;
			int blockLength = BlockHeaderReader.readBlockLength(db, thisFileOff);
			if (tracker != null)
				tracker.addFreeListBlock(thisFileOff, blockLength);

			db.seek(thisFileOff);
			if (db.readByte() != 2)
				fail("FLB " + thisFileOff + " does not have FREE_LIST_BLOCK_TYPE_BYTE");
			long flbNextFileOff = db.readLong();
			if (flbNextFileOff < 0 || flbNextFileOff > endFileOff)
				fail("bad free list nextFileOff: FLBFileOff=" + thisFileOff + " nextFileOff=" + flbNextFileOff);
			int nPointers = db.readInt();
			// 13 header bytes, then 12 bytes per pointer
			if (nPointers < 0 || 13 + nPointers * 12 > blockLength)
				fail("bad nPointers: FLBFileOff=" + thisFileOff + " nPointers=" + nPointers);
			nFreeBlocks += nPointers;
			if (verbose)
				info("FLBFileOff=" + thisFileOff + " nPointers=" + nPointers);
			for (int i = 0; i < nPointers; i++) {
				long fileOff = db.readLong();
				blockLength = db.readInt();
				if (freeHistogram != null)
					freeHistogram.add(blockLength);
				// The 4 bytes are the trailing length that follows the block data. 15008 is the
				// same maximum block length that checkBlocks enforces.
				if (fileOff <= 0 || blockLength < 0 || blockLength > 15008
						|| fileOff + blockLength + 4 > endFileOff) {
					error("bad free list pointer: FLB=" + thisFileOff + " off in FLB=" + i + " fileOff=" + fileOff
							+ " blockLength=" + blockLength);
					valid = false;
				}
				totalFreeSpace += blockLength;
				// Remember the position within the FLB so that the pointer walk can resume after
				// inspecting the pointed-to block.
				long saveOff = db.getPosition();
				// the block length is stored just before the block
				db.seek(fileOff - 4);
				int gotLength = db.readInt();
				if (gotLength != blockLength) {
					error("blockLength in block!=blockLength in freelist; flbFileOff=" + thisFileOff + " pointerIndex="
							+ i + " fileOff=" + fileOff + " blockLength in FLB=" + blockLength + " in block="
							+ gotLength);
					valid = false;
				}
				db.seek(fileOff);
				switch (db.readByte()) {
				case 0:
					nUninitialized++;
					break;
				case 1:
					nFreeCells++;
					break;
				case 2:
					nFreeFLBs++;
					break;
				default:
					error("bad block type. fileOff=" + fileOff + " blockLength=" + blockLength);
					valid = false;
				}
				// The trailer is only checked when it lies strictly before endFileOff.
				if (fileOff + blockLength + 4 < endFileOff) {
					db.seek(fileOff + blockLength);
					int endBlockLength = db.readInt();
					if (endBlockLength != blockLength) {
						error("bad block length at end of block: " + " fileOff=" + fileOff + " blockLength="
								+ blockLength + " blockLengthAtEndOfBlock=" + endBlockLength);
						valid = false;
					}
				}
				db.seek(saveOff);
				if (tracker != null)
					tracker.addFreeListBlock(fileOff, blockLength);
			}
			thisFileOff = flbNextFileOff;
		}
		info("FreeList: nFLBs=" + nFreeListBlocks + " nFreeBlocks=" + nFreeBlocks + " totalFreeSpace=" + totalFreeSpace
				+ " (" + (totalFreeSpace * 100) / endFileOff + "%)" + " avgFreeBlockLength="
				+ (nFreeBlocks > 0 ? totalFreeSpace / nFreeBlocks : 0));
		info(" nFreeFLBs=" + nFreeFLBs + " nFreeCells=" + nFreeCells + " nFreeUninitializedBlocks=" + nUninitialized);

		// Per-pointer errors are all printed first, then one exception reports the free list as
		// invalid.
		if (!valid) {
			fail("");
		}
		return nFreeBlocks;
	}

	long checkBlocks(GeneralizedRandomAccessFile db, long endFileOff) throws IOException {
		boolean valid = true;
		int nBlocks = 0;
		// offset of the first block in the file
		long blockFileOff = 132;
		while (blockFileOff < endFileOff) {
			db.seek(blockFileOff);
			byte blockTypeByte = db.readByte();
			switch (blockTypeByte) {
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				// only the known block at the first offset may have type 3
				if (blockFileOff == 132)
					break;
			default:
				error("bad block type= " + blockTypeByte + " fileOff=" + blockFileOff);
				valid = false;
				break;
			}
			// each block is surrounded by its 4-byte length
			db.seek(blockFileOff - 4);
			int blockLength = db.readInt();
			if (allHistogram != null)
				allHistogram.add(blockLength);
			// A length outside 1..15008 throws at once, because stepping by a bad length would
			// make the rest of the walk meaningless.
			if (blockLength < 1 || blockLength > 15008) {
				fail("bad blockLength=" + blockLength + " blockFileOff=" + blockFileOff);
			}
			db.seek(blockFileOff + blockLength);
			int endLength = db.readInt();
			if (endLength != blockLength) {
				error("bad blockLength at block end:\n\t" + "blockLength=" + blockLength
						+ " blockLength at end=" + endLength + " blockFileOff=" + blockFileOff);
				valid = false;
			}
			// Step over this block's data plus its 4-byte trailing length and the next block's
			// 4-byte leading length. For example, a block at 132 of length 100 puts the next block
			// at 132 + 4 + 100 + 4 = 240.
			blockFileOff += 4 + blockLength + 4;
			nBlocks++;
		}
		// After the last block, blockFileOff sits 4 bytes past that block's trailer. Backing off
		// those 4 bytes must land exactly on endFileOff, or the block chain overran or fell short
		// of the end.
		if (blockFileOff - 4 != endFileOff) {
			fail("block does not end at endFileOff: blockFileOff=" + blockFileOff + " blockfileOff-"
					+ "HEADER_BYTES=" + (blockFileOff - 4) + " endFileOff=" + endFileOff);
		}
		if (!valid) {
			fail("");
		}
		return nBlocks;
	}

	/**
	 * A simple histogram class used for debugging.
	 */
	static class Histogram {
		long[] bins = new long[100];
		String label;

		Histogram(String label) {
			this.label = label;
		}

		void add(int x) {
			// Each bin covers 100 bytes, so bin 3 holds lengths 300..399. Lengths of 10000 or more
			// are dropped.
			int bin = x / 100;
			if (bin < bins.length) {
				bins[bin]++;
			}
		}

		void printHistogram() {
			write(label + " cell size histogram:");
			for (int i = 0; i < bins.length; i++) {
				write(" " + i * 100 + ": " + bins[i]);
			}
		}

		private void write(Object object) {
			System.out.println(object);
		}
	}

	private static String padNumber(long number) {
		return padNumber(number, 8);
	}

	private static String padNumber(long number, int width) {
		return padLeft(String.valueOf(number), width);
	}

	private static String padLeft(String s) {
		return padLeft(s, 8);
	}

	private static String padLeft(String s, int width) {
		StringBuffer ret = new StringBuffer(width);
		// A string already as wide as the field or wider is returned unpadded, not truncated.
		for (int i = 0; i < width - s.length(); i++) {
			ret.append(" ");
		}
		ret.append(s);
		return ret.toString();
	}

	private static void fail(String msg) {
		throw new RuntimeException(msg);
	}

	private void info(Object msg) {
		printIndented(0, msg);
	}

	/**
	 * Write "msg" on output with indentation given by "level".
	 */
	void printIndented(int level, Object msg) {
		// Nothing is printed unless verbose is set, either from the start or by the first
		// reportError.
		if (verbose) {
			for (int i = level; i > 0; i--)
				out.print("    ");
			out.println(msg);
		}
	}

	void print(Object msg) {
		out.print(msg);
	}

	private void error(Object msg) {
		reportInvalid(0, msg);
	}

	void reportInvalid(int level, Object msg) {
		// The file name header is printed once, before the first error message.
		if (!headerWarned) {
			err.println("DorsaVo DBValidityTest: database file invalid. File=" + fileName);
			headerWarned = true;
		}
		for (int i = level; i > 0; i--)
			err.print("    ");
		err.println(msg);
	}
}
