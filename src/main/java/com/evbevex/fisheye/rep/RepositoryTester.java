package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.config.ConfigException;

/**
 * Checks that a repository's settings reach a working repository.
 */
public abstract class RepositoryTester {

    /**
     * @throws ConfigException with a message for the user when the repository cannot be reached
     *                         or read
     */
    public abstract void testConnection() throws ConfigException;
}
