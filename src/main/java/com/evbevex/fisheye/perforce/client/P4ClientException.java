package com.evbevex.fisheye.perforce.client;

import com.evbevex.fisheye.rep.RepositoryClientException;

/**
 * A p4 command failed or gave output that could not be understood.
 */
public class P4ClientException extends RepositoryClientException {
    public P4ClientException(String message) {
        super(message);
    }

    /**
     * Use when another exception made the command fail; it is kept as the cause.
     */
    public P4ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public P4ClientException(Throwable cause) {
        super(cause);
    }
}
