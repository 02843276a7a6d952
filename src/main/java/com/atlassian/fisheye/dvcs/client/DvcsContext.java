package com.atlassian.fisheye.dvcs.client;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.dvcs.DvcsScmConfig;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.atlassian.fugue.Option;
import com.atlassian.utils.process.ExternalProcess;
import com.atlassian.utils.process.InputHandler;
import com.atlassian.utils.process.OutputHandler;
import com.atlassian.utils.process.PluggableProcessHandler;
import com.atlassian.utils.process.ProcessException;
import com.atlassian.utils.process.StringOutputHandler;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.SafeExternalProcessBuilder;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the commands of a Git or Mercurial repository's local clone and answers questions about
 * it: its branches, the commits between two points, and where its paths fall in the repository.
 * Commands that fail throw {@link DvcsProcessException}; a checked exception an output handler
 * carried out in a {@link DvcsProcessRuntimeException} comes back as the cause.
 */
public abstract class DvcsContext<S extends DvcsScmConfig> {

    /**
     * Hides passwords in text shown to users.
     */
    public interface Obfuscator {
        String obfuscate(String value);
    }

    public static final Obfuscator OBFUSCATOR = new Obfuscator() {
        public String obfuscate(String value) {
            return UrlUtils.obfucscatePasswordsInString(value);
        }
    };

    /** Time a command may go without output before it is stopped: 10 minutes. */
    private static final long COMMAND_TIMEOUT = 10L * 60L * 1000L;
    /**
     * Name of the file, kept in the clone folder, that records the remote the clone was made from.
     */
    private static final String CLONE_DETAILS_FILE = "fecru-clone-location";

    private final String name;
    private final S scmConfig;
    private final File repoLocation;
    private final RepositoryConfig config;
    /**
     * Copy-on-write, so cancelRunningProcesses can walk the list while other threads add and
     * remove commands.
     */
    private final List<ExternalProcess> running = new CopyOnWriteArrayList<ExternalProcess>();
    /**
     * Volatile so a name read by one thread is seen by others without locking.
     */
    protected volatile String mainBranchName;

    protected DvcsContext(String name, S scmConfig, File repoLocation, RepositoryConfig config) {
        this.name = name;
        this.scmConfig = scmConfig;
        this.repoLocation = repoLocation;
        this.config = config;
    }

    /**
     * @return the git or hg executable
     */
    protected abstract String getExecutable();

    /**
     * @return the name of the branch the clone's head is on
     */
    protected abstract String readMainBranchName() throws DvcsProcessException;

    public abstract Set<Branch> getBranchesInLocalRepo() throws DvcsProcessException;

    /**
     * Visits the commits reachable from end but from none of the excluded commits.
     *
     * @param reverse true to visit the oldest first, parents before children
     */
    public abstract void visitChangesetIds(String end, List<String> excluded, boolean reverse, StoppableVisitor<String> visitor)
            throws DvcsProcessException;

    public void visitChangesetIds(String end, Option<String> excluded, boolean reverse, StoppableVisitor<String> visitor)
            throws DvcsProcessException {
        // An undefined Option becomes an empty list, a defined one a list of one commit.
        visitChangesetIds(end, excluded.isDefined() ? Collections.singletonList(excluded.get()) : Collections.<String>emptyList(),
                reverse, visitor);
    }

    public String getName() {
        return name;
    }

    public S getScmConfig() {
        return scmConfig;
    }

    public RepositoryConfig getConfig() {
        return config;
    }

    /**
     * @return the folder of the local clone
     */
    public File getRepoLocation() {
        return repoLocation;
    }

    /**
     * @return the folder of the repository that is indexed, "" for all of it
     */
    public String getPath() {
        return scmConfig.getPath();
    }

    public Charset getCharset() {
        return scmConfig.getEncoding();
    }

    /**
     * @return the repository path of a path in the clone: the path below the indexed folder
     */
    public Path getLocalPath(String clonePath) {
        // A clone path outside the indexed folder gives a path above it, which isPathInRepo
        // rejects.
        return new Path(clonePath).getRelativePath(new Path(getPath()));
    }

    public boolean isPathInRepo(Path localPath) {
        return !localPath.isAbove();
    }

    /**
     * @param clonePath a path as the client prints it
     */
    public boolean isPathInRepo(String clonePath) {
        // A null path counts as outside the repository.
        return clonePath != null && isPathInRepo(getLocalPath(clonePath));
    }

    /**
     * @throws DvcsProcessRuntimeException when the main branch is not known yet and reading it
     *                                     fails
     */
    public String getMainBranchName() {
        // Not synchronized: callers racing here may each run readMainBranchName, and the last to
        // finish is kept.
        if (mainBranchName == null) {
            try {
                mainBranchName = readMainBranchName();
            } catch (DvcsProcessException e) {
                throw new DvcsProcessRuntimeException(e);
            }
        }
        return mainBranchName;
    }

    /**
     * Reads the main branch again when it is not known yet, or always when forced.
     */
    public void refreshMainBranchNameIfStale(boolean force) throws DvcsProcessException {
        if (force || mainBranchName == null) {
            mainBranchName = readMainBranchName();
        }
    }

    protected File getCloneDetailsFile() {
        return new File(repoLocation, CLONE_DETAILS_FILE);
    }

    /**
     * @return the remote the local clone was made from, or null when not recorded
     */
    public String getCloneDetails() {
        File f = getCloneDetailsFile();
        try {
            // A missing file means nothing was recorded. The text is trimmed, so a trailing
            // newline is not part of the remote.
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            // A file that cannot be read is treated as not recorded.
            Logs.APP_LOG.warn("Unable to read " + f, e);
            return null;
        }
    }

    /**
     * Records the remote the local clone was made from.
     */
    public void storeCloneDetails() throws ProcessException {
        try {
            // Written as UTF-8, the charset getCloneDetails reads with, replacing any earlier
            // record.
            Files.write(getCloneDetailsFile().toPath(), scmConfig.getRemoteLocation().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ProcessException("Unable to record the clone location of " + name, e);
        }
    }

    public void executeCommand(DvcsCommandBuilder command, OutputHandler handler) throws DvcsProcessException {
        executeCommand(command, handler, repoLocation);
    }

    public void executeCommand(DvcsCommandBuilder command, OutputHandler handler, File dir) throws DvcsProcessException {
        PluggableProcessHandler processHandler = new PluggableProcessHandler();
        processHandler.setOutputHandler(handler);
        // The error stream is kept as one string, so run can add it to the failure message.
        processHandler.setErrorHandler(new StringOutputHandler(getCharset().name()));
        run(command, processHandler, dir);
    }

    /**
     * Runs the command with a handler of its own, which keeps what the command said.
     *
     * @throws ProcessException the handler's failure, when the command failed
     */
    public void executeCommand(DvcsCommandBuilder command, PluggableProcessHandler handler) throws ProcessException {
        executeCommand(command, handler, repoLocation);
    }

    public void executeCommand(DvcsCommandBuilder command, PluggableProcessHandler handler, File dir) throws ProcessException {
        ExternalProcess process = start(command, handler, dir);
        ProcessException e = handler.getException();
        // A canceled command's failure is dropped; any other comes back as the handler's own
        // ProcessException, unwrapped.
        if (e != null && !process.isCanceled()) {
            throw e;
        }
    }

    public void executeWithInput(DvcsCommandBuilder command, OutputHandler handler, InputHandler input) throws DvcsProcessException {
        PluggableProcessHandler processHandler = new PluggableProcessHandler();
        processHandler.setOutputHandler(handler);
        processHandler.setErrorHandler(new StringOutputHandler(getCharset().name()));
        processHandler.setInputHandler(input);
        run(command, processHandler, repoLocation);
    }

    private ExternalProcess start(DvcsCommandBuilder command, PluggableProcessHandler handler, File dir) {
        List<String> cmd = command.build(getExecutable());
        // A directory that is null or does not exist is passed as null, so the command does not
        // run in it.
        ExternalProcess process = new SafeExternalProcessBuilder()
                .command(cmd)
                .handler(handler)
                .dir(dir != null && dir.isDirectory() ? dir : null)
                .timeout(COMMAND_TIMEOUT)
                .build();
        // Registered before it runs, so cancelRunningProcesses can stop it. It is removed in
        // finally even when execute throws.
        running.add(process);
        try {
            process.execute();
        } finally {
            running.remove(process);
        }
        return process;
    }

    private void run(DvcsCommandBuilder command, PluggableProcessHandler handler, File dir) throws DvcsProcessException {
        // Built here only for the failure message; its passwords are hidden before it is shown.
        List<String> cmd = command.build(getExecutable());
        ExternalProcess process;
        try {
            process = start(command, handler, dir);
        } catch (DvcsProcessRuntimeException e) {
            // thrown by a handler once the output was read, when it completes
            rethrowHandlerFailure(e);
            // No cause in the chain was one of the known kinds, so the runtime exception goes on
            // unchanged.
            throw e;
        }
        ProcessException e = handler.getException();
        // a handler that has read all it needs may cancel its process: that is no failure
        if (e != null && !process.isCanceled()) {
            rethrowHandlerFailure(e);
            // The error text exists only when the error handler is a StringOutputHandler, as both
            // callers of run set.
            String error = handler.getErrorHandler() instanceof StringOutputHandler
                    ? ((StringOutputHandler) handler.getErrorHandler()).getOutput() : null;
            // For example, "git fetch failed: <reason>" followed, on a new line, by the trimmed
            // error output when there is any. The exit code is kept.
            throw new DvcsProcessException(OBFUSCATOR.obfuscate(String.join(" ", cmd)) + " failed: " + e.getMessage()
                    + (error == null || error.isEmpty() ? "" : "\n" + error.trim()), handler.getExitCode());
        }
    }

    /**
     * Throws, as a DvcsProcessException, what the output handler failed with, when the failure
     * carries one of its own.
     */
    private static void rethrowHandlerFailure(Throwable e) throws DvcsProcessException {
        // Walks the cause chain from the outermost exception inward. The first match is thrown;
        // with none, this returns normally.
        for (Throwable t = e; t != null; t = t.getCause()) {
            // a licence limit met while handling the output is passed on as the cause, so the
            // scanner can tell it from a failed command
            if (t instanceof LicensePolicyException) {
                throw new DvcsProcessException(t.getMessage(), t);
            }
            if (t instanceof DvcsProcessRuntimeException) {
                // Unwrapped, so the message and cause are those of the checked exception the
                // handler carried out.
                throw new DvcsProcessException(t.getCause().getMessage(), t.getCause());
            }
            if (t instanceof DvcsProcessException) {
                throw (DvcsProcessException) t;
            }
        }
    }

    /**
     * Stops the commands that are running, for example when the repository stops.
     */
    public void cancelRunningProcesses() {
        // Iterates over a snapshot: a command started after the loop begins is not canceled.
        for (ExternalProcess process : running) {
            process.cancel();
        }
    }

    @Override
    public String toString() {
        return name + " " + Arrays.asList(OBFUSCATOR.obfuscate(scmConfig.getRemoteLocation()), repoLocation);
    }
}
