package com.evbevex.fisheye.cvsrep;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.impl.LineCountState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The texts of one RCS file: the full head text and, for every other revision, the edit script
 * ("a" and "d" commands) that makes it from the revision it is stored against. From these it
 * rebuilds the text of any revision and counts the lines each revision added and removed
 * against its ancestor. Binary files get no text, and every count stays 0.
 */
public class ChangeTree {

    /** One "a" or "d" command of an RCS edit script. */
    private static class Edit {
        final boolean add;
        /**
         * Line number in the base text, counting from 1; "a 0" adds before the first line.
         */
        final int line;
        final int count;
        /**
         * The lines an "a" adds, each with its line end; null for "d".
         */
        final List<byte[]> lines;

        Edit(boolean add, int line, int count, List<byte[]> lines) {
            this.add = add;
            this.line = line;
            this.count = count;
            this.lines = lines;
        }
    }

    private final File mFile;
    private final Charset mCharset;
    private final List<Revision> mRevisions = new ArrayList<Revision>();
    /** history ancestor of each revision */
    private final Map<Revision, Revision> mAncestors = new HashMap<Revision, Revision>();
    /** the revision each delta is stored against */
    private final Map<Revision, Revision> mBases = new HashMap<Revision, Revision>();
    private final Map<Revision, List<Edit>> mDeltas = new HashMap<Revision, List<Edit>>();
    /**
     * Line count per revision, filled lazily by lineCount.
     */
    private final Map<Revision, Integer> mLineCounts = new HashMap<Revision, Integer>();
    private Revision mHead;
    private List<byte[]> mHeadLines;
    /**
     * Stays 0 for a binary file.
     */
    private long mHeadBytes;

    public ChangeTree(File file, Charset cs) {
        mFile = file;
        mCharset = cs;
    }

    public File getFile() {
        return mFile;
    }

    public void addRevision(Revision rev) {
        mRevisions.add(rev);
    }

    public void setupAncestor(Revision descendant, Revision ancestor) {
        mAncestors.put(descendant, ancestor);
    }

    public Revision getAncestor(Revision rev) {
        return mAncestors.get(rev);
    }

    /**
     * @param in the head's full text, or null for a binary file
     */
    public void setHeadText(Revision head, InputStream in) throws IOException {
        // The head is recorded even without text, so lineCount and getLines can recognise it.
        mHead = head;
        if (in == null) {
            return;
        }
        byte[] text = readAll(in);
        mHeadBytes = text.length;
        mHeadLines = splitLines(text);
    }

    /**
     * @param base the revision the edit script applies to
     * @param in   the edit script, or null for a binary file
     */
    public void setDeltaText(Revision base, Revision rev, InputStream in) throws IOException {
        // The base is recorded even without a script.
        mBases.put(rev, base);
        if (in == null) {
            return;
        }
        List<byte[]> script = splitLines(readAll(in));
        List<Edit> edits = new ArrayList<Edit>();
        int i = 0;
        while (i < script.size()) {
            // Command lines are ASCII; blank lines, such as a trailing one, are skipped.
            String cmd = new String(script.get(i++), "US-ASCII").trim();
            if (cmd.length() == 0) {
                continue;
            }
            int sp = cmd.indexOf(' ');
            int line = Integer.parseInt(cmd.substring(1, sp));
            int count = Integer.parseInt(cmd.substring(sp + 1).trim());
            if (cmd.charAt(0) == 'a') {
                // The added text is the next count lines of the script; it is copied out of the
                // subList view, and a short script gives fewer lines.
                List<byte[]> added = new ArrayList<byte[]>(script.subList(i, Math.min(script.size(), i + count)));
                i += count;
                edits.add(new Edit(true, line, count, added));
            } else if (cmd.charAt(0) == 'd') {
                edits.add(new Edit(false, line, count, null));
            } else {
                throw new IOException("bad RCS edit command '" + cmd + "' in " + mFile + " at " + rev);
            }
        }
        mDeltas.put(rev, edits);
    }

    public long getHeadBytes() {
        return mHeadBytes;
    }

    /**
     * @return the lines of the revision's text, each with its line end, or null for a binary file
     *         or an unknown revision
     */
    public List<byte[]> getLines(Revision rev) {
        if (mHeadLines == null) {
            return null;
        }
        // Only the head is stored whole; any other revision is rebuilt by applying its script to
        // its base's text, recursively and uncached, so a revision three steps from the head takes
        // three passes.
        if (rev.equals(mHead)) {
            return mHeadLines;
        }
        Revision base = mBases.get(rev);
        List<Edit> edits = mDeltas.get(rev);
        if (base == null || edits == null) {
            return null;
        }
        List<byte[]> baseLines = getLines(base);
        return baseLines == null ? null : apply(baseLines, edits);
    }

    /**
     * @return the revision's text decoded in the file's charset, or null
     */
    public String getText(Revision rev) {
        List<byte[]> lines = getLines(rev);
        if (lines == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] l : lines) {
            out.write(l, 0, l.length);
        }
        // Lines are joined as bytes and decoded once, so decoding happens on the whole text rather
        // than line by line.
        return new String(out.toByteArray(), mCharset);
    }

    /**
     * Sets each revision's line count and the lines it added and removed against its ancestor,
     * and its hunks where one of the two is stored against the other; a revision with no
     * ancestor added all of its lines.
     */
    public void postProcess(Map<Revision, RcsRevisionInfo> revisionMap) {
        if (mHeadLines == null) {
            return;
        }
        for (Revision rev : mRevisions) {
            RcsRevisionInfo info = revisionMap.get(rev);
            if (info == null) {
                continue;
            }
            int count = lineCount(rev);
            int added;
            int removed;
            Revision anc = mAncestors.get(rev);
            if (anc == null) {
                added = count;
                removed = 0;
            } else if (rev.equals(mBases.get(anc))) {
                // the ancestor is stored against this revision (trunk): its script runs backwards
                int[] ad = counts(mDeltas.get(anc));
                // A "d5 2" that makes the ancestor from this revision means this revision added
                // those 2 lines.
                added = ad[1];
                removed = ad[0];
                info.setHunks(hunks(mDeltas.get(anc), true));
            } else if (anc.equals(mBases.get(rev))) {
                int[] ad = counts(mDeltas.get(rev));
                added = ad[0];
                removed = ad[1];
                info.setHunks(hunks(mDeltas.get(rev), false));
            } else {
                // Only the net change is known here: 120 lines against the ancestor's 100 counts
                // 20 added and 0 removed, and a change that adds and removes equal numbers counts
                // 0.
                int diff = count - lineCount(anc);
                added = Math.max(diff, 0);
                removed = Math.max(-diff, 0);
            }
            info.setLineCount(count);
            info.setLinesAdded(added);
            info.setLinesRemoved(removed);
            info.setLineCountState(LineCountState.FULL);
        }
    }

    private int lineCount(Revision rev) {
        Integer c = mLineCounts.get(rev);
        if (c == null) {
            if (rev.equals(mHead)) {
                // A revision without a base or script counts 0 lines.
                c = mHeadLines.size();
            } else {
                Revision base = mBases.get(rev);
                List<Edit> edits = mDeltas.get(rev);
                if (base == null || edits == null) {
                    c = 0;
                } else {
                    int[] ad = counts(edits);
                    // A base of 100 lines with "a10 3" and "d40 5" gives 98.
                    c = lineCount(base) + ad[0] - ad[1];
                }
            }
            mLineCounts.put(rev, c);
        }
        return c;
    }

    /** @return lines added and lines deleted by a script */
    private static int[] counts(List<Edit> edits) {
        int[] ad = new int[2];
        if (edits != null) {
            for (Edit e : edits) {
                // Index 0 holds lines added, index 1 lines deleted.
                ad[e.add ? 0 : 1] += e.count;
            }
        }
        return ad;
    }

    /**
     * @return the hunks of a script, from its base to the text it makes, or when reversed from
     *         that text to its base; a "d" followed by an "a" after its last line is one hunk
     */
    private static List<Hunk> hunks(List<Edit> edits, boolean reversed) {
        List<Hunk> hunks = new ArrayList<Hunk>();
        int offset = 0; // lines added less lines deleted by the commands before
        for (int i = 0; edits != null && i < edits.size(); i++) {
            Edit e = edits.get(i);
            int fromCount = e.add ? 0 : e.count;
            int toCount = e.add ? e.count : 0;
            Edit next = i + 1 < edits.size() ? edits.get(i + 1) : null;
            if (!e.add && next != null && next.add && next.line == e.line + e.count - 1) {
                toCount = next.count;
                i++;
            }
            // An add's lines start after base line n, shifted by earlier edits; with offset 0,
            // "a10 3" starts at 11. A pure delete points at the line just before the gap.
            int to = e.add ? e.line + offset + 1 : e.line + offset - (toCount == 0 ? 1 : 0);
            // Reversing swaps the two sides of every hunk.
            hunks.add(reversed ? new Hunk(to, e.line, toCount, fromCount) : new Hunk(e.line, to, fromCount, toCount));
            offset += toCount - fromCount;
        }
        return hunks;
    }

    /**
     * Applies an edit script; its line numbers count lines of the base text, from 1, and its
     * commands come in ascending order.
     */
    private static List<byte[]> apply(List<byte[]> base, List<Edit> edits) {
        List<byte[]> out = new ArrayList<byte[]>(base.size());
        int next = 0; // index in base of the next line not yet copied or deleted
        for (Edit e : edits) {
            if (e.add) {
                // "a n": add after base line n
                while (next < e.line && next < base.size()) {
                    out.add(base.get(next++));
                }
                out.addAll(e.lines);
            } else {
                // "d n c": delete base lines n .. n+c-1
                while (next < e.line - 1 && next < base.size()) {
                    out.add(base.get(next++));
                }
                next += e.count;
            }
        }
        while (next < base.size()) {
            out.add(base.get(next++));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static List<byte[]> splitLines(byte[] text) {
        List<byte[]> lines = new ArrayList<byte[]>();
        int start = 0;
        // Each line keeps its '\n'; "a\nb" gives "a\n" and "b", and empty text gives no lines.
        for (int i = 0; i < text.length; i++) {
            if (text[i] == '\n') {
                byte[] l = new byte[i + 1 - start];
                System.arraycopy(text, start, l, 0, l.length);
                lines.add(l);
                start = i + 1;
            }
        }
        if (start < text.length) {
            byte[] l = new byte[text.length - start];
            System.arraycopy(text, start, l, 0, l.length);
            lines.add(l);
        }
        return lines;
    }
}
