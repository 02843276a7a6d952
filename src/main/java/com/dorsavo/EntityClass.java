package com.dorsavo;

import java.util.HashMap;
import java.util.Map;

/**
 * A Cu component naming a class of entities: encoded as ENTITY_CLASS_REFERENCE and a long id.
 */
public class EntityClass implements CuAppendable, Comparable {
    private final long id;
    private Schema schema;
    /**
     * A HashMap has no locking of its own, so every use is synchronized on the map.
     */
    private final Map attachments = new HashMap();

    /**
     * An entity class named by id alone (as DB0EAV's are) belongs to the schema of the first
     * attachment or inversion that names it.
     */
    public EntityClass(long id) {
        this(id, null);
    }

    public EntityClass(long id, Schema schema) {
        this.id = id;
        this.schema = schema;
    }

    public long getId() {
        return id;
    }

    public Schema getSchema() {
        if (schema == null) {
            // Resolved on the first call and kept, so later attachments do not change it.
            schema = Attachment.attachingSchema();
        }
        return schema;
    }

    /** A fresh Cu holding this EntityClass; the caller disposes it. */
    public Cu getCu() {
        return Cu.alloc().append(this);
    }

    public Attachment getAttachment(Attribute attribute) {
        synchronized (attachments) {
            return (Attachment) attachments.get(attribute);
        }
    }

    void putAttachment(Attribute attribute, Attachment attachment) {
        synchronized (attachments) {
            attachments.put(attribute, attachment);
        }
    }

    public void appendTo(Cu cu) {
        cu.append(Cu.ENTITY_CLASS_REFERENCE).append(id);
    }

    /**
     * Compares without subtracting, which could overflow for longs far apart.
     */
    public int compareTo(Object o) {
        long id2 = ((EntityClass) o).id;
        return id < id2 ? -1 : id > id2 ? 1 : 0;
    }

    public boolean equals(Object o) {
        return o instanceof EntityClass && ((EntityClass) o).id == id;
    }

    public int hashCode() {
        // Folds both halves of the long, as Long.hashCode does, so hashes agree with equals on id.
        return (int) (id ^ (id >>> 32));
    }

    public String toString() {
        return "EntityClass(" + id + ")";
    }
}
