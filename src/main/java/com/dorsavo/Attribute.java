package com.dorsavo;

/**
 * A Cu component naming an attribute of an entity: encoded as ATTRIBUTE_REFERENCE and a long id.
 */
public class Attribute implements CuAppendable, Comparable {
    private final long id;
    private Schema schema;
    /** The Inversion that keeps the inverse Item of this Attribute, if any. */
    Inversion inversion;

    /**
     * An attribute named by id alone (as FEUserEAV's are) belongs to the schema of the first
     * attachment or inversion that names it.
     */
    public Attribute(long id) {
        this(id, null);
    }

    public Attribute(long id, Schema schema) {
        this.id = id;
        this.schema = schema;
    }

    public long getId() {
        return id;
    }

    public Schema getSchema() {
        // Looked up from the attachment being made on this thread and kept once found. While it is
        // still null, each call looks again.
        if (schema == null) {
            schema = Attachment.attachingSchema();
        }
        return schema;
    }

    public Inversion getInversion() {
        return inversion;
    }

    public void appendTo(Cu cu) {
        cu.append(Cu.ATTRIBUTE_REFERENCE).append(id);
    }

    /**
     * Ordered, compared and hashed by id alone. The schema plays no part, so two attributes with
     * the same id in different schemas are equal.
     */
    public int compareTo(Object o) {
        long id2 = ((Attribute) o).id;
        return id < id2 ? -1 : id > id2 ? 1 : 0;
    }

    public boolean equals(Object o) {
        return o instanceof Attribute && ((Attribute) o).id == id;
    }

    public int hashCode() {
        // The same hash Long gives for id, consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public String toString() {
        return "Attribute(" + id + ")";
    }
}
