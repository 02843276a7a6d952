package com.evbevex.fisheye.svn.diff;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.io.LineReader;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the unified diff "svn diff" writes and reports each file's hunks and changed lines to a
 * {@link DiffListener}. A file section starts at "Index: &lt;path&gt;", the path relative to the
 * folder the diff was taken of (the context path). Property change sections are skipped, and a
 * file the client would not diff is reported as binary.
 */
public class SvnDiffParser {
    private static final String INDEX = "Index: ";
    /**
     * A count left out of the header means 1, as in "@@ -5 +5,2 @@". Example: "@@ -10,3 +10,4 @@"
     * gives from 10, fromCount 3, to 10, toCount 4.
     */
    private static final Pattern HUNK_HEADER = Pattern.compile("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@.*");

    private final Locale locale;
    private final RepositoryStatus status;
    private Path contextPath = Path.ROOT;
    private File diffFile;
    private long revision;

    public SvnDiffParser(Locale locale, RepositoryStatus status) {
        this.locale = locale;
        this.status = status;
    }

    public void setContextPath(Path contextPath) {
        this.contextPath = contextPath == null ? Path.ROOT : contextPath;
    }

    /**
     * Names the diff being read, for error messages.
     */
    public void setContext(File diffFile, long revision) {
        this.diffFile = diffFile;
        this.revision = revision;
    }

    public void process(LineReader reader, DiffListener listener) throws IOException, SvnDiffParsingException {
        String line = reader.readLine();
        while (line != null) {
            if (status != null) {
                // A stop request ends the parse here with an exception, between file sections.
                status.throwOnStopRequested();
            }
            if (!line.startsWith(INDEX)) {
                line = reader.readLine();
                continue;
            }
            // The path is taken relative to the context path. Trailing whitespace after it is
            // dropped.
            Path path = new Path(contextPath, line.substring(INDEX.length()).trim());
            listener.startFile(path);
            line = reader.readLine();
            // The row of '=' under the Index line.
            if (line != null && line.startsWith("=====")) {
                line = reader.readLine();
            }
            while (line != null && !line.startsWith(INDEX)) {
                // The line after this one, naming the mime type, falls through to the last branch.
                if (line.startsWith("Cannot display:")) {
                    listener.binaryFile();
                    line = reader.readLine();
                } else if (line.startsWith("Property changes on:")) {
                    // Everything from here to the next Index line is skipped, including any hunks
                    // that follow the property section.
                    line = skipToNextFile(reader);
                } else if (line.startsWith("@@")) {
                    line = readHunk(reader, line, listener);
                } else {
                    // "---" and "+++" headers, and the value line after "Cannot display"
                    line = reader.readLine();
                }
            }
            // Runs for every file section, even one with no hunks, so the listener always closes
            // the file.
            listener.endFile();
        }
    }

    private String skipToNextFile(LineReader reader) throws IOException {
        String line;
        do {
            line = reader.readLine();
        } while (line != null && !line.startsWith(INDEX));
        return line;
    }

    private String readHunk(LineReader reader, String header, DiffListener listener) throws IOException, SvnDiffParsingException {
        Matcher m = HUNK_HEADER.matcher(header);
        if (!m.matches()) {
            throw error(reader, "bad hunk header '" + header + "'");
        }
        int from = Integer.parseInt(m.group(1));
        int fromCount = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
        int to = Integer.parseInt(m.group(3));
        int toCount = m.group(4) == null ? 1 : Integer.parseInt(m.group(4));

        int oldLeft = fromCount;
        int newLeft = toCount;
        // Each run of removed and added lines between context lines is reported as a hunk of its
        // own, so the context lines a unified diff shows around a change count as unchanged.
        // The indexes count from 0; a side with no lines starts at the line before.
        int oldIndex = fromCount == 0 ? from : from - 1;
        // Example: "@@ -10,3 +10,4 @@" starts both indexes at 9. "@@ -0,0 +1,2 @@" starts both at
        // 0.
        int newIndex = toCount == 0 ? to : to - 1;
        int[] run = new int[]{oldIndex, newIndex, 0, 0};
        String line = reader.readLine();
        // Lines are read until both header counts are used up. A "\ No newline" marker right after
        // the last line is still consumed.
        while (line != null && (oldLeft > 0 || newLeft > 0 || line.startsWith("\\"))) {
            if (line.startsWith("\\")) {
                // "\ No newline at end of file"
            } else if (line.startsWith("+")) {
                listener.addedLine(line.substring(1));
                run[3]++;
                newIndex++;
                newLeft--;
            } else if (line.startsWith("-")) {
                listener.removedLine(line.substring(1));
                run[2]++;
                oldIndex++;
                oldLeft--;
            } else if (line.startsWith(" ") || line.length() == 0) {
                endRun(run, listener);
                oldIndex++;
                newIndex++;
                run[0] = oldIndex;
                run[1] = newIndex;
                oldLeft--;
                newLeft--;
            } else {
                throw error(reader, "unexpected line in hunk '" + line + "'");
            }
            // Checked after every line, so an extra line fails at that line rather than at the
            // end.
            if (oldLeft < 0 || newLeft < 0) {
                throw error(reader, "hunk longer than its header " + header);
            }
            line = reader.readLine();
        }
        // The input ended before the lines the header promised.
        if (oldLeft > 0 || newLeft > 0) {
            throw error(reader, "diff ended inside hunk " + header);
        }
        endRun(run, listener);
        // The first line after the hunk is handed back, so the caller does not read past it.
        return line;
    }

    /**
     * Reports the run of changed lines {old start, new start, removed, added} as a hunk, if it
     * holds any, and empties it.
     */
    private static void endRun(int[] run, DiffListener listener) {
        int removed = run[2];
        int added = run[3];
        if (removed > 0 || added > 0) {
            // The indexes are 0-based, so a side with lines gets +1 to make a 1-based start.
            // Example: index 9 with 2 removed gives old start 10. A side with no lines keeps the
            // number of the line it follows.
            listener.hunk(new Hunk(removed == 0 ? run[0] : run[0] + 1, added == 0 ? run[1] : run[1] + 1, removed, added));
        }
        run[2] = 0;
        run[3] = 0;
    }

    private SvnDiffParsingException error(LineReader reader, String what) {
        // The locale formats the line and revision numbers in the message.
        return new SvnDiffParsingException(String.format(locale, "%s at line %d of the diff %s of revision %d",
                what, reader.getLineNumber(), diffFile, revision));
    }
}
