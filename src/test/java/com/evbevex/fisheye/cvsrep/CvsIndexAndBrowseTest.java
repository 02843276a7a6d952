/*
 * Builds a real CVS repository by running the cvs command in temporary folders, then parses the
 * ",v" file of a.txt through RcsFileHistoryFactory and checks the result. The cvs steps are an
 * init, an import, a second commit, a tag, a branch and a commit on that branch. The history
 * reports the head, the main branch and the revisions of each branch. Each RcsRevisionInfo gives
 * its comment, tags, branch, ancestor link and line counts, and the change tree rebuilds the full
 * text of any revision. The cvs steps must run in this order, since each works on what the one
 * before left, and a cvs executable must be on the path.
 */
package com.evbevex.fisheye.cvsrep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;
import com.evbevex.fisheye.rep.AncestorLink;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads the ",v" file of a CVS repository made with the cvs command (an import, a second commit,
 * a tag, a branch and a commit on it) the way the CVS scanner does, and browses its revisions.
 */
public class CvsIndexAndBrowseTest {
    /**
     * A fresh folder for each test, deleted afterwards, so every run starts from an empty
     * repository.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void cvs(File dir, File root, String... args) throws Exception {
        // Four fixed slots come first: the program, -Q for quiet output, and -d with the absolute
        // root, so every call hits the same repository whatever directory it runs in.
        String[] cmd = new String[args.length + 4];
        cmd[0] = "cvs";
        cmd[1] = "-Q";
        cmd[2] = "-d";
        cmd[3] = root.getAbsolutePath();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Merging stderr into stdout lets one read drain both streams, so the process cannot block
        // on a full, unread error pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // All output is read before waitFor, and on a non-zero exit it goes into the failure
        // message with the arguments.
        byte[] out = readAll(p);
        assertEquals(Arrays.toString(args) + ": " + new String(out), 0, p.waitFor());
    }

    private static byte[] readAll(Process p) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Ends when read returns -1 at the end of the process's output.
        while ((n = p.getInputStream().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void indexesAndBrowsesRcsFile() throws Exception {
        File root = tmp.newFolder("root");
        File work = tmp.newFolder("work");
        cvs(work, root, "init");
        File imp = tmp.newFolder("import");
        write(new File(imp, "a.txt"), "one\ntwo\nthree\n");
        cvs(imp, root, "import", "-m", "first commit", "proj", "vendor", "start");
        cvs(work, root, "checkout", "proj");
        File wc = new File(work, "proj");
        // Against the three-line import this replaces "two" with "2" and appends "four": two lines
        // added and one removed, the counts checked for 1.2.
        write(new File(wc, "a.txt"), "one\n2\nthree\nfour\n");
        cvs(wc, root, "commit", "-m", "second commit");
        cvs(wc, root, "tag", "REL1");
        // CVS numbers the first branch off 1.2 as 1.2.2, so the commit on BR1 becomes 1.2.2.1.
        cvs(wc, root, "tag", "-b", "BR1");
        cvs(wc, root, "update", "-r", "BR1");
        // Against 1.2's four lines only "one" stays: three lines removed and one added, as checked
        // for 1.2.2.1.
        write(new File(wc, "a.txt"), "one\nbranch\n");
        cvs(wc, root, "commit", "-m", "on branch");

        RcsFileHistoryFactory.Result result;
        // The stream is closed in the finally block whether parsing succeeds or throws.
        BufferedRandomAccessInputStream in = new BufferedRandomAccessInputStream(new File(root, "proj/a.txt,v"));
        try {
            result = RcsFileHistoryFactory.createHistory(in, StandardCharsets.UTF_8, new Path("proj/a.txt"));
        } finally {
            in.close();
        }
        RcsFileHistory history = result.getHistory();

        assertEquals("1.2", history.getHead());
        assertEquals("MAIN", history.getMainBranch());
        // MAIN lists its revisions oldest first.
        assertEquals(Arrays.asList(new Revision("1.1"), new Revision("1.2")), history.getBranches().get("MAIN"));
        assertEquals(Collections.singletonList(new Revision("1.2.2.1")), history.getBranches().get("BR1"));

        RcsRevisionInfo second = history.getRevision("1.2");
        assertEquals("second commit\n", second.getComment());
        assertEquals(Arrays.asList("REL1"), second.getTags());
        // on MAIN, and the point BR1 forks from
        assertEquals("MAIN", second.getBranch());
        assertEquals(Arrays.asList("BR1"), second.getBranches());
        assertEquals(AncestorLink.Type.DIRECT, second.getAncestorType());
        assertEquals(2, second.getLinesAdded());
        assertEquals(1, second.getLinesRemoved());
        assertEquals(4, second.getLineCount());

        RcsRevisionInfo onBranch = history.getRevision("1.2.2.1");
        assertEquals("BR1", onBranch.getBranch());
        assertEquals(AncestorLink.Type.BRANCHPOINT, onBranch.getAncestorType());
        // The first branch revision's ancestor is its fork point 1.2, linked as BRANCHPOINT rather
        // than DIRECT.
        assertEquals(second, onBranch.getAncestor());
        assertEquals(1, onBranch.getLinesAdded());
        assertEquals(3, onBranch.getLinesRemoved());

        RcsRevisionInfo first = history.getRevision("1.1");
        assertTrue(first.isAdded());
        // The import's revision has no ancestor, so all three of its lines count as added.
        assertNull(first.getAncestor());
        assertEquals(3, first.getLinesAdded());

        ChangeTree tree = result.getTree();
        // The tree rebuilds each revision's full text, including the branch revision.
        assertEquals("one\ntwo\nthree\n", tree.getText(new Revision("1.1")));
        assertEquals("one\n2\nthree\nfour\n", tree.getText(new Revision("1.2")));
        assertEquals("one\nbranch\n", tree.getText(new Revision("1.2.2.1")));
    }
}
