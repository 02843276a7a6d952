package com.evbevex.fisheye;

/**
 * The kinds of source repository the program indexes.
 */
public enum ScmType {
    CVS("CVS"), SVN("Subversion"), P4("Perforce"), GIT("Git"), HG("Mercurial"), CLEARCASE("ClearCase");

    /** The name the kind is shown under. */
    public final String fullName;

    /**
     * fullName is only for display; name() is still the constant's own identifier.
     */
    ScmType(String fullName) {
        this.fullName = fullName;
    }
}
