package com.evbevex.fisheye.cache;

/**
 * A revision as a patch names the base of one of its files: its id as written and what kind of
 * name that is.
 */
public class RevisionIdentifier {

    /** What kind of name a patch gives a revision. */
    public enum Type {
        /** a revision number, as "(revision 12)" */
        REVISION,
        /** an abbreviated or full changeset hash, as on a git "index" line */
        HASH,
        /** any other name, taken as written */
        NAME
    }

    private final String id;
    private final Type type;

    /**
     * Neither argument is checked; a null id makes toString return null.
     */
    public RevisionIdentifier(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The id alone, as the patch writes it, without its type.
        return id;
    }
}
