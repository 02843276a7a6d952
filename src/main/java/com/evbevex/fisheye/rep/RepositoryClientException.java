package com.evbevex.fisheye.rep;

/**
 * A failure talking to the repository's own client or server (svn, p4, git ...).
 */
public class RepositoryClientException extends Exception {

    /**
     * Checked, unlike DbException. LifecycleRepositoryScanner turns it into a ConfigException
     * within a scan's transaction.
     */
    public RepositoryClientException(String message) {
        super(message);
    }

    public RepositoryClientException(Throwable cause) {
        super(cause);
    }

    public RepositoryClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
