package com.dorsavo;

import java.io.IOException;

/**
 * Inversion describes the inverting relationship between a forward and an
 * inverse Attachment.
 * <pre>
 * 
 * What it does:
 *
 * An Inversion holds an EntityClass and Attribute together with the
 * inverse EntityClass and inverse Attribute. Inserting or deleting through
 * it updates both the forward and the inverse Item.
 *
 * getInverseInversion() returns the Inversion with the forward and inverse
 * sides swapped.
 * </pre>
 */
public class Inversion extends Attachment {

    private EntityClass inverseEntityClass;

    private Attribute inverseAttribute;

    private Inversion inverseInversion;

    public Inversion(Schema schema, EntityClass entityClass1,
            Attribute attribute1, EntityClass entityClass2,
            Attribute attribute2) {
        // The superclass may already have set error. Each failed check reports an error and
        // returns early, leaving the two sides unlinked.
        super(schema, entityClass1, attribute1);
        this.inverseEntityClass = entityClass2;
        this.inverseAttribute = attribute2;

        // Validate parameter values
        if (error != null)
            return;
        if (entityClass2 == null) {
            reportError("inverseEntityClass null");
            return;
        }
        if (attribute2 == null) {
            reportError("inverseAttribute null");
            return;
        }
        if (entityClass2.getSchema() != schema) {
            reportError("inverseEntityClass' schema different");
            return;
        }
        if (attribute2.getSchema() != schema) {
            reportError("inverseAttribute's schema different");
            return;
        }
        // If the inverse side already has an Attachment, it must be an Inversion and is linked to
        // this one.
        Attachment a2 = entityClass2.getAttachment(attribute2);
        if (a2 != null) {
            if (!(a2 instanceof Inversion)) {
                reportError("inverse EntityClass and inverse Attribute refer to non-Inversion");
                return;
            }
            inverseInversion = (Inversion) a2;
            // The inverse is already paired. Unless it is paired with this object, its four sides
            // must mirror this one's exactly, and its attribute must point back at it.
            if (inverseInversion.inverseInversion != null) {
                if (inverseInversion.inverseInversion == this) {
                    // Returns before attribute1.inversion is set by this constructor.
                    return;
                }
                // Detect inconsistencies
                if (inverseInversion.entityClass != inverseEntityClass) {
                    reportError("inverseInversion's EntityClass not equal to inverseEntityClass");
                    return;
                }
                if (inverseInversion.attribute != inverseAttribute) {
                    reportError("inverseInversion's attribute not equal to inverseAttribute");
                    return;
                }
                if (inverseInversion.inverseEntityClass != entityClass1) {
                    reportError("inverseInversion's inverseEntityClass not equal to entityClass");
                    return;
                }
                if (inverseInversion.inverseAttribute != attribute1) {
                    reportError("inverseInversion's inverseAttribute not equal to attribute");
                    return;
                }
                if (inverseInversion.attribute.inversion != inverseInversion) {
                    reportError("inverseInversion's attribute's inverse not equal to inverseInversion");
                    return;
                }
            }
            // Links the inverse back to this object, so each side refers to the other.
            inverseInversion.inverseInversion = this;
        }
        // The check on the inverse's attribute above relies on this back-pointer.
        attribute1.inversion = this;
    }

    /**
     * Swaps the sides: (E1, A1, E2, A2) becomes (E2, A2, E1, A1).
     */
    public Inversion(Schema schema, Inversion inversion) {
        this(schema, inversion.inverseEntityClass, inversion.inverseAttribute,
                inversion.entityClass, inversion.attribute);
    }

    /**
     * Created on first use with the sides swapped, then cached.
     */
    public Inversion getInverseInversion() {
        if (inverseInversion == null) {
            inverseInversion = new Inversion(schema, this);
        }
        return inverseInversion;
    }

    /**
     * Returns the inverse entity class.
     *
     * @return the inverse entity class
     */
    public EntityClass getInverseEntityClass() {
        return inverseEntityClass;
    }

    /**
     * Returns the inverse Attribute.
     *
     * @return the inverse Attribute
     */
    public Attribute getInverseAttribute() {
        return inverseAttribute;
    }

    public EntityClass getReference() {
        return inverseEntityClass;
    }

    public Attribute getInverse() {
        return inverseAttribute;
    }

    /**
     * Writes the inverse Item (inverseEntityClass, cu2, inverseAttribute, cu1) before the forward
     * Item (entityClass, cu1, attribute, cu2). If the second insert throws, the inverse Item stays
     * in place. Each Cu is disposed even when the insert throws.
     */
    public void insert(ItemSpace itemSpace, Cu cu1, Cu cu2) throws IOException {
        Cu inverseCu = null;
        try {
            inverseCu = inverseEntityClass.getCu().append(cu2).append(inverseAttribute).append(cu1);
            itemSpace.insert(inverseCu);
        } finally {
            Cu.dispose(inverseCu);
        }

        try {
            inverseCu = entityClass.getCu().append(cu1).append(attribute).append(cu2);
            itemSpace.insert(inverseCu);
        } finally {
            Cu.dispose(inverseCu);
        }
    }

    /**
     * Deletes all instances of the Inversion that involve the specified key (that is, for a specified entity)
     * from the specified ItemSpace.
     *
     * @param itemSpace the ItemSpace from which to delete
     * @param entityCu the Cu to match
     * @throws IOException Indicates exceptional circumstances doing the action
     */
    public void clear(ItemSpace itemSpace, Cu entityCu) throws IOException {
        // matchCu is the prefix entityClass + entityCu + attribute, and l2 is its length. Each
        // Item found under that prefix carries the other entity after l2. That tail is used to
        // build the matching inverse Item, which is deleted before the forward one.
        Cu inverseCu = inverseEntityClass.getCu();
        int l1 = inverseCu.length();
        Cu matchCu = entityClass.getCu().append(entityCu).append(attribute);
        int l2 = matchCu.length();
        try {
            while (itemSpace.next(matchCu, l2)) {
                // Cutting back to l1 on every pass keeps the previous tail from accumulating.
                inverseCu.setLength(l1).append(matchCu, l2).append(inverseAttribute).append(entityCu);
                itemSpace.delete(inverseCu);
                itemSpace.delete(matchCu);
            }
        } finally {
            Cu.dispose(matchCu);
            Cu.dispose(inverseCu);
        }
    }

    /**
     * Deletes in the same order as insert: inverse Item first, then forward.
     */
    public void delete(ItemSpace itemSpace, Cu cu1, Cu cu2) throws IOException {
        Cu inverseCu = null;
        try {
            inverseCu = inverseEntityClass.getCu().append(cu2).append(inverseAttribute).append(cu1);
            itemSpace.delete(inverseCu);
        } finally {
            Cu.dispose(inverseCu);
        }

        try {
            inverseCu = entityClass.getCu().append(cu1).append(attribute).append(cu2);
            itemSpace.delete(inverseCu);
        } finally {
            Cu.dispose(inverseCu);
        }
    }

    @Override
    public String toString() {
        return "Inversion["+schema+","+entityClass+","+attribute+","+inverseEntityClass+","+inverseAttribute+"]";
    }
}
