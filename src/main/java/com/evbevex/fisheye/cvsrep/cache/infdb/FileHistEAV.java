/*
 * Persists a CVS file's RCS history header (binary flag, keyword expansion name, head, main
 * branch) and the ordered list of its revision IDs as attributes of a file entity keyed by path
 * ID, then rebuilds a CvsFileHistory from them. Revision details are stored and loaded through
 * RevInfoEAV; only their IDs are kept here. Writes obtain the path ID with add, while reads use
 * find and treat -1 as absent, returning null or false. Each access opens a fresh EavEntityCu on
 * the handle's current database via makeEav.
 */
package com.evbevex.fisheye.cvsrep.cache.infdb;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cvsrep.KeywordExpansion;
import com.evbevex.fisheye.cvsrep.RcsFileHistory;
import com.evbevex.fisheye.cvsrep.RcsRevisionInfo;
import com.evbevex.fisheye.cvsrep.cache.CvsFileHistory;
import com.evbevex.fisheye.cvsrep.cache.CvsRevInfo;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;

import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileHistEAV {

    public static final EntityClass ENTITY = EAV.FILE_INFO;
    public static final Attribute A_ISBINARY     = new Attribute(1);
    public static final Attribute A_EXPAND       = new Attribute(2);
    public static final Attribute A_HEAD         = new Attribute(3);
    public static final Attribute A_MAINBRANCH   = new Attribute(4);
    public static final Attribute A_REVISIONS    = new Attribute(5);

    private final DorsaVoHandle dbh;
    private final UniqueStringTable pathDB;
    private final RevInfoEAV revInfoEav;

    public FileHistEAV(DorsaVoHandle dbh,
                       UniqueStringTable pathDB,
                       RevInfoEAV revInfoEav) {
        this.dbh        = dbh;
        this.pathDB     = pathDB;
        this.revInfoEav = revInfoEav;
    }

    public void update(RcsFileHistory history) throws IOException, DbException {
        long pid = 0;
        pid = pathDB.add(history.getPath().getPath());
        EavEntityCu ecu = makeEav(pid);
        ecu.updateBoolean(A_ISBINARY,history.isBinary());
        KeywordExpansion expand = history.getExpand();
        ecu.updateString(A_EXPAND,expand==null ? null : expand.getName());
        ecu.updateString(A_HEAD, history.getHead());
        ecu.updateString(A_MAINBRANCH,history.getMainBranch());
        // Stored revision IDs are cleared before re-adding, so an update replaces the list;
        // without this, repeated updates would append duplicate IDs.
        ecu.deleteValues(A_REVISIONS);
        for (RcsRevisionInfo info : history.getRevisions())
            ecu.addLong(A_REVISIONS,info.getRevID());
    }

    /**
     * Returns null when the path has no ID or no entity; missing attributes default to false or
     * null.
     */
    public CvsFileHistory load(Path path, String repositoryName) throws IOException, DbException {
        long pid = 0;
        pid = pathDB.find(path.getPath());
        if (pid == -1) return null;
        EavEntityCu ecu = makeEav(pid);
        if (!ecu.exists()) return null;
        CvsFileHistory history = new CvsFileHistory(ecu.getBoolean(A_ISBINARY,false),
                ecu.getString(A_EXPAND,null),
                path,ecu.getString(A_HEAD,null),
                ecu.getString(A_MAINBRANCH,null),
                loadRevisions(ecu,repositoryName));
        return history;
    }

    public boolean exists(Path path) throws IOException, DbException {
        long pid = 0;
        pid = pathDB.find(path.getPath());
        if (pid == -1) return false;
        return makeEav(pid).exists();
    }

    /**
     * Builds a map keyed by revision string, for example "1.2" to its info. IDs for which
     * RevInfoEAV returns null are skipped, and if a revision string repeats, the later entry wins.
     * Stored longs are narrowed to int for the lookup.
     */
    private Map<String, CommonFileRevision> loadRevisions(EavEntityCu ecu, String repositoryName) throws IOException, DbException {
        HashMap<String, CommonFileRevision> map = new HashMap<String, CommonFileRevision>();
        LongList revids = ecu.getLongs(A_REVISIONS);
        for (int i=0;i<revids.size();i++) {
            int revid = (int)revids.getLong(i);
            CvsRevInfo info = revInfoEav.load(revid);
            if (info!=null)
                map.put(info.getRevision(),info);
        }
        return map;
    }

    /**
     * Allocates a Cu for the path ID and binds it to the database the handle currently returns.
     */
    private EavEntityCu makeEav(long pid) throws IOException, DbException {
        Cu cu = Cu.alloc(pid);
        return new EavEntityCu(dbh.get(),ENTITY,cu);
    }

    /**
     * Reads only the head attribute and loads no revisions; returns null when either the path or
     * the attribute is missing.
     */
    public String getHeadRevision(Path path) throws IOException, DbException {
        long pid;
        pid = pathDB.find(path.getPath());
        if (pid == -1) return null;
        return makeEav(pid).getString(A_HEAD,null);
    }
}
