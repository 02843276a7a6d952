package com.evbevex.fisheye.svn;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;

import com.evbevex.fisheye.logging.Logs;

/**
 * One Subversion operation run on the shared svn thread pool. While it runs, the pool thread is
 * named after the repository and the command, so a stuck thread shows what it was doing; a
 * cancel with interruption also asks the client to cancel its native operation.
 */
public class SvnTask<V> extends FutureTask<V> {
    private final String repoDescriptor;
    private final String description;
    private final ISVNClient client;
    /**
     * Volatile: run sets it on the pool thread, while cancel and getExecutionThread read it from
     * others.
     */
    private volatile Thread executionThread;

    public SvnTask(String repoDescriptor, String description, ISVNClient client, Callable<V> callable) {
        super(callable);
        this.repoDescriptor = repoDescriptor;
        this.description = description;
        this.client = client;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        // Set before the rename and cleared only after super.run, so cancel sees it for the whole
        // run.
        executionThread = thread;
        thread.setName("SvnExecution " + repoDescriptor + " " + description);
        try {
            super.run();
        } finally {
            // Pool threads are reused, so the next task must not inherit this task's name.
            thread.setName(oldName);
            executionThread = null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The native cancel is asked for only while a thread runs this task. A task that has not
        // started is only cancelled by FutureTask.
        if (mayInterruptIfRunning && executionThread != null) {
            try {
                client.cancelOperation();
            } catch (ClientException e) {
                // A failed native cancel is only logged; the future is still cancelled below.
                Logs.APP_LOG.debug("Unable to cancel svn operation " + description, e);
            }
        }
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * @return the pool thread running this task, or null when it is not running
     */
    public Thread getExecutionThread() {
        return executionThread;
    }

    public String getDescription() {
        return description;
    }
}
