/*
 * Reports a connection test: whether it succeeded, and the log text it produced. Both are set
 * together by the constructor and only read afterwards.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * The outcome of testing a repository's connection, and its log.
 */
public class RepositoryConnectionTest implements Serializable
{
    /**
     * False after the empty constructor, so an unfilled result reads as a failure.
     */
    private boolean success;
    private String log;

    public RepositoryConnectionTest()
    {
    }

    public RepositoryConnectionTest(boolean success, String log)
    {
        this.success = success;
        this.log = log;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getLog()
    {
        return log;
    }
}
