package com.evbevex.crucible.tetris;

import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.HunkList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Checks how TetrisGrid maps each old line to its place in the new text.
 */
public class TetrisGridTest {

    @Test
    public void linesAreMappedThroughChangedInsertedAndDeletedRegions() {
        // old: a b c d e f   new: a B C c e f g   (b changed into B C, d deleted, g added)
        HunkList hunks = HunkList.diff(Arrays.asList("a", "b", "c", "d", "e", "f"),
                Arrays.asList("a", "B", "C", "c", "e", "f", "g"), new DiffOpts());
        // The third argument is all that tells these revisions apart.
        FRXRevision old = new FRXRevision(null, null, 0);
        FRXRevision same = new FRXRevision(null, null, 1);
        TetrisGrid grid = new TetrisGrid();
        grid.setHunkList(old, hunks);
        // An empty hunk list still gets an entry, with no lines.
        grid.setHunkList(same, new HunkList(Collections.emptyList()));
        // A null hunk list gets no entry in the grid.
        grid.setHunkList(new FRXRevision(null, null, 2), null);

        // One TetrisLine per old line, indexed from 0.
        List<TetrisLine> lines = grid.getTetrisGrid().get(old);
        assertTrue(lines.get(0).isEqual());
        assertEquals(0, lines.get(0).getStartLine());
        // b became lines 2 and 3 (1 and 2 from 0)
        assertFalse(lines.get(1).isEqual());
        assertEquals(1, lines.get(1).getStartLine());
        assertEquals(2, lines.get(1).getEndLine());
        // c moved down one line
        assertEquals(3, lines.get(2).getStartLine());
        assertTrue(lines.get(2).isEqual());
        // d is gone: its region is empty and ends at the line before where it was
        assertFalse(lines.get(3).isEqual());
        assertEquals(3, lines.get(3).getEndLine());
        // e and f follow, past the last change
        assertEquals(4, lines.get(4).getStartLine());
        assertEquals(5, lines.get(5).getStartLine());
        // a revision without changes keeps its lines; one without a diff is left out
        assertTrue(grid.getTetrisGrid().get(same).isEmpty());
        // Two entries: old and same.
        assertEquals(2, grid.getTetrisGrid().size());
    }

    @Test
    public void anIgnoredBlankLineShiftsNoLineAfterTheNextChange() {
        // old: a "" b c d   new: a b C d, with blank lines ignored: only c changed into C
        DiffOpts opts = new DiffOpts();
        opts.setIgnoreBlankLines(true);
        // Old has 5 lines, new 4. The dropped blank line is not a change, but d still moves up
        // one.
        HunkList hunks = HunkList.diff(Arrays.asList("a", "", "b", "c", "d"), Arrays.asList("a", "b", "C", "d"), opts);
        TetrisGrid grid = new TetrisGrid();
        FRXRevision old = new FRXRevision(null, null, 0);
        grid.setHunkList(old, hunks);
        // d, line 5, is line 4 (3 from 0)
        assertEquals(3, grid.getTetrisGrid().get(old).get(4).getStartLine());
    }
}
