/*
 * Records and reads directory listings in an entity-attribute-value space, where every path is
 * first turned into a numeric id by the shared path string table. Each directory's entity holds
 * lists of child directory ids and child file ids under separate attributes. Lookups (load,
 * exists, listChildren) use find, which does not create ids, while the add methods intern paths
 * with add. When caseSensitive is false, the path used as the key comes from getPath(false), and
 * addDirToParent also stores a case-kept copy of each child directory, which listDirs reads back.
 * updateToDir moves an entry from its parent's file list to its directory list.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Attribute;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;
import java.util.TreeSet;

public class CommonDirInfoDAO {
  /**
   * Source of the ItemSpace; makeEav calls get() every time it builds an entity cursor instead of
   * keeping one space open.
   */
  private final DorsaVoHandle dbh;
  private final CommonStringTables stringTables;
  /**
   * Passed to Path.getPath(boolean) to build every lookup key; when false it also makes
   * addDirToParent keep a second, case-kept child list.
   */
  private final boolean caseSensitive;

  public CommonDirInfoDAO(DorsaVoHandle dbh, CommonStringTables stringTables, boolean caseSensitive) {
    this.dbh = dbh;
    this.stringTables = stringTables;
    this.caseSensitive = caseSensitive;
  }

  /**
   * Returns null for a null key, for a path with no interned id (find gives -1), or for an id
   * whose entity has no rows; otherwise only the path and subtree date range are filled in.
   */
  public CommonDirInfo load(Path key) throws DbException {
    if (key == null) return null;
    try {
      String path = key.getPath(caseSensitive);
      long dirid = stringTables.pathDB.find(path);
      if (dirid == -1)
        return null;

      EavEntityCu eav = makeEav(dirid);
      if (!eav.exists())
        return null;

      CommonDirInfo di = new CommonDirInfo();
      di.setPath(key);
      di.setSubTreeDateRange(eav.getRevisionDateRange(CommonSchema.DirInfo.A_SUBTREE_DATERANGE, di.getSubTreeDateRange()));
      return di;
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * In case-insensitive mode A_CHILD_DIRS holds ids of strings built with getPath(false), so the
   * ids from A_CHILDPRESERVED_ID written by addDirToParent are read instead to return paths in
   * their recorded form.
   */
  public Collection<Path> listDirs(Path dir) throws DbException {
    if (caseSensitive) {
      return listChildren(dir, CommonSchema.DirInfo.A_CHILD_DIRS, stringTables.pathDB);
    }
    return listChildren(dir, CommonSchema.DirInfo.A_CHILDPRESERVED_ID, stringTables.pathDB);
  }

  public Collection<Path> listFiles(Path dir) throws DbException {
    return listChildren(dir, CommonSchema.DirInfo.A_CHILD_FILES, stringTables.pathDB);
  }

  /**
   * Reads the long list stored under attr for the directory and maps each id back to a string
   * through table. The TreeSet sorts the result by Path ordering and collapses equal paths, so two
   * ids whose strings give the same Path produce one entry.
   */
  private Collection<Path> listChildren(Path dir, Attribute attr, UniqueStringTable table) throws DbException {
    try {
      String path = dir.getPath(caseSensitive);
      long dirid = stringTables.pathDB.find(path);
      EavEntityCu eav = makeEav(dirid);
      LongList ids = eav.getLongs(attr);
      TreeSet<Path> result = new TreeSet<Path>();
      for (int i = 0; i < ids.size(); i++) {
        long strid = ids.getLong(i);
        String str = table.get(strid);
        result.add(new Path(str));
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  private EavEntityCu makeEav(long dirid) throws DbException {
    ItemSpace db = dbh.get();
    return new EavEntityCu(db, CommonSchema.DirInfo.ENTITY, dirid);
  }

  /**
   * The root has no parent and is skipped. Both paths are interned with add, so missing ids are
   * created, and the child's id is then appended to the parent's A_CHILD_DIRS list.
   */
  public void addDirToParent(Path dir) throws IOException, DbException {
    if (dir.isRoot())
      return;
    String childDir = dir.getPath(caseSensitive);
    String parent = dir.getParent().getPath(caseSensitive);
    long childDirid = stringTables.pathDB.add(childDir);
    long parentid = stringTables.pathDB.add(parent);
    EavEntityCu parentEav = makeEav(parentid);
    parentEav.addLong(CommonSchema.DirInfo.A_CHILD_DIRS, childDirid);
    if (!caseSensitive) {
      //Need to make sure we keep the case of this directory for non case sensitive path tables
      long preservedId = stringTables.pathDB.add(dir.getPath());
      parentEav.addLong(CommonSchema.DirInfo.A_CHILDPRESERVED_ID, preservedId);
    }
  }

  /**
   * Folds case with toLowerCase(Locale.US) on getPath() rather than getPath(caseSensitive), and
   * stores no case-kept copy, so listFiles returns lower-cased paths when caseSensitive is false.
   */
  public void addFileToParent(Path file) throws IOException, DbException {
    long childFileId;
    long parentId;
    if (caseSensitive) {
      childFileId = stringTables.pathDB.add(file.getPath());
      parentId = stringTables.pathDB.add(file.getParent().getPath());
    } else {
      childFileId = stringTables.pathDB.add(file.getPath().toLowerCase(Locale.US));
      parentId = stringTables.pathDB.add(file.getParent().getPath().toLowerCase(Locale.US));
    }
    EavEntityCu parentEav = makeEav(parentId);
    parentEav.addLong(CommonSchema.DirInfo.A_CHILD_FILES, childFileId);
  }

  /**
   * Looks the path up without interning it and reports whether the directory entity has any rows.
   */
  public boolean exists(Path key) throws DbException {
    try {
      long pathID = stringTables.pathDB.find(key.getPath(caseSensitive));
      ItemSpace db = dbh.get();
      EavEntityCu ecu = new EavEntityCu(db, CommonSchema.DirInfo.ENTITY, pathID);
      return ecu.exists();
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Uses the same folding as addFileToParent so the ids match the ones stored there, removes the
   * entry from the parent's file list, then re-adds it through addDirToParent. DbException is
   * thrown here without a throws clause, which the compiler only accepts for an unchecked
   * exception.
   */
  public void updateToDir(Path dir) {
    try {
      long childFileId;
      long parentId;
      if (caseSensitive) {
        childFileId = stringTables.pathDB.add(dir.getPath());
        parentId = stringTables.pathDB.add(dir.getParent().getPath());
      } else {
        childFileId = stringTables.pathDB.add(dir.getPath().toLowerCase(Locale.US));
        parentId = stringTables.pathDB.add(dir.getParent().getPath().toLowerCase(Locale.US));
      }
      EavEntityCu parentEav = makeEav(parentId);
      parentEav.deleteLong(CommonSchema.DirInfo.A_CHILD_FILES, childFileId);
      addDirToParent(dir);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }
}
