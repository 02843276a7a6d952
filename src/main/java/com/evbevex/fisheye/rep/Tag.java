package com.evbevex.fisheye.rep;

/**
 * A named tag on a changeset.
 */
public class Tag {

    private final String name;
    private final String changesetId;

    public Tag(String name, String changesetId) {
        this.name = name;
        this.changesetId = changesetId;
    }

    public String getName() {
        return name;
    }

    public String getChangesetId() {
        return changesetId;
    }

    /**
     * @return true if other has this tag's name and names the same commit, where one of the two
     * changeset ids may be an abbreviated form of the other
     */
    public boolean hashEquals(Tag other) {
        // The name must match exactly. A null name on this tag throws here, and also in equals and
        // hashCode.
        if (other == null || !name.equals(other.name)) {
            return false;
        }
        if (changesetId == null || other.changesetId == null) {
            // Two null ids match each other. A null id never matches a non-null one.
            return changesetId == other.changesetId;
        }
        // Lowercased so letter case does not matter. "A1B2" matches "a1b2c3" because either id may
        // be a prefix of the other.
        String a = changesetId.toLowerCase();
        String b = other.changesetId.toLowerCase();
        return a.startsWith(b) || b.startsWith(a);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag tag = (Tag) o;
        // Exact and case-sensitive, unlike hashEquals. "a1b2" and "a1b2c3" are equal under
        // hashEquals but not here.
        return name.equals(tag.name) && (changesetId == null ? tag.changesetId == null : changesetId.equals(tag.changesetId));
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + (changesetId == null ? 0 : changesetId.hashCode());
    }

    @Override
    public String toString() {
        return name + "@" + changesetId;
    }
}
