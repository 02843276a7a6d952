package com.dorsavo;

/**
 * A Schema groups the EntityClasses and Attributes of one application; its Cu is the prefix
 * it was created with.
 */
public class Schema {
    private final Cu prefix;

    public Schema(Cu prefix) {
        // Stored as passed, not copied; getPrefix returns this same object.
        this.prefix = prefix;
    }

    public Cu getPrefix() {
        return prefix;
    }
}
