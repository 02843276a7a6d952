/*
 * Keeps a per-directory file count and youngest timestamp as attributes of an entity keyed by the
 * directory's path ID, next to the general directory info that CommonDirInfoDAO handles. Path
 * strings become IDs through the shared path string table. Lookups use find, while update uses add
 * and first registers the directory with its parent. load hands off entirely to the DAO, while
 * loadCvsInfo and exists read the extra attributes.
 */
package com.evbevex.fisheye.cvsrep.cache.infdb;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cvsrep.cache.CvsDirInfo;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Attribute;
import com.dorsavo.EntityClass;

import java.io.IOException;

public class DirInfoEAV {


    /**
     * Reuses the common directory-info entity class, so attributes 1001 and 1002 sit on the same
     * entity the DAO uses.
     */
    public static final EntityClass ENTITY = EAV.DIR_INFO_EXTRA;
    public static final Attribute
            A_FILECOUNT = new Attribute(1001),
            A_YOUNGEST_TS = new Attribute(1002);

    private final DorsaVoHandle dbh;
    private final UniqueStringTable dirDB;
    private final CommonDirInfoDAO dirDao;

    public DirInfoEAV(DorsaVoHandle dbh, CommonStringTables tables, boolean caseSensitive) {
        this.dbh = dbh;
        this.dirDB = tables.pathDB;
        this.dirDao = new CommonDirInfoDAO(dbh, tables, caseSensitive);
    }

    public DirInfo load(Path key) throws DbException {
        return this.dirDao.load(key);
    }

    /**
     * Returns null when no entity exists for the path; each missing attribute falls back to the
     * fresh CvsDirInfo's own value, because the current getter result is passed as the default.
     */
    public CvsDirInfo loadCvsInfo(Path key) throws IOException, DbException {
        long pathID = this.dirDB.find(key.getPath());
        EavEntityCu ecu = new EavEntityCu(dbh.get(),ENTITY,pathID);
        if (!ecu.exists()) return null;
        CvsDirInfo di = new CvsDirInfo(key);
        di.setFileCount(ecu.getInt(A_FILECOUNT, di.getFileCount()));
        di.setYoungestTimestamp(ecu.getLong(A_YOUNGEST_TS, di.getYoungestTimestamp()));
        return di;
    }

    /**
     * IOException from the lookup or the cursor is wrapped in DbException, so callers handle a
     * single exception type.
     */
    public boolean exists(Path key) throws DbException {
        try {
            long pathID = this.dirDB.find(key.getPath());
            EavEntityCu ecu = new EavEntityCu(dbh.get(),ENTITY,pathID);
            return ecu.exists();
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * The parent link is added before the path is given an ID; add rather than find lets a new
     * directory get an ID, and both attributes are overwritten.
     */
    public void update(CvsDirInfo di) throws IOException, DbException {
        dirDao.addDirToParent(di.getPath());
        long pathID = this.dirDB.add(di.getPath().getPath());
        EavEntityCu ecu = new EavEntityCu(dbh.get(),ENTITY,pathID);
        ecu.updateInt(A_FILECOUNT,di.getFileCount());
        ecu.updateLong(A_YOUNGEST_TS,di.getYoungestTimestamp());
    }

}
