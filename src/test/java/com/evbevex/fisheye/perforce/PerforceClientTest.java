/*
 * Tests P4Client and P4Exec against a fresh depot that is rebuilt before each test by running the
 * p4 executable's admin commands. The depot holds two submitted changes, a job, and a fix that
 * links the job to change 2. Each test points a P4RepositoryInfo at the depot folder as its
 * server. The tests cover the connection check, reading changes with their diffs and fixes,
 * browsing files, fetching content and blame, and a failing print run while a login is configured.
 * makeDepot must finish, including P4Exec.setupExecutable, before any test builds a client or a
 * P4Exec.
 */
package com.evbevex.fisheye.perforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config1.P4RepType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.perforce.client.AnnotateCallBack;
import com.evbevex.fisheye.perforce.client.P4ChangeList;
import com.evbevex.fisheye.perforce.client.P4ChangePath;
import com.evbevex.fisheye.perforce.client.P4CliUtils;
import com.evbevex.fisheye.perforce.client.P4Client;
import com.evbevex.fisheye.perforce.client.P4ClientException;
import com.evbevex.fisheye.perforce.client.P4Exec;
import com.evbevex.fisheye.perforce.client.P4FileSpec;
import com.evbevex.fisheye.perforce.client.P4Fix;
import com.evbevex.fisheye.perforce.client.P4Job;
import com.evbevex.fisheye.perforce.client.P4OutputLineProcessor;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.util.Throttle;

import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the Perforce client the way the Perforce scanner does, against a depot of the p4
 * stand-in (stubs/p4) made here with two changes, the second fixing a job.
 */
public class PerforceClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File depot;
    private final String p4 = new File("stubs/p4").getAbsolutePath();

    /**
     * Runs the command as "p4 <subcommand> <depot folder> <rest of args>", so args must not be
     * empty and depot must already be set. Error output is merged into standard output, and all of
     * it is read to end of stream before waitFor. A nonzero exit fails the test, and the failure
     * message carries the command and its output.
     */
    private void admin(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(p4);
        cmd.add(args[0]);
        cmd.add(depot.getAbsolutePath());
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = p.getInputStream().read()) >= 0) {
            out.write(b);
        }
        assertEquals(cmd + ": " + out, 0, p.waitFor());
    }

    /**
     * Writes the text as UTF-8 into the test's temp root and returns the file, so its path can be
     * given as the source of a submitted revision.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Before
    public void makeDepot() throws Exception {
        depot = tmp.newFolder("depot");
        // Change 1, by alice, adds a.txt with three lines and sub/b.txt with one line.
        admin("admin-submit", "alice", "ws", "first commit",
                "//depot/main/a.txt=" + file("a1", "one\ntwo\nthree\n"), "//depot/main/sub/b.txt=" + file("b1", "b\n"));
        // Change 2, by bob, replaces "two" with "2" in a.txt and appends "four". The DELETE value
        // marks sub/b.txt as deleted.
        admin("admin-submit", "bob", "ws", "second commit",
                "//depot/main/a.txt=" + file("a2", "one\n2\nthree\nfour\n"), "//depot/main/sub/b.txt=DELETE");
        admin("admin-job", "job000001", "alice", "Fix the thing");
        // Links job000001 to change 2, which is why only the second change list reports a fix.
        admin("admin-fix", "job000001", "2", "bob");
        // Registers the p4 path with P4Exec after the depot exists and before any test creates a
        // client or an executor.
        P4Exec.setupExecutable(p4);
    }

    private P4RepositoryInfo repository(String server) {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("p4test");
        P4RepType p4Def = def.addNewPerforce();
        // the stand-in serves the depot folder named as the server
        p4Def.setServer(server);
        p4Def.setPort(BigInteger.valueOf(1666));
        p4Def.setPath("//depot/main");
        return new P4RepositoryInfo(new RepositoryConfig(def, new P4RepositoryInfo.P4ScmConfig(p4Def)));
    }

    /**
     * Adds the credentials to the same P4RepType object the returned info holds, reached through
     * its scm config, so the login travels with that info.
     */
    private P4RepositoryInfo repositoryWithLogin(String server) {
        P4RepositoryInfo info = repository(server);
        P4RepType p4Def = ((P4RepositoryInfo.P4ScmConfig) info.getConfig().getScmConfig()).getP4();
        p4Def.addNewAuth().setUsername("alice");
        p4Def.getAuth().setPassword("secret");
        return info;
    }

    @Test
    public void testConnection() throws Exception {
        repository(depot.getAbsolutePath()).testConnection();
        try {
            // The folder named here is never created, so the check must fail with a
            // ConfigException rather than pass.
            repository(new File(tmp.getRoot(), "nodepot").getAbsolutePath()).testConnection();
            fail("a server that is not there passed");
        } catch (ConfigException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Connect to server failed"));
        }
    }

    @Test
    public void indexReadsChangesAndJobsFromFixes() throws Exception {
        P4RepositoryInfo info = repository(depot.getAbsolutePath());
        P4Client client = new P4Client(info, new Throttle(), new RepositoryStatus("p4test"));
        long latest = client.getLatestRevision();
        assertEquals(2, latest);

        DiffTextCache diffText = new DiffTextCache(tmp.newFolder("difftext"), true);
        // Change lists come back keyed by change number in ascending order, so the key list must
        // read 1, 2.
        Long2ObjectSortedMap<P4ChangeList> changes = client.getChangeLists(1, 0, latest, true, true, diffText);
        assertEquals(Arrays.asList(1L, 2L), new ArrayList<Long>(changes.keySet()));

        P4ChangeList second = changes.get(2L);
        assertEquals("bob", second.getAuthor());
        assertEquals("second commit", second.getComment().trim());
        P4ChangePath edit = second.getChangePath("//depot/main/a.txt");
        assertEquals("edit", edit.getAction());
        assertEquals("text", edit.getFileType());
        // The size is the byte length of the second a.txt revision: "one\n" (4) + "2\n" (2) +
        // "three\n" (6) + "four\n" (5) = 17.
        assertEquals(17, edit.getFileSize());
        assertEquals(2, edit.getNumAdded());
        assertEquals(1, edit.getNumRemoved());
        // One hunk replaces line two, and one adds a single line after line three. Together they
        // give 2 added lines ("2", "four") and 1 removed line ("two").
        assertEquals(Arrays.asList(new Hunk(2, 2, 1, 1), new Hunk(3, 4, 0, 1)), edit.getHunks());
        // The added-lines file holds only the added text, in order, with no diff markup.
        assertEquals("2\nfour\n", new String(Files.readAllBytes(edit.getTmpDiffAddedFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("delete", second.getChangePath("//depot/main/sub/b.txt").getAction());

        // the scanner files each fixed job under the change, and reads the job itself
        List<P4Fix> fixes = second.getFixes();
        assertEquals(1, fixes.size());
        assertEquals("job000001", fixes.get(0).getJobName());
        assertTrue(changes.get(1L).getFixes().isEmpty());
        P4Job job = client.getJob(fixes.get(0).getJobName());
        assertEquals("job000001", job.getName());
        assertEquals("Fix the thing", job.getDescription());
        assertEquals("open", job.getFields().get("Status"));
    }

    @Test
    public void browseFilesContentAndBlame() throws Exception {
        P4RepositoryInfo info = repository(depot.getAbsolutePath());
        P4Client client = new P4Client(info, new Throttle(), new RepositoryStatus("p4test"));

        final List<String> files = new ArrayList<String>();
        // At revision 2 the walk yields only a.txt#2, because sub/b.txt was deleted in that
        // change.
        client.visitRevisionFiles(info.getBasePath(), 2, spec -> files.add(spec.toString()));
        assertEquals(Arrays.asList("//depot/main/a.txt#2"), files);
        // The local path is the depot path with the repository base //depot/main stripped off.
        assertEquals(new Path("sub/b.txt"), info.getLocalPath("//depot/main/sub/b.txt", 1));

        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Reads revision 1 of a.txt. The IOException is wrapped in a RuntimeException so a read
        // failure still fails the test.
        client.streamContent(new P4FileSpec("//depot/main/a.txt", 1), null, (watchdog, is, encoding) -> {
            try {
                int b;
                while ((b = is.read()) >= 0) {
                    content.write(b);
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("one\ntwo\nthree\n", content.toString("UTF-8"));

        final List<String> blame = new ArrayList<String>();
        // Annotates revision 2. Lines "one" and "three" come from change 1, while "2" and "four"
        // come from change 2. Any continueLine call would add a "+" entry, so the expected list
        // also proves every line arrived through singleLine.
        client.getBlame("//depot/main/a.txt", "text", 2, false, new AnnotateCallBack() {
            public void singleLine(long changeList, String text) {
                blame.add(changeList + ":" + text);
            }

            public void continueLine(String text) {
                blame.add("+" + text);
            }
        });
        assertEquals(Arrays.asList("1:one", "2:2", "1:three", "2:four"), blame);
    }

    @Test
    public void failedCommandWithLoginDoesNotFeedItsOutputTwice() throws Exception {
        // the second file revision is a delete, so printing both gives the first and an error
        P4RepositoryInfo info = repositoryWithLogin(depot.getAbsolutePath());
        // The two specs are separated by a newline and fed to "-x -" on standard input, one
        // argument per line.
        String specs = "//depot/main/a.txt#1\n//depot/main/sub/b.txt#2";

        final List<String> lines = new ArrayList<String>();
        P4Exec exec = new P4Exec(info, new Throttle(), null);
        // The status string reports the failure for the deleted revision. Meanwhile the processor
        // must see each line of a.txt#1 exactly once, so the failed run's output is not passed to
        // it a second time.
        String status = exec.executeCommand(P4CliUtils.tokenizeCommand("-x - print -q"), specs, new P4OutputLineProcessor() {
            public void processLine(String line, int count) {
                lines.add(line);
            }
        });
        assertTrue(status, status.contains("no such file"));
        assertEquals(Arrays.asList("one", "two", "three"), lines);

        P4Client client = new P4Client(info, new Throttle(), new RepositoryStatus("p4test"));
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            // Both revisions go in one set, so the call fails on b.txt#2 only after a.txt#1 has
            // already been streamed.
            client.streamMultipleContent(new HashSet<P4FileSpec>(Arrays.asList(new P4FileSpec("//depot/main/a.txt", 1),
                    new P4FileSpec("//depot/main/sub/b.txt", 2))), (watchdog, is, encoding) -> {
                try {
                    int b;
                    while ((b = is.read()) >= 0) {
                        content.write(b);
                    }
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            });
            fail("printing a deleted revision passed");
        } catch (P4ClientException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no such file"));
        }
        // Unlike the "-q" run above, multi-file streaming includes the header line for each file
        // before its content.
        assertEquals("//depot/main/a.txt#1 - add change 1 (text)\none\ntwo\nthree\n", content.toString("UTF-8"));
    }
}
