/*
 * Looks up a primary-key string in the string table of tableClass and selects the items under that
 * id in entity, optionally narrowed to one attribute. An unknown key yields an empty space rather
 * than an error.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EmptyItemSpace;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;

public class TermLookupQuery3 extends Query3 {

    private final EntityClass entity;
    private final EntityClass tableClass;
    private final String pk;
    private final Attribute attr;

    public TermLookupQuery3(EntityClass tableClass, EntityClass entity, String pk, Attribute attr) {
        this.entity = entity;
        this.tableClass = tableClass;
        this.pk = pk;
        this.attr = attr;
    }

    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        // find returns -1 when pk is not in the table, and that case returns before any prefix is
        // built.
        long sid = context.getStringTables().getForId(tableClass).find(pk);
        if (sid == -1)
            return new EmptyItemSpace();
        // The prefix is built in the order entity, string id, then attr; e.g. entity E, id 42 and
        // no attr select every item under E then 42.
        Cu prefix = Cu.alloc();
        prefix.append(entity);
        prefix.append(sid);
        if (attr != null) prefix.append(attr);
        return new ItemSubspace(context.getSource(), prefix);
    }

    /**
     * A null attr prints as null.
     */
    public void toString(StringBuffer s) {
        s.append("TermLookup(").append(tableClass).append(" -> ");
        s.append(entity).append(", ").append(pk).append(", ").append(attr).append(")");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TermLookupQuery3 that = (TermLookupQuery3) o;

        // attr may be null on either side; attributes and entity classes compare by getId, and pk
        // by string value.
        return (attr == null ? that.attr == null : that.attr != null && attr.getId() == that.attr.getId()) && entity.getId() == that.entity.getId() && pk.equals(that.pk) && tableClass.getId() == that.tableClass.getId();
    }

    public int hashCode() {
        // Hashes pk only, which equal queries always share.
        return pk.hashCode();
    }

}
