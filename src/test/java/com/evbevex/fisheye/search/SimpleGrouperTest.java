/*
 * SimpleGrouper reorders the revid list in place so that revisions sharing a group value sit
 * together, keeping their first-seen order. It returns an array parallel to that list: the first
 * revision of each group holds the group's key, and every later member holds null. Here ann's 1
 * and 3 come first, then bob's 2 and 5, then cid's 4. Grouping again by author and parity keeps
 * that order but splits bob into even 2 and odd 5, so four groups start.
 */
package com.evbevex.fisheye.search;

import com.evbevex.fisheye.search.query.grouper.GroupProvider;
import com.evbevex.fisheye.search.query.grouper.MultiAttributeGroupProvider;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SimpleGrouperTest {
    @Test
    public void groupingIsStableAndMarksEachGroupsFirstRevision() throws Exception {
        // Indexed by revid; slot 0 is never asked for because the revids start at 1.
        final String[] authorOf = {null, "ann", "bob", "ann", "cid", "bob"};
        GroupProvider byAuthor = (db, cu, revid) -> authorOf[revid];
        GroupProvider byParity = (db, cu, revid) -> (long) (revid % 2);
        IntArrayList revids = new IntArrayList(new int[]{1, 2, 3, 4, 5});

        Object[] starts = new SimpleGrouper("AUTHOR", byAuthor).group(null, revids);
        assertEquals(Arrays.asList(1, 3, 2, 5, 4), revids);
        assertArrayEquals(new Object[]{"ann", null, "bob", null, "cid"}, starts);

        starts = new SimpleGrouper("AUTHOR, FILE", new MultiAttributeGroupProvider(Arrays.asList(byAuthor, byParity))).group(null, revids);
        assertEquals(Arrays.asList(1, 3, 2, 5, 4), revids);
        assertEquals(4, Arrays.stream(starts).filter(s -> s != null).count());
    }
}
