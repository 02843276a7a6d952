package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * Base upgrade class.
 */
public abstract class BaseUpgradeTask implements UpgradeTask {

  /**
   * @return the unique identifier for this task
   */
  protected abstract String getTaskId();

  /**
   * Returns the most recent schema version targeted by this upgrade task for the given ScmType.
   * Repositories whose schema is newer than this version are skipped.
   *
   * @param type the ScmType of the repository being upgraded
   * @return the max targeted repository version
   */
  protected abstract int getTargetedSchemaVersion(ScmType type);

  /**
   * this method executes an upgrade task with reference to a context object.
   *
   * @param rep the repository to be upgraded
   * @param status an error reporting object
   */
  protected abstract void doUpgrade(RepositoryEngine rep, RepositoryStatus status) throws DbException;

  /**
   * @param cache the repository in question
   * @return true iff the task has been concluded within this repository
   */
  private boolean hasTaskRun(InternalRevisionCache cache) throws DbException {
    // Cu buffers are allocated from a pool and must be returned through Cu.dispose, which is why
    // the finally block below exists.
    Cu cu = Cu.alloc();
    try {
      /* The E_UPGRADETASKS_COMPLETED table holds the set of task IDs that have run
         in the past.  An empty table means no tasks have run on the repository */
      cu.append(CommonSchema.E_UPGRADETASKS_COMPLETED).append(getTaskId());
      ItemSpace db = cache.getInfDb().get();
      return db.exists(cu);
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      Cu.dispose(cu);
    }
  }

  /**
   * Marks a specific task as run in this repository
   *
   * @param task the task id
   * @param cache the cache for the repository in question
   */
  public static void markTaskRun(String task, InternalRevisionCache cache) throws DbException {
    Cu cu = Cu.alloc();
    try {
      cu.append(CommonSchema.E_UPGRADETASKS_COMPLETED).append(task);
      ItemSpace db = cache.getInfDb().get();
      db.insert(cu);
    } catch (IOException e) {
      throw new DbException("Error recording upgrade task as run", e);
    } finally {
      Cu.dispose(cu);
    }
  }

  /**
   * Marks this task as run.
   *
   * @param cache the cache for the repository in question
   */
  private void markTaskRun(InternalRevisionCache cache) throws DbException {
    markTaskRun(getTaskId(), cache);
  }
  
  /**
   * Runs the upgrade task if necessary
   *
   * @param status the reporting object
   */
  @Override
  public void upgrade(RepositoryEngine engine, RepositoryStatus status) throws DbException {
    InternalRevisionCache cache = engine.getInternalRevisionCache();
    /* skip repositories whose schema is newer than the targeted one */
    Integer targetedSchema = getTargetedSchemaVersion(cache.getRepositoryType());
    // A null target means the task applies to every schema version. Otherwise the task is skipped
    // only when the repository is strictly newer, so a repository at exactly the target version is
    // still upgraded.
    if (targetedSchema != null && targetedSchema < cache.getVersion())
      return;

    /* has the task run? */
    if (!hasTaskRun(cache)) {
      try {
        Logs.APP_LOG.info("Starting upgrade task " + getTaskId() + " on " + cache.getRepositoryName());
        // The upgrade and its completion marker are committed together, so a failure leaves
        // neither one behind and the task runs again on the next attempt.
        doUpgrade(engine, status);
        markTaskRun(cache);
        // The commit comes only after markTaskRun. If the order were reversed, a crash between the
        // two steps would leave the upgrade applied but unrecorded, and it would be rerun.
        cache.commit();
        Logs.APP_LOG.info("Completed upgrade task " + getTaskId() + " on " + cache.getRepositoryName());
      } catch (Exception e) {
        // Any exception, including a runtime one, rolls back the partial upgrade before it is
        // rethrown as a DbException.
        cache.rollback();
        throw new DbException("Error during upgrade task " + getTaskId() + " on " + cache.getRepositoryName(), e);
      }
    }
  }

  /**
   * A helper method for deleting all table rows
   *
   * @param db the dorsavo space
   * @param tableClass the class to remove
   * @throws DbException device fault
   */
  protected void clearTable(ItemSpace db, EntityClass tableClass) throws DbException {
    try {
      db.deleteSubspace(tableClass);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Clones a table without overwriting the target
   *
   * @param db the itemspace
   * @param fromTable the table to clone from
   * @param toTable the table to clone to
   * @return true iff the assignment took place
   * @throws DbException device fault
   */
  protected boolean cloneTable(ItemSpace db, EntityClass fromTable, EntityClass toTable) throws DbException {
    try {
      Cu toCu = Cu.alloc().append(toTable);
      // If the target already holds any item under its prefix, nothing is copied and the result is
      // false. The rest of the target's data is therefore never merged with or overwritten.
      if (db.first(toCu, toCu.length()))
        return false;

      db.copyFrom(toTable, db, fromTable);
      return true;
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Clones a table and empties the original.
   *
   * @param db the itemspace
   * @param fromTable the table to clone from
   * @param toTable the table to clone to
   * @throws DbException device fault
   */
  protected boolean moveTable(ItemSpace db, EntityClass fromTable, EntityClass toTable) throws DbException {
    // The source is cleared only after a successful clone. When the target is non-empty, both
    // tables are left exactly as they were.
    if (cloneTable(db, fromTable, toTable)) {
      clearTable(db, fromTable);
      return true;
    }
    return false;
  }

  /**
   * Removes the attribute provided from ALL entities.
   *
   * @param db the itemspace
   * @param attribute the attribute to clear
   * @throws DbException device fault
   */
  protected void clearAttribute(ItemSpace db, Attribute attribute, EntityClass table) throws DbException {
    Cu csCu = null;
    try {
      csCu = Cu.alloc().append(table);
      int offset = csCu.length();
      // Each pass lands on the next entity id under the table. The cursor is then trimmed back to
      // that id so the attribute can be appended.
      while (db.next(csCu, offset)) {
        int entityIdLength = csCu.skipComponent(offset);
        csCu.setLength(entityIdLength);
        csCu.append(attribute);

        db.deleteSubspace(csCu);
        csCu.setLength(entityIdLength);
        // Appending infinity after the id makes the next call to next() skip past every remaining
        // item of this entity and move on to the following entity id.
        csCu.appendInfinity();
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      if (csCu != null)
        Cu.dispose(csCu);
    }
  }

  /**
   * Moves an attribute in an entity space. If the toAttribute exists for a given entity, no action
   * is taken.
   *
   * @param db the itemspace
   * @param fromAttribute the from attribute
   * @param toAttribute the to attribute
   * @param table the entity
   * @throws DbException device fault
   */
  protected void moveAttribute(ItemSpace db, Attribute fromAttribute, Attribute toAttribute, EntityClass table) throws DbException {

    Cu fromCu = null;
    try {
      fromCu = Cu.alloc().append(table);
      int offset = fromCu.length();
      while (db.next(fromCu, offset)) {
        int idOffset = fromCu.skipComponent(offset);
        fromCu.setLength(idOffset);

        // toCu is a copy of the entity prefix made before fromAttribute is appended, so both
        // cursors share the same table and id.
        Cu toCu = Cu.alloc(fromCu).append(toAttribute);
        fromCu.append(fromAttribute);

        int toAttLength = toCu.length();
        int fromAttLength = fromCu.length();
        // The data is moved only when the entity has the from attribute and does not yet have the
        // to attribute. An existing target value is kept, and the source is left in place.
        if (db.first(fromCu, fromAttLength) && !db.first(toCu, toAttLength)) {
          // first() may have extended the cursors to a full item, so they are trimmed back to the
          // attribute prefixes before the whole subspace is copied and deleted.
          fromCu.setLength(fromAttLength);
          toCu.setLength(toAttLength);
          db.copyFrom(toCu, db, fromCu);
          db.deleteSubspace(fromCu);
        }
        Cu.dispose(toCu);
        // Returns to the entity id and appends infinity so the scan moves on to the next entity.
        fromCu.setLength(idOffset).appendInfinity();
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      if (fromCu != null)
        Cu.dispose(fromCu);
    }
  }
}
