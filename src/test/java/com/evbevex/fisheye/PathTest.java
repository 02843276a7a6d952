/*
 * Checks Path's relative, normalizing, suffix and ancestry rules on fixed examples.
 */
package com.evbevex.fisheye;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The path rules that indexing and the svn processors rest on.
 */
public class PathTest {
    @Test
    public void relativePathLeadsAboveItsBaseWhenOutsideIt() {
        final Path p = new Path("/trunk/src/Main.java");
        assertEquals("src/Main.java", p.getRelativePath(new Path("trunk")).getPath());
        final Path outside = p.getRelativePath(new Path("branches/b1"));
        // From branches/b1 the path climbs two levels before going down into trunk, and the result
        // is marked as above its base.
        assertEquals("../../trunk/src/Main.java", outside.getPath());
        assertTrue(outside.isAbove());
        assertEquals("trunk/Main.java", new Path("trunk/src/../Main.java").normalize().getPath());
    }

    @Test
    public void suffixesWalkDownToTheRootAndStripFromTheEnd() {
        Path p = new Path("a/b/c");
        assertEquals("b/c", p.getTailPath().getPath());
        assertEquals("c", p.getTailPath().getTailPath().getPath());
        assertTrue(p.getTailPath().getTailPath().getTailPath().isRoot());
        // With the flag false, the tail B/C is stripped from a/b/c despite the differing case,
        // leaving a; with true the call returns null.
        assertEquals("a", p.getStripTail(new Path("B/C"), false).getPath());
        assertNull(p.getStripTail(new Path("B/C"), true));
        assertEquals("a", p.getCommonRoot(new Path("a/x")).getPath());
        // Ancestry goes by whole path elements, so a/b is not an ancestor of a/bc.
        assertFalse(new Path("a/b").isAncestor(new Path("a/bc")));
        // The root's parent is the root itself.
        assertTrue(Path.ROOT.getParent().isRoot());
    }
}
