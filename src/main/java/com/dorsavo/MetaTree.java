/*
 * Maps key ranges to data cells held in a CellStore through a MetaTree2 of meta items, each
 * holding the number of the cell that covers keys from that item up to the next one, or -1 for
 * none. Construction seeds the tree with a minimum item pointing at the initial cell and a maximum
 * item pointing at no cell. find locks the cell for a key and searches it; insert adds to a cell
 * already locked and, when it is full, splits it into a new cell registered in the tree. dispose
 * frees every referenced cell and then the tree. validate walks all meta items, checking each
 * cell's level and that its items lie between its own meta item and the next; a failed find runs
 * it before rethrowing.
 */
package com.dorsavo;

class MetaTree
{
    private CellStore cellPool;
    MetaTree2 metaTree;

    /**
     * Adds itemAfterCell with no cell, which ends the initial cell's range at that item.
     */
    MetaTree( CellStore allCells, Cell initialCell, Cu itemAfterCell, CircularLog dirCellCreatingIp, int maxCellNum )
    {
        this( allCells, initialCell, dirCellCreatingIp, maxCellNum );
        metaTree.insertAndSplitRoot( itemAfterCell, null );
    }

    /**
    * invariant: this impl will contain zeroItemCell
    */
    MetaTree( CellStore allCells, Cell initialBCell, CircularLog dirCellCreatingIp, int maxCellNum )
    {
        cellPool = allCells;
        if (!(initialBCell.isValidInitialBCell())) fail("bad initialBCell");
        metaTree = new MetaTree2( allCells, dirCellCreatingIp, maxCellNum );

        // The initial cell is marked in memory and reset before the minimum item points at it; the
        // maximum item carries no cell and closes the range.
        initialBCell.inMemory = true;
        initialBCell.reset();
        metaTree.insertAndSplitRoot( Cu.MIN_CU, initialBCell );
        metaTree.insertAndSplitRoot( Cu.MAX_CU, null );
    }

    static long maxCells = 2000000;

    /**
    throws RuntimeException if the associated meta-item not in metaTree (should never happen)
    */
    int find( Cu itemKey, CellPosition ip, Cell clB )
    {
        try
        {
            // seekPrevious puts ip on the meta item at or before itemKey; false means none
            // precedes the key, which is fatal after the cell is printed.
            if (metaTree.seekPrevious( itemKey, clB, ip, true ) == false) {
                ip.cell.validate( 0, true );
                fail( "before zero Item: ip=" + ip );
            }
            if (ip.cell.bCell) fail( "BMT.find: ip.cl.bCell" );
            if (ip.cell.isFree) fail( "BMT.find: if" );

            int cellNum = ip.cell.readIntEnd( ip.index );

            // A range with no cell is reported as -2, before any latch is taken.
            if (cellNum == -1) return -2;

            if (DorsaVo.debugMetaTreeFind) {
                if (cellNum >= cellPool.cellCount())
                    metaTree.log.dumpForBug( cellNum, cellPool.cellCount(), ip, metaTree );
            }

            Cell clBLeaf = cellPool.getCell( cellNum );
            ip.set( clBLeaf, 0 );
            // The latch stays held on every normal return, including the -1 results for a cell not
            // in memory, stale or discarded; failWithCell releases it before throwing.
            clBLeaf.latch.lock();


            if (clBLeaf.isFree) failWithCell( "BMT.find: clB.isFree", clBLeaf );
            if (!clBLeaf.bCell) failWithCell( "BMT.find: !clB.bCell", clBLeaf );

            cellPool.touch( clBLeaf );

            if (!clBLeaf.inMemory) return -1;
            if (clBLeaf.stale || clBLeaf.discarded) return -1;

            // low 16 bits: position, high bits: result
            int reply = clBLeaf.find( itemKey );
            // Example: reply 0x00030005 gives index 5 and result 3; the signed shift keeps a
            // negative result negative.
            ip.index = reply & 0xffff;

            int result = (reply >> 16);

            // At the end of a chained cell the search moves on to the chained cell, which must not
            // itself be chained. It is locked before the first is unlocked, so one cell is held
            // throughout and ip ends in the one still locked.
            if ((ip.index == clBLeaf.end) && (clBLeaf.chain != null)) {
                // next cell might contain a better itemKey
                Cell clBNext = (Cell) clBLeaf.chain;
                if (clBNext.chain != null) // can't chain cells
                    failWithCell( "clBNext.clNextInChain != null", clBLeaf );
                // lock the next BCell before reading it
                clBNext.latch.lock();
                cellPool.touch( clBNext );

                reply = clBNext.find( itemKey );
                ip.set( clBNext, reply & 0xffff );
                result = reply >> 16;

                // and release the first one
                clBLeaf.latch.unlock();
            }

            return result;
        }
        catch (RuntimeException ex) {
            // Any failure first validates and prints the whole structure; a failure of that check
            // is only printed, so the original exception is what propagates.
            try {
                validate( 0, true, 0, true, false );
            } catch (Exception ex_2) {
                ex_2.printStackTrace();
            }
            throw ex;
        }
    }

    /**
    Called with ip's cell and position set, the cell already locked.
    Inserts the item and ival.
    returns false if the meta tree assigns the item to a different BCell.
    */
    boolean insert( Cu item, long ival, CellPosition ip, int maxCellNr )
    {
        char[] cu = item.data;

        Cell cellNext, clB = ip.cell;
        int splitPL;

        // the cell must already be locked
        int ipB = ip.index;
        // Precondition: the caller holds the cell's latch.
        if (!clB.latch.isHeld()) fail( "not already locked" );

        cellPool.markModified( clB, true, false );
        cellPool.touch( clB );

        // insert new item into BCell chain

        if (ip.index == clB.end) { // make sure you aren't inserting an item into the wrong BCell

            // An item at the end of a cell may belong to the next range, so the tree is searched
            // again from the root and the item is refused with false when the meta item found
            // names another cell; the finally exits the tracker even on that early return.
            CellPosition ipT = new CellPosition();

            metaTree.tracker.enter( "bmt.insert.1", "" );
            try {
                metaTree.seekPrevious( item, metaTree.root, ipT, true );

                if (ipT.cell.readIntEnd( ipT.index ) != ip.cell.cellNum)
                    return false;
                // the item belongs to another BCell, so it is not added here
            } finally {
                metaTree.tracker.exit( "bmt.insert.1", "" );
            }
        }

        // A false result from insertAt means the cell has no room and leads to the split.
        if (clB.insertAt( item, null, ival, maxCellNr, ipB )) {

            return true;
        } else {
            // BCell is full - must split into two

            int p = clB.level;
            // The new cell takes the full cell's data length and level and is locked before
            // insertSplit moves part of the items into it along with the new item.
            cellNext = cellPool.newCell( clB.getDataLen(), p, -1 );
            cellNext.latch.lock(); // lock clBNext

            splitPL = clB.insertSplit( item, null, ival, cellNext );

            // Both cells are write-locked while the new cell's first item is registered as the
            // meta item pointing at it, which starts its range.
            metaTree.tracker.lockWriteCells( clB, cellNext, "bmt.insert.2", "" );
            try {
                Cu cuTemp = Cu.alloc();
                cellNext.readFirstItem( cuTemp );
                if (p == 0) {
                    // bottom level: the first char of the new cell's first item is set from splitPL
                    if (splitPL >= cuTemp.data[0]) fail( "splitPL >= cuTemp[0]" );
                    cuTemp.data[0] = (char) (splitPL + 1);
                }
                metaTree.insertItem( cuTemp, cellNext );
                cuTemp.dispose();

                // The new cell is marked modified, touched and flagged in memory only after its
                // meta item exists.
                cellPool.markModified( cellNext, true, false );
                cellPool.touch( cellNext );
                cellNext.inMemory = true;
            } finally {
                metaTree.tracker.unlockWrite( "bmt.insert.2", "" );
            }
            return true;
        }
    }

    /**
    Note: throws a RuntimeException if the cell at clB does not contain zeroItem
    */
    Cell findZeroItemCell( Cell clB )
    {
        CellPosition ip = new CellPosition();

        metaTree.findWithCallback( Cu.MIN_CU, ip, clB );
        // The minimum item must sit at index 0 of the node found, or the tree is treated as
        // broken.
        if (ip.index != 0) {
            fail( "bad find of zeroItem" );
        }
        // Null when the position found is not in a leaf or the minimum item has no cell.
        if (!ip.cell.isLeaf()) return null;

        int clN = ip.cellNum();
        if (clN == -1) return null;

        // the following meta item must not refer to a cell
        ip.next();
        // So a cell is returned only when it alone covers the whole key range.
        if (ip.cellNum() != -1) {
            fail( "got an Infinity Cell" );
        }
        return cellPool.getCell( clN );
    }

    /**
    The one cell of this level when it holds the whole key range: the zero item refers to it and
    the next meta item is infinity. Otherwise null.
    */
    Cell effectiveRoot( Cell clRoot )
    {
        CellPosition ip = new CellPosition();
        metaTree.findWithCallback( Cu.MIN_CU, ip, clRoot );
        // Null when the minimum item is not first in its node or the node holds no items.
        if (ip.index != 0 || ip.index >= ip.cell.end) return null;
        int clN = ip.cellNum();
        if (clN == -1) return null;
        // A copy of the minimum key, because the search overwrites it; the finally disposes it on
        // every path.
        Cu cu = Cu.alloc( Cu.MIN_CU );
        try {
            // the meta item after the zero item, wherever it lies in the tree
            if (metaTree.seekLowerBound( cu, 0, metaTree.root, new CellPosition(), true ) == -1) return null;
            if (!cu.isInfinity()) return null;
        } finally {
            cu.dispose();
        }
        return cellPool.getCell( clN );
    }

    /**
    free all mem associated with this object
    also the cells in cellStore -- they will be disposed
    */
    void dispose()
    {
        metaTree.tracker.enter( "bmt.dispose", "" );
        try {
            int _iCell;
            CellPosition ip = new CellPosition();
            Cu cuNext = Cu.alloc();
            Cell clB;
            while (true) {
                // Each call moves cuNext to the next meta item and places ip on it, so every item
                // is visited once and -1 ends the loop.
                _iCell = metaTree.seekLowerBound( cuNext, 0, metaTree.root, ip, true );
                if (_iCell == -1) break;
                int cn = ip.cellNum();
                if (cn == -1) //skip empty metaItems
                    continue;

                // remove data cell
                clB = cellPool.getCell( cn );
                cellPool.free( clB );
            }
            cuNext.dispose();
        } finally {
            metaTree.tracker.exit( "bmt.dispose", "" );
        }
        // The directory tree is disposed only after all data cells are freed.
        metaTree.disposeTree( true );
    }

    void validate( int indentLevel, boolean dirCellsToo, int expectCellLevel, boolean cellTest, boolean trueNeedLock )
    {
        // Passes true for needACellsOK.
        validate( indentLevel, dirCellsToo, expectCellLevel, cellTest, trueNeedLock, true );
    }

    void validate( int indentLevel, boolean dirCellsToo, int expectCellLevel, boolean cellTest, boolean trueNeedLock,
                          boolean needACellsOK )
    {
        // Output appears only when dirCellsToo is set; the tree is checked first, then every meta
        // item is visited in turn.
        if (dirCellsToo) printIndented( indentLevel, "BMetaTree validity test." );
        metaTree.validate( indentLevel + 1, dirCellsToo );

        if (dirCellsToo) printIndented( indentLevel + 1, "BCells test:" );

        CellPosition ip = new CellPosition();

        int i;
        int metaItemNumber = 0, nopItems = 0, valInEmpty = 0, noMetaInfo = 0, dirty = 0;
        Cu mpi;
        mpi = Cu.alloc();

        Cu cuLast = Cu.alloc();
        Cu cuNextMeta = Cu.alloc();

        try {
            while (true) {

                i = metaTree.seekLowerBound( mpi, 0, metaTree.root, ip, true );
                if (i == -1) break;
                metaItemNumber++;
                int cl = ip.cellNum();
                // Items without a cell are only counted.
                if (cl == -1) {
                    noMetaInfo++;
                    continue;
                }
                Cell clB = cellPool.getCell( cl );

                // check empty and invalid Cells
                if (clB.isEmpty()) valInEmpty++;
                if (clB.inMemory) nopItems++;
                if (clB.dirty) dirty++;
                // Every cell referenced from this tree must be at expectCellLevel; the call in
                // find passes 0.
                if (clB.level != expectCellLevel) {
                    clB.validate( indentLevel + 2, true );
                    fail( "bad BCell level expectedLevel = " + expectCellLevel );
                }

                if (cellTest) {
                    try {
                        clB.validate( indentLevel + 2, trueNeedLock );
                    } catch (RuntimeException ex) {
                        // With dirCellsToo a failing cell is printed in full and checking
                        // continues; otherwise the exception ends validation.
                        if (dirCellsToo) {
                            try {
                                // print the cell again in full
                                clB.validate( indentLevel + 2, true );
                            } catch (Exception ex2) {
                            }
                            print( "Exception for above cell:" );
                            ex.printStackTrace();
                        } else {
                            throw ex;
                        }
                    }

                    if (clB.isEmpty())
                        continue;

                    // Left bound: the cell's first item must not be below its meta item, and above
                    // level 0 it must equal it. Example: meta item b with first item c passes at
                    // level 0 but fails at level 1.
                    clB.readFirstItem( cuLast );
                    ip.getItem( cuNextMeta );

                    int cu_cuNextMeta = Cu.compareData( cuLast.data, cuNextMeta.data );
                    if (expectCellLevel > 0) {
                        if (cu_cuNextMeta != 0)
                            fail( "FirstItem != LMPI in BBranchCell" );
                    }

                    if (cu_cuNextMeta < 0)
                        fail( "BCellFirstItem<LMPI" );

                    // Right bound: the last item, found by stepping back from end, must not exceed
                    // the next meta item that seekLowerBound returns from it with the false flag.
                    CellPosition ip2 = new CellPosition( clB, clB.end );

                    ip2.previous();
                    ip2.getItem( cuLast );
                    cuNextMeta.copyFrom( cuLast );

                    CellPosition ip3 = new CellPosition();
                    int meta_i2 = metaTree.seekLowerBound( cuNextMeta, 0, metaTree.root, ip3, false );
                    if (meta_i2 == -1) {
                        fail( "BCell has no RMPI" );
                    }

                    // On a right-bound failure the tree, the cell, both positions and both keys
                    // are dumped, the keys also as hex chars, before failing.
                    if (Cu.compareData( cuLast.data, cuNextMeta.data ) > 0) {
                        print( "mtree" );
                        metaTree.validate( 0, true );
                        print( "clB" );
                        clB.validate( 0, true );
                        print( "ipBLast=" + ip2 );
                        print( "ipMetaNext=" + ip3 );
                        print( "cuLast=" + cuLast );
                        int x;
                        for (x = 0; x < cuLast.length(); x++) {
                            System.out.print( "<" + Integer.toHexString( cuLast.charAt( x ) ) + ">" );
                        }
                        print( "" );
                        print( "cuNextMeta=" + cuNextMeta );
                        for (x = 0; x < cuNextMeta.length(); x++) {
                            System.out.print( "<" + Integer.toHexString( cuNextMeta.charAt( x ) ) + ">" );
                        }
                        print( "" );
                        fail( "BCellLastItem>RMPI last=" + ip2 );
                    }
                }
            }

            if (dirCellsToo) {
                printIndented( indentLevel + 1, "MetaItems in BMetaTree: " + metaItemNumber );
                printIndented( indentLevel + 1, "MetaItems with NULL_CELLNUM in BMetaTree: " + noMetaInfo );
                // Cells holding no items are reported here as empty meta items.
                printIndented( indentLevel + 1, "Empty MetaItems in BMetaTree: " + valInEmpty );
            }
        } finally {
            // The buffers are disposed even when a check throws.
            mpi.dispose();
            cuLast.dispose();
            cuNextMeta.dispose();
        }
    }

    public String toString()
    {
        return "BMetaTree[" + metaTree.toString() + "]";
    }

    private void failWithCell( String msg, Cell cell ) {
        // A full validation is printed at the cell's level and the cell's latch is released before
        // throwing, so a failure inside find does not leave it held.
        if (cell != null) {
            validate( 0, true, cell.level, true, false );
            cell.latch.unlock();
        }
        fail( msg );
    }

    private static void fail( String msg ) {
        throw new RuntimeException( msg );
    }

    static void printIndented( int i, Object x )
    {
        // Four spaces per indent level.
        while (i-- > 0) {
            System.out.print( "    " );
        }
        print( x );
    }

    private static void print( Object x )
    {
        System.out.println( x );
    }
}
