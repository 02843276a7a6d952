package com.dorsavo;

/**
 * Thrown in optimistic locking mode when a prefix is already locked by another transaction;
 * the transaction is ended.
 */
public class OptimisticPrefixLockedException extends RuntimeException {

    public OptimisticPrefixLockedException() {
        // Unchecked, so it can leave any call inside the transaction without a throws clause.
        super("DorsaVo optimistic lock conflict: transaction rolled back");
    }
}
