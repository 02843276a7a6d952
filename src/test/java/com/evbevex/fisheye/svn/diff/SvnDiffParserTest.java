/*
 * SvnDiffParser reads diff text line by line and reports what it finds to a DiffListener. The
 * listener keeps one ChangeInfo per path, joined to the context path, and parse looks up
 * trunk/a.txt. The tests check the hunks and the added and removed line counts.
 */
package com.evbevex.fisheye.svn.diff;

import static org.junit.Assert.assertEquals;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.io.LineReader;
import com.evbevex.fisheye.io.ReaderLineReader;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * The hunks read from "svn diff" output are what blame and line counts rest on: only the changed
 * lines of a unified hunk form hunks, not the context around them.
 */
public class SvnDiffParserTest {

    private static ChangeInfo parse(String diff) throws Exception {
        SvnDiffParser parser = new SvnDiffParser(Locale.ROOT, new RepositoryStatus("r"));
        // The context path makes "a.txt" in the diff resolve to trunk/a.txt, the key parse looks
        // up.
        parser.setContextPath(new Path("trunk"));
        DiffListener listener = new DiffListener(null, null);
        parser.process(new ReaderLineReader(LineReader.Mode.MODE_MIXED, new BufferedReader(new StringReader(diff))), listener);
        return listener.getChangeInfos().get(new Path("trunk/a.txt"));
    }

    @Test
    public void contextLinesAreNotPartOfTheHunks() throws Exception {
        ChangeInfo info = parse("Index: a.txt\n"
                + "===================================================================\n"
                + "--- a.txt\t(revision 1)\n"
                + "+++ a.txt\t(revision 2)\n"
                + "@@ -1,5 +1,5 @@\n"
                + " one\n"
                + "-two\n"
                + "+2\n"
                + "+three\n"
                + " four\n"
                + " five\n"
                + "-six\n");
        // Expected are one hunk for "-two" with its two added lines and one for the removal of
        // "six", the fifth old line. The context lines one, four and five start or extend no hunk.
        assertEquals(Arrays.asList(new Hunk(2, 2, 1, 2), new Hunk(5, 5, 1, 0)), info.getHunks());
        // "+2" and "+three" are the added lines; "-two" and "-six" the removed ones.
        assertEquals(2, info.getNumAdded());
        assertEquals(2, info.getNumRemoved());
    }

    @Test
    public void aNewFileIsOneAddHunk() throws Exception {
        ChangeInfo info = parse("Index: a.txt\n"
                + "===================================================================\n"
                + "--- a.txt\t(nonexistent)\n"
                + "+++ a.txt\t(revision 1)\n"
                + "@@ -0,0 +1,2 @@\n"
                + "+one\n"
                + "+two\n");
        // "@@ -0,0 +1,2" marks a file with no old lines, so both new lines form a single add hunk.
        assertEquals(Arrays.asList(Hunk.createUnifiedAddHunk(1, 1, 2)), info.getHunks());
    }
}
