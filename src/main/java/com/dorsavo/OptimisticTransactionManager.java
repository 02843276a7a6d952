/*
 * Coordinates commits of TransactionalItemSpace sessions over one DorsaVo under a single monitor.
 * A session commit waits out any running database commit and moves its delta changes to the base
 * space while counted in preparingCommits. It then waits until no session is preparing. The thread
 * that raises committingCount to 1 runs db.commit(false), and every committer waits for the count
 * to return to 0 before ending its transaction. lockPrefix records prefix locks in a shared
 * committedSpace and in each session's lockSpace.
 */
package com.dorsavo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class OptimisticTransactionManager implements TransactionManager {
	DorsaVo db;
	VolatileItemSpace baseSpace = new VolatileItemSpace();
	OptimisticTransactionManager(DorsaVo db) {
		this.db = db;
	}
	
	
	AtomicInteger preparingCommits = new AtomicInteger();
	Object lock = new Object();
	AtomicInteger committingCount = new AtomicInteger();
	/**
	 * Prefix keys granted by lockPrefix across all sessions; read and written only inside
	 * synchronized(lock).
	 */
	VolatileItemSpace committedSpace = new VolatileItemSpace();
	
	ArrayList spaces = new ArrayList();
	
	public void commit() {
		commit(true /*waitBufferedChanges*/);
	}
	
	public void commit(boolean waitBufferedChanges) {
		try {
			db.commit(waitBufferedChanges);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	void commitSpace(boolean waitBufferedChanges, TransactionalItemSpace session) 
		throws IOException {
		synchronized (lock) {
			if (!session.inTransaction)
				throw new IllegalStateException(
					"DorsaVo Commit: no transaction is in progress.");
			VolatileItemSpace deleteSpace = (VolatileItemSpace) session.deltaSpace.
				getDeleteSpace();
			VolatileItemSpace insertSpace = (VolatileItemSpace) session.deltaSpace.getInsertSpace();
			// An empty delta ends the transaction without a database commit.
			if (insertSpace.isEmpty() && deleteSpace.isEmpty()) {
				session.endTransaction();
				return; 
			}
			// Keeps moves into the base space from overlapping a running db.commit.
			while(committingCount.get()>0) {
				try {
					lock.wait();
				} catch(InterruptedException e) {}
			}
			// counts sessions moving their changes to the base space; the
			// commit below waits until there are none
			preparingCommits.incrementAndGet();
		}
		try {
			session.deltaSpace.moveChangesToBaseSpace();
		} finally {
			synchronized (lock) {
				preparingCommits.decrementAndGet();
				lock.notifyAll();
			}
		}
		int committing;
		synchronized(lock) {
			lock.notifyAll();
			// With waitBufferedChanges false and other sessions still preparing, the transaction
			// ends here without this thread committing the database.
			if(!waitBufferedChanges && preparingCommits.get()>0){
				session.endTransaction();
				return;
			}
			while(preparingCommits.get()>0){
				try {
					lock.wait();
				} catch(InterruptedException e){}
			}
			committing = committingCount.incrementAndGet();
			
		}
		// Example: three sessions arriving together get 1, 2 and 3; only the one holding 1
		// commits. The other two decrement and wait until the count, including the committer's
		// decrement, reaches 0.
		if(committing==1){
			db.setOverlappingCommits(true);
			try {
				db.commit(false);
			} catch(IOException e) {
				session.endTransaction();
				committingCount.decrementAndGet();
				synchronized(lock) {
					lock.notifyAll();
				}
				throw e;
			}
		}
		synchronized(lock) {
			committingCount.decrementAndGet();
			lock.notifyAll();
			while (committingCount.get()>0) {
				try {
					lock.wait();
				} catch(InterruptedException e) {}
			}
			session.endTransaction();
		}
	}
	
	void lockPrefix(Cu prefix, int length, TransactionalItemSpace space) 
		throws IOException {
		// Allocated from prefix and cut to length; both holders are disposed in finally on every
		// path, including the throws.
		Cu prefixKey=Cu.alloc(prefix).setLength(length);
		Cu tmp=Cu.alloc(prefixKey);
		try {
			synchronized(lock) {
				// Returns at once when isPrefixOccupied reports false for the session's own
				// lockSpace. If committedSpace then reports false, the transaction ends with
				// OptimisticPrefixLockedException.
				if(!isPrefixOccupied(space.lockSpace,prefixKey)) return;
				if(!isPrefixOccupied(committedSpace,prefixKey)) {
					space.endTransaction();
					throw new OptimisticPrefixLockedException();
				}
				tmp.copyFrom(prefixKey);
				// If committedSpace.next finds an item from the prefix, it must equal the
				// session's lockSpace entries. Otherwise the transaction ends with
				// OptimisticPromotionLockConflictException, and on a match both subspaces are
				// deleted before prefixKey is inserted into each.
				if(committedSpace.next(tmp,tmp.length())) {
					if (!committedSpace.equals(prefixKey,space.lockSpace, prefixKey)) {
						space.endTransaction();
						throw new OptimisticPromotionLockConflictException();
					}
					committedSpace.deleteSubspace(prefixKey,false);
					space.lockSpace.deleteSubspace(prefixKey,false);
				}
				committedSpace.insert(prefixKey);
				space.lockSpace.insert(prefixKey);
			}
		} finally {
			tmp.dispose();
			prefixKey.dispose();
		}
	}

	public void begin() {
		throw new UnsupportedOperationException(
		   "The basic DorsaVo is not transactional: use getTransactionalItemSpace()");
	}

	/**
	 * Returns true while any commit is being prepared or written.
	 */
	public boolean isCommitInProgress() {
		return committingCount.get()>0 || preparingCommits.get()>0;
	}

	public TransactionalItemSpace newTransactionalItemSpace() throws IOException {
		return new TransactionalItemSpace(db);
	}

	/**
	 * Returns 0 when no commit is in progress, otherwise 6.
	 */
	public int getStatus() {
		if(committingCount.get()==0 && preparingCommits.get()==0) 
			return 0;
		else return 6;
	}

	public Transaction getTransaction()
	{
		throw new UnsupportedOperationException("Get getTransaction(). not supported:  there are no transaction Objects in the Optimistic DorsaVo locking mode.");
	}

	public void resume(Transaction transaction) 
	{
		throw new UnsupportedOperationException("Get getTransaction(). not supported:  there are no transaction Objects in the Optimistic DorsaVo locking mode.");
	}
	
	public void rollback() 
	{
		// Refuses while any session commit is preparing or running.
		if (committingCount.get()>0 || preparingCommits.get()>0) {
			throw new RuntimeException("Cannot rollback the base DorsaVo: a transaction is in progress in one of its TransactionalItemSpaces");
		}
		try {
			db.rollBack();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public void setRollbackOnly() throws IllegalStateException
	{
		throw new UnsupportedOperationException("setRollbackOnly() is not implemented in DorsaVo optimistic locking mode:  rollbacks occur immediately at the point of lock conflict.");
	}

	public void setTransactionTimeout(int timeout)
	{
		throw new UnsupportedOperationException("setTransactionTimeout() is not implemented in DorsaVo optimistic locking mode");
	}

	public Transaction suspend()
	{
		throw new UnsupportedOperationException("suspend() is not implemented in DorsaVo optimistic locking mode. There is no Transaction class at all");
	}
	
	static boolean isPrefixOccupied(ItemSpace space,Cu prefixKey)
		throws IOException{
		// Works on a copy so prefixKey is unchanged; a false return from last(tmp,0) yields true.
		Cu tmp=Cu.alloc(prefixKey);
		try {
			if(!space.last(tmp,0)) return true;
			return prefixKey.compareForPrefixLength(tmp)<tmp.length();
		} finally {
			tmp.dispose();
		}
	}
}
