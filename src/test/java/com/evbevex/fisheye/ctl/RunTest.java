/*
 * Starts the Run main class in a child JVM against a fresh instance folder that has its own
 * config.xml and free loopback ports. The tests then check what a user would see: the startup log
 * line, an answering web port, repositories starting, stop through the control port, a refused
 * second instance, configuration from environment variables and index optimisation on startup.
 * newInstance stores the chosen ports in the shared fields webPort and controlPort, so it must run
 * before start and stop in each test. start records every child process so that killLeftovers can
 * end it. Each Server keeps a thread that reads the child's merged output for awaitLog and log.
 */
package com.evbevex.fisheye.ctl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The program's start as a user runs it: Run in a JVM of its own, on a new instance folder with
 * free ports on this machine.
 */
public class RunTest {
    /**
     * Upper bound, 60 seconds, on each wait for a log line, a file's text or a process exit.
     */
    private static final long TIMEOUT_MS = 60000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** How long the start takes after the web server is up, at most. */
    private static final long START_TAIL_MS = 3000;

    /**
     * Holds every child that start launched, so a test that fails midway still leaves no server
     * running.
     */
    private final List<Process> processes = new ArrayList<Process>();
    /**
     * Set by newInstance, or directly in the loop of the server-id test; start's log checks and
     * stop rely on them.
     */
    private int webPort;
    private int controlPort;

    @After
    public void killLeftovers() {
        for (Process p : processes) {
            // Ends every child, including those a test has already stopped; for a process that has
            // already ended this does nothing.
            p.destroyForcibly();
        }
    }

    @Test
    public void startLogsServerStartedAndWebPortAnswers() throws Exception {
        final File inst = newInstance("");
        final Server server = start(inst, new HashMap<String, String>());
        server.awaitLog("Server started on http://127.0.0.1:" + webPort + " (control port on 127.0.0.1:" + controlPort + ")");
        final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + webPort + "/").openConnection();
        // getResponseCode gives -1 when the reply is not valid HTTP, so any positive status shows
        // the port speaks HTTP.
        assertTrue("web port answers HTTP", c.getResponseCode() > 0);
        // On startup the server writes its server id into the instance's config.xml as an SID
        // attribute.
        assertTrue("server id given", read(new File(inst, "config.xml")).contains("SID=\""));
        stop();
        server.awaitExit();
    }

    @Test
    public void startRunsTheRepositoriesThenTheScheduler() throws Exception {
        final File repo = new File(tmp.getRoot(), "svnrepo");
        // The repository must exist before the server starts, so a nonzero exit from svnadmin
        // fails the test here.
        assertEquals(0, new ProcessBuilder("svnadmin", "create", repo.getPath()).inheritIO().start().waitFor());
        final File inst = newInstance("");
        final File config = new File(inst, "config.xml");
        // Puts the repository element just before check-for-updates, the element newInstance
        // always writes.
        Files.write(config.toPath(), read(config).replace("<check-for-updates",
                "<repository name=\"svnrepo\" display-name=\"svnrepo\" enabled=\"true\">"
                + "<svn url=\"file://" + repo.getAbsolutePath() + "\" path=\"\"/></repository><check-for-updates")
                .getBytes(StandardCharsets.UTF_8));
        final Server server = start(inst, new HashMap<String, String>());
        server.awaitLog("Server started on");
        // the repository's engine starts in the background and says so in the instance's log
        final File log = new File(inst, "var/log/fisheye.out");
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Polls every 100 ms and fails once TIMEOUT_MS has passed without the line.
        while (!(log.isFile() && read(log).contains("Started repository svnrepo"))) {
            assertTrue("No 'Started repository svnrepo' in " + log, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        // the scheduler and the started event follow the repositories
        Thread.sleep(START_TAIL_MS);
        // An uncaught exception on the main thread during the rest of the start would show in the
        // child's output.
        assertFalse(server.log(), server.log().contains("Exception in thread \"main\""));
        assertTrue(stop().startsWith("Stopping"));
        assertEquals(0, server.awaitExit());
    }

    @Test
    public void stopThroughControlPortEndsProcessAndFreesThePorts() throws Exception {
        final Server server = start(newInstance(""), new HashMap<String, String>());
        server.awaitLog("Server started on");
        // the start goes on after the web server is up (repositories, scheduler): stop once it is done
        Thread.sleep(START_TAIL_MS);
        assertTrue(stop().startsWith("Stopping"));
        assertEquals(0, server.awaitExit());
        // Binding each port again succeeds only if the stopped server released it; otherwise the
        // constructor throws.
        new ServerSocket(webPort).close();
        new ServerSocket(controlPort).close();
    }

    @Test
    public void secondInstanceIsRefusedAndRestartWorksAfterStop() throws Exception {
        final File inst = newInstance("");
        final Server first = start(inst, new HashMap<String, String>());
        first.awaitLog("Server started on");

        final Server second = start(inst, new HashMap<String, String>());
        // The second start on the same instance folder must end by itself with exit status 1.
        assertEquals(1, second.awaitExit());
        assertTrue(second.log(), second.log().contains("Another instance of Fisheye seems to be running"));

        // The first server must be stopped and gone before the same instance can start again.
        stop();
        first.awaitExit();
        final Server again = start(inst, new HashMap<String, String>());
        again.awaitLog("Server started on");
        stop();
        again.awaitExit();
    }

    @Test
    public void noslurpStartsTheRepositoriesWithoutTheirUpdaters() throws Exception {
        final File repo = tmp.newFolder("gitrepo");
        run(repo, "git", "init", "-q");
        Files.write(new File(repo, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        run(repo, "git", "add", "a.txt");
        run(repo, "git", "-c", "user.name=alice", "-c", "user.email=alice@localhost", "commit", "-q", "-m", "first");
        final File inst = newInstance("");
        // The instance's config gets a git repository with one commit, made with a fixed author
        // name and email.
        addBefore(inst, "<check-for-updates", "<repository name=\"gitrepo\" display-name=\"gitrepo\" enabled=\"true\">"
                + "<git location=\"" + repo.getAbsolutePath() + "\"/></repository>");
        final Server server = start(inst, new HashMap<String, String>(), "--noslurp");
        server.awaitLog("Server started on");
        final File log = new File(inst, "var/log/fisheye.out");
        awaitFileText(log, "Started repository gitrepo");
        Thread.sleep(START_TAIL_MS);
        // With --noslurp the repository starts, but nothing in the log may come from its updater
        // thread.
        assertFalse(read(log), read(log).contains("[updater-gitrepo]"));
        stop();
        server.awaitExit();
    }

    @Test
    public void newInstancesFromTheDefaultConfigGetTheirOwnServerIds() throws Exception {
        final List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // This test does not call newInstance, so it picks the ports itself for each of its
            // two runs.
            webPort = freePort();
            controlPort = freePort();
            final Map<String, String> env = new HashMap<String, String>();
            env.put("FECRU_CONFIGURE_HTTP_BIND", "127.0.0.1:" + webPort);
            env.put("FECRU_CONFIGURE_CONTROL_BIND", "127.0.0.1:" + controlPort);
            final File inst = tmp.newFolder();
            // The instance folder starts empty; the server makes config.xml itself and takes its
            // binds from these variables.
            final Server server = start(inst, env, "-Dfecru.configure.from.env.variables=true");
            server.awaitLog("Server started on");
            final String config = read(new File(inst, "config.xml"));
            // Adds 5, the length of SID=", so the substring runs from the id's first character to
            // its closing quote.
            final int at = config.indexOf("SID=\"") + 5;
            ids.add(config.substring(at, config.indexOf('"', at)));
            stop();
            server.awaitExit();
        }
        // The two new instances must not share a server id.
        assertFalse(ids.toString(), ids.get(0).equals(ids.get(1)));
    }

    @Test
    public void optimizeIndexesFlagMergesTheIndexesOnceAndIsCleared() throws Exception {
        // a repository whose revision has no author, so the scan indexes it without a licence
        final File repo = new File(tmp.getRoot(), "svnrepo");
        run(tmp.getRoot(), "svnadmin", "create", repo.getPath());
        // Subversion refuses revision property changes unless this hook exists and exits 0, so the
        // propdel below needs it.
        Files.write(new File(repo, "hooks/pre-revprop-change").toPath(), "#!/bin/sh\nexit 0\n".getBytes(StandardCharsets.UTF_8));
        new File(repo, "hooks/pre-revprop-change").setExecutable(true);
        final File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
        final String url = "file://" + repo.getAbsolutePath();
        run(src, "svn", "import", "-q", "-m", "add a", ".", url);
        // Removes the author of revision 1, the case the comment above describes.
        run(src, "svn", "propdel", "-q", "--revprop", "-r1", "svn:author", url);
        final File inst = newInstance("");
        addBefore(inst, "<check-for-updates", "<repository name=\"svnrepo\" display-name=\"svnrepo\" enabled=\"true\">"
                + "<svn url=\"" + url + "\" path=\"\"/></repository>");
        final Server first = start(inst, new HashMap<String, String>());
        first.awaitLog("Server started on");
        final File cache = new File(inst, "var/cache");
        awaitFileText(new File(inst, "var/log/fisheye.out"), "Started repository svnrepo");
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        // idx1 counts as written once its segments.gen file exists.
        while (!new File(cache, "svnrepo/idx1/segments.gen").isFile()) {
            assertTrue("the scan wrote no index", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        Thread.sleep(START_TAIL_MS);
        stop();
        first.awaitExit();

        // The flag is added only after the first server has stopped, so only the second start sees
        // it.
        addBefore(inst, "</config>", "<indexing-options><optimizeIndexesOnNextStartup/></indexing-options>");
        final Server server = start(inst, new HashMap<String, String>());
        server.awaitLog("Server started on");
        for (String index : new String[]{"svnrepo/idx0", "svnrepo/idx1", "globalfe/idx0"}) {
            // Each of the three index folders must be logged as optimized under its absolute path.
            assertTrue(server.log(), server.log().contains("optimized " + new File(cache, index).getAbsolutePath()));
        }
        assertTrue(server.log().contains("Done optimising indexes"));
        // After optimising, the server must have removed the flag from the saved config.
        assertFalse(read(new File(inst, "config.xml")).contains("optimizeIndexesOnNextStartup"));
        stop();
        server.awaitExit();
    }

    @Test
    public void sourceControlExecutablesOfTheConfigRunTheRepositories() throws Exception {
        final File git = tmp.newFolder("gitrepo");
        run(git, "git", "init", "-q");
        final File hg = tmp.newFolder("hgrepo");
        run(hg, "hg", "init");
        final File depot = tmp.newFolder("depot");
        // each executable notes its name, then runs the tool
        final File ran = new File(tmp.getRoot(), "ran");
        final Map<String, String> tools = new HashMap<String, String>();
        tools.put("git", "git");
        tools.put("hg", "hg");
        // p4 is a stub script in stubs/p4 under the working directory; git and hg are found on the
        // PATH.
        tools.put("p4", new File("stubs/p4").getAbsolutePath());
        for (Map.Entry<String, String> tool : tools.entrySet()) {
            final File exe = new File(tmp.getRoot(), tool.getKey() + "-wrapper");
            // Each wrapper appends its tool's key to the ran file, then execs the real tool with
            // every argument it was given.
            Files.write(exe.toPath(), ("#!/bin/sh\necho " + tool.getKey() + " >> " + ran + "\nexec " + tool.getValue() + " \"$@\"\n")
                    .getBytes(StandardCharsets.UTF_8));
            exe.setExecutable(true);
        }
        final File inst = newInstance("");
        // Points the config's p4, git and hg executables at the wrappers, placed before the
        // web-server element.
        addBefore(inst, "<web-server", "<p4-config p4-location=\"" + tmp.getRoot() + "/p4-wrapper\"/>"
                + "<git-config git-executable=\"" + tmp.getRoot() + "/git-wrapper\"/>"
                + "<hg-config hg-executable=\"" + tmp.getRoot() + "/hg-wrapper\"/>");
        addBefore(inst, "<check-for-updates",
                "<repository name=\"gitrepo\" display-name=\"gitrepo\" enabled=\"true\"><git location=\"" + git + "\"/></repository>"
                + "<repository name=\"hgrepo\" display-name=\"hgrepo\" enabled=\"true\"><hg location=\"" + hg + "\"/></repository>"
                + "<repository name=\"p4repo\" display-name=\"p4repo\" enabled=\"true\">"
                + "<perforce server=\"" + depot + "\" port=\"1666\" path=\"//depot/main\"/></repository>");
        final Server server = start(inst, new HashMap<String, String>());
        server.awaitLog("Server started on");
        for (String name : new String[]{"gitrepo", "hgrepo", "p4repo"}) {
            awaitFileText(new File(inst, "var/log/fisheye.out"), "Started repository " + name);
        }
        // p4 may run after the repositories log their start, so the test waits for its entry
        // before reading the file.
        awaitFileText(ran, "p4");
        final String names = read(ran);
        assertTrue(names, names.contains("git\n") && names.contains("hg\n"));
        Thread.sleep(START_TAIL_MS);
        stop();
        server.awaitExit();
    }

    @Test
    public void configureFromEnvironmentSavesTheSettings() throws Exception {
        final File inst = newInstance("");
        // A port different from the config's own, so the log line below proves the environment's
        // bind was used.
        final int envWebPort = freePort();
        final Map<String, String> env = new HashMap<String, String>();
        env.put("FECRU_CONFIGURE_HTTP_BIND", "127.0.0.1:" + envWebPort);
        env.put("FECRU_CONFIGURE_SMTP_HOST", "localhost");
        env.put("FECRU_CONFIGURE_SMTP_FROM", "fisheye@localhost");
        final Server server = start(inst, env, "-Dfecru.configure.from.env.variables=true");
        server.awaitLog("Server started on http://127.0.0.1:" + envWebPort);
        final String saved = read(new File(inst, "config.xml"));
        // The bind and the SMTP host from the environment must have been saved into config.xml.
        assertTrue(saved, saved.contains("bind=\"127.0.0.1:" + envWebPort + "\""));
        assertTrue(saved, saved.contains("<host>localhost</host>"));
        stop();
        server.awaitExit();
    }

    @Test
    public void configureFromEnvironmentWithAnSmtpHostAloneIsRefused() throws Exception {
        final File inst = newInstance("");
        final Map<String, String> env = new HashMap<String, String>();
        env.put("FECRU_CONFIGURE_SMTP_HOST", "localhost");
        final Server server = start(inst, env, "-Dfecru.configure.from.env.variables=true");
        assertEquals(1, server.awaitExit());
        // A host without a sender must stop the start with status 1 and leave config.xml without
        // an smtp element.
        assertTrue(server.log(), server.log().contains("The mail server needs both FECRU_CONFIGURE_SMTP_HOST and FECRU_CONFIGURE_SMTP_FROM"));
        assertFalse(read(new File(inst, "config.xml")).contains("<smtp"));
    }

    /** Puts the text into the instance's config.xml before the first place that holds the mark. */
    private static void addBefore(File inst, String mark, String text) throws IOException {
        final File config = new File(inst, "config.xml");
        final String c = read(config);
        // If the mark is absent, indexOf gives -1 and the substring call throws
        // StringIndexOutOfBoundsException.
        final int at = c.indexOf(mark);
        Files.write(config.toPath(), (c.substring(0, at) + text + c.substring(at)).getBytes(StandardCharsets.UTF_8));
    }

    private static void run(File dir, String... cmd) throws Exception {
        // The command line forms the assertion message, so a failing tool shows what was run.
        assertEquals(String.join(" ", cmd), 0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
    }

    private static void awaitFileText(File f, String text) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The file may not exist yet when the wait begins, hence the isFile check before each
        // read.
        while (!(f.isFile() && read(f).contains(text))) {
            assertTrue("No '" + text + "' in " + f, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private File newInstance(String extraConfig) throws IOException {
        webPort = freePort();
        controlPort = freePort();
        final File inst = tmp.newFolder();
        // Minimal config on the new loopback ports; check-for-updates is written so that the tests
        // have a fixed mark for addBefore.
        final String config = "<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\""
                + " control-bind=\"127.0.0.1:" + controlPort + "\">"
                + "<web-server><http bind=\"127.0.0.1:" + webPort + "\"/></web-server>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>"
                + "<check-for-updates enabled=\"false\"/>"
                + extraConfig
                + "</config>";
        Files.write(new File(inst, "config.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        return inst;
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose a free port; the socket is closed so that the server can
        // bind it.
        final ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    private Server start(File inst, Map<String, String> env, String... args) throws IOException {
        final List<String> cmd = new ArrayList<String>();
        // The child runs with the java of this JVM and on this JVM's class path.
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        // Opens java.lang in the java.base module to code on the class path for reflective access.
        cmd.add("--add-opens");
        cmd.add("java.base/java.lang=ALL-UNNAMED");
        cmd.add("-Djava.awt.headless=true");
        // fisheye.home is the source tree's home folder, resolved against the working directory.
        cmd.add("-Dfisheye.home=" + new File("src/main/home").getAbsolutePath());
        cmd.add("-Dfisheye.inst=" + inst.getAbsolutePath());
        for (String a : args) {
            // Arguments starting with -D are JVM options and go before the main class; all other
            // arguments go after it, to Run.
            if (a.startsWith("-D")) {
                cmd.add(a);
            }
        }
        cmd.add(Run.class.getName());
        for (String a : args) {
            if (!a.startsWith("-D")) {
                cmd.add(a);
            }
        }
        // Merging stderr into stdout lets the Server's single reader capture both.
        final ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // The child would otherwise inherit FISHEYE_INST from this JVM's environment; only the
        // given env is added.
        pb.environment().remove("FISHEYE_INST");
        pb.environment().putAll(env);
        final Process p = pb.start();
        processes.add(p);
        return new Server(p);
    }

    /** Sends the stop command to the control port and returns the answer. */
    private String stop() throws IOException {
        final Socket s = new Socket("127.0.0.1", controlPort);
        try {
            final Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(ShutdownService.STOP_COMMAND + "\n");
            w.flush();
            final char[] buf = new char[256];
            // A single read of up to 256 chars; an empty string comes back if the stream ends
            // before any reply.
            final int n = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8).read(buf);
            return n < 0 ? "" : new String(buf, 0, n);
        } finally {
            s.close();
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** A started server process and what it has logged so far. */
    private static class Server {
        private final Process process;
        /**
         * A StringBuffer, because the reader thread appends while the test thread reads.
         */
        private final StringBuffer out = new StringBuffer();
        private final Thread reader;

        Server(Process process) {
            this.process = process;
            reader = new Thread(new Runnable() {
                public void run() {
                    final char[] buf = new char[4096];
                    try {
                        final InputStreamReader in = new InputStreamReader(Server.this.process.getInputStream(), StandardCharsets.UTF_8);
                        int n;
                        // read gives -1 at end of stream, which ends the loop once the child's
                        // output closes.
                        while ((n = in.read(buf)) > 0) {
                            out.append(buf, 0, n);
                        }
                    } catch (IOException e) {
                        // the process ended
                    }
                }
            });
            // A daemon thread, so a child that never ends cannot keep the test JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        String log() {
            return out.toString();
        }

        void awaitLog(String text) throws InterruptedException {
            final long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!out.toString().contains(text)) {
                // Fails when time runs out or as soon as the child has exited without printing the
                // text.
                if (System.currentTimeMillis() > end || !process.isAlive() && !out.toString().contains(text)) {
                    // Gives the reader a moment to append the child's last output, so that the
                    // error message shows it.
                    Thread.sleep(200);
                    throw new AssertionError("No '" + text + "' in:\n" + out);
                }
                Thread.sleep(100);
            }
        }

        int awaitExit() throws InterruptedException {
            if (!process.waitFor(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new AssertionError("Process did not end:\n" + out);
            }
            // the last lines may still be on their way to the reader
            reader.join(TIMEOUT_MS);
            return process.exitValue();
        }
    }
}
