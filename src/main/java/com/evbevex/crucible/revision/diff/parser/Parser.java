/*
 * Reads a unified diff line by line into one DiffRevisionInfo per file, in patch order. run sorts
 * each line. A 'diff --git' line, an 'Index: ' line or a '---' line outside a header starts a new
 * file through startFile. Header lines fill the fields from fromName to operation, and a hunk
 * header closes the header through endHeader and hands the body to readHunk. endHeader turns the
 * collected names, revision and operation into the file record and makes it current, so later
 * hunks are added to it. readHunk reads exactly the lines its header counts, so a line inside a
 * hunk body is never taken for a header; the one line it reads past the hunk goes back through
 * pending.
 */
package com.evbevex.crucible.revision.diff.parser;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionIdentifier;
import com.evbevex.fisheye.diff.Section;
import com.evbevex.fisheye.syntax.SyntaxDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a unified diff, as diff -u, svn diff and git diff write it, into its files.
 */
public class Parser {
    /**
     * Groups: old start, old length, new start, new length; a missing length means 1. Example: '@@
     * -3,2 +3 @@' gives 3, 2, 3 and no fourth group.
     */
    private static final Pattern HUNK_HEADER = Pattern.compile("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@.*");
    /**
     * Looked for on a '---' line, where svn diff writes '(revision 12)' after the path.
     */
    private static final Pattern SVN_REVISION = Pattern.compile("\\(revision (\\d+)\\)");
    /**
     * Group 1 is the old blob's hash, kept as the file's base revision.
     */
    private static final Pattern GIT_INDEX = Pattern.compile("^index ([0-9a-fA-F]+)\\.\\.([0-9a-fA-F]+).*");
    /**
     * Names may not hold whitespace; they are kept with whatever prefix the line gives them, and a
     * later '---' or '+++' line replaces them.
     */
    private static final Pattern GIT_DIFF = Pattern.compile("^diff --git (\\S+) (\\S+)$");
    private static final String DEV_NULL = "/dev/null";
    /** The revision name of a file's base when the diff names none. */
    public static final String BASE_REVISION = "base";

    private final BufferedReader in;
    private final List<DiffRevisionInfo> files = new ArrayList<DiffRevisionInfo>();
    /**
     * One line read past a hunk and given back; readLine returns it before reading on.
     */
    private String pending;
    /**
     * Count of lines taken from the reader, used in error messages; a pushed-back line is counted
     * once, when first read.
     */
    private int lineNumber;

    // the header of the file being read
    private String fromName;
    private String toName;
    private String revision;
    private RevisionIdentifier.Type revisionType;
    private DiffRevisionInfo.OperationType operation;
    /**
     * True from a file's first header line until its first hunk header or the next file.
     */
    private boolean inHeader;
    /**
     * The file that hunks are added to; null until a header has produced one.
     */
    private DiffRevisionInfo current;

    private Parser(Reader reader) {
        in = new BufferedReader(reader);
    }

    /**
     * @return the diff's files, in the order it holds them
     * @throws PatchException when a hunk holds other lines than its header counts
     */
    public static List<DiffRevisionInfo> parse(Reader reader) throws IOException, PatchException {
        Parser parser = new Parser(reader);
        parser.run();
        return parser.files;
    }

    /**
     * @return a parser of the sections of the revision's file in the patch; the patch is read when
     * the sections are first asked for
     */
    public static DiffSectionViewsParser createDiffSectionViewsParser(CrucibleRevision revision, Patch patch,
                                                                      SyntaxDefinition syntaxDefinition) {
        return new DiffSectionViewsParser(revision, patch, syntaxDefinition);
    }

    private String readLine() throws IOException {
        if (pending != null) {
            String line = pending;
            pending = null;
            return line;
        }
        String line = in.readLine();
        if (line != null) {
            lineNumber++;
        }
        return line;
    }

    private void run() throws IOException, PatchException {
        for (String line = readLine(); line != null; line = readLine()) {
            Matcher m;
            // The order of these tests matters: a git line sets the names before its '---' and
            // '+++' lines replace them, and the git-only header lines count only while a header is
            // open.
            if ((m = GIT_DIFF.matcher(line)).matches()) {
                startFile();
                fromName = m.group(1);
                toName = m.group(2);
            } else if (line.startsWith("Index: ")) {
                startFile();
            } else if (line.startsWith("--- ")) {
                // A '---' with no open header starts a file, since a plain diff -u has no line
                // before it.
                if (!inHeader) {
                    startFile();
                }
                fromName = name(line);
                Matcher rev = SVN_REVISION.matcher(line);
                // Only the first revision found is kept; svn writes revision 0 for a file it adds.
                if (rev.find() && revision == null) {
                    revision = rev.group(1);
                    revisionType = RevisionIdentifier.Type.REVISION;
                    if ("0".equals(revision)) {
                        operation = DiffRevisionInfo.OperationType.ADDITION;
                    }
                }
            } else if (line.startsWith("+++ ") && inHeader) {
                // Taken only inside a header; elsewhere such a line falls through and is ignored.
                toName = name(line);
            } else if (inHeader && (m = GIT_INDEX.matcher(line)).matches()) {
                // All zeros as the old hash means there was no old file.
                revision = m.group(1);
                revisionType = RevisionIdentifier.Type.HASH;
                if (revision.matches("0+")) {
                    operation = DiffRevisionInfo.OperationType.ADDITION;
                }
            } else if (inHeader && line.startsWith("retrieving revision ") && revision == null) {
                // cvs diff names the revision it compared with before its "---" line
                revision = line.substring("retrieving revision ".length()).trim();
                revisionType = RevisionIdentifier.Type.REVISION;
            } else if (inHeader && line.startsWith("new file mode")) {
                operation = DiffRevisionInfo.OperationType.ADDITION;
            } else if (inHeader && line.startsWith("deleted file mode")) {
                operation = DiffRevisionInfo.OperationType.DELETION;
            } else if (inHeader && line.startsWith("rename from ")) {
                // A rename or copy sets the operation outright, so endHeader does not infer one.
                operation = DiffRevisionInfo.OperationType.MOVE;
                fromName = line.substring("rename from ".length());
            } else if (inHeader && line.startsWith("rename to ")) {
                toName = line.substring("rename to ".length());
            } else if (inHeader && line.startsWith("copy from ")) {
                operation = DiffRevisionInfo.OperationType.COPY;
                fromName = line.substring("copy from ".length());
            } else if (inHeader && line.startsWith("copy to ")) {
                toName = line.substring("copy to ".length());
            } else if ((m = HUNK_HEADER.matcher(line)).matches() && (inHeader || current != null)) {
                // The first hunk closes the header and creates the file record.
                if (inHeader) {
                    endHeader();
                }
                readHunk(m);
            }
            // anything else (comments, "====" rules, binary notes) is not part of a file's diff
        }
        // A header still open at the end, as for a pure rename or a binary file, is still
        // recorded.
        if (inHeader) {
            endHeader();
        }
    }

    /**
     * Closes any open header first, so a file with no hunks is still recorded. It then clears
     * every header field, so nothing carries from one file into the next.
     */
    private void startFile() {
        if (inHeader) {
            endHeader();
        }
        inHeader = true;
        current = null;
        fromName = null;
        toName = null;
        revision = null;
        revisionType = null;
        operation = null;
    }

    private void endHeader() {
        inHeader = false;
        // A header with neither name gives no file, and current stays null.
        if (fromName == null && toName == null) {
            return;
        }
        boolean fromNull = fromName == null || DEV_NULL.equals(fromName);
        boolean toNull = toName == null || DEV_NULL.equals(toName);
        // Unless a header line set it, the operation comes from the names: '/dev/null' as the old
        // name means ADDITION, as the new name DELETION, and anything else MODIFICATION.
        if (operation == null) {
            if (fromNull && DEV_NULL.equals(fromName)) {
                operation = DiffRevisionInfo.OperationType.ADDITION;
            } else if (toNull && DEV_NULL.equals(toName)) {
                operation = DiffRevisionInfo.OperationType.DELETION;
            } else {
                operation = DiffRevisionInfo.OperationType.MODIFICATION;
            }
        }
        // An added file has no from path, and a deleted file keeps its old path as its path.
        // Example: '--- a/x' and '+++ /dev/null' give DELETION with path and fromPath both a/x.
        Path from = fromNull || operation == DiffRevisionInfo.OperationType.ADDITION ? null : new Path(fromName);
        Path to = toNull ? from : new Path(toName);
        // Reached when there is no new name and no from path, as for an ADDITION with a '---' name
        // but no '+++' line; the old name is used then.
        if (to == null) {
            to = new Path(fromName);
        }
        if (revision == null && from != null) {
            // a plain diff names no revision: its files were made against the base the patch shows
            revision = BASE_REVISION;
            revisionType = RevisionIdentifier.Type.NAME;
        }
        // index is the file's place among the files recorded so far, from 0.
        current = new DiffRevisionInfo(files.size(), to, from, revision, revisionType, operation);
        files.add(current);
    }

    private void readHunk(Matcher header) throws IOException, PatchException {
        // The groups hold only digits, as the pattern allows; a length left out of the header
        // means 1.
        int fromStart = Integer.parseInt(header.group(1));
        int fromLength = header.group(2) == null ? 1 : Integer.parseInt(header.group(2));
        int toStart = Integer.parseInt(header.group(3));
        int toLength = header.group(4) == null ? 1 : Integer.parseInt(header.group(4));
        // Kept for error messages, since lineNumber moves on as the body is read.
        int headerLine = lineNumber;

        List<String> lines = new ArrayList<String>();
        int from = 0;
        int to = 0;
        // Reads until both counts are met. A context line needs room on both sides, a '-' on the
        // old side, a '+' on the new. Example: '@@ -3,2 +3,3 @@' ends after ' a', '-b', '+c',
        // '+d', with 2 old and 3 new lines.
        while (from < fromLength || to < toLength) {
            String line = readLine();
            if (line == null) {
                throw new PatchException("The hunk at line " + headerLine + " ends before its " + fromLength
                        + " old and " + toLength + " new lines.");
            }
            if (line.startsWith("\\")) {
                continue;  // "\ No newline at end of file"
            }
            // An empty line is taken as an empty context line, since some tools drop its leading
            // space; it is stored as ' ' so later charAt(0) calls have a character.
            char kind = line.isEmpty() ? ' ' : line.charAt(0);
            if (kind == ' ' && from < fromLength && to < toLength) {
                from++;
                to++;
            } else if (kind == '-' && from < fromLength) {
                from++;
            } else if (kind == '+' && to < toLength) {
                to++;
            } else {
                // Any other line, or a line with no room left on its side, means the lines do not
                // match the header's counts.
                throw new PatchException("Line " + lineNumber + " does not fit the hunk at line " + headerLine + ": '"
                        + line + "'");
            }
            lines.add(line.isEmpty() ? " " : line);
        }
        // a trailing "\ No newline at end of file" belongs to this hunk
        String next = readLine();
        // The marker is dropped, and any other line is handed back through pending; at the end of
        // input nothing is pending.
        if (next != null && !next.startsWith("\\")) {
            pending = next;
        }
        // The section keeps the header's numbers as written.
        current.addHunk(new DiffRevisionInfo.Hunk(new Section(fromStart, fromLength, toStart, toLength), lines));
    }

    /**
     * @return the path of a "---" or "+++" line, without the date or revision after it
     */
    private static String name(String line) {
        // Cuts the four characters of '--- ' or '+++ '.
        String name = line.substring(4);
        int tab = name.indexOf('\t');
        // Text after a tab, such as diff -u's timestamp or svn's revision, is dropped. With no
        // tab, a trailing parenthesised note after spaces is dropped instead. Example: 'foo/bar.c
        // (revision 12)' gives 'foo/bar.c'.
        if (tab >= 0) {
            name = name.substring(0, tab);
        } else {
            Matcher rev = Pattern.compile("\\s+\\(.*\\)$").matcher(name);
            if (rev.find()) {
                name = name.substring(0, rev.start());
            }
        }
        name = name.trim();
        // Surrounding double quotes are removed, but escapes inside them stay as they are; a lone
        // quote is kept.
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }
}
