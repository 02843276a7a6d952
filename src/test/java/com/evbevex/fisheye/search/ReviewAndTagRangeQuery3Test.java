/*
 * Builds a small item space by hand: revisions 1 to 4 of one file chained by predecessor and
 * successor entries, tag R1 on revid 2, revid 3 listed among open reviews and revid 1 among closed
 * ones. revids() evaluates a Query3 against it and returns the sorted revids as text. The expected
 * strings show which revids each flag and state set selects.
 */
package com.evbevex.fisheye.search;

import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.DorsaVo;
import com.dorsavo.ItemSpace;

import java.io.File;
import java.util.EnumSet;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * Revisions 1 to 4 of one file, one after another; revision 2 is tagged R1, revision 3 is in an
 * open review and revision 1 in a closed one.
 */
public class ReviewAndTagRangeQuery3Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private CommonStringTables stringTables;

    @Before
    public void makeRevisions() throws Exception {
        File f = new File(tmp.getRoot(), "inf.db");
        DorsaVo.create(f.getPath(), true).close();
        dbh = new DorsaVoHandle(f);
        stringTables = new CommonStringTables(dbh);
        ItemSpace db = dbh.get();
        // Each pass writes both directions; for revid 3, predecessor 2 and, on revid 2, successor
        // 3. The chain can then be walked either way.
        for (int revid = 2; revid <= 4; revid++) {
            db.insert(Cu.alloc().append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_PREDECESSOR).append(revid - 1));
            db.insert(Cu.alloc().append(CommonSchema.RevInfo.ENTITY).append(revid - 1).append(CommonSchema.RevInfo.A_SUCCESSOR).append(revid));
        }
        // The tag name gets an id from the E_TAGS string table, and the tag entry stores that id
        // rather than the name.
        long tagid = stringTables.getForId(CommonSchema.E_TAGS).add("R1");
        db.insert(Cu.alloc().append(CommonSchema.E_TAG_TO_REVID).append(tagid).append(2));
        db.insert(Cu.alloc().append(CommonSchema.E_OPENREVIEW_REVIDS).append(3));
        db.insert(Cu.alloc().append(CommonSchema.E_CLOSEDREVIEW_REVIDS).append(1));
    }

    @After
    public void close() throws Exception {
        dbh.close();
    }

    private String revids(Query3 q) throws Exception {
        // Params carry the item space and string tables, so the query can resolve the tag name R1
        // to its id.
        ItemSpace result = q.asItemSpace(new Query3Params(dbh.get(), stringTables, null, null));
        TreeSet<Long> ids = new TreeSet<Long>();
        Cu cu = Cu.alloc();
        // Takes the first value of each result entry as a revid. The TreeSet sorts and merges
        // duplicates, so the result compares as text such as "[3, 4]".
        while (result.next(cu)) {
            ids.add(cu.longAt(0));
        }
        return ids.toString();
    }

    @Test
    public void reviewQuery3AndOpenTagRangeQuery3AreEvaluated() throws Exception {
        // Only the flags differ. (false, true, false) gives the revids after 2, (false, false,
        // true) the one before it, and (true, true, false) adds 2 itself.
        assertEquals("[3, 4]", revids(new OpenTagRangeQuery3("R1", false, true, false)));
        assertEquals("[1]", revids(new OpenTagRangeQuery3("R1", false, false, true)));
        assertEquals("[2, 3, 4]", revids(new OpenTagRangeQuery3("R1", true, true, false)));

        // OPEN alone gives revid 3, and the last flag widens that to [1, 2, 3]. All states give
        // revids 1 and 3, and a null state set gives none.
        assertEquals("[3]", revids(new ReviewQuery3(null, EnumSet.of(StateManager.MetaState.OPEN), true, false, false)));
        assertEquals("[1, 2, 3]", revids(new ReviewQuery3(null, EnumSet.of(StateManager.MetaState.OPEN), true, false, true)));
        assertEquals("[1, 3]", revids(new ReviewQuery3(null, EnumSet.allOf(StateManager.MetaState.class), true, false, false)));
        assertEquals("[]", revids(new ReviewQuery3(null, null, true, false, false)));
    }
}
