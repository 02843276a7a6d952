/*
 * Runs a line-driven state machine over fe-log output. The fields body, current, file and inHunk
 * say which part of a commit the next line belongs to, and they are checked in that order on each
 * line. A commit is handed on only when the next "C:" line arrives or when complete is called, so
 * complete must follow the last line, and resetParser clears the state between commands.
 */
package com.atlassian.fisheye.hg.client;

import com.atlassian.fisheye.dvcs.client.DvcsChangeParser;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.evbevex.fisheye.config1.AllowType;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what {@link HgCommandBuilder#createFeLogCommand} prints: the commit's fields, then a
 * git-style patch with a section per changed file. Each file becomes an {@link HgDiffInfo}; its
 * changed lines go into the diff text cache. The commit is handed to {@link #processCommit} once
 * read. Which paths are indexed is decided by the scanner.
 */
public abstract class HgChangeParser extends DvcsChangeParser {
    private static final String BODY_END = "@@fe_body_end@@";
    private static final Pattern DIFF_HEADER = Pattern.compile("^diff --git a/(.*) b/(.*)$");
    private static final Pattern HUNK = Pattern.compile("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@.*");

    private final Charset encoding;
    private final RepositoryStatus status;
    private final DiffTextCache diffTextCache;
    private HgCommitDetails current;
    private StringBuilder body;
    private HgDiffInfo file;
    private boolean inHunk;

    public HgChangeParser(Charset encoding, RepositoryStatus status, DiffTextCache diffTextCache, AllowType allowRules) {
        super(encoding);
        this.encoding = encoding;
        this.status = status;
        this.diffTextCache = diffTextCache;
    }

    /**
     * @return true if the commit was stored
     */
    protected abstract boolean processCommit(HgCommitDetails commitDetails) throws DbException;

    /**
     * Forgets a commit left half read, before the parser reads the next command's output.
     */
    public void resetParser() {
        // Ends any diff text revision left open, then drops the commit, description, file and hunk
        // state so the next output starts clean.
        if (diffTextCache != null) {
            diffTextCache.finishFileRevision();
        }
        current = null;
        body = null;
        file = null;
        inHunk = false;
    }

    @Override
    protected void processLine(int lineNum, String line) {
        try {
            // While a description is open, every line belongs to it until the end marker, so
            // description lines that look like "C:" or diff headers are not parsed. For example,
            // "B:fix", "more", "@@fe_body_end@@" gives the description "fix\nmore".
            if (body != null) {
                if (line.equals(BODY_END)) {
                    current.setDescription(body.toString());
                    body = null;
                } else {
                    body.append('\n').append(line);
                }
                return;
            }
            // A new commit first flushes the previous one. Its branch starts as getBranch() and is
            // replaced by an "R:" line if one follows.
            if (line.startsWith("C:")) {
                flush();
                current = new HgCommitDetails(line.substring(2).trim());
                current.setBranch(getBranch());
                return;
            }
            // Lines before the first commit are ignored.
            if (current == null) {
                return;
            }
            Matcher m = DIFF_HEADER.matcher(line);
            if (m.matches()) {
                // The previous file is closed first, so its diff text revision is finished and it
                // is added to the commit before the next file starts.
                finishFile();
                file = new HgDiffInfo(current.getCommitHash(), m.group(1), m.group(2));
                inHunk = false;
                return;
            }
            // Before the first diff header, lines are commit fields.
            if (file == null) {
                header(line);
                return;
            }
            // Extended header lines are read until the first hunk. The "---" and "+++" lines match
            // none of these prefixes and are skipped, so they are not counted as removed or added
            // lines.
            if (!inHunk) {
                if (line.startsWith("new file mode")) {
                    file.setFromPath(null);
                    file.setNewlyAdded(true);
                } else if (line.startsWith("deleted file mode")) {
                    file.setDeletion(true);
                } else if (line.startsWith("rename from ")) {
                    // 12 is the length of "rename from ", and the 10 below is the length of "copy
                    // from ".
                    file.setFromPath(line.substring(12));
                    file.setMove(true);
                } else if (line.startsWith("copy from ")) {
                    file.setFromPath(line.substring(10));
                    file.setCopy(true);
                } else if (line.startsWith("old mode")) {
                    file.setModeChanged(true);
                } else if (line.startsWith("GIT binary patch") || line.startsWith("Binary file")) {
                    file.setBinary(true);
                } else if (line.startsWith("@@")) {
                    startText();
                    hunk(line);
                }
                return;
            }
            // Inside hunks only "+" and "-" lines count; context lines and all others are skipped.
            if (line.startsWith("@@")) {
                hunk(line);
            } else if (line.startsWith("+")) {
                file.addLine(line.substring(1));
                if (diffTextCache != null) {
                    diffTextCache.addAddedLine(line.substring(1), encoding.name());
                }
            } else if (line.startsWith("-")) {
                file.removeLine();
                if (diffTextCache != null) {
                    diffTextCache.addRemovedLine(line.substring(1), encoding.name());
                }
            }
        } catch (IOException e) {
            // processLine cannot throw IOException, so diff text cache failures are rethrown
            // unchecked.
            throw new DvcsProcessRuntimeException(e);
        }
    }

    private void header(String line) {
        // Only lines of the form letter, colon, value are fields; any other line is ignored.
        if (line.length() < 2 || line.charAt(1) != ':') {
            return;
        }
        String value = line.substring(2);
        switch (line.charAt(0)) {
            case 'P':
                List<String> parents = new ArrayList<String>();
                // p2node is NULL_ID for a commit with one parent, and both parents are NULL_ID for
                // a root commit. Dropping it turns "P:abc NULL_ID" into [abc] and gives a root
                // commit no parents.
                for (String p : value.trim().split(" +")) {
                    if (p.length() > 0 && !p.equals(HgCommandBuilder.NULL_ID)) {
                        parents.add(p);
                    }
                }
                current.setParents(parents);
                break;
            case 'A':
                current.setAuthor(value);
                break;
            case 'D':
                // hgdate prints seconds and then a timezone offset. Only the seconds are kept, so
                // "D:1300000000 -3600" gives 1300000000000 ms.
                current.setDate(new Date(Long.parseLong(value.trim().split(" ")[0]) * 1000L));
                break;
            case 'R':
                current.setBranch(value.trim());
                break;
            case 'T':
                List<String> tags = new ArrayList<String>();
                for (String t : value.trim().split(" +")) {
                    if (t.length() > 0 && !t.equals("tip")) {
                        tags.add(t);
                    }
                }
                current.setTags(tags.toArray(new String[tags.size()]));
                break;
            case 'B':
                // Collection starts with the text after "B:", and each following line is added
                // after a newline until the end marker.
                body = new StringBuilder(value);
                break;
            default:
                break;
        }
    }

    private void startText() throws IOException {
        // This runs once per file, at its first hunk, so each diff text revision it starts is
        // finished by finishFile.
        inHunk = true;
        if (diffTextCache != null) {
            diffTextCache.startFileRevision(file.isNewlyAdded(), file);
        }
    }

    private void hunk(String line) {
        Matcher m = HUNK.matcher(line);
        if (m.matches()) {
            int from = Integer.parseInt(m.group(1));
            // A missing count means 1. For example, "@@ -5 +5,2 @@" gives from 5, fromCount 1, to
            // 5 and toCount 2.
            int fromCount = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
            int to = Integer.parseInt(m.group(3));
            int toCount = m.group(4) == null ? 1 : Integer.parseInt(m.group(4));
            file.addHunk(new Hunk(from, to, fromCount, toCount));
        }
    }

    private void finishFile() {
        if (file != null) {
            // Only a file that reached a hunk has an open diff text revision to finish.
            if (inHunk && diffTextCache != null) {
                diffTextCache.finishFileRevision();
            }
            // Added files and files of root commits get no file parent. Every other file comes
            // from its from path at the first parent, and for a deletion that is the deleted path.
            if (!file.isNewlyAdded() && !current.getParents().isEmpty()) {
                file.addFileParent(new HgDiffInfo.FileParent(file.getFromPath(), current.getParents().get(0)));
            }
            current.addDiffInfo(file);
        }
        file = null;
        inHunk = false;
    }

    private void flush() {
        if (current != null) {
            finishFile();
            HgCommitDetails done = current;
            current = null;
            if (status != null) {
                status.setMessage("Processing commit " + done.getCommitHash());
            }
            processCommit(done);
        }
    }

    @Override
    public void complete() {
        // The last commit has no following "C:" line, so it is handed on only here.
        flush();
    }
}
