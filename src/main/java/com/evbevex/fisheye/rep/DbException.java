package com.evbevex.fisheye.rep;

/**
 * A failure reading or writing a repository's database. Unchecked, so it can leave the methods of
 * plain collection interfaces backed by the database.
 */
public class DbException extends RuntimeException {

    public DbException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), as Throwable(Throwable) makes it.
     */
    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
