package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.BaseOutputHandler;
import com.atlassian.utils.process.ExternalProcess;
import com.atlassian.utils.process.ExternalProcessBuilder;
import com.atlassian.utils.process.PluggableProcessHandler;
import com.atlassian.utils.process.ProcessException;
import com.atlassian.utils.process.ProcessMonitor;
import com.atlassian.utils.process.StringInputHandler;
import com.atlassian.utils.process.StringOutputHandler;
import com.evbevex.fisheye.SafeExternalProcessBuilder;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4RepositoryInfo;
import com.evbevex.fisheye.util.NamedProcessHandler;
import com.evbevex.fisheye.util.Throttle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Wrapping of the P4 executable via external processes.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class P4Exec {

    private static final int DEFAULT_LOGIN_TIMEOUT = 30 * 1000;
    private static final int DEFAULT_EXEC_TIMEOUT = 10 * 60 * 1000;
    private static final int CANCEL_MILLIS = 10000;
    private static final String DEFAULT_P4_EXECUTABLE = "p4";

    private static String p4Executable = DEFAULT_P4_EXECUTABLE;

    public static void setP4Executable(String executable) {
        p4Executable = executable;
    }

    public static String getP4Executable() {
        return p4Executable;
    }

    private List<String> commandRoot;
    private boolean requiresLogin;
    private final P4RepositoryInfo repoInfo;
    private final long loginCommandTimeout;
    private final long execCommandTimeout;

    private volatile Thread executingThread;
    private final LinkedList<ExternalProcess> processStack = new LinkedList<ExternalProcess>();
    private final Object processLock = new Object();
    private final ProcessMonitor processMonitor;
    private final ProcessMonitor activityMonitor;

    public P4Exec(P4RepositoryInfo repoInfo, final Throttle throttle, ProcessMonitor activityMonitor) {
        this.repoInfo = repoInfo;
        // A command timeout of -1 means use the defaults: 30 s for login and 10 min for other
        // commands. Any other value is used for both, in milliseconds.
        if (repoInfo.getCommandTimeout() == -1) {
            loginCommandTimeout = DEFAULT_LOGIN_TIMEOUT;
            execCommandTimeout = DEFAULT_EXEC_TIMEOUT;
        } else {
            loginCommandTimeout = repoInfo.getCommandTimeout();
            execCommandTimeout = repoInfo.getCommandTimeout();
        }
        // setup() reads the static p4Executable at this point. A later setP4Executable call will
        // not change an instance that already exists.
        setup();
        this.activityMonitor = activityMonitor;
        this.processMonitor = new ProcessMonitor() {
            public void onBeforeStart(ExternalProcess process) {
                Thread thread = Thread.currentThread();
                // throttle.apply() runs inside processLock, so a blocked throttle also blocks
                // cancel() and onAfterFinished until it returns. The process is only pushed once
                // the throttle lets it through.
                synchronized (processLock) {
                    throttle.apply();
                    executingThread = thread;
                    processStack.push(process);
                }
            }

            public void onAfterFinished(ExternalProcess externalProcess) {
                synchronized (processLock) {
                    // Removes this process from the stack, if it is still there. cancel() may have
                    // already emptied the stack.
                    processStack.remove(externalProcess);
                    // This clears the field even if an outer process on the stack is still
                    // running, so cancel() may then find no thread to interrupt.
                    executingThread = null;
                }
            }
        };
    }

    private void setup() {
        this.commandRoot = new ArrayList<String>();
        commandRoot.add(p4Executable);
        commandRoot.add("-p");
        commandRoot.add(repoInfo.getServer() + ":" + repoInfo.getPort());

        // -C utf8 is the p4 global option that sets the client charset. Global options must come
        // before the subcommand, which is why they are all in commandRoot.
        if (repoInfo.isUnicode()) {
            // should we start requiring auto-cs stuff soon?
            commandRoot.add("-C");
            commandRoot.add("utf8");
        }

        // A password only turns on login when a username is also set. A password with no username
        // is ignored.
        if (repoInfo.getUsername() != null) {
            commandRoot.add("-u");
            commandRoot.add(repoInfo.getUsername());

            // requiresLogin is set even when the password is an empty string; login() then sends
            // just a newline.
            if (repoInfo.getPassword() != null) {
                requiresLogin = true;
            }
        }
    }

    @SuppressWarnings({"WeakerAccess"})
    public String login() {
        String statusMessage = null;
        if (requiresLogin) {
            // Copies commandRoot so "login" is not appended to the shared root list.
            List<String> commandArgs = new ArrayList<String>(commandRoot);
            commandArgs.add("login");
            P4CliUtils.dumpCommandLine(String.format("[%s]", repoInfo.getObfuscatedRepositoryDescriptor()), commandArgs);
            String[] args = commandArgs.toArray(new String[0]);
            ExternalProcess process = createProcess(args, loginCommandTimeout);
            PluggableProcessHandler handler = (PluggableProcessHandler) process.getHandler();
            StringOutputHandler soh = new StringOutputHandler();
            handler.setOutputHandler(soh);
            String password = repoInfo.getPassword();
            if (StringUtils.isEmpty(password)) {
                // The p4 login prompt still expects a line on stdin, so a null or empty password
                // becomes a single newline rather than no input.
                password = "\n"; // Empty password, but we still need an input stream for the password prompt
            }
            handler.setInputHandler(new StringInputHandler(password));
            process.execute();
            //
            // Sometime odd things might happen - like the p4 tool is not actually there but we returned as if it
            // were without IOException.  Let's check the output
            statusMessage = getProcessStatusMessage(handler);
            // When login fails, the P4 environment is checked and warnings are logged, but the
            // system variables are not dumped.
            if (statusMessage != null) {
                statusMessage = "Unable to login: " + statusMessage;
                testP4Env(repoInfo, false);
            }
        }
        return statusMessage;
    }

    /**
     * @param cmdArray  - the raw aguments
     * @param input     - optional text passed into the processes stdin
     * @param visitor   - the call back to provide the ProcessOutput to
     * @param outputRead - its one element is set when the process gave any output
     * @return a non-null status msg if any problems occurred
     */
    private String executeStreamCommand(String[] cmdArray, final String input, final P4Visitor.ProcessOutputVisitor visitor, final boolean[] outputRead) {

        ExternalProcess process = createProcess(cmdArray, execCommandTimeout);
        PluggableProcessHandler handler = (PluggableProcessHandler) process.getHandler();
        if (input != null) {
            // Only supplies stdin when input is given. Otherwise the handler's default input
            // behaviour applies.
            handler.setInputHandler(new StringInputHandler(repoInfo.getEncoding(), input));
        }
        // The visitor reads the raw stdout stream with the repository encoding. Any exception it
        // throws is not wrapped here.
        handler.setOutputHandler(new BaseOutputHandler() {
            public void process(InputStream inputStream) throws ProcessException {
                try {
                    visitor.visit(process, noteOutput(inputStream, outputRead), repoInfo.getEncoding());
                } catch (IOException e) {
                    throw new ProcessException(e);
                }
            }
        });
        process.execute();

        return getProcessStatusMessage(handler);
    }

    private ExternalProcess createProcess(String[] command, long timeout) {
        PluggableProcessHandler handler = new NamedProcessHandler(repoInfo.getName());
        ExternalProcessBuilder builder = new SafeExternalProcessBuilder()
                .command(Arrays.asList(command))
                .handler(handler)
                .timeout(timeout);
        builder.addMonitor(processMonitor);
        if (activityMonitor != null) {
            builder.addMonitor(activityMonitor);
        }
        // default capture stderr output
        handler.setErrorHandler(new StringOutputHandler());
        return builder.build();
    }

    private String processCommand(String[] cmdArray, final String input, final P4OutputProcessor processor) {
        boolean[] outputRead = new boolean[1];
        String exitStatus = rawProcessCommand(cmdArray, input, processor, outputRead);
        // A non-null status with no output triggers a single retry, not just an expired login. The
        // command is rerun only if the fresh login reports no problem, and the retry's status
        // replaces the first one. A run that gave output is not rerun, as the processor has
        // already consumed it.
        if (exitStatus != null && requiresLogin && !outputRead[0]) { // previous command may have timed out due to expired login
            // retry one as in simple command
            Logs.APP_LOG.debug(String.format("[%s] Command failed with status = %s - retrying with fresh login",
                    repoInfo.getObfuscatedRepositoryDescriptor(), exitStatus));
            exitStatus = login();
            if (exitStatus == null) {
                exitStatus = rawProcessCommand(cmdArray, input, processor, outputRead);
            }
        }
        return exitStatus;
    }

    private String rawProcessCommand(String[] cmdArray, final String input, final P4OutputProcessor processor, final boolean[] outputRead) {
        ExternalProcess process = createProcess(cmdArray, execCommandTimeout);
        PluggableProcessHandler handler = (PluggableProcessHandler) process.getHandler();
        // Checked exceptions from the processor are wrapped as ProcessException, so they end up in
        // handler.getException() and come back as a status string instead of being thrown.
        handler.setOutputHandler(new BaseOutputHandler() {
            @Override
            public void process(InputStream inputStream) throws ProcessException {
                try {
                    processor.processOutput(process, noteOutput(inputStream, outputRead), repoInfo.getEncoding());
                } catch (IOException | P4ClientException e) {
                    throw new ProcessException(e);
                }
            }

            @Override
            public void complete() throws ProcessException {
                try {
                    processor.complete();
                } catch (P4ClientException e) {
                    throw new ProcessException(e);
                }
            }
        });
        if (input != null) {
            handler.setInputHandler(new StringInputHandler(repoInfo.getEncoding(), input));
        }
        process.execute();

        return getProcessStatusMessage(handler);
    }

    /**
     * @return the stream as it was, after setting the one element of outputRead if it holds any output
     */
    private static InputStream noteOutput(InputStream inputStream, boolean[] outputRead) throws IOException {
        PushbackInputStream in = new PushbackInputStream(inputStream);
        int first = in.read();
        if (first != -1) {
            outputRead[0] = true;
            in.unread(first);
        }
        return in;
    }

    /**
     * @param handler - the external process handler that might have an exception that we can put in as the return status message
     * @return a non-null status message if there was a problem that needs to be handled by the higher level code. null if there
     *         was no problem
     */
    private static String getProcessStatusMessage(PluggableProcessHandler handler) {

        // The result is built from two sources, the handler exception and the stderr text. Either
        // one, or "ExceptionClass:message | stderr" when both exist. Any non-empty stderr counts
        // as failure even when the process exit was clean, and null means no problem.
        String status = null;
        ProcessException e = handler.getException();
        if (e != null) {
            status = e.getClass().getName() + ":" + e.getMessage();
            Logs.APP_LOG.debug("Exception processing P4 command - returning as status", e);
        }

        String errorOutput = null;
        // This cast relies on createProcess always installing a StringOutputHandler as the error
        // handler.
        StringOutputHandler errorOutputHandler = (StringOutputHandler) handler.getErrorHandler();
        if (errorOutputHandler != null && !StringUtils.isEmpty(errorOutputHandler.getOutput())) {
            errorOutput = errorOutputHandler.getOutput();
        }
        if (status == null) {
            status = errorOutput;
        } else {
            if (errorOutput != null) {
                status = status + " | " + errorOutput;
            }
        }
        return status;
    }


    /**
     * sets up for an invoke by adding formatting options and dumping to debug log
     *
     * @param command      - E.g. [info]
     * @param commandInput - if not null, this is the text that will passed into the process as input
     * @param processor    -if not null, then it will provide a -Z option if its not null
     * @return the cmd array to use
     */
    private String[] setUpCommand(List<String> command, String commandInput, P4Processor processor) {
        List<String> commandArgs = new ArrayList<String>(commandRoot);
        // The processor's format option (such as -Z) goes after the global options and before the
        // command words, because p4 requires global flags before the subcommand.
        if (processor != null && processor.getFormatOption() != null) {
            commandArgs.add(processor.getFormatOption());
        }
        commandArgs.addAll(command);

        P4CliUtils.dumpCommandLine(String.format("[%s]", repoInfo.getObfuscatedRepositoryDescriptor()),
                commandArgs, commandInput);

        return commandArgs.toArray(new String[commandArgs.size()]);
    }

    public String executeAndStream(List<String> command, final String input, final P4Visitor.ProcessOutputVisitor visitor) {
        String[] args = setUpCommand(command, input, null);
        boolean[] outputRead = new boolean[1];
        String exitStatus = executeStreamCommand(args, input, visitor, outputRead);
        // Same single retry as processCommand, and likewise not after a run that gave output the
        // visitor has consumed.
        if (exitStatus != null && requiresLogin && !outputRead[0]) {
            exitStatus = login();
            if (exitStatus == null) {
                exitStatus = executeStreamCommand(args, input, visitor, outputRead);
            }
        }
        return exitStatus;
    }

    /**
     * Executes a p4 command
     *
     * @param command      - E.g. [info]
     * @param commandInput - if not null, this is the text that will passed into the process as input
     * @param processor    -if not null, then it will provide a -Z option if its not null
     * @return a non-null status msg if any problems occurred
     */
    public String executeCommand(List<String> command, String commandInput, P4OutputProcessor processor) {
        String[] cmdArray = setUpCommand(command, commandInput, processor);
        return processCommand(cmdArray, commandInput, processor);
    }

    /**
     * p4 commands can take nested (sibling group style) input such as the client spec commands.
     * This method will turn those lines of the form "Field Value" that are returned into fields
     * for the given processor.
     *
     * @param command          - what we want to execute
     * @param commandInput     - text input if wanted
     * @param streamFieldLines - true will stream field lines and false will store them in strings
     * @param processor        - the logical consumer of the field line values
     * @return a non-null status message if any problems occurred
     */
    public String executeFieldCommand(List<String> command, String commandInput, boolean streamFieldLines, P4FieldProcessor processor) {
        String[] cmdArray = setUpCommand(command, commandInput, processor);
        return processCommand(cmdArray, commandInput, new P4LineToFieldProcessor(streamFieldLines, processor));
    }

    /**
     * Executes a p4 command that would return one or more Ztag entries.
     *
     * @param command      - E.g. [info]
     * @param commandInput - if not null, this is the text that will passed into the process as input
     * @param processor    -if not null, then it will provide a -Z option if its not null
     * @return a non-null status msg if any problems occurred
     */
    public String executeZTagCommand(List<String> command, String commandInput, String keyTag, P4ZTagProcessor processor) {
        return executeWithInput(command, commandInput, keyTag, processor);
    }

    public String executeWithInput(List<String> command, String commandInput, String keyTag, P4ZTagProcessor processor) {
        String[] cmdArray = setUpCommand(command, commandInput, processor);
        P4ZTagExtractor extractor = new P4ZTagExtractor(keyTag, processor);
        return processCommand(cmdArray, commandInput, extractor);
    }

    public static void setupExecutable(String p4ExecutableFilePath) throws ConfigException {

        if (StringUtils.isBlank(p4ExecutableFilePath)) {
            // A blank or null path resets to plain "p4", resolved from the PATH.
            setP4Executable(DEFAULT_P4_EXECUTABLE);
        } else {
            File p4ExecutableFile = new File(p4ExecutableFilePath);
            // A missing path, or one that is a directory, is a configuration error. The executable
            // setting is left unchanged, even though the message mentions falling back to 'p4'.
            if (!p4ExecutableFile.exists() || !p4ExecutableFile.isFile()) {
                throw new ConfigException("P4 executable does not exist at configured location: " + p4ExecutableFile.getAbsolutePath() +
                        ", using 'p4' instead, make sure it is on your PATH.");
            }
            setP4Executable(p4ExecutableFile.getAbsolutePath());
        }
    }

    // Cancels every process on the stack, newest first, while holding processLock, so no new
    // process can be pushed in between (onBeforeStart needs the same lock). If a thread is still
    // registered after that, it gets CANCEL_MILLIS (10 s) to finish before it is interrupted. This
    // sleep runs while the lock is held, so every other start or finish waits up to 10 s.
    public void cancel() {
        synchronized (processLock) {
            while (!processStack.isEmpty()) {
                ExternalProcess process = processStack.pop();
                process.cancel();
            }
            if (executingThread != null) {
                try {
                    Thread.sleep(CANCEL_MILLIS);
                    executingThread.interrupt();
                } catch (InterruptedException e) {
                    //ignore
                }
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // Standard env details

    private static final String[] P4_ENVIRONMENT_VARIABLES
            = {
            "P4CLIENT", "P4PORT", "P4PASSWD", "P4USER", "P4CONFIG",
            "P4DIFF", "P4EDITOR", "P4MERGE", "P4CHARSET", "P4PAGER", "PWD", "TMP", "TEMP",
            "P4TICKETS", "P4LANGUAGE", "P4COMMANDCHARSET", "P4DIFFUNICODE", "P4MERGEUNICODE",
            "P4AUDIT", "P4JOURNAL", "P4LOG", "P4PORT", "P4ROOT", "P4DEBUG",
            "P4NAME", "P4DESCRIPTION", "P4ZEROCONF"
    };

    /**
     * Dumps out all the interesting P4 environment variables and their values
     */
    public static void dumpP4Env() {
        Logs.APP_LOG.debug("Dump of P4 related environment variables: ");
        // P4PORT appears twice in the list, so it is logged twice. Unset variables are logged as
        // "null".
        for (String env : P4_ENVIRONMENT_VARIABLES) {
            Logs.APP_LOG.debug(env + " = " + System.getenv(env));
        }
    }

    /**
     * Liberally reads the environment and checks settings to see if known problems are usually setup and reports on them
     *
     * @param repoInfo  - the repository details
     * @param dumpSysEnv - whether to dump the P4 environment variables first
     */
    public static void testP4Env(P4RepositoryInfo repoInfo, boolean dumpSysEnv)
    {
        if (dumpSysEnv) {
            dumpP4Env();
        }

        //
        // P4TICKETS must point at a file or non existent location - not a directory
        //
        String p4TicketsEnv = System.getenv("P4TICKETS");
        // P4TICKETS may name a file that does not exist yet, as long as its parent directory
        // exists. Only a directory, or a path with no existing parent directory, gets a warning.
        if (p4TicketsEnv != null) {
            File p4TicketsFile = new File(p4TicketsEnv);
            if (p4TicketsFile.isDirectory()) {
                Logs.APP_LOG.warn(
                        "Environment variable P4TICKETS is incorrectly set to a directory path '" + p4TicketsEnv +
                                "'. It must specify a file path.");
            } else {
                //
                // we'd like to know if this file seems accessible between fisheye and the running user
                if (!p4TicketsFile.exists()) {
                    //
                    // must be a file thats in a directory say, then the p4 tickets files gets created, so
                    // it doesnt exist yet, but it has a parent folder then
                    if (p4TicketsFile.getParentFile() == null ||
                            !p4TicketsFile.getParentFile().exists() ||
                            !p4TicketsFile.getParentFile().isDirectory()) {

                        Logs.APP_LOG.warn("Environment variable P4TICKETS is set to an invalid path '" + p4TicketsEnv + "'");
                    }
                }
            }
        }

        String p4CharsetEnv = System.getenv("P4CHARSET");
        // P4CHARSET set in the environment while the repository is not configured as unicode
        // produces only a warning; nothing is changed.
        if (p4CharsetEnv != null && (!repoInfo.isUnicode())) {
            Logs.APP_LOG.warn("Environment variable P4CHARSET is set to '" + p4CharsetEnv +
                    "' but the Fisheye config for repository '" + repoInfo.getName() + "' has unicodeServer=false");
            Logs.APP_LOG.warn("This is may cause a connection failure.");
        }
    }
}
