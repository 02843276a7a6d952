/*
 * Keeps a static registry from a database version number to the upgrade tasks that run when
 * upgrading from that version. The static initializer fills the registry when the class loads, and
 * addTask appends in call order. findUpgradeTasks copies the list for one version and appends a
 * BumpDbVersionUpgradeTask. It wraps the result in ChainedUpgradeTask, which forwards each
 * lifecycle hook to every task in list order. The registry is one shared mutable map, so addTask
 * calls made after class load change what later lookups return.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.upgrade.crowd.EmbeddedCrowdUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.groupnormalization.AdminGroupNameNormalizationUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.groupnormalization.GlobalPermissionsGroupNameNormalizationUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.groupnormalization.PermissionSchemeGroupNameNormalizationUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.groupnormalization.ProjectGroupNameNormalizationUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.groupnormalization.RepositoryPermissionsGroupNameLowercasingUpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.oauth.MigrateOAuthTokenUpgradeTask;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UpgradeTaskManager {

    /**
     * Fans out each of the three hooks to the tasks in list order. If a task throws, later tasks
     * do not receive that hook, because the exception leaves the loop.
     */
    public static class ChainedUpgradeTask implements UpgradeTask {
        private final List<UpgradeTask> tasks;

        public ChainedUpgradeTask(List<UpgradeTask> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void beforeUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
            for (UpgradeTask task : tasks) {
                task.beforeUpgradeScript(conn, dbType);
            }
        }

        @Override
        public void upgradeFailed(Connection conn, DBType dbType) throws SQLException {
            for (UpgradeTask task : tasks) {
                task.upgradeFailed(conn, dbType);
            }
        }

        @Override
        public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
            for (UpgradeTask task : tasks) {
                task.afterUpgradeScript(conn, dbType);
            }
        }
    }

    /**
     * Keys are from-versions and values keep insertion order. The same task class may be
     * registered under more than one version, as DedupeStoredPathUpgradeTask is under 81 and 84.
     */
    private static Int2ObjectMap<List<UpgradeTask>> tasksmap = new Int2ObjectOpenHashMap<List<UpgradeTask>>();

    /**
     * Creates a version's list on its first use. Duplicate tasks are not filtered, and the order
     * of calls for a version becomes its execution order.
     */
    public static void addTask(int fromversion, UpgradeTask task) {
        List<UpgradeTask> tasks = tasksmap.get(fromversion);
        if (tasks == null) {
            tasks = new ArrayList<UpgradeTask>();
            tasksmap.put(fromversion, tasks);
        }
        tasks.add(task);
    }

    static {
        addTask(28, new CachedTablesUpgrade());

        addTask(29, new UserMappingUpgrader());

        addTask(51, new LogTableUpgradeTask51());
        addTask(56, new LogTableUpgradeTask56());

        addTask(61, new CommentReadStatusUpgradeTask());

        addTask(73, new UserMigrationUpgradeTask());
        addTask(73, new UserMigrationSetDefaultsTask());

        addTask(81, new DedupeStoredPathUpgradeTask());
        addTask(81, new StoredPathHashingTask());


        addTask(84, new DedupeStoredPathUpgradeTask());
        addTask(84, new MissingStoredPathConstraintUpgradeTask());

        addTask(85, new SalPropertiesUpgradeTask());

        addTask(86, new GroupMigrationUpgradeTask());
        addTask(86, new LoginCookieMigrationUpgradeTask());
        addTask(86, new WatchMigrationUpgradeTask());
        addTask(86, new CommitNotificationMigrationUpgradeTask());

        addTask(90, new ProjectKeyUpperCaseUpgradeTask());

        addTask(91, new Hibernate4UpgradeTask());

        addTask(92, new EmbeddedCrowdUpgradeTask());

        addTask(98, new RepositoryPermissionsUpgradeTask());
        addTask(99, new RepositoryPermissionsGroupNameLowercasingUpgradeTask());

        addTask(100, new ProjectGroupNameNormalizationUpgradeTask());
        addTask(100, new PermissionSchemeGroupNameNormalizationUpgradeTask());
        addTask(100, new GlobalPermissionsGroupNameNormalizationUpgradeTask());
        addTask(100, new AdminGroupNameNormalizationUpgradeTask());

        addTask(104, new RecalculateMissingCrucibleRevisionDiffDetailsUpgradeTask());

        // The bump task needs no special registration, because findUpgradeTasks always appends it
        // after every task registered for the version.
        addTask(105, new MigrateOAuthTokenUpgradeTask()); // must come before the bumpdb task
        
        addTask(107, new AddRevPathHashTask());
    }

    /**
     * Returns the upgrade tasks that need to be performed for this particular database.
     *
     * @param currentVersion the version of the database in which we are performing the work
     * @return the upgrade tasks to do for this version.
     */
    public static UpgradeTask findUpgradeTasks(int currentVersion) {
        // For example, findUpgradeTasks(86) yields the four migration tasks followed by the bump
        // task. findUpgradeTasks(87) has no registered list and returns only the bump task,
        // unwrapped.
        final BumpDbVersionUpgradeTask bumpDbVersionUpgradeTask = new BumpDbVersionUpgradeTask(currentVersion);

        List<UpgradeTask> tasks = tasksmap.get(currentVersion);
        if (tasks == null) {
            return bumpDbVersionUpgradeTask;
        }
        // Copying before the add keeps the bump task out of the shared registry list; appending in
        // place would stack one more bump task onto version 86 with each call.
        tasks = Lists.newLinkedList(tasks);
        tasks.add(bumpDbVersionUpgradeTask);
        return new ChainedUpgradeTask(tasks);
    }
}
