package com.evbevex.fisheye.dorsavo;

import com.dorsavo.Attribute;
import com.evbevex.fisheye.util.RevisionDateRange;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.Inversion;
import com.dorsavo.ItemSpace;
import com.evbevex.fisheye.rep.DbException;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entity of an entity-attribute-value store: the entity class and the entity's key (its pk)
 * form a prefix, and each value of an attribute is an item (entity, pk, attribute, value).
 * Single-valued attributes hold one such item; multi-valued ones hold many, in key order, or in
 * insertion order for the "ordered" forms, which put a position before each value.
 */
public class EavEntityCu {
    private final ItemSpace db;
    private final Cu pk;
    private final Cu prefix;

    public EavEntityCu(ItemSpace db, EntityClass entity, Cu pk) {
        this.db = db;
        // pk and prefix are held for this object's life and never disposed here. getPk returns the
        // held cursor, so callers must not change or dispose it.
        this.pk = Cu.alloc(pk);
        this.pk.trimToLength();
        // Every item of the entity starts with this prefix, so exists and deleteEntity work on it
        // alone.
        this.prefix = Cu.alloc().append(entity).append(pk);
        this.prefix.trimToLength();
    }

    public EavEntityCu(ItemSpace db, EntityClass entity, long pk) {
        this(db, entity, cuOf(pk));
    }

    private static Cu cuOf(long pk) {
        Cu cu = Cu.alloc().append(pk);
        cu.trimToLength();
        return cu;
    }

    /** The entity's key. */
    public Cu getPk() {
        return pk;
    }

    private Cu key(Attribute attr) {
        // Returns a new cursor on each call, which the caller disposes.
        return Cu.alloc(prefix).append(attr);
    }

    /** true if anything is stored under the entity. */
    public boolean exists() throws IOException {
        Cu cu = Cu.alloc(prefix);
        try {
            // True for either the bare key from createPK or any item below it.
            return db.exists(cu) || db.next(cu, cu.length());
        } finally {
            cu.dispose();
        }
    }

    /** Stores the entity's key on its own, so the entity exists even without attributes. */
    public void createPK() throws IOException {
        Cu cu = Cu.alloc(prefix);
        try {
            db.insert(cu);
        } finally {
            cu.dispose();
        }
    }

    public void deleteEntity() throws IOException {
        // Removes every item under the prefix, including the bare key from createPK.
        db.deleteSubspace(prefix);
    }

    public void deleteValues(Attribute attr) throws IOException {
        Cu cu = key(attr);
        try {
            db.deleteSubspace(cu, false);
        } finally {
            cu.dispose();
        }
    }

    /** Reads the value of a single-valued attribute into value; false if there is none. */
    public boolean getValue(Attribute attr, Cu value) throws IOException {
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            // next moves cu to the first item under the key. With several values, the first in key
            // order is read.
            if (!db.next(cu, pl))
                return false;
            // Cleared first, so value holds only the part after the key.
            value.clear().append(cu, pl);
            return true;
        } finally {
            cu.dispose();
        }
    }

    /** Makes value the only value of the attribute; null removes it. */
    public void updateValue(Attribute attr, Cu value) throws IOException {
        if (value == null) {
            deleteValues(attr);
            return;
        }
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            cu.append(value);
            db.update(cu, pl);
        } finally {
            cu.dispose();
        }
    }

    private void updateObject(Attribute attr, Object value) throws IOException {
        if (value == null) {
            deleteValues(attr);
            return;
        }
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            cu.append(value);
            db.update(cu, pl);
        } finally {
            cu.dispose();
        }
    }

    /** The first value's component, or null when there is none. */
    private Object getObject(Attribute attr) throws IOException {
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            // An item with nothing after the key also gives null.
            return db.next(cu, pl) && cu.length() > pl ? cu.componentAt(pl) : null;
        } finally {
            cu.dispose();
        }
    }

    public String getString(Attribute attr, String defaultValue) throws IOException {
        Object o = getObject(attr);
        return o instanceof String ? (String) o : defaultValue;
    }

    public void updateString(Attribute attr, String value) throws IOException {
        updateObject(attr, value);
    }

    /** The string whose id in table is the value of the attribute, or defaultValue. */
    public String getString(UniqueStringTable table, Attribute attr, String defaultValue) throws IOException {
        long id = getLong(attr, -1L);
        // A missing value reads as -1, so it and any id of 0 or below give defaultValue.
        if (id <= 0) {
            return defaultValue;
        }
        String value = table.get(id);
        // An id the table does not know also gives defaultValue.
        return value == null ? defaultValue : value;
    }

    /** Makes the id in table of the string the value of the attribute; null removes the value. */
    public void updateString(UniqueStringTable table, Attribute attr, String value) throws IOException {
        if (value == null) {
            deleteValues(attr);
        } else {
            updateLong(attr, table.add(value));
        }
    }

    /** The date range stored as the value of the attribute, or defaultValue. */
    public RevisionDateRange getRevisionDateRange(Attribute attr, RevisionDateRange defaultValue) throws IOException {
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            if (!db.next(cu, pl)) {
                return defaultValue;
            }
            RevisionDateRange range = new RevisionDateRange();
            range.readFromCursor(cu, pl);
            return range;
        } finally {
            cu.dispose();
        }
    }

    public long getLong(Attribute attr, long defaultValue) throws IOException {
        Object o = getObject(attr);
        // Only a stored Long counts. A value of another type gives defaultValue, not an exception.
        return o instanceof Long ? (Long) o : defaultValue;
    }

    public void updateLong(Attribute attr, long value) throws IOException {
        updateObject(attr, value);
    }

    public int getInt(Attribute attr, int defaultValue) throws IOException {
        Object o = getObject(attr);
        // Ints are stored as longs. A long outside int range is cut to its low 32 bits.
        return o instanceof Long ? ((Long) o).intValue() : defaultValue;
    }

    public void updateInt(Attribute attr, int value) throws IOException {
        // Widened so that getInt and getLong both find a Long.
        updateObject(attr, (long) value);
    }

    public boolean getBoolean(Attribute attr, boolean defaultValue) throws IOException {
        Object o = getObject(attr);
        return o instanceof Boolean ? (Boolean) o : defaultValue;
    }

    public void updateBoolean(Attribute attr, boolean value) throws IOException {
        updateObject(attr, value);
    }

    /** The value of an attribute written by updateLongArray, or null. */
    public long[] getLongArray(Attribute attr) throws IOException {
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            if (!db.next(cu, pl))
                return null;
            LongArrayList values = new LongArrayList();
            // All the longs sit in one item after the key. A stored empty array reads back as an
            // empty array; a missing value reads as null.
            for (int off = pl; off < cu.length(); off = cu.skipLong(off))
                values.add(cu.longAt(off));
            return values.toLongArray();
        } finally {
            cu.dispose();
        }
    }

    /** Stores the longs together as the attribute's one value; null removes it. */
    public void updateLongArray(Attribute attr, long[] values) throws IOException {
        if (values == null) {
            deleteValues(attr);
            return;
        }
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            for (long v : values)
                cu.append(v);
            db.update(cu, pl);
        } finally {
            cu.dispose();
        }
    }

    /** Adds a value to a multi-valued attribute. */
    public void addLong(Attribute attr, long value) throws IOException {
        // The value is part of the item key, so values sort by value, not by insertion.
        Cu cu = key(attr).append(value);
        try {
            db.insert(cu);
        } finally {
            cu.dispose();
        }
    }

    /** Adds the value unless it is there already; true if it was added. */
    public boolean addNoDupLong(Attribute attr, long value) throws IOException {
        Cu cu = key(attr).append(value);
        try {
            if (db.exists(cu))
                return false;
            db.insert(cu);
            return true;
        } finally {
            cu.dispose();
        }
    }

    /** Removes one value; true if it was there. */
    public boolean deleteLong(Attribute attr, long value) throws IOException {
        Cu cu = key(attr).append(value);
        try {
            if (!db.exists(cu))
                return false;
            db.delete(cu);
            return true;
        } finally {
            cu.dispose();
        }
    }

    public void addString(Attribute attr, String value) throws IOException {
        Cu cu = key(attr).append(value);
        try {
            db.insert(cu);
        } finally {
            cu.dispose();
        }
    }

    /** The values of a multi-valued attribute in key order. */
    public LongList getLongs(Attribute attr) throws IOException {
        LongList values = new LongArrayList();
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            while (db.next(cu, pl))
                values.add(cu.longAt(pl));
            return values;
        } finally {
            cu.dispose();
        }
    }

    public IntList getInts(Attribute attr) throws IOException {
        IntList values = new IntArrayList();
        for (long v : getLongs(attr))
            values.add((int) v);
        return values;
    }

    /** The string values of a multi-valued attribute in key order. */
    public List<String> getStrings(Attribute attr) throws IOException {
        List<String> values = new ArrayList<String>();
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            while (db.next(cu, pl))
                values.add(cu.stringAt(pl));
            return values;
        } finally {
            cu.dispose();
        }
    }

    /** The strings whose ids in table are the values of the attribute. */
    public List<String> getStrings(UniqueStringTable table, Attribute attr) throws IOException {
        List<String> values = new ArrayList<String>();
        for (long id : getLongs(attr))
            values.add(table.get(id));
        return values;
    }

    /** Makes the ids in table of the strings the values of the attribute. */
    public void updateStrings(UniqueStringTable table, Attribute attr, Collection<String> values) throws IOException {
        // Old values go first, so null leaves the attribute empty. The strings stay in the table.
        deleteValues(attr);
        if (values == null)
            return;
        for (String s : values)
            addLong(attr, table.add(s));
    }

    /** The values of an attribute written by an ordered update, in their order. */
    public LongList getLongsOrdered(Attribute attr) throws IOException {
        LongList values = new LongArrayList();
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            while (db.next(cu, pl))
                values.add(cu.longAt(cu.skipLong(pl)));
            return values;
        } finally {
            cu.dispose();
        }
    }

    public List<String> getStringsOrdered(UniqueStringTable table, Attribute attr) throws IOException {
        List<String> values = new ArrayList<String>();
        for (long id : getLongsOrdered(attr))
            values.add(table.get(id));
        return values;
    }

    /** Stores the ids of the strings with their positions, so their order is kept. */
    public void updateStringsOrdered(UniqueStringTable table, Attribute attr, Collection<String> values)
            throws IOException {
        deleteValues(attr);
        if (values == null)
            return;
        // Positions from 0 in the key keep insertion order. ["b","a"] is stored as (0, id of b),
        // (1, id of a) and read back as b, a.
        long position = 0;
        for (String s : values) {
            Cu cu = key(attr).append(position++).append(table.add(s));
            try {
                db.insert(cu);
            } finally {
                cu.dispose();
            }
        }
    }

    /** The key-value pairs stored by updateKeyedValue, in key order. */
    public Map<Long, Long> getKeyValueMap(Attribute attr) throws IOException {
        Map<Long, Long> map = new LinkedHashMap<Long, Long>();
        Cu cu = key(attr);
        try {
            int pl = cu.length();
            while (db.next(cu, pl)) {
                // Each item is key then value; the LinkedHashMap keeps the key order as read.
                int off = cu.skipLong(pl);
                map.put(cu.longAt(pl), cu.longAt(off));
            }
            return map;
        } finally {
            cu.dispose();
        }
    }

    /** Sets the value kept for key under the attribute. */
    public void updateKeyedValue(Attribute attr, long key, long value) throws IOException {
        // The key is part of the item key, so only that key's value is replaced and other keys
        // stay.
        Cu cu = key(attr).append(key);
        try {
            int pl = cu.length();
            cu.append(value);
            db.update(cu, pl);
        } finally {
            cu.dispose();
        }
    }

    /** Makes value the attribute value of index for this entity, keeping the index in step. */
    public void updateLongIndex(SimpleIndex index, long value) throws IOException {
        Cu cu = Cu.alloc().append(value);
        try {
            index.update(db, pk, cu);
        } finally {
            cu.dispose();
        }
    }

    public void updateStringIndex(SimpleIndex index, String value) throws IOException {
        if (value == null) {
            // Null clears this entity's entry in the index.
            index.clear(db, pk);
            return;
        }
        Cu cu = Cu.alloc().append(value);
        try {
            index.update(db, pk, cu);
        } finally {
            cu.dispose();
        }
    }

    public void updateValueIndex(SimpleIndex index, Cu value) throws IOException {
        if (value == null)
            index.clear(db, pk);
        else
            index.update(db, pk, value);
    }

    /** Makes value the attribute value of the inversion for this entity, with its inverse item. */
    public void updateStringInversion(Inversion inversion, String value) throws IOException {
        updateInversion(inversion, value);
    }

    public void updateBooleanInversion(Inversion inversion, boolean value) throws IOException {
        updateInversion(inversion, value);
    }

    private void updateInversion(Inversion inversion, Object value) throws IOException {
        Cu old = Cu.alloc();
        Cu val = Cu.alloc();
        try {
            // Every current value of the inversion for pk is deleted before the new one goes in.
            // old is cleared so that each search starts afresh.
            while (inversion.next(db, pk, old)) {
                inversion.delete(db, pk, old);
                old.clear();
            }
            // A null value leaves the inversion empty for this entity; only updateStringInversion
            // can pass one.
            if (value != null) {
                val.append(value);
                inversion.insert(db, pk, val);
            }
        } finally {
            // Both cursors are disposed even when a store call throws.
            old.dispose();
            val.dispose();
        }
    }

    public String toString() {
        return "EavEntityCu[" + prefix + "]";
    }
}
