package com.dorsavo;

/**
 * Ties an Attribute to an EntityClass of a Schema. Problems found while building one are kept
 * in error rather than thrown, so static initialisers never fail.
 */
public class Attachment {
    protected final Schema schema;
    protected final EntityClass entityClass;
    protected final Attribute attribute;
    protected String error;

    public Attachment(Schema schema, EntityClass entityClass, Attribute attribute) {
        this.schema = schema;
        this.entityClass = entityClass;
        this.attribute = attribute;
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

    public EntityClass getEntityClass() {
        return entityClass;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public String getError() {
        return error;
    }

    protected void reportError(String message) {
        error = message;
        System.err.println(getClass().getName() + ": " + message);
    }

    public String toString() {
        return "Attachment[" + schema + "," + entityClass + "," + attribute + "]";
    }
}
