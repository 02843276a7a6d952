package com.evbevex.fisheye.rep.upgrade;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryEngine;

import java.io.IOException;
import java.util.Map;

/**
 * An upgrade that brings a repository's data to a given layout version, per scm type. It runs on a
 * repository of one of its types whose recorded version is below the task's, and records the
 * task's version when done.
 */
public abstract class AbstractRepositoryVersionUpgradeTask {

    /**
     * This task never runs on scm types missing from the map.
     */
    private final Map<ScmType, Integer> versions;

    /**
     * @param versions the layout version this task brings each scm type's repositories to
     */
    protected AbstractRepositoryVersionUpgradeTask(Map<ScmType, Integer> versions) {
        this.versions = versions;
    }

    /**
     * @return a name for the logs
     */
    public abstract String getName();

    /**
     * Does the upgrade; ends with {@link #markUpgradeTaskComplete}.
     */
    public abstract void upgradeRepository(RepositoryEngine engine, RevisionCacheProperties props) throws IOException;

    /**
     * @return the version this task brings a repository of the type to, or null if it does not
     * apply to the type
     */
    public Integer getTargetVersion(ScmType type) {
        return versions.get(type);
    }

    /**
     * Runs the task if the repository needs it.
     *
     * @return true if the task ran
     */
    public boolean upgrade(RepositoryEngine engine, RevisionCacheProperties props) throws IOException {
        Integer target = getTargetVersion(engine.getInternalRevisionCache().getRepositoryType());
        // Equal counts as done. A repository at version 3 skips a task whose target is 3, so the
        // task does not repeat once its version is recorded.
        if (target == null || props.getVersion() >= target) {
            return false;
        }
        Logs.APP_LOG.info("Running repository upgrade \"" + getName() + "\" on " + engine.getName()
                + " (version " + props.getVersion() + " to " + target + ")");
        // The version is recorded only if upgradeRepository reaches markUpgradeTaskComplete.
        // Otherwise the next call to upgrade runs the task again.
        upgradeRepository(engine, props);
        return true;
    }

    /**
     * Records that the repository's data is now at this task's version.
     */
    protected void markUpgradeTaskComplete(InternalRevisionCache<?> cache, RevisionCacheProperties props) throws IOException {
        Integer target = getTargetVersion(cache.getRepositoryType());
        // This never lowers the version. A repository already past the target keeps its higher
        // number.
        if (target != null && props.getVersion() < target) {
            // The version is set in memory before saving. If save throws, the raised version stays
            // in memory but is not stored.
            props.setVersion(target);
            props.save();
        }
    }
}
