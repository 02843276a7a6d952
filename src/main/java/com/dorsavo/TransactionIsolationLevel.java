package com.dorsavo;

/**
 * How much of other sessions' committed work a transaction sees.
 */
public enum TransactionIsolationLevel {
    /** Moves see what others committed as soon as it is committed. */
    READ_COMMITTED
}
