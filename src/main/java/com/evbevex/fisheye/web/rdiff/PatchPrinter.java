/*
 * Produces unified diffs in the "svn diff" layout by reading each revision's text from the cache
 * as lines, writing the Index and ---/+++ header, and asking HunkList for the changed hunks. Hunks
 * separated by at most twice the context are grouped, and each group becomes one @@ block. Hunk
 * positions are treated as 1-based, except that a side with a count of zero gives the position
 * after which the change sits.
 */
package com.evbevex.fisheye.web.rdiff;

import com.atlassian.fisheye.svn.Svn2Cache;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.diff.HunkList;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes unified diffs of file revisions, in the form "svn diff" gives them, from the content a
 * repository's cache serves.
 */
public class PatchPrinter {
    /**
     * Unchanged lines shown before and after each change; twice this is also the largest gap over
     * which hunks are merged.
     */
    private static final int CONTEXT = 3;

    private final Svn2Cache cache;
    private final Writer writer;

    public PatchPrinter(Svn2Cache cache, Writer writer) {
        this.cache = cache;
        this.writer = writer;
    }

    /**
     * Writes the diff of the path between two revisions. A from revision of "-1" (no earlier
     * revision) diffs from an empty file.
     */
    public void sendFileDiff(Path path, String fromRevision, String toRevision) throws IOException, DbException {
        // With "-1" the from side is empty, so every line of the to revision comes out as an
        // addition.
        List<String> from = "-1".equals(fromRevision) ? Collections.<String>emptyList() : readLines(path, fromRevision);
        List<String> to = readLines(path, toRevision);

        writer.write("Index: " + path.getPath() + "\n");
        writer.write("===================================================================\n");
        // The header reports revision 0 for the "-1" case.
        writer.write("--- " + path.getPath() + "\t(revision " + ("-1".equals(fromRevision) ? "0" : fromRevision) + ")\n");
        writer.write("+++ " + path.getPath() + "\t(revision " + toRevision + ")\n");

        List<Hunk> hunks = HunkList.diff(from, to, new DiffOpts()).getHunks();
        int h = 0;
        while (h < hunks.size()) {
            // Hunks whose context would touch are written as one block, as diff does.
            int first = h;
            // Merged when the gap is at most six lines: a hunk ending at index 10 and the next
            // starting at 16 share their three trailing and three leading context lines, so they
            // are written as one block.
            while (h + 1 < hunks.size() && start(hunks.get(h + 1)) - end(hunks.get(h)) <= 2 * CONTEXT) {
                h++;
            }
            writeBlock(from, to, hunks.subList(first, h + 1));
            // h is now on the last hunk merged, so this moves to the first hunk of the next block.
            h++;
        }
        writer.flush();
    }

    /** The 0-based index of the hunk's first from line. */
    private static int start(Hunk hunk) {
        // A hunk that removes nothing is an insertion, and its from position is already the
        // 0-based index of the insertion point.
        return hunk.getFromCount() == 0 ? hunk.getFrom() : hunk.getFrom() - 1;
    }

    /** The 0-based index just past the hunk's from lines. */
    private static int end(Hunk hunk) {
        return start(hunk) + hunk.getFromCount();
    }

    private void writeBlock(List<String> from, List<String> to, List<Hunk> hunks) throws IOException {
        Hunk firstHunk = hunks.get(0);
        // Context is cut off at the start of the file.
        int fromStart = Math.max(0, start(firstHunk) - CONTEXT);
        // The to index runs this far ahead of the from index at the first hunk. Leading context is
        // unchanged, so the same offset fixes toStart. Example: from 5 (count 2) and to 7 (count
        // 3) give 4 and 6, so shift is 2; fromStart 1 gives toStart 3.
        int shift = (firstHunk.getToCount() == 0 ? firstHunk.getTo() : firstHunk.getTo() - 1) - start(firstHunk);
        int toStart = fromStart + shift;
        Hunk lastHunk = hunks.get(hunks.size() - 1);
        int fromEnd = Math.min(from.size(), end(lastHunk) + CONTEXT);
        // This is the offset after the last hunk, so it includes every line the block added or
        // removed.
        int lastShift = (lastHunk.getToCount() == 0 ? lastHunk.getTo() : lastHunk.getTo() - 1) + lastHunk.getToCount() - end(lastHunk);
        int toEnd = fromEnd + lastShift;

        StringBuilder body = new StringBuilder();
        int f = fromStart;
        int t = toStart;
        for (Hunk hunk : hunks) {
            // Context lines between hunks move both indexes, keeping f and t on the same unchanged
            // line.
            for (; f < start(hunk); f++, t++) {
                body.append(' ').append(from.get(f)).append('\n');
            }
            for (int k = 0; k < hunk.getFromCount(); k++, f++) {
                body.append('-').append(from.get(f)).append('\n');
            }
            for (int k = 0; k < hunk.getToCount(); k++, t++) {
                body.append('+').append(to.get(t)).append('\n');
            }
        }
        // Trailing context runs to fromEnd; t advances alongside so it is not left behind.
        for (; f < fromEnd; f++, t++) {
            body.append(' ').append(from.get(f)).append('\n');
        }
        writer.write("@@ -" + range(fromStart, fromEnd - fromStart) + " +" + range(toStart, toEnd - toStart) + " @@\n");
        writer.write(body.toString());
    }

    private static String range(int start, int count) {
        // An empty range prints its start without adding 1, so range(0, 0) gives "0,0" and
        // range(3, 4) gives "4,4".
        return (count == 0 ? start : start + 1) + "," + count;
    }

    private List<String> readLines(Path path, String revision) throws DbException {
        RevInfoKey key = new RevInfoKey(path, revision);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // The revision's bytes are written into the stream, then decoded with the encoding the
        // cache reports for the same key.
        cache.getTextRevision(key, content, null, null);
        Charset charset = cache.getTextEncoding(key);
        String text = new String(content.toByteArray(), charset);
        // Empty content gives no lines, not one empty line.
        if (text.isEmpty()) {
            return new ArrayList<String>();
        }
        // CRLF, CR and LF each end a line, and the -1 keeps a trailing empty piece. A final line
        // end therefore leaves one empty element, which is then removed, so "a\nb\n" and "a\nb"
        // both give [a, b].
        List<String> lines = new ArrayList<String>(Arrays.asList(text.split("\r\n|\r|\n", -1)));
        if (lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }
}
