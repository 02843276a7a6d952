package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.types.ChangePath;

/**
 * Questions about the action of a changed path in a Subversion log entry.
 */
public final class SvnAction {
    private SvnAction() {
    }

    /**
     * @return true for an add, and for a replace, which adds the path anew
     */
    public static boolean isAddAction(ChangePath.Action action) {
        // Replace counts as an add here and also as a delete below, so a caller testing both sees
        // it twice.
        return action == ChangePath.Action.add || action == ChangePath.Action.replace;
    }

    /**
     * @return true for a delete, and for a replace, which deletes what was there
     */
    public static boolean isDeleteAction(ChangePath.Action action) {
        return action == ChangePath.Action.delete || action == ChangePath.Action.replace;
    }
}
