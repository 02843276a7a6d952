package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;

/**
 * The store that users, groups, logins and watches lived in before the database; the migration
 * tasks read it from the instance's var folder.
 */
class OldStore {

    /**
     * Also names the file in error messages when opening fails.
     */
    static File getFile() {
        return new File(AppConfig.getVarDir(), "db0");
    }

    /**
     * @return the old store, or null when this instance never had one
     */
    static DorsaVoHandle open() throws IOException {
        File file = getFile();
        // A missing store is normal. Callers get null and migrate nothing.
        if (!file.exists()) {
            Logs.APP_LOG.info("No old store at " + file + ", nothing to migrate");
            return null;
        }
        return DB0EAV.open(file);
    }
}
