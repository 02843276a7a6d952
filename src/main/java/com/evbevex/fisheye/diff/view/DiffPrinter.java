package com.evbevex.fisheye.diff.view;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.fisheye.diff.DiffInfo;
import com.evbevex.fisheye.diff.DiffOpts;

import java.util.Collections;
import java.util.List;

/**
 * Shows a diff: its sections of rows, side by side or unified as the options say.
 */
public class DiffPrinter {
    private final List<SectionView> sectionViews;
    private final DiffInfo diffInfo;
    private final DiffOpts diffOpts;

    public DiffPrinter(List<SectionView> sectionViews, DiffInfo diffInfo, DiffOpts diffOpts) {
        this.sectionViews = Collections.unmodifiableList(sectionViews);
        this.diffInfo = diffInfo;
        this.diffOpts = diffOpts;
    }

    public List<SectionView> getSectionViews() {
        return sectionViews;
    }

    public DiffInfo getDiffInfo() {
        return diffInfo;
    }

    public boolean isSideBySide() {
        return diffOpts.sideBySide();
    }

    /** The extra gutter columns that plugins add beside this diff. */
    public List<Object> getPluginGutters() {
        return getPluginGutters(null, null, diffOpts);
    }

    /**
     * The extra gutter columns that plugins add beside a diff of the two revisions; no plugin of
     * this server adds one, so there are none.
     */
    public static List<Object> getPluginGutters(CrucibleRevision from, CrucibleRevision to, DiffOpts diffOpts) {
        return Collections.emptyList();
    }

    /**
     * The diff as an HTML table: side by side, a row holds the old and the new line; unified, a
     * changed pair takes two rows, the old line first.
     */
    public String toHtml() {
        StringBuilder sb = new StringBuilder("<table class=\"diff\">\n");
        for (SectionView sv : sectionViews) {
            sb.append("<tbody class=\"section\"><tr class=\"hunk\"><td colspan=\"4\">")
                    .append(sv.getSection()).append("</td></tr>\n");
            for (LinePair p : sv.getLinePairs()) {
                if (isSideBySide()) {
                    sb.append("<tr class=\"").append(p.getType().name().toLowerCase()).append("\">");
                    cells(sb, p.getFrom());
                    cells(sb, p.getTo());
                    sb.append("</tr>\n");
                } else if (p.getType() == LinePair.Type.COMMON) {
                    row(sb, "common", p.getFrom(), p.getTo(), p.getTo());
                } else {
                    if (p.getFrom() != null) {
                        row(sb, "removed", p.getFrom(), null, p.getFrom());
                    }
                    if (p.getTo() != null) {
                        row(sb, "added", null, p.getTo(), p.getTo());
                    }
                }
            }
            sb.append("</tbody>\n");
        }
        return sb.append("</table>\n").toString();
    }

    private static void cells(StringBuilder sb, LinePair.Line line) {
        sb.append("<td class=\"ln\">").append(line == null ? "" : String.valueOf(line.getLineNumber() + 1))
                .append("</td><td class=\"src\">").append(line == null ? "" : line.getMarkup()).append("</td>");
    }

    private static void row(StringBuilder sb, String cls, LinePair.Line from, LinePair.Line to, LinePair.Line shown) {
        sb.append("<tr class=\"").append(cls).append("\"><td class=\"ln\">")
                .append(from == null ? "" : String.valueOf(from.getLineNumber() + 1)).append("</td><td class=\"ln\">")
                .append(to == null ? "" : String.valueOf(to.getLineNumber() + 1)).append("</td><td class=\"src\" colspan=\"2\">")
                .append(shown.getMarkup()).append("</td></tr>\n");
    }
}
