package com.evbevex.fisheye.diff;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.KeywordSubstitutionFilter;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.diff.view.DiffExplorer;
import com.evbevex.fisheye.io.IndexedLineReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Diffs two revisions of a reviewed file, reading their contents from the file's source.
 */
public class DiffHelper {

    /**
     * Static methods only.
     */
    private DiffHelper() {
    }

    /**
     * @param fromFr      the revision compared with; null diffs against nothing
     * @param keywordOpts non-empty to collapse expanded keywords (such as "$Id: a.c 12 $") before comparing
     * @param context     the unchanged lines shown around each change; -1 for the whole file
     * @return the explorer of the diff, or null when there is no revision to show
     */
    public static DiffExplorer getDiffExp(ContentManager contentManager, Source source, FileRevisionExtraInfo frx,
                                          CrucibleRevision fromFr, CrucibleRevision toFr, String keywordOpts,
                                          DiffOpts diffOpts, int context) throws Exception {
        // Checked before anything is read, so a null toFr reads no content.
        if (toFr == null) {
            return null;
        }
        // Both null and "" turn collapsing off. Only the emptiness of the options is looked at.
        boolean collapse = keywordOpts != null && keywordOpts.length() > 0;
        // With no from revision the diff runs against no lines, so every line of toFr counts as
        // added.
        List<String> from = fromFr == null ? new ArrayList<String>() : readLines(source, fromFr, collapse);
        List<String> to = readLines(source, toFr, collapse);
        // The from path is passed both as the file name and as the path. All from-side values are
        // null for an added file.
        DiffInfo info = new DiffInfo(source.getName(), fromFr == null ? null : fromFr.getPath(),
                fromFr == null ? null : fromFr.getPath(), fromFr == null ? null : fromFr.getRevision(),
                toFr.getPath(), toFr.getRevision());
        return new DiffExplorer(from, to, info, diffOpts, context, source.getLinker());
    }

    /**
     * @return the changes between the revisions, or null when there is no revision to show
     */
    public static HunkList getHunkList(ContentManager contentManager, Source source, FileRevisionExtraInfo frx,
                                       CrucibleRevision fromFr, CrucibleRevision toFr, String keywordOpts,
                                       DiffOpts diffOpts, int context) throws Exception {
        // Null under the same rule as getDiffExp, when toFr is null.
        DiffExplorer explorer = getDiffExp(contentManager, source, frx, fromFr, toFr, keywordOpts, diffOpts, context);
        return explorer == null ? null : explorer.getHunkList();
    }

    /**
     * @return the revision's lines as its source decodes them, each with its line terminator;
     * with collapse, their keywords collapsed
     */
    public static List<String> readLines(Source source, CrucibleRevision revision, boolean collapse) throws Exception {
        List<String> lines = new ArrayList<String>();
        // The reader is closed even when reading or filtering throws.
        try (IndexedLineReader reader = source.getCachedEncodedFileContents(revision, null)) {
            for (String line; (line = reader.readline()) != null; ) {
                // Each line is filtered on its own.
                lines.add(collapse ? KeywordSubstitutionFilter.filter(line) : line);
            }
        }
        return lines;
    }
}
