package com.evbevex.fisheye.rep;

/**
 * Names of the scan properties a repository keeps in its database (see the caches'
 * get/setScanProperty).
 */
public enum CommonProperties {
    /**
     * The strings are the keys already stored in repository databases. Renaming one loses the
     * value kept under the old key.
     */
    META_REVID("meta.revid"),
    META_LASTCHANGESETID("meta.lastchangesetid"),
    CONTENT_REVID("content.revid"),
    CONTENT_LASTPATHID("content.lastpathid"),
    CONTENT_LAST_INDEXED("content.lastindexed"),
    PHASE1_SLURP("phase1.slurp"),
    PHASE2_SLURP("phase2.slurp"),
    LAST_INFILL("last.infill"),
    LAST_WRAPUP("last.wrapup"),
    INITIAL_INDEX_TARGET("initial.index.target"),
    CREATE_ON_DEMAND("create.on.demand"),
    CRUCACHE_VER("crucache.ver"),
    GIT_TAGS_TO_PROCESS("git.tags.to.process"),
    GIT_CHANGESETS_TO_REINDEX("git.changesets.to.reindex"),
    GIT_MANIFEST_UPGRADE("git.manifest.upgrade");

    /**
     * Public, so callers can pass the stored name without calling toString().
     */
    public final String value;

    CommonProperties(String value) {
        this.value = value;
    }

    /**
     * @return the stored property name, so name and toString() key the same property
     */
    @Override
    public String toString() {
        return value;
    }
}
