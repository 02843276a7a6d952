package com.evbevex.fisheye;

/**
 * Tuning switches read once from system properties (set with -D or the instance's
 * system.properties). Each property is named "fisheye." followed by the lower-case constant name
 * with dots for underscores.
 */
public class FishEyeSysProps {
    /** How svn properties of an added path are found. */
    public enum SvnPropertiesOnAdd {
        /** not read */
        None,
        /** read from the repository */
        Read,
        /** taken from the copy source when the path was copied */
        ReuseCopySource
    }

    /**
     * All the switches are read once, at class initialisation; changing a property later has no
     * effect.
     */
    public static final boolean BLAME_CALC_ENABLED = bool("fisheye.blame.calc.enabled", true);
    public static final boolean BLAME_SCM_FALLBACK_ENABLED = bool("fisheye.blame.scm.fallback.enabled", true);
    public static final boolean CSDBIDS_TOPOLOGICAL_ORDER = bool("fisheye.csdbids.topological.order", true);
    public static final boolean ENABLE_IMPLICIT_COMMITTERS = bool("fisheye.enable.implicit.committers", true);
    public static final long GIT_SCANNED_CHANGESET_INDEXING_TIMELIMIT_SECONDS =
            Long.getLong("fisheye.git.scanned.changeset.indexing.timelimit.seconds", 60L);
    public static final boolean IGNORE_PERFORCE_CLIENT_ERRORS = bool("fisheye.ignore.perforce.client.errors", false);
    public static final boolean JIRA_ACTIVITY_ENABLED = bool("fisheye.jira.activity.enabled", true);
    public static final boolean P4_BRANCH_SPEC_DISABLE = bool("fisheye.p4.branch.spec.disable", false);
    /**
     * Values that can't be parsed fall back to 2.
     */
    public static final int PIPELINE_INDEXING_THREAD_COUNT = Integer.getInteger("fisheye.pipeline.indexing.thread.count", 2);
    public static final int PIPELINE_METADATA_THREAD_COUNT = Integer.getInteger("fisheye.pipeline.metadata.thread.count", 2);
    public static final boolean SUFFIX_PATHS_DISABLE = bool("fisheye.suffix.paths.disable", false);
    public static final boolean SVN_INDEX_TRUNK_CONTENT_ONLY = bool("fisheye.svn.index.trunk.content.only", false);
    public static final SvnPropertiesOnAdd SVN_PROPERTIES_ON_ADD =
            SvnPropertiesOnAdd.valueOf(System.getProperty("fisheye.svn.properties.on.add", SvnPropertiesOnAdd.ReuseCopySource.name()));
    /** Set by the manifest upgrade switch to redo the git manifest upgrade. */
    public static boolean forceManifestUpgrade = bool("fisheye.force.manifest.upgrade", false);

    private static boolean bool(String name, boolean dflt) {
        final String v = System.getProperty(name);
        // Any value other than "true", ignoring case, reads as false, even where the default is
        // true. For example, "yes" is false.
        return v == null ? dflt : Boolean.parseBoolean(v.trim());
    }
}
