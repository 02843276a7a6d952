/*
 * Adapts a TransactionalItemSpace to the TransactionManager interface by passing each call on to
 * the wrapped space. The manager keeps no transaction state of its own, so begin, commit,
 * rollback, suspend and resume all act on that one space.
 */
package com.dorsavo;

import java.io.IOException;
import java.io.PrintStream;

/**
 * A TransactionManager that delegates all operations to a TransactionalItemSpace.
 */
public class ItemSpaceTransactionManager implements TransactionManager {
  
  /**
   * The single delegate that every method forwards to.
   */
  TransactionalItemSpace transactionalItemSpace;
  
  /**
   * Package-private, so instances are created only within com.dorsavo.
   */
  ItemSpaceTransactionManager( TransactionalItemSpace p_transactionalItemSpace ) {
    super();
    transactionalItemSpace = p_transactionalItemSpace;
  }

  /**
   * @return Returns the wrapped TransactionalItemSpace.
   */
  public TransactionalItemSpace getTransactionalItemSpace() {
    return transactionalItemSpace;
  }
  
  /**
   * Asks the wrapped space for another TransactionalItemSpace, while this manager goes on wrapping
   * the original one.
   */
  public TransactionalItemSpace getNewTransactionalItemSpace() throws IOException {
    return transactionalItemSpace.getNewTransactionalItemSpace();
  }

  public void begin() {
    transactionalItemSpace.begin();
  }
  
  public void setTransactionIsolationLevel(TransactionIsolationLevel level){
    transactionalItemSpace.setTransactionIsolationLevel(level);
  }
  public TransactionIsolationLevel getTransactionIsolationLevel() {
    return transactionalItemSpace.getTransactionIsolationLevel();
  }
  
  public void commit() {
    transactionalItemSpace.commit();
  }
  
  /** The argument is ignored: same as calling <code>commit()</code> */
  public void commit( boolean comittedIfNoSuspends ) {
    transactionalItemSpace.commit();
  }

  public void rollback() {
    transactionalItemSpace.rollback();
  }
  public int getStatus() {
    return transactionalItemSpace.getStatus();
  }
  public Transaction getTransaction() {
    return transactionalItemSpace.getTransaction();
  }
  /**
   * Takes a Transaction of the kind returned by suspend and hands it back to the wrapped space.
   */
  public void resume(Transaction transaction) {
    transactionalItemSpace.resume(transaction);
  }
  public void setRollbackOnly() throws IllegalStateException {
    transactionalItemSpace.setRollbackOnly();
  }
  public void setTransactionTimeout(int seconds) {
    transactionalItemSpace.setTransactionTimeout(seconds);
  }
  public Transaction suspend() {
    return transactionalItemSpace.suspend();
  }
  /** Free resources associated with the wrapped TransactionalItemSpace. */
  public void dispose() {
    // Disposes the wrapped space itself, so anything else that holds that space is affected too.
    getTransactionalItemSpace().dispose();
  }
  /** Print all locks to the given stream for debugging */
  public void dumpLocks(PrintStream out) {
    transactionalItemSpace.dumpLocks(out);
  }
}
