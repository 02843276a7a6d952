/*
 * Parses describe output line by line, with a few variables tracking where it is. A change header
 * picks the target change list from changeLists, and unknown change lists are skipped whole.
 * "Affected files ..." switches on parsing of file lines. Each "====" diff header selects the
 * matching change path, and its RCS commands or summary lines then add to that path's line counts.
 * In RCS mode the hunks are built for each file and stored, and the cache's file revision is
 * opened at each diff header and closed by finishDiff. Paths are added only to change lists
 * already in the map.
 */
package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4RepositoryInfo;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads "p4 describe" output into the change lists it describes: the affected files with their
 * actions and, after "Differences ...", the lines each file added and removed. With RCS diffs
 * ("-dn") the hunks are kept and the added text goes to the diff text cache; with a summary
 * ("-ds") only the counts are known; a short describe ("-s") gives the files alone.
 */
public class DescribeProcessor extends P4OutputProcessor {

    public enum DescribeType {
        RCS, SUMMARY
    }

    private static final Pattern CHANGE_PATTERN = Pattern.compile("^Change (\\d+) by (.*)@(\\S*) on .*");
    private static final Pattern FILE_PATTERN = Pattern.compile("^\\.\\.\\. (.+)#(\\d+) (\\S+)$");
    private static final Pattern DIFF_HEADER_PATTERN = Pattern.compile("^==== (.+)#(\\d+) \\((.*)\\) ====.*");
    private static final Pattern RCS_COMMAND_PATTERN = Pattern.compile("^([ad])(\\d+) (\\d+)$");
    /**
     * For "changed", group 3 is the number of lines removed and group 4 the number added, as in
     * "changed 2 chunks 4 / 6 lines"; the other kinds carry one count.
     */
    private static final Pattern SUMMARY_PATTERN = Pattern.compile("^(add|deleted|changed) (\\d+) chunks (\\d+)(?: / (\\d+))? lines$");

    private final P4RepositoryInfo repoInfo;
    private final SortedMap<Long, P4ChangeList> changeLists;
    private final DescribeType describeType;
    private final DiffTextCache diffTextCache;

    public DescribeProcessor(P4RepositoryInfo repoInfo, SortedMap<Long, P4ChangeList> changeLists,
                             DescribeType describeType, DiffTextCache diffTextCache) {
        this.repoInfo = repoInfo;
        this.changeLists = changeLists;
        this.describeType = describeType;
        this.diffTextCache = diffTextCache;
    }

    public void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException {
        BufferedReader reader = new BufferedReader(encoding == null ? new InputStreamReader(is) : new InputStreamReader(is, encoding));
        P4ChangeList change = null;
        boolean inFiles = false;
        P4ChangePath diffPath = null;
        List<Hunk> hunks = null;
        // Net lines added so far in the current file's RCS diff, used to turn old-file line
        // numbers into new-file ones.
        int offset = 0;
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // The watchdog is reset for each line read here; the added-text lines read inside
                // the RCS branch do not reset it.
                watchdog.resetWatchdog();
                Matcher m = CHANGE_PATTERN.matcher(line);
                if (m.matches()) {
                    finishDiff(diffPath, hunks);
                    diffPath = null;
                    // An unknown change list leaves change null, so every line up to the next
                    // change header is ignored.
                    change = changeLists.get(Long.valueOf(m.group(1)));
                    if (change == null) {
                        Logs.APP_LOG.debug(String.format("[%s] Ignoring description of change %s", repoInfo.getObfuscatedRepositoryDescriptor(), m.group(1)));
                    }
                    inFiles = false;
                    continue;
                }
                if (change == null) {
                    continue;
                }
                if (line.equals("Affected files ...")) {
                    inFiles = true;
                    continue;
                }
                if (line.equals("Differences ...")) {
                    inFiles = false;
                    continue;
                }
                if (inFiles) {
                    m = FILE_PATTERN.matcher(line);
                    if (m.matches()) {
                        P4ChangePath path = new P4ChangePath(new P4FileSpec(m.group(1), Integer.parseInt(m.group(2))));
                        path.setAction(m.group(3));
                        change.addChangePath(path);
                    }
                    continue;
                }
                m = DIFF_HEADER_PATTERN.matcher(line);
                if (m.matches()) {
                    finishDiff(diffPath, hunks);
                    // The previous file's hunks are stored first. If the header names a path not
                    // listed among the affected files, diffPath is null and its diff lines are
                    // skipped.
                    diffPath = change.getChangePath(m.group(1));
                    hunks = new ArrayList<Hunk>();
                    offset = 0;
                    if (diffPath != null && describeType == DescribeType.RCS && diffTextCache != null) {
                        diffTextCache.startFileRevision(false, diffPath);
                    }
                    continue;
                }
                if (diffPath == null) {
                    continue;
                }
                if (describeType == DescribeType.RCS) {
                    m = RCS_COMMAND_PATTERN.matcher(line);
                    if (!m.matches()) {
                        continue;
                    }
                    int at = Integer.parseInt(m.group(2));
                    int count = Integer.parseInt(m.group(3));
                    if (m.group(1).equals("d")) {
                        diffPath.setNumRemoved(diffPath.getNumRemoved() + count);
                        // A "dN C" command removes C old lines starting at line N, and the hunk's
                        // new-file position is the line before, shifted by offset: "d3 2" with
                        // offset 0 gives Hunk(3, 2, 2, 0) and leaves offset at -2.
                        hunks.add(new Hunk(at, at + offset - 1, count, 0));
                        offset -= count;
                    } else {
                        diffPath.setNumAdded(diffPath.getNumAdded() + count);
                        Hunk last = hunks.isEmpty() ? null : hunks.get(hunks.size() - 1);
                        if (last != null && last.getToCount() == 0 && last.getFrom() + last.getFromCount() - 1 == at) {
                            // a delete followed by an add at the same place is one changed region
                            hunks.set(hunks.size() - 1, new Hunk(last.getFrom(), last.getTo() + 1, last.getFromCount(), count));
                        } else {
                            // An add after old line N starts in the new file at N + offset + 1:
                            // "a5 2" with offset 0 gives Hunk(5, 6, 0, 2).
                            hunks.add(new Hunk(at, at + offset + 1, 0, count));
                        }
                        offset += count;
                        // The C lines after the command are the added text. They are read here so
                        // they are not parsed as commands, and reading stops early at the end of
                        // the stream.
                        for (int i = 0; i < count; i++) {
                            String text = reader.readLine();
                            if (text == null) {
                                break;
                            }
                            if (diffTextCache != null) {
                                diffTextCache.addAddedLine(text, encoding == null ? "UTF-8" : encoding);
                            }
                        }
                    }
                } else {
                    m = SUMMARY_PATTERN.matcher(line);
                    if (m.matches()) {
                        int lines = Integer.parseInt(m.group(3));
                        if (m.group(1).equals("add")) {
                            diffPath.setNumAdded(diffPath.getNumAdded() + lines);
                        } else if (m.group(1).equals("deleted")) {
                            diffPath.setNumRemoved(diffPath.getNumRemoved() + lines);
                        } else {
                            diffPath.setNumRemoved(diffPath.getNumRemoved() + lines);
                            diffPath.setNumAdded(diffPath.getNumAdded() + Integer.parseInt(m.group(4)));
                        }
                    }
                }
            }
            // Stores the hunks of the last file, which no later header closes.
            finishDiff(diffPath, hunks);
        } finally {
            // Runs on every exit, including a read or parse failure, so the cache is told the
            // revision is finished.
            if (diffTextCache != null && describeType == DescribeType.RCS) {
                diffTextCache.finishFileRevision();
            }
        }
    }

    private void finishDiff(P4ChangePath diffPath, List<Hunk> hunks) {
        // Summary and short describes give no hunks, so only RCS mode stores them. Hunks is
        // non-null whenever diffPath is, since the same diff header sets both.
        if (diffPath != null && describeType == DescribeType.RCS) {
            diffPath.setHunks(hunks);
            if (diffTextCache != null) {
                diffTextCache.finishFileRevision();
            }
        }
    }
}
