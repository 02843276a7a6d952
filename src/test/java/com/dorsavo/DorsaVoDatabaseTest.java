/*
 * Exercises a DorsaVo item database end to end: items of mixed components are built in a Cu
 * buffer, inserted or deleted, then read back by walking the space with next and previous. The
 * static helpers items, insert and names are shared by the tests, and items and insert allocate a
 * Cu and dispose it when done. Set operations are checked on in-memory VolatileItemSpaces combined
 * through AndSpace and OrSpace, and a seeded random run compares the database with TreeMaps after
 * every commit or roll back. The last two tests feed hand-built insert packets to
 * InputStreamItemInput through a stream that returns only a few bytes per read.
 */
package com.dorsavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import com.jaltalio.io.BufferedRandomAccessFile;
import com.jaltalio.io.StandardRandomAccessFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database job: a DorsaVo file is created, written through its item space, subspaces,
 * composite spaces and inversions, committed, rolled back, closed and read back after reopening.
 */
public class DorsaVoDatabaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Class and attribute ids 10, 11, 20 and 21; an item's toString writes them as E10 and A20,
     * which the string checks below rely on.
     */
    static final EntityClass PERSON = new EntityClass(10);
    static final EntityClass TOWN = new EntityClass(11);
    static final Attribute LIVES_IN = new Attribute(20);
    static final Attribute RESIDENT = new Attribute(21);

    /**
     * Starts from an empty Cu; each next call moves it to the following item and returns false
     * past the end, so the list is in the space's own order; the Cu is disposed even if next
     * throws.
     */
    static List<String> items(ItemSpace space) throws IOException {
        List<String> out = new ArrayList<String>();
        Cu cu = Cu.alloc();
        try {
            while (space.next(cu))
                out.add(cu.toString());
        } finally {
            cu.dispose();
        }
        return out;
    }

    /**
     * Appends the components in the given order to build one composite item.
     */
    static void insert(ItemSpace space, Object... components) throws IOException {
        Cu cu = Cu.alloc();
        for (Object o : components)
            cu.append(o);
        space.insert(cu);
        cu.dispose();
    }

    @Test
    public void committedItemsAreReadBackAfterReopen() throws Exception {
        String file = new File(tmp.getRoot(), "db.dv").getPath();
        DorsaVo db = DorsaVo.create(file, false);
        insert(db, PERSON, "ann", LIVES_IN, "oslo");
        insert(db, PERSON, "bob", LIVES_IN, "rome");
        insert(db, PERSON, "cid", LIVES_IN, "oslo");
        insert(db, "plain", 42L, true, 1.5d);
        // Inserting dan and rome through the inversion writes dan's PERSON item and its inverse
        // under TOWN rome RESIDENT, which the subspace below reads back.
        Inversion livesIn = new Inversion(null, PERSON, LIVES_IN, TOWN, RESIDENT);
        Cu who = Cu.alloc().append("dan");
        Cu where = Cu.alloc().append("rome");
        livesIn.insert(db, who, where);
        // A delete names the whole item, so only bob's exact item goes.
        db.delete(Cu.alloc().append(PERSON).append("bob").append(LIVES_IN).append("rome"));

        // the inverse items of the inversion, read through a subspace
        ItemSubspace residentsOfRome = new ItemSubspace(db, Cu.alloc().append(TOWN).append("rome").append(RESIDENT));
        assertEquals(Collections.singletonList("\"dan\""), items(residentsOfRome));

        // people in oslo: AND of the people with an oslo item, minus cid
        ItemSubspace people = new ItemSubspace(db, Cu.alloc().append(PERSON));
        // ann, cid and dan remain under PERSON, since bob's item was deleted.
        assertEquals(3, items(people).size());
        VolatileItemSpace notCid = new VolatileItemSpace();
        notCid.insert(Cu.alloc().append("cid").append(LIVES_IN).append("oslo"));
        AndSpace and = new AndSpace();
        // add with false negates: the three people minus the one item held by notCid, cid LIVES_IN
        // oslo, leaves 2.
        and.add(people).add(notCid, false);
        assertEquals(2, items(and).size());
        OrSpace or = new OrSpace();
        // The union of dan from residentsOfRome and the single item of notCid gives 2.
        or.add(residentsOfRome).add(notCid);
        assertEquals(2, items(or).size());

        // The database holds 5 items here: ann, cid, dan, the plain item and dan's inverse; eve
        // makes 6 and the roll back returns to 5.
        db.commit();
        insert(db, PERSON, "eve", LIVES_IN, "oslo");
        assertEquals(6, items(db).size());
        db.rollBack();
        assertEquals(5, items(db).size());
        insert(db, PERSON, "fay", LIVES_IN, "oslo");
        // fay is added after the roll back with no commit, yet the reopened file holds her, so
        // close keeps uncommitted changes.
        db.close();

        db = DorsaVo.open(file, false);
        List<String> all = items(db);
        assertEquals(6, all.size());
        assertTrue(all.contains("E10 \"fay\" A20 \"oslo\""));
        assertFalse(all.contains("E10 \"bob\" A20 \"rome\""));
        // walking backwards gives the same items in reverse
        List<String> back = new ArrayList<String>();
        // appendMaximumSuffix puts the cursor after every item, so previous starts from the last
        // one.
        Cu cu = Cu.alloc().appendMaximumSuffix();
        while (db.previous(cu))
            back.add(cu.toString());
        Collections.reverse(back);
        assertEquals(all, back);
        db.close();
    }

    /**
     * Many items under a tiny cache: cells split, levels grow, cells leave memory and are read
     * again, and every move still agrees with a sorted map of the same items.
     */
    @Test
    public void manyItemsUnderASmallCacheMatchASortedModel() throws Exception {
        String file = new File(tmp.getRoot(), "big.dv").getPath();
        // The third argument sets a cache limit of 100000, small enough that cells must leave
        // memory during the run.
        DorsaVo db = DorsaVo.create(file, false, 100000L);
        TreeMap<String, String> model = new TreeMap<String, String>();
        TreeMap<String, String> committed = new TreeMap<String, String>();
        // The fixed seed makes every run produce the same operations.
        Random random = new Random(3);
        Cu cu = Cu.alloc();
        for (int round = 0; round < 4; round++) {
            for (int i = 0; i < 6000; i++) {
                // Keys draw from 7 strings, 20000 numbers and 13 values, so many items repeat; key
                // gives a string whose TreeMap order the final comparison expects to match the
                // database's order.
                cu.clear().append("k" + random.nextInt(7)).append((long) random.nextInt(20000)).append("v" + i % 13);
                String key = VolatileItemSpace.key(cu);
                // About one operation in five is a delete, often of an item that is absent, which
                // must change neither the database nor the model.
                if (random.nextInt(5) == 0) {
                    db.delete(cu);
                    model.remove(key);
                } else {
                    db.insert(cu);
                    model.put(key, cu.toString());
                }
            }
            // Round 2 is rolled back and the model reset to a copy of the last commit; the other
            // rounds commit and copy the model, so later changes to model leave committed alone.
            if (round == 2) {
                db.rollBack();
                model = new TreeMap<String, String>(committed);
            } else {
                db.commit();
                committed = new TreeMap<String, String>(model);
            }
            assertEquals(new ArrayList<String>(model.values()), items(db));
        }
        db.close();
        // Round 3 committed last, so the reopened file must hold exactly the committed model.
        db = DorsaVo.open(file, true, 100000L);
        assertEquals(new ArrayList<String>(committed.values()), items(db));
        // a move within a prefix stops at the end of the prefix
        cu.clear().append("k3");
        // pl is the length of the k3 prefix as held in cu; next with pl moves only among items
        // that begin with that prefix.
        int pl = cu.length();
        int n = 0;
        while (db.next(cu, pl))
            n++;
        // The expected count is the committed keys from key(k3) inclusive up to key(k4) exclusive.
        assertEquals(committed.subMap(VolatileItemSpace.key(Cu.alloc().append("k3")), VolatileItemSpace.key(Cu.alloc().append("k4"))).size(), n);
        db.close();
        // Runs the structural check on the closed file.
        assertTrue(new DBValidityTest().validityTest(file));
    }

    /** ann, bob and cid, less those that are dan or both in {ann, bob} and in {bob, cid}. */
    @Test
    public void optimizeKeepsAnAndInsideANegatedOr() throws Exception {
        // both holds only bob, either holds dan and bob, and the query is ann, bob and cid minus
        // either, leaving ann and cid after optimize.
        AndSpace both = new AndSpace();
        both.add(names("ann", "bob")).add(names("bob", "cid"));
        OrSpace either = new OrSpace();
        either.add(names("dan")).add(both);
        AndSpace query = new AndSpace();
        query.add(names("ann", "bob", "cid")).add(either, false);
        assertEquals(Arrays.asList("\"ann\"", "\"cid\""), items(query.optimize()));
    }

    static VolatileItemSpace names(String... names) throws IOException {
        VolatileItemSpace space = new VolatileItemSpace();
        for (String name : names)
            insert(space, name);
        return space;
    }

    @Test
    public void intersectKeepsTheItemsFoundInTheReferences() throws Exception {
        DorsaVo db = DorsaVo.create(new File(tmp.getRoot(), "and.dv").getPath(), false);
        insert(db, "ann");
        insert(db, "bob");
        insert(db, "cid");
        VolatileItemSpace references = new VolatileItemSpace();
        insert(references, "bob");
        // Keeps only the database items also found in references, so ann and cid go.
        db.intersect(references);
        assertEquals(Collections.singletonList("\"bob\""), items(db));
        // the same items under two different prefixes are equal
        insert(db, PERSON, "bob");
        insert(references, TOWN, "bob");
        // Under PERSON the database holds just bob, and under TOWN references holds just bob, so
        // the two prefixed views compare equal.
        assertTrue(db.equals(Cu.alloc().append(PERSON), references, Cu.alloc().append(TOWN)));
        db.close();
    }

    @Test(expected = FileNotWriteableException.class)
    public void createRefusesToOverwriteAnExistingFile() throws Exception {
        String file = new File(tmp.getRoot(), "once.dv").getPath();
        DorsaVo.create(file, false).close();
        // The first create made the file, so creating the same path again throws.
        DorsaVo.create(file, false);
    }

    @Test(expected = FileTypeException.class)
    public void openRefusesAFileThatIsNotADorsaVoFile() throws Exception {
        File file = tmp.newFile("junk.dv");
        // A file of 256 zero bytes, which open must reject rather than read as a database.
        java.nio.file.Files.write(file.toPath(), new byte[256]);
        DorsaVo.open(file.getPath(), false);
    }

    @Test
    public void itemsWrittenThroughABufferedFileAreReadBackAfterReopen() throws Exception {
        String file = new File(tmp.getRoot(), "buffered.dv").getPath();
        DorsaVo db = DorsaVo.create(file, false);
        insert(db, PERSON, "ann", LIVES_IN, "oslo");
        db.close();

        // Reopens through a BufferedRandomAccessFile; reading back by path afterwards shows that
        // close wrote bob through the buffer.
        db = DorsaVo.open(new BufferedRandomAccessFile(new StandardRandomAccessFile(file, "rw")),
                2500000L, true, false, false);
        assertEquals(1, items(db).size());
        insert(db, PERSON, "bob", LIVES_IN, "rome");
        db.close();

        db = DorsaVo.open(file, false);
        assertEquals(Arrays.asList("E10 \"ann\" A20 \"oslo\"", "E10 \"bob\" A20 \"rome\""), items(db));
        db.close();
    }

    /** One insert packet: opcode 0, the content length high byte first, then the content. */
    static byte[] packet(byte... content) {
        // Bytes 0 and 1 stay zero; bytes 2 and 3 hold the content length high byte first, so 8
        // bytes of content give 0 and 8 and lengths go up to 65535.
        byte[] p = new byte[ItemPacket.HEADER_LENGTH_BYTES + content.length];
        p[2] = (byte) (content.length >> 8);
        p[3] = (byte) content.length;
        System.arraycopy(content, 0, p, ItemPacket.HEADER_LENGTH_BYTES, content.length);
        return p;
    }

    /** Hands over at most max bytes per read call, as a pipe or socket may. */
    static InputStream inPieces(byte[] bytes, final int max) {
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps each read at max bytes; the underlying stream may still return fewer, and
                // at the end returns -1 as usual.
                return super.read(b, off, Math.min(len, max));
            }
        };
    }

    /**
     * Expects exactly one item whose leading bytes equal content, then false at the end of the
     * stream.
     */
    static void assertReadsOneItem(InputStream in, byte[] content) throws IOException {
        InputStreamItemInput input = new InputStreamItemInput(in);
        Cu into = Cu.alloc();
        assertTrue(input.readItem(into));
        byte[] got = new byte[content.length];
        into.getDirect(0, got, 0, got.length);
        assertArrayEquals(content, got);
        assertFalse(input.readItem(into));
    }

    @Test
    public void readItemWaitsForAHeaderThatArrivesInPieces() throws Exception {
        byte[] content = {1, 2};
        // Two bytes per read split the header across reads, so readItem must keep reading until
        // the whole header is in.
        assertReadsOneItem(inPieces(packet(content), 2), content);
    }

    @Test
    public void readItemWaitsForContentThatArrivesInPieces() throws Exception {
        byte[] content = {1, 2, 3, 4, 5, 6, 7, 8};
        // Four bytes per read split the eight content bytes over two reads after the header.
        assertReadsOneItem(inPieces(packet(content), 4), content);
    }
}
