/*
 * Runs Subversion client operations (info, log, diff, list, blame, export, property reads,
 * checkout) on a shared thread pool so that each one waits for at most a fixed timeout. Each
 * public method builds an svn-style command line used only as a description, wraps the client call
 * in a Callable, and hands it to execute. execute applies the throttle, then executeNoThrottle
 * submits an SvnTask, waits for it, turns failures into RepositoryClientException and records the
 * duration in stats. Caller callbacks are wrapped in Decoupled* types and decoupled in a finally
 * block. After a timeout the client field is replaced with a fresh client from the factory, and
 * currentTask lets cancel() reach the running task from another thread.
 */
package com.evbevex.fisheye.svn;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.util.IndexingStats;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.StopRequestedException;
import com.evbevex.fisheye.util.ConfigurableThreadFactory;
import com.evbevex.fisheye.util.Throttle;

import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.BlameCallback;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;

/**
 * A throttled wrapper around the Subversion client
 *
 */
public class SvnThrottledClient {
    /**
     * Applied once before every operation, through execute, before the task is scheduled.
     */
    private final Throttle throttle;
    /**
     * Milliseconds that executeNoThrottle waits for each task; the constructor maps -1 to the
     * default.
     */
    private final long timeout;
    private final String repoDescriptor;
    private final SvnClientFactory clientFactory;

    /**
     * static executor service that is used for all SVN commands to prevent generate heaps of threads.
     */
    private final static ExecutorService executor;

    /**
     * The JavaHL Subversion client. Please note that once we timeout a connection we
     * abandon it and re-use this instance variable to point to a new client. The abandoned client should
     * be left dangling around (and garbage collected) so that if the blocked command completes before the JVM exits
     * we don't cause havoc in the native JNI code.
     */
    private ISVNClient client;

    /**
     * Maximum number of threads to keep in svn thread pool {@value}
     */
    public final static int MAX_SVNTHREADPOOL = 50;

    /**
     * Number of seconds to keep threads alive in the executor pool {@value}
     */
    public static final long SVN_THREAD_KEEPALIVE_SECONDS = 60;

    /**
     * Task the calling thread is currently waiting on. It is set just before scheduling and
     * cleared in the finally block of executeNoThrottle or by cancel().
     */
    private SvnTask<?> currentTask;

    static {
        // Worker threads come from this factory, which is configured with the prefix
        // "SvnExecution".
        ConfigurableThreadFactory tf = new ConfigurableThreadFactory("SvnExecution", true);
        // With zero core threads and a SynchronousQueue, nothing is queued: each task goes
        // straight to an idle thread or a new one. With 50 threads busy, execute throws
        // RejectedExecutionException. Threads idle for 60 seconds are removed, so the pool can
        // shrink to none.
        executor = new ThreadPoolExecutor(0, MAX_SVNTHREADPOOL,
                SVN_THREAD_KEEPALIVE_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue(), tf);
    }



    /**
     * Exception thrown if a methos needs to break out of a callback for any reason
     */
    public static class BreakException extends RuntimeException {
        /**
         * Thrown from inside a callback to stop an operation early; executeNoThrottle treats it as
         * a normal exit that yields a null result.
         */
        public BreakException(String message) {
            super(message);
        }
    }


    /**
     * Collects one entry per operation, added in the finally block of executeNoThrottle, so failed
     * and timed-out operations are counted too.
     */
    private IndexingStats stats = new IndexingStats();
    /**
     * False unless set, so by default a timeout yields a null result instead of an exception.
     */
    private boolean failOnTimeout;

    /**
     * The first client is created here, so the factory is called once per instance plus once per
     * timeout.
     */
    public SvnThrottledClient(String repoDescriptor, Throttle throttle, SvnClientFactory clientFactory, long timeout) {
        this.throttle = throttle;
        this.repoDescriptor = repoDescriptor;
        this.clientFactory = clientFactory;
        this.client = clientFactory.createSvnClient();
        // Only -1 selects the default; any other value, including 0, is used as given.
        if (timeout == -1) {
            this.timeout = SvnConstants.DEFAULT_SVN_COMMAND_TIMEOUT;
        } else {
            this.timeout = timeout;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Drops all collected operation entries; the same IndexingStats object stays in use.
     */
    public void resetStats() {
        stats.clear();
    }

    public IndexingStats getStats() {
        return stats;
    }

    /**
     * Empty hook, called before the timer starts for each operation.
     */
    protected void startOperation(String operationDescription) {
    }

    /**
     * Empty hook, called from a finally block, so it runs after successful, failed and timed-out
     * operations alike.
     */
    protected void finishOperation() {
    }


    public void info(final String repoPath, final Revision revision, final Revision pegRevision, final Depth depth, final InfoCallback callback)
            throws RepositoryClientException {
        // The command string only describes the call for logs and stats; the real work is the
        // client.info2 call below.
        StringBuilder command = new StringBuilder("svn info");
        // Only infinite depth adds -R; every other depth leaves the description without a depth
        // flag, although the depth is still passed to the client.
        if (depth == Depth.infinity) {
            command.append(" -R");
        }
        // Produces "-r <revision> <path>@<pegRevision>" using the Revision objects' string forms.
        command.append(" -r ").append(revision).append(' ')
                .append(repoPath).append('@').append(pegRevision);

        execute("info", command.toString(), new java.util.concurrent.Callable<Void>() {
            public Void call() throws Exception {
                DecoupledInfoCallback decoupled = new DecoupledInfoCallback(callback);
                try {
                    // Reads the client field on the worker thread when the task runs, not when it
                    // is created.
                    client.info2(repoPath, revision, pegRevision, depth, null, decoupled);
                } finally {
                    // Runs whether info2 returns or throws, so the wrapper is always decoupled
                    // once the native call is done.
                    decoupled.decouple();
                }
                return null;
            }
        });
    }

    public void logMessages(final String path, final Revision pegRevision,
                            final List<RevisionRange> ranges, final boolean stopOnCopy, final boolean discoverPath,
                            final boolean includeMergedRevisions,
                            final Set<String> revProps, final long limit, final LogMessageCallback callback)
            throws RepositoryClientException {

        StringBuilder command = new StringBuilder("svn log");
        if (discoverPath) command.append(" -v");
        if (stopOnCopy) command.append(" --stop-on-copy");
        // A limit of 0 leaves out --limit from the description; the value still goes to the client
        // unchanged.
        if (limit != 0) command.append(" --limit ").append(limit);
        // Only the first range is described. An empty ranges list throws IndexOutOfBoundsException
        // here, before the throttle or the client is touched.
        command.append(" -r ").append(ranges.get(0).getFromRevision()).append(':').append(ranges.get(0).getToRevision());
        command.append(' ').append(path).append('@').append(pegRevision);

        execute("log", command.toString(), new java.util.concurrent.Callable<Void>() {
            public Void call() throws Exception {
                DecoupledLogMessageCallback decoupledCallback = new DecoupledLogMessageCallback(callback);
                try {
                    client.logMessages(path, pegRevision, ranges,
                            stopOnCopy, discoverPath, includeMergedRevisions, revProps, limit, decoupledCallback);
                } finally {
                    decoupledCallback.decouple();

                }
                return null;
            }
        });


    }


    /**
     * Run a generic svn operation via the thread pool
     */
    private <V> V execute(String opName, String description, java.util.concurrent.Callable<V> callable) throws RepositoryClientException {
        // The throttle wait happens before executeNoThrottle starts its timer, so it is not
        // counted in the recorded duration.
        throttle.apply();
        return executeNoThrottle(opName, description, callable);
    }

    private <V> V executeNoThrottle(String opName, String description, java.util.concurrent.Callable<V> callable) throws RepositoryClientException {
        V result = null;
        // The task description is prefixed with the calling thread's name, e.g. "(main) svn log
        // ...". The stats entry below uses the plain description.
        SvnTask<V> task = new SvnTask<V>(repoDescriptor, "(" + Thread.currentThread().getName() + ") " + description, client, callable);

        startOperation(description);
        final long startTime = System.currentTimeMillis();
        try {
            // Published before scheduling so that cancel() from another thread can already find
            // the task.
            currentTask = task;
            executor.execute(task);
            // Blocks for at most timeout milliseconds; the cases below map each way this can end.
            result = task.get(timeout, TimeUnit.MILLISECONDS);
            return result;

        } catch (InterruptedException e) {
            // An interrupt of the waiting thread also cancels the task, with interruption.
            task.cancel(true);
            throw new RepositoryClientException("Operation cancelled", e);
        } catch (ExecutionException e) {
            // One level of RuntimeWrappedException is removed so that checked exceptions wrapped
            // inside callbacks are matched below.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeWrappedException) {
                cause = cause.getCause();
            }
            if (cause instanceof RepositoryClientException) {
                // Rethrown as is, so callers see the original exception type and message.
                throw (RepositoryClientException) cause;    // don't re-wrap.
            } else if (cause instanceof StopRequestedException) {
                throw (StopRequestedException) cause;       // don't re-wrap.
            } else if (cause instanceof BreakException) {
                // break is just a way to exit the callback so we will return null - the caller must be able to handle this
                return result;
            } else {
                // Any other cause, including Errors and plain runtime exceptions, ends up wrapped
                // in a RepositoryClientException.
                throw new RepositoryClientException(cause);
            }
        } catch (RejectedExecutionException e) {
            // Reached when all 50 pool threads are busy, because the SynchronousQueue holds no
            // waiting tasks.
            throw new RepositoryClientException(e);

        } catch (TimeoutException e) {
            // Cancelling may not stop a blocked native call, so the client is also replaced. The
            // old one is left to the running task.
            task.cancel(true);
            // the connection is stuck somewhere so we abandon it in case it is blocked and makes things worse
            client = clientFactory.createSvnClient();

            // With failOnTimeout false, result is still null here. Void operations simply return,
            // propertyGet and revProperties return null to their callers, and checkout turns the
            // null into an exception.
            if (failOnTimeout) {
                throw new RepositoryClientException(e);
            } else {
                return result;
            }
        } finally {
            // Cleared on every outcome, so a later cancel() cannot reach a finished task.
            currentTask = null;

            finishOperation();
            long duration = System.currentTimeMillis() - startTime;
            // Recorded for every outcome. For a timeout the duration is roughly the timeout
            // itself, e.g. about 60000 ms for a 60000 ms timeout.
            stats.addOperation(opName, description, duration);
        }
    }

    public void diff(final String target, final Revision pegRevision, final Revision startRevision, final Revision endRevision, final String relativeToDir,
                     final String outFileName, final Depth depth, final Collection<String> changelists,
                     final boolean ignoreAncestry, final boolean noDiffDeleted, final boolean force, final boolean copiesAsAdds)
            throws RepositoryClientException {
        // The client writes the diff to outFileName; the description shows only the revisions,
        // target and peg revision.
        execute("diff", "svn diff -r " + startRevision + ":" + endRevision + " " + target + "@" + pegRevision,
                new java.util.concurrent.Callable<Void>() {
                    public Void call() throws Exception {
                        client.diff(target, pegRevision, startRevision, endRevision, relativeToDir, outFileName, depth, changelists, ignoreAncestry, noDiffDeleted, force, copiesAsAdds);
                        return null;
                    }
                });
    }

    public void diffSummarize(final String target, final Revision pegRevision, final Revision startRevision, final Revision endRevision, final Depth depth,
                              final Collection<String> changelists, final boolean ignoreAncestry, final DiffSummaryCallback callback) throws RepositoryClientException {
        // Each changed path is reported through the decoupled wrapper, which is decoupled in
        // finally as in the other callback operations.
        execute("diff summarize", "svn diff --summarize -r " + startRevision + ":" + endRevision + " " + target + "@" + pegRevision,
                new java.util.concurrent.Callable<Void>() {
                    public Void call() throws Exception {
                        DecoupledDiffSummaryCallback decoupled = new DecoupledDiffSummaryCallback(callback);
                        try {
                            client.diffSummarize(target, pegRevision, startRevision, endRevision, depth, changelists, ignoreAncestry, decoupled);
                        } finally {
                            decoupled.decouple();
                        }
                        return null;
                    }
                });
    }

    public void list(final String url, final Revision revision, final Revision pegRevision, final Depth depth, final int direntFields, final boolean fetchLocks, final ListCallback callback) throws RepositoryClientException {

        // The description follows the same pattern as info: -R only for infinite depth, then "-r
        // <revision> <url>@<pegRevision>".
        StringBuilder command = new StringBuilder("svn ls");
        if (depth == Depth.infinity) {
            command.append(" -R");
        }
        command.append(" -r ").append(revision).append(' ')
                .append(url).append('@').append(pegRevision);
        execute("ls", command.toString(), new java.util.concurrent.Callable<Void>() {
            public Void call() throws Exception {
                DecoupledListCallback decoupled = new DecoupledListCallback(callback);
                try {
                    client.list(url, revision, pegRevision, depth, direntFields, fetchLocks, decoupled);
                } finally {
                    decoupled.decouple();
                }
                return null;
            }
        });

    }


    public byte[] propertyGet(final String path, final String propertyName, final Revision rev,
                              final Revision pegRevision) throws RepositoryClientException {
        // Returns the property bytes from the client, or null after a BreakException or after a
        // timeout while failOnTimeout is false.
        return execute("propget", "svn propget " + propertyName + " -r " + rev + " " + path + "@" + pegRevision,
                new java.util.concurrent.Callable<byte[]>() {
                    public byte[] call() throws Exception {
                        return client.propertyGet(path, propertyName, rev, pegRevision);
                    }
                });

    }

    public void blame(final String pathURL, final Revision pegRevision, final Revision start, final Revision end,
                      final boolean ignoreMimeType, final boolean includeMergedRevisions, final BlameCallback callback)
            throws RepositoryClientException {
        // Blame lines reach the caller's callback through the decoupled wrapper until the call
        // returns or throws.
        execute("blame", "svn blame -r " + start + ":" + end + " " + pathURL + "@" + pegRevision,
                new java.util.concurrent.Callable<Void>() {
                    public Void call() throws Exception {
                        DecoupledBlameCallback decoupled = new DecoupledBlameCallback(callback);
                        try {
                            client.blame(pathURL, pegRevision, start, end, ignoreMimeType, includeMergedRevisions, decoupled);
                        } finally {
                            decoupled.decouple();
                        }
                        return null;
                    }
                });
    }

    public void doExport(final String pathURL, final String destPath, final Revision rev, final Revision pegRevision,
                         final boolean force, final boolean ignoreExternals, final Depth depth, final String nativeEOL)
            throws RepositoryClientException {
        // Recorded under "cat" with an svn cat description, so export timings share a stats name
        // with streamFileContent.
        execute("cat", "svn cat -r " + rev + " " + pathURL + "@" + pegRevision,
                new java.util.concurrent.Callable<Void>() {
                    public Void call() throws Exception {
                        client.doExport(pathURL, destPath, rev, pegRevision, force, ignoreExternals, depth, nativeEOL);
                        return null;
                    }
                });
    }

    public void properties(final String path, final Revision revision, final Revision pegRevision, final Depth depth, final Collection<String> changelists, final ProplistCallback callback)
            throws RepositoryClientException {
        StringBuilder command = new StringBuilder("svn proplist");
        if (depth == Depth.infinity) {
            command.append(" -R");
        }
        command.append(" -r ").append(revision).append(' ')
                .append(path).append('@').append(pegRevision);
        execute("proplist", command.toString(), new java.util.concurrent.Callable<Void>() {
            public Void call() throws Exception {
                DecoupledProplistCallback decoupled = new DecoupledProplistCallback(callback);
                try {
                    client.properties(path, revision, pegRevision, depth, changelists, decoupled);
                } finally {
                    decoupled.decouple();
                }
                return null;
            }

        });
    }

    public void streamFileContent(final String pathURL, final Revision revision, final Revision pegRevision, final OutputStream stream) throws RepositoryClientException {
        execute("cat", "svn cat -r " + revision + " " + pathURL + "@" + revision,
                new java.util.concurrent.Callable<Void>() {
                    public Void call() throws Exception {
                        // The client writes into the caller's stream, which is not closed here;
                        // the caller owns it.
                        client.streamFileContent(pathURL, revision, pegRevision, stream);
                        return null;

                    }
                });
    }

    public Map<String, byte[]> revProperties(final String url, final Revision rev) throws RepositoryClientException {
        // Returns the client's map of revision property names to values, or null after a
        // BreakException or after a timeout while failOnTimeout is false.
        return execute("revprop proplist", "svn proplist --revprop -r " + rev + " " + url,
                new java.util.concurrent.Callable<Map<String, byte[]>>() {
                    public Map<String, byte[]> call() throws Exception {
                        return client.revProperties(url, rev);
                    }
                });
    }

    public long checkout(final String moduleName, final String destPath, final Revision rev, final Revision pegRev, final Depth depth, final boolean ignoreExternals, final boolean allowUnverObstructions) throws RepositoryClientException {
        // A null result, after a timeout with failOnTimeout off or a BreakException,
        // is reported as a RepositoryClientException here.
        Long result = (Long) execute("co", "svn co -r " + rev + " " + moduleName + "@" + pegRev,
                new java.util.concurrent.Callable<Long>() {
                    public Long call() throws Exception {
                        // The Long from the client is returned through execute. Only a null
                        // result, not a value, is checked afterwards.
                        return client.checkout(moduleName, destPath, rev, pegRev, depth, ignoreExternals, allowUnverObstructions);
                    }
                });
        if (result == null) {
            throw new RepositoryClientException("svn co returned no result");
        }
        return result;
    }

    /**
     * Cancels the current operation
     */
    public void cancel() {
        // Reads the field once into a local, so clearing it concurrently cannot cause a null
        // dereference between the check and the use.
        SvnTask<?> task = currentTask;
        if (task != null) {
            Logs.APP_LOG.debug("Cancelling task on thread " + task.getExecutionThread());
            // Interrupts the worker thread running the task; the thread waiting in
            // executeNoThrottle then leaves its wait.
            task.cancel(true);
            currentTask = null;
        }
    }

    /**
     * Disposes of the underlying svn client.
     *
     * Once this method is called, the instance should not be re-used.
     */
    public void dispose() {
        // Only the current client is disposed here; clients abandoned after timeouts are not
        // touched.
        client.dispose();
    }

    /**
     * @param failOnTimeout if true, a timeout will result in a RepositoryClientException. If false (default),
     * timeouts are managed transparently
     */
    public void setFailOnTimeout(boolean failOnTimeout) {
        this.failOnTimeout = failOnTimeout;
    }


}
