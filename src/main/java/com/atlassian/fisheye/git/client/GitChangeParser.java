/*
 * Turns git's raw log or show output, read line by line, into GitCommitDetails. A "C:" line starts
 * a commit, but with -m a repeat of the same hash marks the next parent and raises the parent
 * index. Header lines fill fields, raw diff lines starting with ":" become change paths tied to
 * the current parent, and body text is gathered up to the end marker. A commit is handed to
 * processCommit only when a new hash appears or complete is called, so complete must follow the
 * end of output or the last commit is never processed.
 */
package com.atlassian.fisheye.git.client;

import com.atlassian.fisheye.dvcs.client.DvcsChangeParser;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Reads commits printed by "git show -m --raw" or "git log -m --raw" with the format
 * "C:%H P:%P A:%aN E:%aE R:%cN F:%cE D:%at S:%s B:%b @@fe_body_end@@", one field a line, each
 * followed by its raw diff lines. With -m a merge is printed once per parent; its raw lines are
 * measured against that parent. Each commit is handed to {@link #processCommit} once all of it
 * has been read.
 */
public abstract class GitChangeParser extends DvcsChangeParser {
    /**
     * Printed after %b so that a body of several lines, or an empty one, has a clear end.
     */
    private static final String BODY_END = "@@fe_body_end@@";

    private final Charset encoding;
    private final RepositoryStatus status;
    /**
     * The commit being read; null before the first "C:" line, so lines seen then are ignored.
     */
    private GitCommitDetails current;
    /**
     * Which -m repetition of the current commit is being read: 0 for the first parent, 1 for the
     * second, and so on.
     */
    private int parentIndex;
    /**
     * Non-null only while inside a message body.
     */
    private StringBuilder body;

    public GitChangeParser(Charset encoding, RepositoryStatus status) {
        super(encoding);
        this.encoding = encoding;
        this.status = status;
    }

    /**
     * @return true if the commit was stored
     */
    protected abstract boolean processCommit(GitCommitDetails commitDetails) throws DbException;

    @Override
    protected void processLine(int lineNum, String line) {
        // Inside a body, every line goes into the text until the marker, even lines that look like
        // "C:" or raw diff lines.
        if (body != null) {
            if (line.equals(BODY_END)) {
                String text = body.toString();
                // Trailing newlines are stripped, so a body read as "fix\n\n" is stored as "fix".
                while (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                }
                // Each -m repetition prints the body again; only the first parent's copy is kept.
                if (parentIndex == 0) {
                    current.setBody(text);
                }
                body = null;
            } else {
                body.append('\n').append(line);
            }
            return;
        }
        if (line.startsWith("C:")) {
            String hash = line.substring(2).trim();
            // The same hash again means git is showing this merge against its next parent.
            if (current != null && current.getCommitHash().equals(hash)) {
                parentIndex++;
            } else {
                flush();
                current = new GitCommitDetails(hash);
                current.setBranch(getBranch());
                parentIndex = 0;
            }
            return;
        }
        if (current == null || line.length() == 0) {
            return;
        }
        if (line.startsWith(":")) {
            addPath(line);
            return;
        }
        // Repeated headers for later parents are skipped because the first pass set them. "B:"
        // still passes so that its body lines are consumed, not misread. Lines not shaped like
        // "X:" are dropped.
        if ((parentIndex > 0 && !line.startsWith("B:")) || line.length() < 2 || line.charAt(1) != ':') {
            return;
        }
        String value = line.substring(2);
        switch (line.charAt(0)) {
            case 'P':
                String v = value.trim();
                // A root commit prints an empty %P, giving an empty list. "a1 b2" splits on runs
                // of spaces into [a1, b2].
                current.setParents(v.length() == 0 ? new ArrayList<String>() : Arrays.asList(v.split(" +")));
                break;
            case 'A':
                current.setAuthor(value);
                break;
            case 'E':
                current.setEmail(value);
                break;
            case 'R':
                current.setCommitter(value);
                break;
            case 'F':
                current.setCommitterEmail(value);
                break;
            case 'D':
                // %at is in seconds, and Date wants milliseconds: 1300000000 becomes
                // 1300000000000.
                current.setDate(new Date(Long.parseLong(value.trim()) * 1000L));
                break;
            case 'S':
                current.setSubject(value);
                break;
            case 'B':
                body = new StringBuilder(value);
                break;
            default:
                break;
        }
    }

    private void addPath(String line) {
        String[] parts = line.split("\t");
        // For ":100644 100644 abc def M\tsrc/A.java", the part before the tab loses its colon and
        // splits into the modes 100644 and 100644, the hashes abc and def, and the status M.
        String[] meta = parts[0].substring(1).split(" ");
        if (meta.length < 5 || parts.length < 2) {
            Logs.APP_LOG.warn("Unexpected raw diff line for commit " + current + ": " + line);
            return;
        }
        GitAction action = GitAction.fromStatus(meta[4]);
        String path;
        GitChangePath changePath;
        // Rename and copy lines carry two tab-separated paths, such as "R100\told\tnew"; the
        // second is the destination and the first the source.
        if ((action == GitAction.RENAME || action == GitAction.COPY) && parts.length >= 3) {
            changePath = new GitChangePath(GitPaths.unquote(parts[2], encoding));
            changePath.setSrcPath(GitPaths.unquote(parts[1], encoding));
        } else {
            path = GitPaths.unquote(parts[1], encoding);
            changePath = new GitChangePath(path);
            // an added path has no source
            changePath.setSrcPath(action == GitAction.ADD ? null : path);
        }
        changePath.setAction(action);
        // Raw modes are octal, so "100644" is read in base 8.
        changePath.setSrcMode(Integer.parseInt(meta[0], 8));
        changePath.setDestMode(Integer.parseInt(meta[1], 8));
        changePath.setSrcHash(meta[2]);
        changePath.setDestHash(meta[3]);
        List<String> parents = current.getParents();
        // Ties the change to the parent this repetition measures against; a root commit has no
        // parents, so this is left unset.
        if (parentIndex < parents.size()) {
            changePath.setParentCsId(parents.get(parentIndex));
        }
        // GitCommitDetails keeps the first entry for a path, so a path changed against several
        // parents keeps the earliest parent's entry.
        current.addPath(changePath);
    }

    private void flush() {
        if (current != null) {
            GitCommitDetails done = current;
            // current and body are cleared before processCommit runs, so the next "C:" line always
            // starts fresh.
            current = null;
            body = null;
            if (status != null) {
                status.setMessage("Processing commit " + done.getCommitHash());
            }
            processCommit(done);
        }
    }

    @Override
    public void complete() {
        // Hands over the last commit, which no later "C:" line will flush.
        flush();
    }
}
