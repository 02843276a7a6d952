package com.evbevex.fisheye.dorsavo;

import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * An attribute of an entity class kept together with its reverse index: every value v of the
 * attribute of the entity with key pk is stored as (entity, pk, attribute, v), and also as
 * (indexClass, v, pk).
 */
public class SimpleIndex {
    private final EntityClass entity;
    private final Attribute attribute;
    private final EntityClass indexClass;

    public SimpleIndex(EntityClass entity, Attribute attribute, EntityClass indexClass) {
        this.entity = entity;
        this.attribute = attribute;
        this.indexClass = indexClass;
    }

    /** Adds the value to the entity with key pk, and to the index. */
    public void insert(ItemSpace db, Cu pk, Cu value) throws IOException {
        Cu cu = Cu.alloc().append(entity).append(pk).append(attribute).append(value);
        try {
            db.insert(cu);
            // The same Cu is reused for the index entry; both inserts are needed for the index to
            // match the attribute.
            cu.clear().append(indexClass).append(value).append(pk);
            db.insert(cu);
        } finally {
            cu.dispose();
        }
    }

    /** Removes every value of the entity with key pk, and their index entries. */
    public void clear(ItemSpace db, Cu pk) throws IOException {
        Cu cu = Cu.alloc().append(entity).append(pk).append(attribute);
        Cu idx = Cu.alloc();
        try {
            int pl = cu.length();
            // Each step starts from the entry just deleted, so the walk goes on to the one after
            // it.
            while (db.next(cu, pl)) {
                // The part of the entry after entity, pk and attribute is the value.
                idx.clear().append(indexClass).append(cu, pl).append(pk);
                // The index entry is deleted before the attribute entry, and cu keeps its content
                // for the next step.
                db.delete(idx);
                db.delete(cu);
            }
        } finally {
            cu.dispose();
            idx.dispose();
        }
    }

    /** Makes value the only value of the entity with key pk. */
    public void update(ItemSpace db, Cu pk, Cu value) throws IOException {
        // Clearing first drops every old value and its index entry, so only the new value stays.
        clear(db, pk);
        insert(db, pk, value);
    }

    /**
     * Steps through the keys of the entities whose attribute has the given value, in key order.
     *
     * @param value the attribute value looked up
     * @param pk empty at the start; the last key found, and on return the next one
     * @return false when there are no more
     */
    public boolean nextInIndex(ItemSpace db, Cu value, Cu pk) throws IOException {
        Cu cu = Cu.alloc().append(indexClass).append(value);
        try {
            int pl = cu.length();
            // With pk appended, next() finds the key after it; an empty pk gives the first key.
            cu.append(pk);
            // pl keeps the step among the entries for this value.
            if (!db.next(cu, pl)) {
                return false;
            }
            // The part after indexClass and value is the key of the entity found.
            pk.clear().append(cu, pl, cu.length());
            return true;
        } finally {
            cu.dispose();
        }
    }

    public String toString() {
        return "SimpleIndex[" + entity + "," + attribute + "," + indexClass + "]";
    }
}
