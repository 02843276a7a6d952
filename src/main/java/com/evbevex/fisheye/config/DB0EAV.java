/*
 * Opens the schema-less key/value store and keeps its schema version current. Each EntityClass
 * constant is a fixed numeric id that marks one kind of record. open() creates the store file if
 * it is missing. A new store gets a version record set to CURRENT_DBVERSION. An existing store is
 * stepped up one version at a time until it reaches CURRENT_DBVERSION.
 */
package com.evbevex.fisheye.config;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.logging.Logs;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.dorsavo.Schema;

import java.io.File;
import java.io.IOException;

/**
 * we have no classes, so these are just logical names for the various widgets in the schema
 */
public class DB0EAV {
    public static final Schema SCHEMA = new Schema(Cu.alloc());
    /**
     * The only record under this class holds the schema version as a long, placed right after the
     * class prefix; upgradeSchema reads it from there.
     */
    public static final EntityClass DBVERSION = new EntityClass(1L);

    // must match current schema version
    public static final int CURRENT_DBVERSION = 2;

    public static final EntityClass CONSTANTS = new EntityClass(50L);
    public static final EntityClass FEUSER = new EntityClass(100L);
    public static final EntityClass INDEX_EMAIL_TO_FEUSER = new EntityClass(101L);
    public static final EntityClass PERSISTENT_LOGIN = new EntityClass(102L);
    public static final EntityClass FEGROUP = new EntityClass(103L);
    public static final EntityClass WATCH = new EntityClass(200L);
    public static final EntityClass INDEX_REP_TO_WATCH = new EntityClass(201L);
    public static final EntityClass INDEX_USER_TO_WATCH = new EntityClass(202L);
    public static final EntityClass COMMIT_NOTIFICATION = new EntityClass(300L);

    public static DorsaVoHandle open(File file) throws IOException {
        // The returned flag must come from before the handle is opened, because it decides between
        // writing a fresh version record and upgrading an existing one.
        boolean newdb = DorsaVoUtil.createIfNeccessary(file);
        DorsaVoHandle db = new DorsaVoHandle(file);
        if (newdb) {
            initialSetup(db);
        } else {
            upgradeSchema(db);
        }
        return db;
    }

    private static void upgradeSchema(DorsaVoHandle db) throws IOException {
        Cu cu = Cu.alloc();
        // Each pass re-reads the stored version, so one upgrade step per pass is enough. Trace:
        // stored 1 runs upgrade1to2 and writes 2; the next pass reads 2 and stops. Stored 3
        // throws.
        while (true) {
            // The same buffer is reused on every pass, so it is cleared before the prefix is
            // rebuilt.
            cu.clear();
            cu.append(DBVERSION);
            // pl marks where the prefix ends; the version long starts at that offset.
            int pl = cu.length();
            if (!db.get().first(cu, pl)) {
                throw new IOException("could not determine current version of db0 schema");
            }
            int dbVersion = (int) cu.longAt(pl);
            if (dbVersion > CURRENT_DBVERSION) {
                throw new IOException("db version is more recent that what we support " + dbVersion);
            } else if (dbVersion == CURRENT_DBVERSION) {
                break;
            }
            upgradeSchemaFrom(db, dbVersion);
        }
    }

    private static void upgradeSchemaFrom(DorsaVoHandle db, int dbVersion) throws IOException {
        switch (dbVersion) {
            case 1:
                upgrade1to2(db.get());
                // The new version is written and committed right after the data step, so the loop
                // in upgradeSchema sees 2 on its next read.
                dbVersion = 2;
                {
                    Cu cu = Cu.alloc().append(DBVERSION);
                    int pl = cu.length();
                    cu.append(dbVersion);
                    db.get().update(cu, pl);
                    db.commit();
                }
                Logs.APP_LOG.info("upgrade done");
                break;
            default:
                // Version 0 or any other version without a case ends here, and the store is not
                // opened.
                throw new IOException("cannot upgrade from schema " + dbVersion);
        }
    }

    private static void upgrade1to2(ItemSpace db) throws IOException {
        Logs.APP_LOG.info("upgrading db0 from schema 1 to 2");
        Cu cu = Cu.alloc();
        // Walks every item in the store and deletes each one whose first element has type code 2.
        while (db.next(cu)) {
            if (cu.typeAt(0) == 2) {
                db.delete(cu);
            }
        }
    }

    private static void initialSetup(DorsaVoHandle db) throws IOException {
        Cu cu = Cu.alloc();
        // The version is appended as a long so that upgradeSchema can read it back with longAt.
        cu.append(DBVERSION).append((long) CURRENT_DBVERSION);
        db.get().insert(cu);
        db.commit();
    }
}
