/*
 * Stores strings under repository keys and gives each distinct string a numeric id. Each string is
 * written once as a character object under the table's primary key for its id. It is also indexed
 * under a secondary key made of its hash followed by the id. A single current-id entry holds the
 * highest id issued. add calls find first and only draws the next id from that counter on a miss,
 * so a string already present keeps its id. visit and both search methods walk every id from one
 * up to getMaxId, reading each string through get.
 */
package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.AntGlob;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.dorsavo.Attribute;
import com.dorsavo.CharacterLongObjectReader;
import com.dorsavo.CharacterLongObjectWriter;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.Objects;

/**
 * Repository-bound implementation of a string table (forward resolution of ids to values, and a reverse hash index
 * for finding IDs for a given constant value).
 *
 */
public final class UniqueStringTableImpl extends AbstractUniqueStringTable {

    /**
     * Sub-key under the table for the one entry that holds the last issued id; getMaxId reads it
     * and getNextID rewrites it.
     */
    private static final Attribute CURRENT_ID = new Attribute(0L);
    /**
     * Sub-key for the table, PRIMARY, id entries, whose character object is the string itself.
     */
    private static final Attribute PRIMARY = new Attribute(1L);
    /**
     * Sub-key for the table, SECONDARY, hash, id entries; several ids can share one hash, so find
     * checks the text of each candidate.
     */
    private static final Attribute SECONDARY = new Attribute(2L);

    /**
     * Per-instance monitor that makes the lookup, the id allocation and both writes in add one
     * step. getNextID takes it again, which Java allows because monitors are reentrant.
     */
    private final Object ID_LOCK = new Object();

    private final DorsaVoHandle dbh;
    private final EntityClass tableClass;

    public UniqueStringTableImpl(DorsaVoHandle dbh, EntityClass table) {
        this.dbh = dbh;
        this.tableClass = table;
    }

    @Override
    public EntityClass getTableId() {
        return tableClass;
    }

    @Override
    public String get(long id) throws DbException {
        // Id 0 is never issued, since getNextID starts at 1, and find returns 0 for null, so 0
        // stands for null here.
        if (id == 0) {
            return null;
        }
        try {
            Cu cu = CuPool.alloc();
            try {
                cu.append(tableClass).append(PRIMARY).append(id);
                CharacterLongObjectReader in = new CharacterLongObjectReader(dbh.get(), cu);
                try {
                    StringBuilder buf = new StringBuilder();
                    // Each read returns one char code, or -1 at the end of the stored object.
                    for (int c; -1 != (c = in.read());) {
                        buf.append((char)c);
                    }
                    return buf.toString();
                } finally {
                    in.close();
                }
            } finally {
                // This cursor came from CuPool, so it is handed back there instead of being
                // disposed like the Cu.alloc cursors elsewhere in this class.
                CuPool.free(cu);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public long find(String s) throws DbException {
        ItemSpace db = dbh.get();
        // Null maps to id 0 without touching the index. This also makes add(null) return 0 and
        // write nothing, since 0 differs from the -1 miss value.
        if (s == null) {
            return 0L;
        }
        int hashcode = hashcode(s);
        Cu cu = Cu.alloc();
        try {
            cu.append(tableClass).append(SECONDARY).append(hashcode);
            int pkLen = cu.length();
            // Walks every secondary entry with this hash, where the id follows the hash in the
            // key. Each candidate's text is compared because distinct strings can collide.
            while (db.next(cu, pkLen)) {
                long sid = cu.longAt(pkLen);
                if (Objects.equals(s, get(sid))) {
                    return sid;
                }
            }
            // -1 means not found; add tests for exactly this value before allocating.
            return -1L;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    @Override
    public long add(String s) throws DbException {
        try {
            synchronized (ID_LOCK) {
                // find runs inside the lock, so two threads adding the same string cannot both
                // miss and receive different ids.
                long id = find(s);
                if (id != -1) {
                    return id;
                }
                id = getNextID();
                addToPrimary(id, s);
                addToSecondary(id, s);
                return id;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    @Override
    public SortedIntSet search(final Pattern pattern) throws DbException {
        return
                visit(new IdCollector(new Predicate<CharSequence>() {
                    // One matcher is made per search and reset for each string; visit calls the
                    // predicate for one id at a time.
                    final Matcher matcher = pattern.matcher("");
                    @Override
                    public boolean apply(CharSequence input) {
                        matcher.reset(input);
                        // find succeeds when the pattern matches anywhere in the string, not only
                        // the whole string; for example, pattern ab matches xaby.
                        return matcher.find();
                    }
                }), 0).results();
    }

    @Override
    public SortedIntSet search(final AntGlob pattern) throws DbException {
        return
                visit(new IdCollector(new Predicate<CharSequence>() {
                    @Override
                    public boolean apply(CharSequence input) {
                        return pattern.matches(input);
                    }
                }), 0).results();
    }

    @Override
    public <V extends UniqueStringTable.Visitor> V visit(V v, int startId) throws DbException {
        long t0 = System.currentTimeMillis();

        long max = getMaxId();
        int id;
        // The ids run from startId+1 through the max read once before the loop, so ids added
        // during the walk are not visited. A visitor that returns false stops the walk early.
        for (id = startId+1; id <= max; ++id) {
            if (!v.visit(id, Strings.nullToEmpty(get(id)))) {
                break;
            }
        }

        if (Logs.APP_LOG.isDebugEnabled()) {
            long t1 = System.currentTimeMillis();
            // id is the loop's value at exit: max+1 after a full walk, or the id on which the
            // visitor stopped.
            Logs.APP_LOG.debug("visited UST " + this + " over " + id + " iterations in " + (t1-t0) + "ms");
        }
        return v;
    }

    @Override
    public long getMaxId() throws DbException {
        Cu cu = Cu.alloc();
        try {
            cu.append(tableClass).append(CURRENT_ID);
            int prefixLength = cu.length();
            long maxId = 0L;
            // Only the first entry under the current-id prefix is read; with no entry, as in a new
            // table, the maximum is 0.
            if (dbh.get().next(cu, prefixLength)) {
                maxId = cu.longAt(prefixLength);
            }
            return maxId;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    @Override
    public void clearCaches() {
        // no internal cache
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()+"[table="+tableClass+"]";
    }

    // private

    private void addToPrimary(long id, String s) throws IOException, DbException {
        Cu cu = Cu.alloc();
        try {
            cu.append(tableClass).append(PRIMARY).append(id);
            CharacterLongObjectWriter out = new CharacterLongObjectWriter(dbh.get(), cu);
            try {
                out.write(s);
            } finally {
                out.close();
            }
        } finally {
            cu.dispose();
        }
    }

    private void addToSecondary(long id, String s) throws DbException, IOException {
        int hashcode = hashcode(s);
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
            cu.append(tableClass).append(SECONDARY);
            // The hash comes before the id, so find can scan all ids for one hash by prefix.
            cu.append(hashcode).append(id);
            db.insert(cu);
        } finally {
            cu.dispose();
        }
    }

    private long getNextID() throws DbException, IOException {
        synchronized (ID_LOCK) {
            Cu cu = Cu.alloc();
            try {
                ItemSpace db = dbh.get();
                cu.append(tableClass).append(CURRENT_ID);
                int prefixLength = cu.length();
                long nextid = 1L;
                // With no counter yet, the first id is 1; otherwise the id is the previous one
                // plus one, so 41 becomes 42.
                if (db.next(cu, prefixLength)) {
                    nextid = cu.longAt(prefixLength)+1;
                }
                // Trims the cursor back to the prefix, dropping the old value that next left in
                // it, before appending the new value.
                cu.setLength(prefixLength);
                cu.append(nextid);
                db.update(cu, prefixLength);
                return nextid;
            } finally {
                cu.dispose();
            }
        }
    }

    /**
     * Secondary keys persist this value, so it must match what was used when the entries were
     * indexed. For example, "ab" gives 31*97+98 = 3105, and overflow wraps as in int arithmetic.
     */
    private static int hashcode(String s) {
        // same algorithm as String.hashCode()
        int h  = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            h = 31*h + c;
        }
        return h;
    }
}
