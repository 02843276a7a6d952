/*
 * Maintains a multi-level tree of Cells taken from a CellStore. Level 0 holds leaves, and branch
 * Cells hold child cell numbers read with readIntEnd and readInt. Every search decodes Cell.find
 * results: matched prefix length in the high 16 bits, offset in the low 16. Updates come in two
 * forms. In-place insert and delete split or merge Cells and grow or shrink the root.
 * Copy-on-write insert and delete copy each Cell on the path, pass the originals to the
 * CellTracker through addFreedCell, and then replace root. insertPackets turns a byte buffer of
 * packets into calls to the copy-on-write updates.
 */
package com.dorsavo;

class MetaTree2 implements CellTracker.CallBack {
	private CellStore store;

	/**
	 * Copy-on-write updates replace this reference instead of editing the Cells under it; volatile
	 * makes each new root visible to other threads.
	 */
	volatile Cell root;
	/**
	 * Incremented once by each constructor call.
	 */
	static int instances;
	
	CellTracker tracker;
	
	/** head of the Cell chain registered by onCopyOnWriteLock() */
	volatile Cell chainHead;
	
	/** detects reentrant calls of deleteCopyOnWrite2() */
	PortableAtomicInteger deleteCounter=PortableAtomicInteger.getAtomicInteger(true);

	/**
	 * Incremented for each Cell created on the copy-on-write insert path; nothing in this class
	 * decrements it.
	 */
	static volatile int nodeCount;
	
	CircularLog log;
	int bufferSize;
	
	/**
	 * Starts with an empty leaf root (newCell(2,0), then cleared) and creates the CellTracker with
	 * this tree as its callback.
	 */
	MetaTree2(CellStore cs, CircularLog log, int bufferSize)  {
		instances++;
		store=cs;
		root=cs.newCell(2,0);
		root.markModified();
		root.clear();
		this.bufferSize = bufferSize;
		tracker=new CellTracker(store, log, bufferSize,this);
		this.log = log;
	}
	
	static volatile int searchCount;
	/** finds the leaf position of x, descending from the given Cell.
	 * Fails if that Cell's version changes during the search.
	 */
	boolean findWithCallback(Cu x,CellPosition cellPos, Cell calling){
		searchCount++;
		Cell cl=calling;
		// Records the starting Cell's modCount so the leaf step can throw if that Cell changed
		// during the descent; Cells below it are not checked.
		long ver=cl.modCount;
		while(true){
			// high 16 bits: matched prefix length, low 16 bits: offset
			int val=cl.find(x);
			// Example: val 0x00030005 gives prefixLen 3 and off 5.
			int prefixLen=val>>16;
			int off=val&0xffff;
			if(cl.level==0){
				if(calling.modCount!=ver)
					MetaTree2.throwError(
						"concurrent modification during mt.find: "+this);
				cellPos.set(cl,off);
						 
				// cellPos is set whether or not the key matched; the result is true only when
				// prefixLen equals x.data[0].
				return prefixLen==x.data[0];
			}
			// On a match the child is read at the next item's offset instead of at off; every
			// descent in this class applies the same rule.
			if(prefixLen==x.data[0]) off=cl.nextOff(off);
			cl=store.getCell(cl.readIntEnd(off));
		} 
	}
	/**
	 * Same descent as findWithCallback, but it starts from root and does no version check.
	 */
	boolean findCell(Cu x,CellPosition cellPos){
		Cell cl=root;
		while(true){
			int val=cl.find(x);
			int prefixLen=val>>16;
			int off=val&0xffff;
			if(cl.level==0){
				cellPos.set(cl,off);
						 
				return prefixLen==x.data[0];
			}
			if(prefixLen==x.data[0]) off=cl.nextOff(off);
			cl=store.getCell(cl.readIntEnd(off));
		} 
	}
	
	/**
	 * Returns only the leaf that x descends to, with no position or match result; insertPacket
	 * uses it before loadPacket.
	 */
	private Cell findLeaf(Cu x){
		Cell cl;
		cl=root;
		while(cl.level!=0){
			int val=cl.find(x);
			int prefixLen=val>>16;
			int off=val&0xffff;
					 
			if(prefixLen==x.data[0]) off=cl.nextOff(off);
			cl=store.getCell(cl.readIntEnd(off));
		} 
		return cl;
	}
	
	/**
	 * Recurses to the leaf. There it positions cellPos at x's slot, or at the slot after it when
	 * ancestors is set and x matches. If the item there has a common prefix length with x of at
	 * least losv, it calls expandItem(x,off) and returns that length. Otherwise it returns -1, and
	 * each branch level retries with the first item of the next subtree to the right.
	 */
	int seekLowerBound(Cu x,int losv,Cell calling, CellPosition cellPos,
		boolean ancestors){
		Cell cl;
		int val=calling.find(x);
		int prefixLen=val>>16;
		int off=val&0xffff;
		if(calling.level==0){
			if(ancestors && prefixLen==x.data[0]) 
				off=calling.nextOff(off);
			cellPos.cell=calling;
			cellPos.index=off;
			if(off<calling.end) {
				int lowVal=calling.commonPrefixLen(x, off);
				if(lowVal>=losv){
					calling.expandItem(x,off);
			 		return lowVal;
				}
			} 
			// Also reached when off is at the leaf's end, so the caller can try the next subtree.
			return -1;
		}
		if(prefixLen==x.data[0]) off=calling.nextOff(off);
		int res=seekLowerBound(x,losv,store.getCell(calling.readIntEnd(off)), cellPos,
			ancestors);
		if(res!=-1) return res;
		// If off is the last slot of this branch there is no right-hand subtree at this level, so
		// the failure passes upward.
		if(off==calling.end) return -1;
		cl=calling;
		int cuOff=off;
		// readInt(cuOff) is the child after the one reached by readIntEnd(off), as in
		// deleteRecursive; readInt(0) then follows leftmost children down to a leaf.
		while (cl.level > 0) {
			int s = cl.readInt(cuOff);
			cl = store.getCell(s);
			cuOff = 0;
		}
		cellPos.cell=cl;
		cellPos.index=0;
		// Example: with losv 4, a first item sharing 5 units with x returns 5, and one sharing 3
		// returns -1.
		int lowVal=cl.commonPrefixLen(x, 0);
		if(lowVal>=losv){
			cl.expandItem(x,0);
			return lowVal;
		}
		return -1;
	}
	/** positions cellPos on the item before x; returns false if there is none.
	 */
	boolean seekPrevious(Cu x,Cell calling, CellPosition cellPos,
		boolean ancestors){
		Cell cl;
		int val=calling.find(x);
		int prefixLen=val>>16;
		int off=val&0xffff;
		if(calling.level==0){
			if(ancestors && prefixLen==x.data[0])
				off=calling.nextOff(off);
			cellPos.cell=calling;
			cellPos.index=off;
			// In the leaf the index is the slot after the previous item, so an earlier item exists
			// only when off is above 0 and the leaf is not empty.
			return (off>0 && calling.end!=0);
		}
		if(prefixLen==x.data[0]) off=calling.nextOff(off);
		boolean res=seekPrevious(x, store.getCell(calling.readIntEnd(off)),cellPos,ancestors);
		if(res) return true;
		// The subtree just searched was this branch's first child, so nothing lies before it here.
		if(off==0) return false;
		cl=calling;
		// Steps back to the preceding child; if that is the first slot, the failure passes upward.
		off=cl.prevItemOff(off);
		if(off==0) return false;
		while(cl.level>0){			
			if(off==0) throwError("fjl");
			// An empty child is skipped by stepping back one more item; only one empty child in a
			// row is skipped.
			if(store.getCell(cl.readIntEnd(off)).end==0) off=cl.prevItemOff(off);
			cl=store.getCell(cl.readIntEnd(off));			
			off=cl.end;
		}
		// Following the leaf convention, the index is cl.end, just past the last item of the
		// rightmost leaf of the preceding subtree.
		cellPos.cell=cl;
		cellPos.index=off;
		return true;
	}
	/**
	 * Goes through the copy-on-write insert, so root is replaced rather than edited in place.
	 */
	void insertItem(Cu i,Cell child){
		insert(i,child);
	}
	/**
	 * In-place insert. When the root itself splits, a new branch root one level higher gets two
	 * entries: Cu.MIN_CU pointing to the old root, and the first item of the split-off Cell
	 * pointing to clNext.
	 */
	void insertAndSplitRoot(Cu cuIns,Cell clInsert){
		Cell clNext=insertRecursive(cuIns,clInsert,root);
		if(clNext==null) return;
		Cell clNewRoot=store.newCell(2,root.level+1);
		root.link((CellLink)clNewRoot);
		clNewRoot.link((CellLink)root);
		Cu cuTemp=Cu.alloc();
		if(!clNewRoot.insert(Cu.MIN_CU,root,0)) throwError("false on insert into clNewRoot");
		clNext.readFirstItem(cuTemp);
		if(!clNewRoot.insert(cuTemp,clNext,0)) throwError("false on insert into clNewRoot");
		cuTemp.dispose();
		root=clNewRoot;
	}
	/**
	 * Holds the value from the latest insertSplit; the caller one level up reads it right after
	 * the child returns, before its own insertSplit overwrites it.
	 */
	int splitPrefixLen;
	/**
	 * Returns null when the insert fit, or the new right-hand Cell after a split, which the caller
	 * must add to its own Cell as a child.
	 */
	private Cell insertRecursive(Cu cuIns,Cell clInsert,Cell cl){

			// if leaf
		if(cl.level==0){
			if(cl.insert(cuIns,clInsert,0)) return null;
			// The leaf is full, so a new Cell of the same data length and level takes part of the
			// items in insertSplit.
			Cell clNext=store.newCell(cl.getDataLen(),cl.level);
			cl.link((CellLink)clNext);
			splitPrefixLen=cl.insertSplit(cuIns,clInsert,0,clNext);
			return clNext; 
		}
		Cu cuTemp;
		int cbVal=cl.find(cuIns);
		int prefixLen=cbVal>>16;
		int off=cbVal&0xffff;
		if(prefixLen==cuIns.data[0]) off=cl.nextOff(off);
		if(off==0) throwError("off==0 after find in branch Cell");
		Cell clChild=store.getCell(cl.readIntEnd(off));
		Cell clRightChild=insertRecursive(cuIns,clInsert,clChild);
		if(clRightChild==null) return null;
		cuTemp=Cu.alloc();
        try {
            clRightChild.readFirstItem(cuTemp);
            // At level 1 the separator taken from the new leaf is cut to splitPrefixLen+1 units;
            // for example, splitPrefixLen 3 keeps 4. A separator no longer than splitPrefixLen is
            // treated as corruption: the three Cells are printed and an error is thrown.
            if (cl.level == 1) {
                if (splitPrefixLen >= cuTemp.length()) {
                    print("MetaTree.insert1(): splitPrefixLen>=cuTemp[0]");
                    print("cuTemp=" + cuTemp);
                    print("off=" + off + " prefixLen=" + prefixLen
                            + " splitPrefixLen=" + splitPrefixLen);
                    print("clChild:");
                    clChild.validate(0, true);
                    print("clRightChild:");
                    clRightChild.validate(0, true);
                    print("cl:");
                    cl.validate(0, true);

                    throwError("Cell validity Error!");
                }
                cuTemp.setLength(splitPrefixLen + 1);
            }
            if (cl.insert(cuTemp, clRightChild, 0))
                return null;
            Cell clNext = store.newCell(cl.getDataLen(), cl.level);
            clNext.markModified();
            splitPrefixLen = cl.insertSplit(cuTemp, clRightChild, 0, clNext);
            return clNext;
        } finally {
            cuTemp.dispose();

        }
	}
	void insert(Cu x,Cell contents){
		root=insertCopyOnWrite(x,contents,root);
	}
	
	/**
	 * Writes go only to fresh copies; the original Cells under the given root are read and passed
	 * to tracker.addFreedCell. Returns the copy of the root, or a new branch root one level higher
	 * when the copy split.
	 */
	synchronized Cell insertCopyOnWrite(Cu x,Cell contents,Cell root) {
		Cell clNew = store.newCell(root.getDataLen(), root.level);
		clNew.markModified();
		nodeCount++;
		clNew.copyFrom(root);
		Cell clNext = insertRecursiveCopy(x,contents,root,clNew, root.modCount);
		if (clNext == null)
			return clNew;
		Cell clNewRoot = store.newCell(2, root.level + 1);
		clNewRoot.markModified();
		nodeCount++;
		// The left half of a root split takes Cu.MIN_CU, so every key finds a child in the new root.
		if (!clNewRoot.insert(Cu.MIN_CU,clNew, 0))
			throwError("false on insert into clNewRoot");
		Cu cuTemp = Cu.alloc();
		clNext.readFirstItem(cuTemp);
		if (!clNewRoot.insert(cuTemp, clNext, 0))
			throwError("false on insert into clNewRoot");
		cuTemp.dispose();
		return clNewRoot;
	}

    /**
     * Walks each original Cell side by side with its copy. The child on x's path is copied and
     * filled by the recursion. Any split-off Cell is then inserted into this copy as a new child,
     * and the copy may split in turn.
     */
    private Cell insertRecursiveCopy(Cu x,Cell contents,Cell calling, Cell copy, long ver){
        tracker.addFreedCell(calling);
			// if leaf
		if(calling.level==0){
			if(copy.insert(x,contents,0)) return null;
			// The split-off Cell is created with data length 2, the same as a new root.
			Cell clNext=store.newCell(2,calling.level);
            clNext.markModified();
            nodeCount++;
			splitPrefixLen=copy.insertSplit(x,contents,0,clNext);
			return clNext; 
		}
		Cu cuTemp;
		int cbVal=calling.find(x);
		int prefixLen=cbVal>>16;
		int off=cbVal&0xffff;
		if(prefixLen==x.data[0]) off=calling.nextOff(off);
		if(off==0) throwError("off==0 after find in branch Cell");
		Cell clChild=store.getCell(calling.readIntEnd(off));
		Cell clChildCopy=store.newCell(clChild.getDataLen(), clChild.level);
		clChildCopy.markModified();
        nodeCount++;
		clChildCopy.copyFrom(clChild);
		Cell clNext=insertRecursiveCopy(x,contents,clChild,clChildCopy,ver);
		// Points the parent copy at the child copy in the slot the original used, whether or not
		// the child split.
		copy.writeIntEnd(off, clChildCopy.cellNum);
		if(clNext==null) return null;
		cuTemp=Cu.alloc();
		clNext.readFirstItem(cuTemp);
		if(calling.level==1){
			if(splitPrefixLen>=cuTemp.length()) {
				print("MetaTree.insert1(): splitPrefixLen>=cuTemp[0]");
				print("cuTemp="+cuTemp);
				print("off="+off+" prefixLen="+prefixLen+" splitPrefixLen="+
					splitPrefixLen);
						print("clChild:");
						clChild.validate(0, true);
						print("clChildRight:");
						clNext.validate(0, true);
						print("cl:");
						calling.validate(0, true);

				throwError("Cell validity Error!");	
			}	
			cuTemp.setLength(splitPrefixLen+1);			
		}
		// The separator fits: no split travels further up.
		if(copy.insert(cuTemp, clNext,0)) {
			cuTemp.dispose();
			return null;
		}
		Cell clNextNew=store.newCell(2,calling.level);
		clNextNew.markModified();
        nodeCount++;
		splitPrefixLen=copy.insertSplit(cuTemp, clNext,0,clNextNew);
		cuTemp.dispose();
		return clNextNew; 
	}
	/** applies the packets in buff from off to off+len.
	 * @param buff
	 * @param off
	 * @param len
	 */
	void insertPackets(byte[] buff, int off, int len){
		if(off + len>buff.length) throw new RuntimeException(
			"off + len > buff.length: " +
			"off="+off+" len="+len+" buff.length="+buff.length); 
		Cu key=Cu.alloc();
		Cu value=Cu.alloc();
		try{
		while(len>4){
			int packLen=insertPacket(key, value,buff,off,len);
			len-=packLen;
			off+=packLen;
		}
		if(len!=0) throw new RuntimeException(
			"ItemPacket spanned end of buff: " +
			"buff.length="+buff.length+" len="+len+" off="+off);
		} finally {
			key.dispose();
			value.dispose();
		}
	}
	int insertPacket(Cu key, Cu value, byte[] buff,int i, int len){
		int start=i;
		int packLen;
		// packet type: 0 inserts, 1 deletes
		int type=(buff[i]&255)<<8 |	buff[i+1]&255;
		// skipItem and readItemPacket return a buffer position, so subtracting start gives the
		// byte count consumed.
		if(type!=0 && type!=1) return Cell.skipItem(buff,i)-start;
		packLen=Cell.readItemPacket(key,buff, i,len);
		// Packets whose key has data[0] equal to 0 are consumed without changing the tree.
		if(key.data[0]==0) return packLen-start;
		Cell cl=findLeaf(key);
		int vlen=cl.loadPacket(key, value, buff,i,len);
		len-=vlen;
		i+=vlen;
		if(len<=4) return vlen;
		type=(buff[i]&255)<<8 | buff[i+1]&255;
		if(type!=0 && type!=1) return Cell.skipItem(buff,i)-start;
		packLen=Cell.readItemPacket(key,buff, i,len);
		// Deletes are applied only when Cell.itemPacketDeleteSupported is set; otherwise they
		// throw.
		if(type==0){
			if(key.data[0]!=0) insertItem(key,null);
		} else if(type==1){
			if(Cell.itemPacketDeleteSupported) {
				if(key.data[0]!=0) {
						deleteCopyOnWrite2(key);
				}
			} else throw new UnsupportedOperationException(
				"ItemPacket.DELETE not supported");
		}
		return packLen-start;
	}
	/**
	 * In-place delete. Afterwards a branch root left with one child is freed, and that child
	 * becomes root, so the height drops by one.
	 */
	void deleteItem(Cu x){
		deleteRecursive(x,root,null);
		if(root.level>0 &&
		    root.hasSingleChild()){
			Cell newRoot=store.getCell(root.readInt(0));
			store.free(root);
			root=newRoot;
		}
	}
	/**
	 * Each child is passed its right sibling. After deleting, the child tries to merge that
	 * sibling into itself. A true return tells the parent to delete the item at off, whose pointer
	 * named the absorbed sibling. The top call passes null, so the root never merges.
	 */
	private boolean deleteRecursive(Cu x,
		Cell clRoot,Cell clRightRoot){
		// if cl is a leaf Cell
		if(clRoot.level==0){
			clRoot.delete(x);
		} else {
			int cbVal=clRoot.find(x);
			int prefixLen=cbVal>>16;
			int off=cbVal&0xffff;
			if(prefixLen==x.data[0]) off=clRoot.nextOff(off);
			if(off==0) throwError("off==0 after find() in branchCell");
			Cell clRight = null;
			if(!clRoot.isEnd(off)) 
				clRight=store.getCell(clRoot.readInt(off));
			if(deleteRecursive(x,store.getCell(clRoot.readIntEnd(off)),clRight))
				clRoot.deleteAt(off);
		}
		if(clRightRoot!=null) {
			if(clRoot.merge(clRightRoot)) {
				store.free(clRightRoot);
				return true;
			}
		}
		return false;
	}
	void deleteCopyOnWrite2(Cu x){
		// Checks for reentry. If the counter is 0, ticket is 1, and getAndIncrement in finally
		// returns 1 and sets 2. A nested or concurrent call in between would raise the counter
		// further, so the values differ and an error is thrown.
		int ticket=deleteCounter.incrementAndGet();
		try{
			Cell newRoot=deleteRecursiveCopy(x, root, null);
			// Null means the key was absent from its leaf, and the tree is left as it was.
			if(newRoot==null) return;
			// When the new branch root has a single child (or reports underflow), root becomes the
			// child stored at offset 0, and the discarded root copy goes to the tracker.
			if(newRoot.level>0 && (newRoot.hasSingleChild()||newRoot.isUnderflow())) {
				root=store.getCell(newRoot.readInt(0));
				tracker.addFreedCell(newRoot);
			} else if(newRoot.level==0)
				root=newRoot;
			else root=newRoot;
		} finally {
			if(ticket!=deleteCounter.getAndIncrement()) 
				throwError("reentrant deleteCopyOnWrite()");
		}
	}
	/**
	 * Returns null when x is not in its leaf. Otherwise it returns a copy of clRoot with the
	 * deletion applied below it, and passes each replaced original to the tracker.
	 */
	private Cell deleteRecursiveCopy(Cu x,
		Cell clRoot,Cell clRightRoot){
		int cbVal;
		int prefixLen; 
		int off;
		
		if(clRoot.level==0){
			cbVal=clRoot.find(x);
			prefixLen=cbVal>>16;
			off=cbVal&0xffff;
			// key not present in the leaf
			if(prefixLen!=x.length()) return null;			
			Cell copy=store.newCell(clRoot.getDataLen(), clRoot.level);
			copy.copyFrom(clRoot);
			copy.markModified();
			tracker.addFreedCell(clRoot);
			copy.deleteAt(off);
			return copy; 
		}
		cbVal=clRoot.find(x);
		prefixLen=cbVal>>16;
		off=cbVal&0xffff;
		if(prefixLen==x.length()) off=clRoot.nextOff(off);
		if(off==0) throwError("off==0 after find() in branchCell");
		Cell clRight = null;
		if(!clRoot.isEnd(off)) {
			clRight=store.getCell(clRoot.readInt(off));
			// Children must sit exactly one level below; a mismatch prints the whole tree through
			// validate before throwing.
			if(clRight.level!=clRoot.level-1) {
				validate(0,true);
				throwError("clRightChild.level != cl.level - 1: clRightChild="+
					clRight+" cl="+clRoot);
			}
		}
		Cell cl=store.getCell(clRoot.readIntEnd(off));
		if(cl.level != clRoot.level - 1) {
			validate(0,true);
			throwError("clChild.level != cl.level - 1: clChild="+
				cl+" cl="+clRoot);
		}
		Cell clNext= deleteRecursiveCopy(x,cl,clRight);
		if(clNext==null) return null;
		Cell copy=store.newCell(clRoot.getDataLen(), clRoot.level);
		copy.markModified();
		copy.copyFrom(clRoot);
		// merge writes into clNext, which is already a fresh copy, so the original right sibling
		// is only read before it goes to the tracker.
		if(clRight!=null && clNext.merge(clRight)){
			copy.deleteAt(off);
			tracker.addFreedCell(clRight);
		}
		if(clNext.isEmpty()){
			copy.deleteAt(copy.prevItemOff(off));
			tracker.addFreedCell(clNext);
		}
		copy.writeIntEnd(off,clNext.cellNum);
		tracker.addFreedCell(clRoot);
		return copy;
	}
	/**
	 * Frees every Cell below root. Then it either resets root to an empty leaf or frees root as
	 * well. tracker.end runs even if freeing throws.
	 */
	void disposeTree(boolean recursive) {
		tracker.trace((Object) "mt.dispose",(Object) "");
		try {
			tracker.begin("mt.dispose","");
			disposeCells(root);
			if (!recursive) {
				root.reset(2,0);
				root.markModified();
				root.clear();
			} else store.free(root);
		} finally {
			tracker.end("mt.dispose","");			
		}
	}
	/**
	 * Frees children after their own subtrees; the Cell passed in is never freed here.
	 */
	private void disposeCells(Cell clnode){
		if(clnode.level>0){			
			for(int i=0;i<clnode.getEnd();i=clnode.nextOff(i)){
				Cell cl=store.getCell(clnode.readInt(i));
				disposeCells(cl);
				store.free(cl);
			} 
		}
	}
	/**
	 * Allows one registered chain at a time: a second lock before unlock prints the tree and chain
	 * and throws. The chain runs clNewChainHead → clDelete, and clNewChainHead must not already be
	 * chained.
	 */
	public void onCopyOnWriteLock(Cell clNewChainHead,Cell clDelete) {
		if(chainHead!=null) {
			validate(0,true);
			print("clChainHead: "+chainHead);
			for(Cell cl=chainHead;cl!=null;cl=(Cell) cl.chain)
				print("\tclNextInChain="+cl);
			throwError("clChainHead != null");
		}
		if (clNewChainHead != null) {
			if (clNewChainHead.chain != null)
				throwError("clNewChainHead.clNextInChain != null");
			chainHead = clNewChainHead;
			chainHead.chain = clDelete;
		} 
	}
	public void onCopyOnWriteUnlock(){
		if(chainHead!=null){
			// Clears chainHead before releasing clDelete's latch, so the next lock call sees no
			// chain; calling with no chain does nothing.
			Cell clDelete=(Cell) chainHead.chain;
			chainHead.chain=null;
			chainHead=null;
			clDelete.latch.unlock();
		}
	}

	/** Checks the structure of the tree, optionally printing it.
	 */
	void validate(int le ,boolean printTree) {
		if (printTree)
			printIndented(le,"MetaTree validity test. root=" + root);
		// The root is checked against the full range from Cu.MIN_CU to Cu.MAX_CU.
		validateCell(le + 1,printTree,root,root.level,Cu.MIN_CU,Cu.MAX_CU,true);
	}
	static boolean badCellReported;
	private void validateCell(int le,boolean printTree,Cell cl, int expectedLevel,
		Cu cuMin,Cu cuMax,boolean checkBounds) {
		try {
			cl.validate(le + 1,false,checkBounds);
		} catch (RuntimeException e) {
			cl.validate(le + 1, true);
			printIndented(le,"Cell validity exception\n" + cl);
			e.printStackTrace();
		}
		int siblingCount = 0;
		int cuOffset = 0;
		
		int level = cl.level;
		if (printTree)
			cl.validate(le,true,checkBounds);
		// badCellReported is static and never reset here, so once a bad Cell is reported, the next
		// Cell validated in any tree is printed and validation throws.
		if(badCellReported){
			cl.validate(le, true);			
			printIndented(le,"Above is the Cell following the bad Cell.");
			printIndented(le,"cuMin="+cuMin);
			printIndented(le,"cuMax="+cuMax);
			throwError("");
		}
		if (level != expectedLevel) {
			throwError("bad level");
		}
		cl.getDataLen();
		if (cl.isEmpty()) {
			if (level > 0)
				throwError("empty branch Cell");
		} else {
			Cu ldk=Cu.alloc();
			cl.readFirstItem(ldk);
			int cpr=ldk.compare(cuMin);
			if (cpr < 0)
				throwError("firstItem<min");
			// A branch must begin exactly at cuMin, the separator of its slot in the parent
			// (Cu.MIN_CU at the root).
			if (level > 0 && cpr!=0){
				throwError("firstItem in branchCell!=min");
			}
			Cu ldk2=Cu.alloc();
			cl.readLastItem(ldk2);
			cpr=ldk2.compare(cuMax);
			// the last item must be below cuMax unless it is the maximum key
			if (cpr >= 0 && ! ldk2.equals(Cu.MAX_CU)){
				cl.validate(le, true);
				print("Cell above has lastItem>=cuMax:");
				printIndented(le,"cuMin="+cuMin);
				printIndented(le,"cuMax="+cuMax);
				badCellReported=true;
			}
			ldk2.dispose();	
		}		
		Cu cuNewMin=Cu.alloc();
		Cu cuNewMax=Cu.alloc();
		while (cuOffset < cl.getEnd()) {
			if (level > 0) {
				// Each child is bounded by its own separator and the next one, or by this Cell's
				// cuMax for the last child.
				cl.expandItem(cuNewMin,cuOffset);
				if (cl.nextOff(cuOffset) < cl.getEnd())
					cl.expandItem(cuNewMax,cl.nextOff(cuOffset));
				 else cuNewMax.copyFrom(cuMax);
				int s = cl.readInt(cuOffset);
				Cell clNext = store.getCell(s);
				validateCell(le + 1,printTree,clNext,level - 1,cuNewMin,
					cuNewMax,checkBounds);

			}
			cuOffset=cl.nextOff(cuOffset);
			siblingCount++;						
		}
		cuNewMax.dispose();
		cuNewMin.dispose();
		if (cuOffset != cl.getEnd()) {
			throwError("bad end");
		}
		// A branch with one child is allowed, but that child must not be empty.
		if(cl.level>0 && siblingCount==1) {			
			Cell cs=store.getCell(cl.readInt(0));
			if(cs.isEmpty()) {
				throw new RuntimeException(
					"Empty Cell pointed at by a branch Cell");
			}
			
		}
	}
	private static void throwError(String message) {
		throw new RuntimeException("metaTree: " + message);
	}
	public String toString() {
		return "MetaTree[" + root.toString() + "]";
	}
	
	/**
	 * Static synchronized like print, so an indent and its text are written under one class lock.
	 */
	private static synchronized void printIndented(int leAd,Object o) {
		for (int i = leAd; i > 0; i--)
			System.out.print("    ");
		print(o);
	}
	static synchronized void print(Object s) {
		System.out.println(s);
	}
}
