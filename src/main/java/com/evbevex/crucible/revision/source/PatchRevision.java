package com.evbevex.crucible.revision.source;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;

/**
 * The revision name of one side of a file in a patch: the patch's id, the file's place in it and,
 * for the side the patch was made against, a trailing "F"; e.g. "12-3F" and "12-3".
 */
public class PatchRevision {
    private static final String FROM_SUFFIX = "F";

    public final int patchId;
    public final int index;
    public final boolean isFrom;

    public PatchRevision(int patchId, int index, boolean isFrom) {
        this.patchId = patchId;
        this.index = index;
        this.isFrom = isFrom;
    }

    public PatchRevision(Patch patch, DiffRevisionInfo dri, boolean isFrom) {
        this(patch.getId(), dri.getIndex(), isFrom);
    }

    /**
     * @throws IllegalArgumentException when the revision's name is not a patch revision's
     */
    public static PatchRevision fromCrucibleRevision(CrucibleRevision revision) {
        return parse(revision.getRevision());
    }

    public static PatchRevision parse(String name) {
        // A trailing F marks the from side and is cut off before the numbers are read. A null name
        // throws NullPointerException here, before the try.
        boolean from = name.endsWith(FROM_SUFFIX);
        String body = from ? name.substring(0, name.length() - FROM_SUFFIX.length()) : name;
        // Splits at the first dash, so "12-3" gives patch 12 and index 3. With no dash indexOf
        // gives -1, and substring then throws.
        int dash = body.indexOf('-');
        try {
            return new PatchRevision(Integer.parseInt(body.substring(0, dash)), Integer.parseInt(body.substring(dash + 1)), from);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Not a patch revision: " + name, e);
        }
    }

    @Override
    public String toString() {
        // The inverse of parse: for non-negative numbers, parse(toString()) gives back the same
        // fields.
        return patchId + "-" + index + (isFrom ? FROM_SUFFIX : "");
    }
}
