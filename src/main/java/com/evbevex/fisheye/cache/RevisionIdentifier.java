package com.evbevex.fisheye.cache;

/**
 * Names a revision of a file as a patch gives it: its id (a revision number or hash) and the
 * kind of name the patch used for it.
 */
public class RevisionIdentifier {
    private final String id;
    private final String type;

    public RevisionIdentifier(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type == null ? id : type + ":" + id;
    }
}
