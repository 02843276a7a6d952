package com.dorsavo;

import java.io.IOException;

/**
 * Ties an Attribute to an EntityClass of a Schema. Problems found while building one are kept
 * in error rather than thrown, so static initialisers never fail.
 */
public class Attachment {
    /**
     * The schema of the attachment last made on this thread, which the entity classes and
     * attributes named by id alone join (see {@link EntityClass#getSchema()}).
     */
    private static final ThreadLocal<Schema> ATTACHING = new ThreadLocal<Schema>();

    protected final Schema schema;
    protected final EntityClass entityClass;
    protected final Attribute attribute;
    protected String error;

    public Attachment(Schema schema, EntityClass entityClass, Attribute attribute) {
        // Set before any check, even for a failing attachment. It stays set on this thread after
        // the constructor, so entity classes and attributes made later without a schema join this
        // one.
        ATTACHING.set(schema);
        this.schema = schema;
        this.entityClass = entityClass;
        this.attribute = attribute;
        // Errors are stored, not thrown. An attachment that failed is not registered with its
        // entity class, so callers should check getError.
        if (entityClass == null) {
            reportError("entityClass null");
        } else if (attribute == null) {
            reportError("attribute null");
        } else {
            entityClass.putAttachment(attribute, this);
        }
    }

    public Schema getSchema() {
        return schema;
    }

    /** The schema of the attachment being made on this thread, or null. */
    static Schema attachingSchema() {
        return ATTACHING.get();
    }

    public EntityClass getEntityClass() {
        return entityClass;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public String getError() {
        return error;
    }

    /** Stores the item (entityClass, cu1, attribute, cu2). */
    public void insert(ItemSpace itemSpace, Cu cu1, Cu cu2) throws IOException {
        // The item's parts are always in this order: entity class, cu1, attribute, cu2. next
        // depends on that order.
        Cu cu = entityClass.getCu().append(cu1).append(attribute).append(cu2);
        try {
            itemSpace.insert(cu);
        } finally {
            // Disposed in finally, so the built item is released even when the insert throws.
            cu.dispose();
        }
    }

    /** Deletes the item (entityClass, cu1, attribute, cu2). */
    public void delete(ItemSpace itemSpace, Cu cu1, Cu cu2) throws IOException {
        Cu cu = entityClass.getCu().append(cu1).append(attribute).append(cu2);
        try {
            itemSpace.delete(cu);
        } finally {
            cu.dispose();
        }
    }

    /**
     * Moves value on to the next value stored for the entity cu: the part after
     * (entityClass, cu, attribute) of the next such item after (entityClass, cu, attribute, value).
     * An empty value starts at the first. Returns false when there is no more.
     */
    public boolean next(ItemSpace itemSpace, Cu cu, Cu value) throws IOException {
        Cu key = entityClass.getCu().append(cu).append(attribute);
        try {
            // pl is the length of (entityClass, cu, attribute). The search stays within items that
            // start with it, and the value is what follows it.
            int pl = key.length();
            key.append(value);
            if (!itemSpace.next(key, pl))
                return false;
            // value is rewritten in place with the part of the found item after the prefix.
            value.clear().append(key, pl);
            return true;
        } finally {
            key.dispose();
        }
    }

    protected void reportError(String message) {
        error = message;
        // Printed as well as stored, so errors raised during static initialisation show even when
        // nobody calls getError.
        System.err.println(getClass().getName() + ": " + message);
    }

    public String toString() {
        return "Attachment[" + schema + "," + entityClass + "," + attribute + "]";
    }
}
