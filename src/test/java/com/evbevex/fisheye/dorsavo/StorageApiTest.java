/*
 * Checks the storage layer. DorsaVoHandle opens a store file and can commit, roll back and reopen
 * it, and EavEntityCu reads and writes the attributes of one entity. String tables give each
 * string a long id and search by regular expression or Ant glob. BitSetItemSpace walks a
 * SortedIntSet as an item space. Query3 trees become item spaces over a store through
 * Query3Params. Each test makes its store in its own temporary folder, and rows are read through a
 * Cu cursor as each next or previous step fills it.
 */
package com.evbevex.fisheye.dorsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsavo.AndSpace;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.AntGlobQuery3;
import com.evbevex.fisheye.dorsavo.query3.AnyLongRangeQuery3;
import com.evbevex.fisheye.dorsavo.query3.NotQuery3;
import com.evbevex.fisheye.dorsavo.query3.OrQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.dorsavo.query3.RegexQuery3;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.AntGlob;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.re2j.Pattern;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the rest of the program calls: a handle on a store, string tables, bit set spaces, and
 * query trees evaluated as item spaces over a store.
 */
public class StorageApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entity classes the tests write rows under; NAMES also keys a string table and a counter.
     */
    static final EntityClass NAMES = new EntityClass(500);
    static final EntityClass NAME_TO_REVID = new EntityClass(501);
    static final EntityClass AUTHOR = new EntityClass(502);
    static final EntityClass DATE_TO_REVID = new EntityClass(503);

    private DorsaVoHandle newHandle() throws IOException {
        File file = new File(tmp.getRoot(), "store/db.dv");
        // The first call makes the file and returns true; the second finds it there and returns
        // false.
        assertTrue(DorsaVoUtil.createIfNeccessary(file));
        assertFalse(DorsaVoUtil.createIfNeccessary(file));
        return new DorsaVoHandle(file);
    }

    /**
     * Drains the space from its current position, keeping the first long of each row, then
     * disposes of the cursor.
     */
    private static List<Long> longs(ItemSpace space) throws IOException {
        List<Long> out = new ArrayList<Long>();
        Cu cu = Cu.alloc();
        while (space.next(cu))
            out.add(cu.longAt(0));
        cu.dispose();
        return out;
    }

    @Test
    public void aHandleCommitsRollsBackAndReopens() throws Exception {
        DorsaVoHandle dbh = newHandle();
        EavEntityCu eav = new EavEntityCu(dbh.get(), AUTHOR, 7L);
        eav.updateString(new Attribute(1), "ann");
        eav.updateLongArray(new Attribute(2), new long[] {3, 1, 2});
        eav.addNoDupLong(new Attribute(3), 9);
        // Adding a value the attribute already holds returns false and stores nothing, so
        // attribute 3 keeps one value.
        assertFalse(eav.addNoDupLong(new Attribute(3), 9));
        dbh.commit();
        eav.updateString(new Attribute(1), "bob");
        assertEquals("bob", eav.getString(new Attribute(1), null));
        // The change to "bob" is visible before commit, but the rollback drops it, so the reopened
        // store still reads "ann".
        dbh.rollback();
        dbh.close();
        dbh = new DorsaVoHandle(dbh.getFile());
        eav = new EavEntityCu(dbh.get(), AUTHOR, 7L);
        assertTrue(eav.exists());
        assertEquals("ann", eav.getString(new Attribute(1), null));
        assertEquals(3, eav.getLongArray(new Attribute(2)).length);
        assertEquals(1, eav.getLongs(new Attribute(3)).size());
        // A counter never set reads 0, and incrementing it returns the new value, 1.
        assertEquals(0, DorsaVoUtil.getLong(dbh.get(), NAMES, "counter"));
        assertEquals(1, DorsaVoUtil.incrementLong(dbh.get(), NAMES, "counter"));
        dbh.close();
    }

    @Test
    public void stringTablesMapStringsToIdsAndSearchThem() throws Exception {
        DorsaVoHandle dbh = newHandle();
        // The caching wrapper is emptied at clearCaches, so the gets that follow read from the
        // store.
        UniqueStringTable table = new CachingUniqueStringTable(new UniqueStringTableImpl(dbh, NAMES));
        StringBuilder longText = new StringBuilder();
        // A 3000-character string checks that a long value comes back whole.
        for (int i = 0; i < 3000; i++)
            longText.append((char) ('a' + i % 26));
        long a = table.add("src/main/Foo.java");
        long b = table.add("src/test/FooTest.java");
        long c = table.add(longText.toString());
        // Adding a string again returns its existing id instead of a new one.
        assertEquals(a, table.add("src/main/Foo.java"));
        assertEquals(-1L, table.find("missing"));
        // An absent string gives -1, and null gives 0.
        assertEquals(0L, table.find(null));
        dbh.commit();
        table.clearCaches();
        assertEquals(longText.toString(), table.get(c));
        assertEquals("src/test/FooTest.java", table.get(b));
        // Only b's path contains "Test", so the set holds one id.
        SortedIntSet tests = table.search(Pattern.compile("Test"));
        assertEquals(1, tests.cardinality());
        assertTrue(tests.get((int) b));
        SortedIntSet main = table.search(new AntGlob("src/main/**"));
        assertTrue(main.get((int) a));
        assertFalse(main.get((int) b));
        // Three distinct strings were added, so the highest id is 3.
        assertEquals(3, table.getMaxId());
        dbh.close();
    }

    @Test
    public void bitSetSpacesWalkTheirIntsBothWays() throws Exception {
        SortedIntSet set = new SegmentedIntSet();
        set.set(5);
        set.set(70000);
        set.set(3);
        BitSetItemSpace space = new BitSetItemSpace(set);
        // The ints were set out of order but come back ascending.
        assertEquals("[3, 5, 70000]", longs(space).toString());
        Cu cu = Cu.alloc();
        List<Long> back = new ArrayList<Long>();
        // The space, already walked to its end, gives the same ints in reverse through previous.
        while (space.previous(cu))
            back.add(cu.longAt(0));
        assertEquals("[70000, 5, 3]", back.toString());
        // Membership is checked on the cursor's first long.
        assertTrue(space.exists(Cu.alloc().append(5L)));
        assertFalse(space.exists(Cu.alloc().append(4L)));
    }

    @Test
    public void anAndOverABitSetSpaceHoldsOnlyItsInts() throws Exception {
        SortedIntSet set = new SegmentedIntSet();
        set.set(5);
        // An AndSpace with one member holds just that member's ints.
        AndSpace and = new AndSpace();
        and.add(new BitSetItemSpace(set));
        assertTrue(and.exists(Cu.alloc().append(5L)));
        assertFalse(and.exists(Cu.alloc().append(4L)));
    }

    @Test
    public void queryTreesAreEvaluatedOverAStore() throws Exception {
        DorsaVoHandle dbh = newHandle();
        ItemSpace db = dbh.get();
        CommonStringTables tables = new CommonStringTables(dbh);
        UniqueStringTable names = tables.getForId(NAMES);
        long foo = names.add("Foo.java");
        long bar = names.add("Bar.txt");
        // revisions 1..6: the name of each, its author and its date
        long[] nameOf = {0, foo, bar, foo, bar, foo, bar};
        for (int revid = 1; revid <= 6; revid++) {
            // Each revision gets a row of its own besides the rows mapping its name, author and
            // date to it.
            db.insert(Cu.alloc().append(CommonSchema.RevInfo.ENTITY).append((long) revid));
            db.insert(Cu.alloc().append(NAME_TO_REVID).append(nameOf[revid]).append((long) revid));
            // Even revisions are by ann and odd ones by bob; the date of each is 1000 plus its
            // revid.
            db.insert(Cu.alloc().append(AUTHOR).append(revid % 2 == 0 ? "ann" : "bob").append((long) revid));
            db.insert(Cu.alloc().append(DATE_TO_REVID).append(1000L + revid).append((long) revid));
        }
        Query3Params params = new Query3Params(db, tables);

        Query3 byAnn = new TermQuery3(AUTHOR, "ann", null);
        assertEquals("[2, 4, 6]", longs(byAnn.asItemSpace(params)).toString());
        Query3 javaFiles = new RegexQuery3(NAMES, NAME_TO_REVID, Pattern.compile("\\.java$"));
        assertEquals("[1, 3, 5]", longs(javaFiles.asItemSpace(params)).toString());
        Query3 txtFiles = new AntGlobQuery3(NAMES, NAME_TO_REVID, new AntGlob("*.txt"));
        assertEquals("[2, 4, 6]", longs(txtFiles.asItemSpace(params)).toString());
        // Dates from 1002 inclusive to 1004 exclusive are 1002 and 1003, which are revisions 2 and
        // 3.
        Query3 early = new AnyLongRangeQuery3(DATE_TO_REVID, 1002, true, 1004, false);
        assertEquals("[2, 3]", longs(early.asItemSpace(params)).toString());

        // All of ann's revisions, 2, 4 and 6, are .txt files, so excluding .txt leaves nothing.
        Query3 annNotTxt = new AndQuery3().addClause(byAnn).addClause(new NotQuery3(txtFiles));
        assertEquals("[]", longs(annNotTxt.asItemSpace(params)).toString());
        // An And holding only a Not gives the complement among revisions 1 to 6: bob's 1, 3 and 5.
        Query3 notAnn = new AndQuery3().addClause(new NotQuery3(byAnn));
        assertEquals("[1, 3, 5]", longs(notAnn.asItemSpace(params)).toString());
        Query3 earlyOrJava = new OrQuery3().addClause(early).addClause(javaFiles);
        // The union of [2, 3] and [1, 3, 5], sorted with 3 once.
        assertEquals("[1, 2, 3, 5]", longs(earlyOrJava.asItemSpace(params)).toString());
        Query3 javaAndEarly = new AndQuery3().addClause(javaFiles).addClause(early);
        // The only .java revision among 2 and 3 is 3.
        assertEquals("[3]", longs(javaAndEarly.asItemSpace(params)).toString());
        dbh.close();
    }
}
