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
        // This is a read-only view of the caller's list, so later changes to that list still show.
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
        // diffOpts must not be null here.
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
        // Always the shared immutable empty list, whatever the arguments; callers cannot add to
        // it.
        return Collections.emptyList();
    }
}
